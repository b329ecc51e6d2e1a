/*
 * Wraps one UTF-8 string, field 1, as a protobuf lite message, with a builder to set it. A value
 * goes in through newBuilder and the builder's setter, which copies the message before changing
 * it; writeTo writes the field only when it is non-empty, and getSerializedSize computes the
 * matching length and caches it in memoizedSerializedSize. Parsing, merging, the default instance
 * and the single shared parser are provided by dynamicMethod, selected by MethodToInvoke.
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
 * One string field, number 1: the picture id.
 */
public final class ShareInfo extends GeneratedMessageLite<ShareInfo, ShareInfo.ShareInfoBuilder> implements MessageLiteOrBuilder {
    /**
     * Immutable empty message that newBuilder and getParser start from.
     */
    private static final ShareInfo DEFAULT_INSTANCE;
    /**
     * Filled in on the first GET_PARSER request; volatile so the double-checked lock publishes it
     * safely.
     */
    private static volatile Parser<ShareInfo> PARSER;
    /**
     * An empty string counts as unset and is not encoded.
     */
    private String itemId_ = "";

    static {
        DEFAULT_INSTANCE = new ShareInfo();
        DEFAULT_INSTANCE.makeImmutable();
    }

    private ShareInfo() {
    }

    public static ShareInfoBuilder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Parser<ShareInfo> getParser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Reached only through the builder; null is refused with NullPointerException, while an empty
     * string is allowed and omitted from the output.
     */
    private void setItemId(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        itemId_ = value;
    }

    public static final class ShareInfoBuilder extends GeneratedMessageLite.Builder<ShareInfo, ShareInfoBuilder> implements MessageLiteOrBuilder {
        private ShareInfoBuilder() {
            super(DEFAULT_INSTANCE);
        }

        /**
         * copyOnWrite makes sure the builder changes its own copy, leaving messages it has already
         * built untouched.
         */
        public ShareInfoBuilder setItemId(String value) {
            copyOnWrite();
            instance.setItemId(value);
            return this;
        }
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Skipping the empty default keeps writeTo in line with getSerializedSize; an unset
        // message writes nothing.
        if (!itemId_.isEmpty()) {
            output.writeString(1, itemId_);
        }
    }

    @Override
    public int getSerializedSize() {
        // A value other than -1 was computed earlier and is reused.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (!itemId_.isEmpty()) {
            // Example: itemId_ "img9" gives 1 tag byte + 1 length byte + 4 bytes = 6.
            size += CodedOutputStream.computeStringSize(1, itemId_);
        }
        memoizedSerializedSize = size;
        return size;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new ShareInfo();
            case IS_INITIALIZED:
                // Returning a non-null value reports the message as initialized; no field is
                // required.
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new ShareInfoBuilder();
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                ShareInfo other = (ShareInfo) arg1;
                // Non-empty strings count as present, and the visitor combines the two sides using
                // those flags.
                itemId_ = visitor.visitString(!itemId_.isEmpty(), itemId_, !other.itemId_.isEmpty(), other.itemId_);
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                try {
                    boolean done = false;
                    while (!done) {
                        // 10 is field 1 with wire type 2 (length-delimited); 0 means there is no
                        // more input.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 10: {
                                // Invalid UTF-8 raises InvalidProtocolBufferException; if field 1
                                // appears more than once, the last value wins.
                                itemId_ = input.readStringRequireUtf8();
                                break;
                            }
                            default:
                                // Unrecognised fields are skipped; an end-group tag makes
                                // skipField return false and ends parsing.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // The partly parsed message is attached before the exception is wrapped as
                    // unchecked and rethrown.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                }
                // A parsed stream falls through and hands back the default instance.
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Two null checks around the lock, so only the first caller builds the parser.
                if (PARSER == null) {
                    synchronized (ShareInfo.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<ShareInfo>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                // No other MethodToInvoke value is handled.
                throw new UnsupportedOperationException();
        }
    }
}
