/*
 * Defines a protobuf lite message with title (field 1), level (2), enabled (3), subtitle (4),
 * description (5) and a nested ItemDetail message (6). The nested builder changes only its own
 * copy through copyOnWrite and forwards each value to a private setter. writeTo and
 * getSerializedSize share one order and one rule: a field equal to its default, or a detail that
 * was never set, is omitted, and the computed size is cached. dynamicMethod serves the library's
 * requests for instances, builders, visitor merges, stream parsing and the shared parser.
 */
package art.color.planet.paint.event;

import java.io.IOException;
import java.util.Objects;

public final class ItemRecord extends com.google.protobuf.GeneratedMessageLite<ItemRecord, ItemRecord.BeginInfoBuilder> implements com.google.protobuf.MessageLiteOrBuilder {
    /**
     * false is the default and is never written, so a parsed copy cannot tell an explicit false
     * from an unset flag.
     */
    private boolean enabled;
    private int level;
    /**
     * The three strings start empty and their setters reject null, so isEmpty is called on them
     * directly.
     */
    private String title = "";
    private String subtitle = "";
    private String description = "";
    /**
     * Null means unset: getDetail then returns ItemDetail's default instance, but writeTo and
     * getSerializedSize test this field itself, so only a detail that was set is written.
     */
    private ItemDetail detail;
    /**
     * Frozen template that builders start from and that the parser and GET_DEFAULT_INSTANCE use.
     */
    private static final ItemRecord defaultInstance = new ItemRecord();
    private static volatile com.google.protobuf.Parser<ItemRecord> PARSER;

    public static final class BeginInfoBuilder extends com.google.protobuf.GeneratedMessageLite.Builder<ItemRecord, BeginInfoBuilder> implements com.google.protobuf.MessageLiteOrBuilder {
        private BeginInfoBuilder() {
            super(ItemRecord.defaultInstance);
        }

        /**
         * A null string throws NullPointerException from the private setter; an empty one is
         * stored but not serialized.
         */
        public BeginInfoBuilder setDescription(String str) {
            copyOnWrite();
            ((ItemRecord) this.instance).setDescription(str);
            return this;
        }

        public BeginInfoBuilder setSubtitle(String str) {
            copyOnWrite();
            ((ItemRecord) this.instance).setSubtitle(str);
            return this;
        }

        public BeginInfoBuilder setEnabled(boolean enabled) {
            copyOnWrite();
            ((ItemRecord) this.instance).setEnabled(enabled);
            return this;
        }

        public BeginInfoBuilder setLevel(int level) {
            copyOnWrite();
            ((ItemRecord) this.instance).setLevel(level);
            return this;
        }

        /**
         * Stores the result of builder.build() at the moment of the call; a null builder throws
         * NullPointerException.
         */
        public BeginInfoBuilder setDetail(ItemDetail.ItemDetailBuilder builder) {
            copyOnWrite();
            ((ItemRecord) this.instance).setDetail(builder);
            return this;
        }

        public BeginInfoBuilder setTitle(String str) {
            copyOnWrite();
            ((ItemRecord) this.instance).setTitle(str);
            return this;
        }
    }

    static {
        defaultInstance.makeImmutable();
    }

    private ItemRecord() {
    }

    public static BeginInfoBuilder newBuilder() {
        return defaultInstance.toBuilder();
    }

    public static com.google.protobuf.Parser<ItemRecord> getParser() {
        return defaultInstance.getParserForType();
    }

    private void setDescription(String str) {
        Objects.requireNonNull(str);
        this.description = str;
    }

    private void setSubtitle(String str) {
        Objects.requireNonNull(str);
        this.subtitle = str;
    }

    private void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private void setLevel(int level) {
        this.level = level;
    }

    /**
     * Builds at once; a detail whose content is all defaults is still non-null and so is still
     * written as field 6.
     */
    private void setDetail(ItemDetail.ItemDetailBuilder builder) {
        this.detail = builder.build();
    }

    private void setTitle(String str) {
        Objects.requireNonNull(str);
        this.title = str;
    }

    public String getDescription() {
        return this.description;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    /**
     * Never returns null, so callers can read the detail without checking whether it was set.
     */
    public ItemDetail getDetail() {
        ItemDetail itemDetail = this.detail;
        return itemDetail == null ? ItemDetail.getDefaultInstance() : itemDetail;
    }

    public String getTitle() {
        return this.title;
    }

    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
        // Fields go out in field-number order with the same skip tests as getSerializedSize, so
        // the cached size matches the bytes written.
        if (!this.title.isEmpty()) {
            output.writeString(1, getTitle());
        }
        int level = this.level;
        if (level != 0) {
            output.writeInt32(2, level);
        }
        boolean enabled = this.enabled;
        // Only true is written, and field 3 then takes two bytes: tag 24 and value 1.
        if (enabled) {
            output.writeBool(3, enabled);
        }
        if (!this.subtitle.isEmpty()) {
            output.writeString(4, getSubtitle());
        }
        if (!this.description.isEmpty()) {
            output.writeString(5, getDescription());
        }
        // Tests the field rather than getDetail, so an unset detail is omitted while a set one
        // with all-default content still costs two bytes: tag 50 and length 0.
        if (this.detail != null) {
            output.writeMessage(6, getDetail());
        }
    }

    @Override
    public int getSerializedSize() {
        // -1 marks the size as not yet computed; after the first call the fields are expected to
        // stay unchanged.
        int cached = this.memoizedSerializedSize;
        if (cached != -1) {
            return cached;
        }
        // Example: title "Hi" and level 7 with the rest default gives 4 bytes for field 1 (tag,
        // length 2, two bytes) plus 2 for field 2, total 6.
        int size = !this.title.isEmpty() ? 0 + com.google.protobuf.CodedOutputStream.computeStringSize(1, getTitle()) : 0;
        int level = this.level;
        if (level != 0) {
            size += com.google.protobuf.CodedOutputStream.computeInt32Size(2, level);
        }
        boolean enabled = this.enabled;
        if (enabled) {
            size += com.google.protobuf.CodedOutputStream.computeBoolSize(3, enabled);
        }
        if (!this.subtitle.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(4, getSubtitle());
        }
        if (!this.description.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(5, getDescription());
        }
        if (this.detail != null) {
            size += com.google.protobuf.CodedOutputStream.computeMessageSize(6, getDetail());
        }
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new ItemRecord();
            case IS_INITIALIZED:
                return defaultInstance;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new BeginInfoBuilder();
            case VISIT:
                // arg0 is the visitor and arg1 the other record; each scalar is visited with
                // presence flags for both sides, where presence means non-empty text or a non-zero
                // level.
                com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                ItemRecord itemRecord = (ItemRecord) arg1;
                boolean hasTitle = !this.title.isEmpty();
                String str = this.title;
                boolean otherHasTitle = !itemRecord.title.isEmpty();
                String str2 = itemRecord.title;
                this.title = visitor.visitString(hasTitle, str, otherHasTitle, str2);
                int level = this.level;
                boolean hasLevel = level != 0;
                int otherLevel = itemRecord.level;
                this.level = visitor.visitInt(hasLevel, level, otherLevel != 0, otherLevel);
                boolean enabled = this.enabled;
                boolean otherEnabled = itemRecord.enabled;
                // The boolean serves as its own presence flag, so false counts as absent on either
                // side.
                this.enabled = visitor.visitBoolean(enabled, enabled, otherEnabled, otherEnabled);
                boolean hasSubtitle = !this.subtitle.isEmpty();
                String str3 = this.subtitle;
                boolean otherHasSubtitle = !itemRecord.subtitle.isEmpty();
                String str4 = itemRecord.subtitle;
                this.subtitle = visitor.visitString(hasSubtitle, str3, otherHasSubtitle, str4);
                boolean hasDescription = !this.description.isEmpty();
                String str5 = this.description;
                boolean otherHasDescription = !itemRecord.description.isEmpty();
                String str6 = itemRecord.description;
                this.description = visitor.visitString(hasDescription, str5, otherHasDescription, str6);
                // The nested message takes no flags; null on a side means it is absent there.
                this.detail = visitor.visitMessage(this.detail, itemRecord.detail);
                if (visitor != com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    return this;
                }
                return this;
            case MERGE_FROM_STREAM:
                // Reads tags until the input ends; a tag is the field number times 8 plus the wire
                // type, so 10, 34, 42 and 50 are fields 1, 4, 5 and 6 length-delimited, and 16 and
                // 24 are fields 2 and 3 as varints.
                com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
                com.google.protobuf.ExtensionRegistryLite registry = (com.google.protobuf.ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        try {
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else if (tag == 10) {
                                this.title = input.readStringRequireUtf8();
                            } else if (tag == 16) {
                                this.level = input.readInt32();
                            } else if (tag == 24) {
                                this.enabled = input.readBool();
                            } else if (tag == 34) {
                                this.subtitle = input.readStringRequireUtf8();
                            } else if (tag == 42) {
                                this.description = input.readStringRequireUtf8();
                            } else if (tag == 50) {
                                // If a detail is already present, the newly read one is merged
                                // into a builder of it, so a field 6 that appears twice combines
                                // both occurrences instead of keeping only the last.
                                com.google.protobuf.GeneratedMessageLite current = this.detail;
                                com.google.protobuf.GeneratedMessageLite.Builder builder = null;
                                if (current != null) {
                                    builder = (ItemDetail.ItemDetailBuilder) current.toBuilder();
                                }
                                ItemDetail itemDetail = input.readMessage(ItemDetail.getParser(), registry);
                                this.detail = itemDetail;
                                if (builder != null) {
                                    builder.mergeFrom(itemDetail);
                                    this.detail = (ItemDetail) builder.buildPartial();
                                }
                            } else if (!input.skipField(tag)) {
                                // skipField returns false for an end-group tag, which ends the
                                // loop; other unknown fields are skipped.
                                done = true;
                            }
                        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                            // Parse failures leave as a RuntimeException wrapping com.google.protobuf.InvalidProtocolBufferException, which
                            // callers must catch as unchecked.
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
            // A finished stream parse falls through to this case too, so both return
            // defaultInstance at the end.
            case GET_DEFAULT_INSTANCE:
                break;
            case GET_PARSER:
                // Double-checked locking builds one parser at most; the inner test catches a
                // thread that lost the race for the lock.
                if (PARSER == null) {
                    synchronized (ItemRecord.class) {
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
