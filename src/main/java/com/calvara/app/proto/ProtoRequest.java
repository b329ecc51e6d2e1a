/*
 * Holds one protobuf-lite request of six string fields plus a repeated list of PayResponse
 * messages, and encodes and decodes it by hand. Builder copies the frozen default on its first
 * write and forwards each call to a private setter; addLogs appends, so the logs appear on the
 * wire in the order they were added. The log list is the only mutable collection: it starts as a
 * shared empty list, is copied before the first add and is frozen by MAKE_IMMUTABLE. A field at
 * its default is left out of the output, and each log is written as its own length-delimited field
 * 4.
 */
package com.calvara.app.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * One upload of queued "iap" logs: laid out like EventBatch (muid 1, package name 2, platform 3,
 * logs 4); proto name, app id and channel are 5-7.
 */
public final class ProtoRequest extends GeneratedMessageLite<ProtoRequest, ProtoRequest.Builder> implements MessageLiteOrBuilder {
    /**
     * Frozen empty request that each Builder starts from and that GET_DEFAULT_INSTANCE returns.
     */
    private static final ProtoRequest DEFAULT_INSTANCE;
    /**
     * Created lazily under a double-checked lock in GET_PARSER; volatile, so other threads see it
     * fully built.
     */
    private static volatile Parser<ProtoRequest> PARSER;
    private String muid_ = "";
    private String packageName_ = "";
    private String os_ = "";
    /**
     * Starts as the shared immutable empty list, so the first add must replace it with a mutable
     * copy instead of changing the shared list.
     */
    private Internal.ProtobufList<PayResponse> logs_ = emptyProtobufList();
    private String protoName_ = "";
    private String appId_ = "";
    private String channel_ = "";

    static {
        DEFAULT_INSTANCE = new ProtoRequest();
        DEFAULT_INSTANCE.makeImmutable();
    }

    private ProtoRequest() {
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Rejecting null keeps every string field non-null for the isEmpty() presence checks in
     * writeTo, getSerializedSize and VISIT.
     */
    private void setMuid(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        muid_ = value;
    }

    private void setPackageName(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        packageName_ = value;
    }

    private void setOs(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        os_ = value;
    }

    /**
     * A null element is rejected before anything is copied.
     */
    private void addLogs(PayResponse value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // If the list is frozen or is the shared empty list, a mutable copy replaces it first, so
        // the add never changes a list another message still holds.
        if (!logs_.isModifiable()) {
            logs_ = mutableCopy(logs_);
        }
        logs_.add(value);
    }

    private void setProtoName(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        protoName_ = value;
    }

    private void setAppId(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        appId_ = value;
    }

    private void setChannel(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        channel_ = value;
    }

    /**
     * Every setter and addLogs calls copyOnWrite first, so adding another log after build() leaves
     * the request already built with its old list.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<ProtoRequest, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setMuid(String value) {
            copyOnWrite();
            instance.setMuid(value);
            return this;
        }

        public Builder setPackageName(String value) {
            copyOnWrite();
            instance.setPackageName(value);
            return this;
        }

        public Builder setOs(String value) {
            copyOnWrite();
            instance.setOs(value);
            return this;
        }

        /**
         * Appends one log; adding the same PayResponse twice stores it twice, and both copies are
         * serialized.
         */
        public Builder addLogs(PayResponse value) {
            copyOnWrite();
            instance.addLogs(value);
            return this;
        }

        public Builder setProtoName(String value) {
            copyOnWrite();
            instance.setProtoName(value);
            return this;
        }

        public Builder setAppId(String value) {
            copyOnWrite();
            instance.setAppId(value);
            return this;
        }

        public Builder setChannel(String value) {
            copyOnWrite();
            instance.setChannel(value);
            return this;
        }
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Fields are written in ascending number order, and any string at its default is skipped.
        if (!muid_.isEmpty()) {
            output.writeString(1, muid_);
        }
        if (!packageName_.isEmpty()) {
            output.writeString(2, packageName_);
        }
        if (!os_.isEmpty()) {
            output.writeString(3, os_);
        }
        // Each log becomes a separate field-4 entry (tag byte 34, then its size as a varint, then
        // its bytes); an empty list writes nothing.
        for (int i = 0; i < logs_.size(); i++) {
            output.writeMessage(4, logs_.get(i));
        }
        if (!protoName_.isEmpty()) {
            output.writeString(5, protoName_);
        }
        if (!appId_.isEmpty()) {
            output.writeString(6, appId_);
        }
        if (!channel_.isEmpty()) {
            output.writeString(7, channel_);
        }
    }

    @Override
    public int getSerializedSize() {
        // -1 marks a size not yet computed. The cached total is reused afterwards, which relies on
        // the request and its logs not changing once built.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        // Uses the same presence tests as writeTo; the two must stay in step, because a mismatch
        // would make a length prefix disagree with the bytes actually written.
        if (!muid_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(1, muid_);
        }
        if (!packageName_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(2, packageName_);
        }
        if (!os_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(3, os_);
        }
        for (int i = 0; i < logs_.size(); i++) {
            // computeMessageSize adds the tag, a length varint and the log's own serialized size,
            // so a 3-byte log costs 1 + 1 + 3 = 5 bytes.
            size += CodedOutputStream.computeMessageSize(4, logs_.get(i));
        }
        if (!protoName_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(5, protoName_);
        }
        if (!appId_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(6, appId_);
        }
        if (!channel_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(7, channel_);
        }
        memoizedSerializedSize = size;
        return size;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new ProtoRequest();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                // Freezes the list, so any later add, whether by addLogs or by parsing, must copy
                // it before changing it.
                logs_.makeImmutable();
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                ProtoRequest other = (ProtoRequest) arg1;
                // Each string passes a non-empty has-flag for both sides to the visitor, which
                // picks the resulting value.
                muid_ = visitor.visitString(!muid_.isEmpty(), muid_, !other.muid_.isEmpty(), other.muid_);
                packageName_ = visitor.visitString(!packageName_.isEmpty(), packageName_, !other.packageName_.isEmpty(), other.packageName_);
                os_ = visitor.visitString(!os_.isEmpty(), os_, !other.os_.isEmpty(), other.os_);
                // The list is handed to visitList as a whole, and the visitor decides how the two
                // lists combine.
                logs_ = visitor.visitList(logs_, other.logs_);
                protoName_ = visitor.visitString(!protoName_.isEmpty(), protoName_, !other.protoName_.isEmpty(), other.protoName_);
                appId_ = visitor.visitString(!appId_.isEmpty(), appId_, !other.appId_.isEmpty(), other.appId_);
                channel_ = visitor.visitString(!channel_.isEmpty(), channel_, !other.channel_.isEmpty(), other.channel_);
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                try {
                    boolean done = false;
                    while (!done) {
                        // 34 = 4<<3|2 marks one length-delimited log; 10, 18 and 26 are fields 1-3
                        // and 42, 50 and 58 are fields 5-7, all as strings; 0 means end of input.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 10: {
                                muid_ = input.readStringRequireUtf8();
                                break;
                            }
                            case 18: {
                                packageName_ = input.readStringRequireUtf8();
                                break;
                            }
                            case 26: {
                                os_ = input.readStringRequireUtf8();
                                break;
                            }
                            case 34: {
                                // A stream with several field-4 entries adds each log in order,
                                // copying a frozen or shared list before the first add, just as
                                // addLogs does.
                                if (!logs_.isModifiable()) {
                                    logs_ = mutableCopy(logs_);
                                }
                                // readMessage limits reading to the log's length prefix and parses
                                // those bytes with the parser from PayResponse.getParser.
                                logs_.add(input.readMessage(PayResponse.getParser(), extensionRegistry));
                                break;
                            }
                            case 42: {
                                protoName_ = input.readStringRequireUtf8();
                                break;
                            }
                            case 50: {
                                appId_ = input.readStringRequireUtf8();
                                break;
                            }
                            case 58: {
                                channel_ = input.readStringRequireUtf8();
                                break;
                            }
                            default:
                                // Unknown fields are skipped, not kept; a false result from
                                // skipField, on an end-group tag, also ends the loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // Parse errors, including malformed UTF-8 in any string or a bad nested log,
                    // are rethrown unchecked with the partly filled request attached.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    // Plain I/O errors are first turned into InvalidProtocolBufferException, so
                    // callers see one kind of failure.
                    throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                }
                // A parsed stream falls through and hands back the default instance.
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                if (PARSER == null) {
                    synchronized (ProtoRequest.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<ProtoRequest>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
