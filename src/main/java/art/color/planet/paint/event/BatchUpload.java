/*
 * Packs a batch of events into one protobuf lite message: three strings (muid, package name,
 * platform) plus a list of ActionInfo messages appended one at a time through
 * BatchUploadBuilder.addActionInfo. writeTo emits the strings and then each event as its own field
 * 4 entry in list order. Parsing appends the events back in the same order. Freezing the message
 * also freezes the event list, so a built batch cannot grow.
 */
package art.color.planet.paint.event;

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
 * One upload of queued "saori" events, laid out like the ad log's EventBatch, whose numbers the
 * code shows (muid 1, package name 2, platform 3, events 4).
 */
public final class BatchUpload extends GeneratedMessageLite<BatchUpload, BatchUpload.BatchUploadBuilder> implements MessageLiteOrBuilder {
    private static final BatchUpload DEFAULT_INSTANCE;
    private static volatile Parser<BatchUpload> PARSER;
    private String muid_ = "";
    private String packageName_ = "";
    private String platform_ = "";
    /**
     * Starts as the library's shared empty list, which cannot be changed. Each add first swaps in
     * a modifiable copy when needed.
     */
    private Internal.ProtobufList<ActionInfo> actionInfo_ = emptyProtobufList();

    static {
        DEFAULT_INSTANCE = new BatchUpload();
        DEFAULT_INSTANCE.makeImmutable();
    }

    private BatchUpload() {
    }

    public static BatchUploadBuilder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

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

    private void setPlatform(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        platform_ = value;
    }

    /**
     * A null event throws before the list is touched. isModifiable is false both for the shared
     * empty list and for a list frozen by MAKE_IMMUTABLE. In either case the add goes to a fresh
     * copy instead of failing.
     */
    private void addActionInfo(ActionInfo value) {
        if (value == null) {
            throw new NullPointerException();
        }
        if (!actionInfo_.isModifiable()) {
            actionInfo_ = mutableCopy(actionInfo_);
        }
        actionInfo_.add(value);
    }

    public static final class BatchUploadBuilder extends GeneratedMessageLite.Builder<BatchUpload, BatchUploadBuilder> implements MessageLiteOrBuilder {
        private BatchUploadBuilder() {
            super(DEFAULT_INSTANCE);
        }

        public BatchUploadBuilder setMuid(String value) {
            copyOnWrite();
            instance.setMuid(value);
            return this;
        }

        public BatchUploadBuilder setPackageName(String value) {
            copyOnWrite();
            instance.setPackageName(value);
            return this;
        }

        public BatchUploadBuilder setPlatform(String value) {
            copyOnWrite();
            instance.setPlatform(value);
            return this;
        }

        /**
         * copyOnWrite runs before the add, so events added after build() go into a copy, and the
         * batch already returned keeps its list.
         */
        public BatchUploadBuilder addActionInfo(ActionInfo value) {
            copyOnWrite();
            instance.addActionInfo(value);
            return this;
        }
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (!muid_.isEmpty()) {
            output.writeString(1, muid_);
        }
        if (!packageName_.isEmpty()) {
            output.writeString(2, packageName_);
        }
        if (!platform_.isEmpty()) {
            output.writeString(3, platform_);
        }
        // Each event is written as tag 34 (field 4, length-delimited), then its size as a varint,
        // then its bytes. An empty list writes nothing for field 4.
        for (int i = 0; i < actionInfo_.size(); i++) {
            output.writeMessage(4, actionInfo_.get(i));
        }
    }

    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (!muid_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(1, muid_);
        }
        if (!packageName_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(2, packageName_);
        }
        if (!platform_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(3, platform_);
        }
        for (int i = 0; i < actionInfo_.size(); i++) {
            // computeMessageSize counts the tag, the length prefix and the event's own
            // getSerializedSize. For example, an event of 20 bytes costs 1 + 1 + 20 = 22.
            size += CodedOutputStream.computeMessageSize(4, actionInfo_.get(i));
        }
        memoizedSerializedSize = size;
        return size;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new BatchUpload();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                // The event list is frozen here so that later changes to a built batch fail. The
                // string fields need no freezing.
                actionInfo_.makeImmutable();
                return null;
            case NEW_BUILDER:
                return new BatchUploadBuilder();
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                BatchUpload other = (BatchUpload) arg1;
                muid_ = visitor.visitString(!muid_.isEmpty(), muid_, !other.muid_.isEmpty(), other.muid_);
                packageName_ = visitor.visitString(!packageName_.isEmpty(), packageName_, !other.packageName_.isEmpty(), other.packageName_);
                platform_ = visitor.visitString(!platform_.isEmpty(), platform_, !other.platform_.isEmpty(), other.platform_);
                // In a merge, the other batch's events are appended after this batch's events
                // rather than replacing them.
                actionInfo_ = visitor.visitList(actionInfo_, other.actionInfo_);
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                try {
                    boolean done = false;
                    while (!done) {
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
                                platform_ = input.readStringRequireUtf8();
                                break;
                            }
                            // Each field 4 entry appends one parsed event, so repeated entries add
                            // up. The string fields work the other way: a later occurrence
                            // overwrites an earlier one.
                            case 34: {
                                if (!actionInfo_.isModifiable()) {
                                    actionInfo_ = mutableCopy(actionInfo_);
                                }
                                // readMessage reads the length prefix and parses only that many
                                // bytes with the event parser, passing the extension registry
                                // through.
                                actionInfo_.add(input.readMessage(ActionInfo.parser(), extensionRegistry));
                                break;
                            }
                            default:
                                // Unknown field numbers are skipped and dropped. A false result,
                                // on an end-group tag, stops the loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // Parse errors leave wrapped in a RuntimeException that carries the partly
                    // read batch. Plain I/O errors are first turned into
                    // InvalidProtocolBufferException.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                }
                // A parsed stream falls through and hands back the default instance.
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking on the volatile PARSER, so exactly one parser is built,
                // on first request, even with several threads.
                if (PARSER == null) {
                    synchronized (BatchUpload.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<BatchUpload>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
