/*
 * Encodes one shown-picture event as a protobuf lite message: a string id, an int source type, a
 * boolean flag, two more strings and a nested ItemDetail at field 6. A caller builds it through
 * newBuilder and the builder's setters, each of which copies the message before changing it;
 * writeTo and getSerializedSize then walk the fields in number order and skip every default (empty
 * string, zero, false, null), so the two must change together. dynamicMethod handles parsing,
 * merging, defaults and the shared parser by MethodToInvoke case. When parsing, a repeated field 6
 * is merged into the earlier copy, while repeated scalar fields simply overwrite.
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
 * A picture shown in a list: the same fields and numbers as ItemRecord (the begin event).
 */
public final class ShowInfo extends GeneratedMessageLite<ShowInfo, ShowInfo.ShowInfoBuilder> implements MessageLiteOrBuilder {
    /**
     * Frozen empty message shared by newBuilder, getParser and the builder constructor.
     */
    private static final ShowInfo DEFAULT_INSTANCE;
    /**
     * Created on the first GET_PARSER call; volatile for the double-checked lock.
     */
    private static volatile Parser<ShowInfo> PARSER;
    private String itemId_ = "";
    /**
     * Zero is the default and is never written or counted.
     */
    private int sourceType_;
    /**
     * False is the default; only true reaches the wire.
     */
    private boolean recommended_;
    /**
     * Empty strings here and in source_ are treated as unset and are omitted when encoding.
     */
    private String thumbSegment_ = "";
    private String source_ = "";
    /**
     * Null means absent; unlike the other fields it has no non-null default and is written only
     * when set.
     */
    private ItemDetail recomInfo_;

    static {
        DEFAULT_INSTANCE = new ShowInfo();
        DEFAULT_INSTANCE.makeImmutable();
    }

    private ShowInfo() {
    }

    public static ShowInfoBuilder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Parser<ShowInfo> getParser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * The string setters reject null, while an empty value is accepted and simply leaves its field
     * out of the encoding.
     */
    private void setItemId(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        itemId_ = value;
    }

    /**
     * Any int is accepted, including 0, which then drops field 2 from the output.
     */
    private void setSourceType(int value) {
        sourceType_ = value;
    }

    private void setRecommended(boolean value) {
        recommended_ = value;
    }

    private void setThumbSegment(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        thumbSegment_ = value;
    }

    private void setSource(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        source_ = value;
    }

    /**
     * Null is refused, so a nested message can be set here but not cleared.
     */
    private void setRecomInfo(ItemDetail value) {
        if (value == null) {
            throw new NullPointerException();
        }
        recomInfo_ = value;
    }

    public static final class ShowInfoBuilder extends GeneratedMessageLite.Builder<ShowInfo, ShowInfoBuilder> implements MessageLiteOrBuilder {
        private ShowInfoBuilder() {
            super(DEFAULT_INSTANCE);
        }

        /**
         * Each builder setter first calls copyOnWrite so the change lands on the builder's own
         * copy and not on messages already built.
         */
        public ShowInfoBuilder setItemId(String value) {
            copyOnWrite();
            instance.setItemId(value);
            return this;
        }

        public ShowInfoBuilder setSourceType(int value) {
            copyOnWrite();
            instance.setSourceType(value);
            return this;
        }

        public ShowInfoBuilder setRecommended(boolean value) {
            copyOnWrite();
            instance.setRecommended(value);
            return this;
        }

        public ShowInfoBuilder setThumbSegment(String value) {
            copyOnWrite();
            instance.setThumbSegment(value);
            return this;
        }

        public ShowInfoBuilder setSource(String value) {
            copyOnWrite();
            instance.setSource(value);
            return this;
        }

        /**
         * Only a builder is accepted; its build() result is what gets stored in the field.
         */
        public ShowInfoBuilder setRecomInfo(ItemDetail.ItemDetailBuilder builderForValue) {
            copyOnWrite();
            instance.setRecomInfo(builderForValue.build());
            return this;
        }
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (!itemId_.isEmpty()) {
            // Fields are written in ascending number order, each only when it differs from its
            // default.
            output.writeString(1, itemId_);
        }
        if (sourceType_ != 0) {
            // A positive value such as 3 costs 1 tag byte + 1 value byte; a negative int32 is
            // sign-extended to a 10-byte varint.
            output.writeInt32(2, sourceType_);
        }
        if (recommended_) {
            output.writeBool(3, recommended_);
        }
        if (!thumbSegment_.isEmpty()) {
            output.writeString(4, thumbSegment_);
        }
        if (!source_.isEmpty()) {
            output.writeString(5, source_);
        }
        if (recomInfo_ != null) {
            // The nested message is written length-delimited under field 6, prefixed by its own
            // size.
            output.writeMessage(6, recomInfo_);
        }
    }

    @Override
    public int getSerializedSize() {
        // -1 means no cached size yet; otherwise the cached total is returned.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (!itemId_.isEmpty()) {
            // Example: itemId_ "p1" (1 + 1 + 2 = 4), sourceType_ 3 (2) and recommended_ true (2)
            // with the rest at defaults gives 8.
            size += CodedOutputStream.computeStringSize(1, itemId_);
        }
        if (sourceType_ != 0) {
            size += CodedOutputStream.computeInt32Size(2, sourceType_);
        }
        if (recommended_) {
            size += CodedOutputStream.computeBoolSize(3, recommended_);
        }
        if (!thumbSegment_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(4, thumbSegment_);
        }
        if (!source_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(5, source_);
        }
        if (recomInfo_ != null) {
            // computeMessageSize adds the tag and length prefix to the nested message's own size.
            size += CodedOutputStream.computeMessageSize(6, recomInfo_);
        }
        memoizedSerializedSize = size;
        return size;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new ShowInfo();
            case IS_INITIALIZED:
                // A non-null result reports the message as initialized; no field is required.
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new ShowInfoBuilder();
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                ShowInfo other = (ShowInfo) arg1;
                itemId_ = visitor.visitString(!itemId_.isEmpty(), itemId_, !other.itemId_.isEmpty(), other.itemId_);
                // Presence for the int is "not zero", mirroring the test in writeTo.
                sourceType_ = visitor.visitInt(sourceType_ != 0, sourceType_, other.sourceType_ != 0, other.sourceType_);
                // For the boolean, the value itself serves as its presence flag, since false is
                // the default.
                recommended_ = visitor.visitBoolean(recommended_, recommended_, other.recommended_, other.recommended_);
                thumbSegment_ = visitor.visitString(!thumbSegment_.isEmpty(), thumbSegment_, !other.thumbSegment_.isEmpty(), other.thumbSegment_);
                source_ = visitor.visitString(!source_.isEmpty(), source_, !other.source_.isEmpty(), other.source_);
                // The nested message is handed to visitMessage whole rather than field by field.
                recomInfo_ = visitor.visitMessage(recomInfo_, other.recomInfo_);
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                try {
                    boolean done = false;
                    while (!done) {
                        // Tags combine field number and wire type: 10, 34, 42 and 50 are fields 1,
                        // 4, 5 and 6 (length-delimited); 16 and 24 are fields 2 and 3 (varint); 0
                        // ends the input.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 10: {
                                // String fields fail on invalid UTF-8; a repeated scalar field
                                // overwrites its earlier value.
                                itemId_ = input.readStringRequireUtf8();
                                break;
                            }
                            case 16: {
                                sourceType_ = input.readInt32();
                                break;
                            }
                            case 24: {
                                recommended_ = input.readBool();
                                break;
                            }
                            case 34: {
                                thumbSegment_ = input.readStringRequireUtf8();
                                break;
                            }
                            case 42: {
                                source_ = input.readStringRequireUtf8();
                                break;
                            }
                            case 50: {
                                // When field 6 was already read, the earlier copy is kept in a
                                // builder so the new copy can be merged into it rather than
                                // replacing it: if the first copy sets one field and the second
                                // sets another, the result holds both.
                                ItemDetail.ItemDetailBuilder subBuilder = null;
                                if (recomInfo_ != null) {
                                    subBuilder = recomInfo_.toBuilder();
                                }
                                // extensionRegistry is passed on to the nested parse.
                                recomInfo_ = input.readMessage(ItemDetail.getParser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(recomInfo_);
                                    // buildPartial stores the merged result without checking
                                    // whether it is initialized.
                                    recomInfo_ = subBuilder.buildPartial();
                                }
                                break;
                            }
                            default:
                                // Unknown fields are skipped; a false return, on an end-group tag,
                                // ends parsing.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // Rethrown unchecked with the partly parsed message attached.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                }
                // A parsed stream falls through and hands back the default instance.
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // The lock is taken only while PARSER is still null, and the second check stops a
                // racing thread from creating a second parser.
                if (PARSER == null) {
                    synchronized (ShowInfo.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<ShowInfo>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                // Any MethodToInvoke value without its own case throws.
                throw new UnsupportedOperationException();
        }
    }
}
