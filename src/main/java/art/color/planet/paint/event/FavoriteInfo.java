/*
 * Carries a single picture id as a protobuf-lite message. Callers set it through
 * FavoriteInfoBuilder, whose setter copies the instance when needed before calling the private
 * setter. writeTo, getSerializedSize and dynamicMethod handle encoding, size caching and parsing.
 * The frozen DEFAULT_INSTANCE made in the static block is the starting point for newBuilder and
 * the parser.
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
public final class FavoriteInfo extends GeneratedMessageLite<FavoriteInfo, FavoriteInfo.FavoriteInfoBuilder> implements MessageLiteOrBuilder {
    private static final FavoriteInfo DEFAULT_INSTANCE;
    private static volatile Parser<FavoriteInfo> PARSER;
    /**
     * Empty by default. An empty id is not written, so it reads back the same as a missing one.
     */
    private String itemId_ = "";

    static {
        DEFAULT_INSTANCE = new FavoriteInfo();
        DEFAULT_INSTANCE.makeImmutable();
    }

    private FavoriteInfo() {
    }

    public static FavoriteInfoBuilder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Parser<FavoriteInfo> getParser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Rejects null so that the isEmpty checks in writeTo and getSerializedSize always have a
     * string.
     */
    private void setItemId(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        itemId_ = value;
    }

    public static final class FavoriteInfoBuilder extends GeneratedMessageLite.Builder<FavoriteInfo, FavoriteInfoBuilder> implements MessageLiteOrBuilder {
        private FavoriteInfoBuilder() {
            super(DEFAULT_INSTANCE);
        }

        /**
         * copyOnWrite runs first, so a message this builder already built stays unchanged.
         */
        public FavoriteInfoBuilder setItemId(String value) {
            copyOnWrite();
            instance.setItemId(value);
            return this;
        }
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (!itemId_.isEmpty()) {
            output.writeString(1, itemId_);
        }
    }

    @Override
    public int getSerializedSize() {
        // -1 means not yet computed, and the result is cached since built messages do not change.
        // Example: id "p12" gives 1 + 1 + 3 = 5 bytes; an empty id gives 0.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (!itemId_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(1, itemId_);
        }
        memoizedSerializedSize = size;
        return size;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new FavoriteInfo();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new FavoriteInfoBuilder();
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                FavoriteInfo other = (FavoriteInfo) arg1;
                // The visitor learns whether each side has a non-empty id. When merging, an empty
                // id in the other message leaves this one's id in place.
                itemId_ = visitor.visitString(!itemId_.isEmpty(), itemId_, !other.itemId_.isEmpty(), other.itemId_);
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                try {
                    boolean done = false;
                    while (!done) {
                        // Only tag 10 (field 1, length-delimited: 1*8+2) is known, and tag 0 ends
                        // the input.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 10: {
                                itemId_ = input.readStringRequireUtf8();
                                break;
                            }
                            default:
                                // Other fields are skipped and not kept. An end-group tag makes
                                // skipField return false and stops the loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // Wrapped in a RuntimeException with the partial message attached, because
                    // dynamicMethod declares no checked exceptions.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                }
                // A parsed stream falls through and hands back the default instance.
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Checked twice, the second time under the class lock, so only one parser is made.
                // PARSER is volatile so other threads see it fully built.
                if (PARSER == null) {
                    synchronized (FavoriteInfo.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<FavoriteInfo>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
