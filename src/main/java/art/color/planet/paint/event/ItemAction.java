/*
 * Defines a protobuf lite message with index (field 1), channelId (2), hintType (3), actionType
 * (4) and text (5). The nested builder calls copyOnWrite and then the matching private setter on
 * its own copy, so edits never reach the shared defaultInstance. writeTo and getSerializedSize
 * walk the fields in one order and skip any field that holds its default of zero or empty text,
 * and the size is cached. dynamicMethod answers the library's requests for instances, builders,
 * visitor merges, stream parsing and the shared parser.
 */
package art.color.planet.paint.event;

import java.io.IOException;
import java.util.Objects;

public final class ItemAction extends com.google.protobuf.GeneratedMessageLite<ItemAction, ItemAction.AssetChangeInfoBuilder> implements com.google.protobuf.MessageLiteOrBuilder {
    /**
     * Stored as the raw PaintOp number instead of the enum, so a number read from the wire that
     * matches no constant is kept unchanged and written back out.
     */
    private int actionType;
    private int channelId;
    /**
     * Raw PaintSource number; 0, the UNKNOWN_TYPE number, counts as unset and is left out of the
     * output.
     */
    private int hintType;
    private int index;
    /**
     * Starts empty and setText rejects null, so the isEmpty checks need no null test.
     */
    private String text = "";
    /**
     * Frozen template: builders start from it, GET_DEFAULT_INSTANCE returns it and the parser is
     * built on it.
     */
    private static final ItemAction defaultInstance = new ItemAction();
    /**
     * Volatile so the double-checked locking in GET_PARSER hands other threads a fully built
     * parser.
     */
    private static volatile com.google.protobuf.Parser<ItemAction> PARSER;

    public static final class AssetChangeInfoBuilder extends com.google.protobuf.GeneratedMessageLite.Builder<ItemAction, AssetChangeInfoBuilder> implements com.google.protobuf.MessageLiteOrBuilder {
        private AssetChangeInfoBuilder() {
            super(ItemAction.defaultInstance);
        }

        /**
         * Stores the number of paintSource; a null argument throws NullPointerException and leaves
         * the field unchanged.
         */
        public AssetChangeInfoBuilder setHintType(PaintSource paintSource) {
            copyOnWrite();
            ((ItemAction) this.instance).setHintType(paintSource);
            return this;
        }

        public AssetChangeInfoBuilder setActionType(PaintOp paintOp) {
            copyOnWrite();
            ((ItemAction) this.instance).setActionType(paintOp);
            return this;
        }

        public AssetChangeInfoBuilder setChannelId(int channelId) {
            copyOnWrite();
            ((ItemAction) this.instance).setChannelId(channelId);
            return this;
        }

        public AssetChangeInfoBuilder setIndex(int index) {
            copyOnWrite();
            ((ItemAction) this.instance).setIndex(index);
            return this;
        }

        public AssetChangeInfoBuilder setText(String str) {
            copyOnWrite();
            ((ItemAction) this.instance).setText(str);
            return this;
        }
    }

    public enum PaintOp implements com.google.protobuf.Internal.EnumLite {
        UNKNOWN(0),
        GET(1),
        CONSUME(2),
        UNRECOGNIZED(-1);
        
        private final int number;

        PaintOp(int number) {
            this.number = number;
        }

        public final int getNumber() {
            return this.number;
        }
    }

    public enum PaintSource implements com.google.protobuf.Internal.EnumLite {
        UNKNOWN_TYPE(0),
        HINT(1),
        UNRECOGNIZED(-1);
        
        private final int number;

        PaintSource(int number) {
            this.number = number;
        }

        public final int getNumber() {
            return this.number;
        }
    }

    static {
        defaultInstance.makeImmutable();
    }

    private ItemAction() {
    }

    /**
     * Each call yields a fresh builder whose copy starts with every field at its default.
     */
    public static AssetChangeInfoBuilder newBuilder() {
        return defaultInstance.toBuilder();
    }

    public static com.google.protobuf.Parser<ItemAction> getParser() {
        return defaultInstance.getParserForType();
    }

    private void setHintType(PaintSource paintSource) {
        Objects.requireNonNull(paintSource);
        this.hintType = paintSource.getNumber();
    }

    private void setActionType(PaintOp paintOp) {
        Objects.requireNonNull(paintOp);
        this.actionType = paintOp.getNumber();
    }

    private void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    private void setIndex(int index) {
        this.index = index;
    }

    private void setText(String str) {
        Objects.requireNonNull(str);
        this.text = str;
    }

    public String getText() {
        return this.text;
    }

    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
        // Fields go out in ascending field number with the same skip tests getSerializedSize uses,
        // so its count matches the bytes written. For example, index 3 becomes tag byte 8 and then
        // 3, two bytes.
        int index = this.index;
        if (index != 0) {
            output.writeInt32(1, index);
        }
        int channelId = this.channelId;
        if (channelId != 0) {
            output.writeInt32(2, channelId);
        }
        // Compares against the constant's number because hintType holds a raw int that may match
        // no constant.
        if (this.hintType != PaintSource.UNKNOWN_TYPE.getNumber()) {
            output.writeEnum(3, this.hintType);
        }
        if (this.actionType != PaintOp.UNKNOWN.getNumber()) {
            output.writeEnum(4, this.actionType);
        }
        if (!this.text.isEmpty()) {
            output.writeString(5, getText());
        }
    }

    @Override
    public int getSerializedSize() {
        // -1 marks the size as not yet computed; any other value is returned as is, so the fields
        // are expected not to change after the first call.
        int cached = this.memoizedSerializedSize;
        if (cached != -1) {
            return cached;
        }
        int index = this.index;
        // Example: index 3, text "ab", everything else default gives 2 bytes for field 1 (tag,
        // value) plus 4 for field 5 (tag, length 2, two bytes), total 6.
        int size = index != 0 ? 0 + com.google.protobuf.CodedOutputStream.computeInt32Size(1, index) : 0;
        int channelId = this.channelId;
        if (channelId != 0) {
            size += com.google.protobuf.CodedOutputStream.computeInt32Size(2, channelId);
        }
        if (this.hintType != PaintSource.UNKNOWN_TYPE.getNumber()) {
            size += com.google.protobuf.CodedOutputStream.computeEnumSize(3, this.hintType);
        }
        if (this.actionType != PaintOp.UNKNOWN.getNumber()) {
            size += com.google.protobuf.CodedOutputStream.computeEnumSize(4, this.actionType);
        }
        if (!this.text.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(5, getText());
        }
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        // The library passes a MethodToInvoke tag; arg0 and arg1 change meaning from case to case.
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new ItemAction();
            case IS_INITIALIZED:
                return defaultInstance;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new AssetChangeInfoBuilder();
            case VISIT:
                // arg0 is the visitor and arg1 the other message; each field is visited with a
                // presence flag for both sides, where presence means non-zero for ints and
                // non-empty for text.
                com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                ItemAction other = (ItemAction) arg1;
                int index = this.index;
                boolean hasIndex = index != 0;
                int otherIndex = other.index;
                this.index = visitor.visitInt(hasIndex, index, otherIndex != 0, otherIndex);
                int channelId = this.channelId;
                boolean hasChannelId = channelId != 0;
                int otherChannelId = other.channelId;
                this.channelId = visitor.visitInt(hasChannelId, channelId, otherChannelId != 0, otherChannelId);
                int hintType = this.hintType;
                boolean hasHintType = hintType != 0;
                int otherHintType = other.hintType;
                this.hintType = visitor.visitInt(hasHintType, hintType, otherHintType != 0, otherHintType);
                int actionType = this.actionType;
                boolean hasActionType = actionType != 0;
                int otherActionType = other.actionType;
                this.actionType = visitor.visitInt(hasActionType, actionType, otherActionType != 0, otherActionType);
                boolean hasText = !this.text.isEmpty();
                String str = this.text;
                boolean otherHasText = !other.text.isEmpty();
                String str2 = other.text;
                this.text = visitor.visitString(hasText, str, otherHasText, str2);
                if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                }
                return this;
            case MERGE_FROM_STREAM:
                // Reads tags until the input ends; a tag is the field number times 8 plus the wire
                // type, so 8, 16, 24 and 32 are fields 1 to 4 as varints and 42 is field 5
                // length-delimited.
                com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
                com.google.protobuf.ExtensionRegistryLite registry = (com.google.protobuf.ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        try {
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else if (tag == 8) {
                                this.index = input.readInt32();
                            } else if (tag == 16) {
                                this.channelId = input.readInt32();
                            } else if (tag == 24) {
                                // readEnum keeps the raw number, so unknown enum values are stored
                                // rather than dropped.
                                this.hintType = input.readEnum();
                            } else if (tag == 32) {
                                this.actionType = input.readEnum();
                            } else if (tag == 42) {
                                // Text must be valid UTF-8; bad bytes raise the parse exception
                                // handled below.
                                this.text = input.readStringRequireUtf8();
                            } else if (!input.skipField(tag)) {
                                done = true;
                            }
                        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                            // Both failure paths rethrow unchecked. An IOException's message is
                            // first copied into a new com.google.protobuf.InvalidProtocolBufferException.
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            String message = e.getMessage();
                            com.google.protobuf.InvalidProtocolBufferException exception = new com.google.protobuf.InvalidProtocolBufferException(message);
                            exception.setUnfinishedMessage(this);
                            throw new RuntimeException(exception);
                        }
                    } finally {
                    }
                }
            // A finished stream parse falls through to this case, so it also ends at the final
            // return of defaultInstance.
            case GET_DEFAULT_INSTANCE:
                break;
            case GET_PARSER:
                // Double-checked locking builds one parser at most; the inner test catches a
                // thread that lost the race.
                if (PARSER == null) {
                    synchronized (ItemAction.class) {
                        if (PARSER == null) {
                            PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        return defaultInstance;
    }
}
