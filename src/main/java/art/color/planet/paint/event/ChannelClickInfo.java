/*
 * Carries a channel name as a one-field protobuf lite message. A builder sets the name, writeTo
 * emits it only when it is non-empty, and dynamicMethod answers the library's requests to build,
 * merge, parse and freeze it. An empty name therefore encodes to zero bytes, the same as the
 * default instance.
 */
package art.color.planet.paint.event;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * One string field, number 1: the channel name.
 */
public final class ChannelClickInfo extends GeneratedMessageLite<ChannelClickInfo, ChannelClickInfo.ChannelClickInfoBuilder> implements MessageLiteOrBuilder {
    private static final ChannelClickInfo DEFAULT_INSTANCE;
    private static volatile Parser<ChannelClickInfo> PARSER;
    /**
     * Never null, because setChannelName rejects null. An empty string means no name was set.
     */
    private String channelName_ = "";

    static {
        DEFAULT_INSTANCE = new ChannelClickInfo();
        DEFAULT_INSTANCE.makeImmutable();
    }

    private ChannelClickInfo() {
    }

    /**
     * Each builder starts from the frozen default and works on its own instance, so
     * DEFAULT_INSTANCE never changes.
     */
    public static ChannelClickInfoBuilder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Parser<ChannelClickInfo> getParser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setChannelName(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        channelName_ = value;
    }

    public static final class ChannelClickInfoBuilder extends GeneratedMessageLite.Builder<ChannelClickInfo, ChannelClickInfoBuilder> implements MessageLiteOrBuilder {
        private ChannelClickInfoBuilder() {
            super(DEFAULT_INSTANCE);
        }

        /**
         * copyOnWrite keeps a message already returned by build() from seeing this change.
         */
        public ChannelClickInfoBuilder setChannelName(String value) {
            copyOnWrite();
            instance.setChannelName(value);
            return this;
        }
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (!channelName_.isEmpty()) {
            // For example, the name "tv" writes tag 10 (field 1 << 3 | 2), length 2 and the two
            // bytes: four bytes in all.
            output.writeString(1, channelName_);
        }
    }

    @Override
    public int getSerializedSize() {
        // -1 means the size has not been counted yet. After the first call the sum is cached, and
        // writeTo's length prefix relies on it matching.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (!channelName_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(1, channelName_);
        }
        memoizedSerializedSize = size;
        return size;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new ChannelClickInfo();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new ChannelClickInfoBuilder();
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                ChannelClickInfo other = (ChannelClickInfo) arg1;
                // In a merge, a non-empty name from the other message replaces this one, and an
                // empty one leaves this one unchanged.
                channelName_ = visitor.visitString(!channelName_.isEmpty(), channelName_, !other.channelName_.isEmpty(), other.channelName_);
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
                            // A tag of 0 marks the end of input. Tag 10 below is field 1 as a
                            // length-delimited string.
                            case 0:
                                done = true;
                                break;
                            case 10: {
                                // readStringRequireUtf8 throws on bytes that are not valid UTF-8,
                                // which ends the parse through the catch below.
                                channelName_ = input.readStringRequireUtf8();
                                break;
                            }
                            default:
                                // Fields with other numbers are skipped and not kept. An end-group
                                // tag makes skipField return false and stops the loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // Errors leave wrapped in a RuntimeException that carries the partly read
                    // message.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                }
                // A parsed stream falls through and hands back the default instance.
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking on the volatile PARSER builds one parser on first
                // request.
                if (PARSER == null) {
                    synchronized (ChannelClickInfo.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<ChannelClickInfo>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
