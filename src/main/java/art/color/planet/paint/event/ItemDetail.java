/*
 * Holds recommendation details as a protobuf-lite message: a model string, a tag string, a numeric
 * id and a source string. CompleteInfo nests it as field 6, reads it with getParser, and merges
 * repeated copies through toBuilder and mergeFrom. Builders copy, then call the private
 * null-checking setters. writeTo and getSerializedSize skip default values, and dynamicMethod
 * serves merging, parsing and instance creation.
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
 * Recommendation details of a begin, show or complete event; the "saori" log's RecommendInfo
 * (stage 1, group 2, recent scored item count 3, source 4).
 */
public final class ItemDetail extends GeneratedMessageLite<ItemDetail, ItemDetail.ItemDetailBuilder> implements MessageLiteOrBuilder {
    /**
     * The empty, frozen instance. Builders start from a fresh mutable instance made from it, never
     * from this object itself.
     */
    private static final ItemDetail DEFAULT_INSTANCE;
    private static volatile Parser<ItemDetail> PARSER;
    private String recomModel_ = "";
    private String recomTag_ = "";
    /**
     * An int32, so a negative id is written as a 10-byte varint, and 0 is treated as unset.
     */
    private int recomId_;
    private String recomSource_ = "";

    static {
        DEFAULT_INSTANCE = new ItemDetail();
        DEFAULT_INSTANCE.makeImmutable();
    }

    private ItemDetail() {
    }

    /**
     * Returns the shared frozen instance with every field at its default; its serialized size is
     * 0.
     */
    public static ItemDetail getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ItemDetailBuilder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Parser<ItemDetail> getParser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Refusing null here makes the builder's setter throw NullPointerException before anything is
     * stored.
     */
    private void setRecomModel(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        recomModel_ = value;
    }

    private void setRecomTag(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        recomTag_ = value;
    }

    private void setRecomId(int value) {
        recomId_ = value;
    }

    private void setRecomSource(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        recomSource_ = value;
    }

    public static final class ItemDetailBuilder extends GeneratedMessageLite.Builder<ItemDetail, ItemDetailBuilder> implements MessageLiteOrBuilder {
        private ItemDetailBuilder() {
            super(DEFAULT_INSTANCE);
        }

        /**
         * Each builder setter copies a built instance first via copyOnWrite, then delegates to the
         * private setter.
         */
        public ItemDetailBuilder setRecomModel(String value) {
            copyOnWrite();
            instance.setRecomModel(value);
            return this;
        }

        public ItemDetailBuilder setRecomTag(String value) {
            copyOnWrite();
            instance.setRecomTag(value);
            return this;
        }

        public ItemDetailBuilder setRecomId(int value) {
            copyOnWrite();
            instance.setRecomId(value);
            return this;
        }

        public ItemDetailBuilder setRecomSource(String value) {
            copyOnWrite();
            instance.setRecomSource(value);
            return this;
        }
    }

    /**
     * Writes fields 1 to 4 in order, skipping empty strings and a zero id. A detail with all
     * defaults yields no bytes, but CompleteInfo still writes a 2-byte field 6 for it, since it
     * checks only for null.
     */
    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (!recomModel_.isEmpty()) {
            output.writeString(1, recomModel_);
        }
        if (!recomTag_.isEmpty()) {
            output.writeString(2, recomTag_);
        }
        if (recomId_ != 0) {
            output.writeInt32(3, recomId_);
        }
        if (!recomSource_.isEmpty()) {
            output.writeString(4, recomSource_);
        }
    }

    @Override
    public int getSerializedSize() {
        // Cached after the first call, with -1 meaning not computed. Example: model "m1" (1+1+2 =
        // 4 bytes) plus id 7 (2 bytes) gives 6.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (!recomModel_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(1, recomModel_);
        }
        if (!recomTag_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(2, recomTag_);
        }
        if (recomId_ != 0) {
            size += CodedOutputStream.computeInt32Size(3, recomId_);
        }
        if (!recomSource_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(4, recomSource_);
        }
        memoizedSerializedSize = size;
        return size;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new ItemDetail();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new ItemDetailBuilder();
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                ItemDetail other = (ItemDetail) arg1;
                // The visitor is told, per field, whether each side differs from its default. When
                // merging, a set field on the other side replaces this one's; CompleteInfo's
                // stream merge combines two details this way.
                recomModel_ = visitor.visitString(!recomModel_.isEmpty(), recomModel_, !other.recomModel_.isEmpty(), other.recomModel_);
                recomTag_ = visitor.visitString(!recomTag_.isEmpty(), recomTag_, !other.recomTag_.isEmpty(), other.recomTag_);
                recomId_ = visitor.visitInt(recomId_ != 0, recomId_, other.recomId_ != 0, other.recomId_);
                recomSource_ = visitor.visitString(!recomSource_.isEmpty(), recomSource_, !other.recomSource_.isEmpty(), other.recomSource_);
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                try {
                    boolean done = false;
                    while (!done) {
                        // Tags 10, 18, 24 and 34 are fields 1, 2, 3 and 4, each computed as field
                        // times 8 plus wire type (2, 2, 0 and 2).
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 10: {
                                // readStringRequireUtf8 throws on invalid UTF-8, which is handled
                                // in the catch below.
                                recomModel_ = input.readStringRequireUtf8();
                                break;
                            }
                            case 18: {
                                recomTag_ = input.readStringRequireUtf8();
                                break;
                            }
                            case 24: {
                                recomId_ = input.readInt32();
                                break;
                            }
                            case 34: {
                                recomSource_ = input.readStringRequireUtf8();
                                break;
                            }
                            default:
                                // Unlisted fields are skipped and not kept, and an end-group tag
                                // stops the loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // The partial message travels with the exception. It is wrapped because
                    // dynamicMethod has no throws clause.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                }
                // A parsed stream falls through and hands back the default instance.
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // One parser per class, created on first request under the class lock and kept in
                // the volatile field.
                if (PARSER == null) {
                    synchronized (ItemDetail.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<ItemDetail>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
