/*
 * Holds the record of a finished picture as a protobuf-lite message and converts it to and from
 * the wire format. Values go in through CompleteInfoBuilder, whose setters copy the instance when
 * needed and then call the private setters. writeTo and getSerializedSize emit each field in
 * ascending number order, and only when it differs from its default. dynamicMethod answers the
 * base class's requests for instances, builders, merging and parsing. A frozen DEFAULT_INSTANCE,
 * made in the static block at class load, backs newBuilder, getParser and the default-instance
 * request.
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
 * A finished picture. Fields shared with ItemRecord keep its numbers; duration (seconds),
 * hint count and complete type are 7 to 9.
 */
public final class CompleteInfo extends GeneratedMessageLite<CompleteInfo, CompleteInfo.CompleteInfoBuilder> implements MessageLiteOrBuilder {
    /**
     * Empty, frozen instance that builders start from and that the parser is built on.
     */
    private static final CompleteInfo DEFAULT_INSTANCE;
    /**
     * Created on the first GET_PARSER request. It is volatile so that the double-checked lock in
     * dynamicMethod hands other threads a fully built parser.
     */
    private static volatile Parser<CompleteInfo> PARSER;
    private String itemId_ = "";
    private boolean recommended_;
    private String thumbSegment_ = "";
    /**
     * Null means absent: writeTo skips field 6 and the stream merge starts fresh. Unlike the other
     * fields it has no empty default.
     */
    private ItemDetail recomInfo_;
    private int duration_;
    private int hintTimes_;
    /**
     * Stored as the raw wire number rather than the enum, so a number read from the stream that
     * CompleteType does not list is kept and written back.
     */
    private int completeType_;

    static {
        DEFAULT_INSTANCE = new CompleteInfo();
        DEFAULT_INSTANCE.makeImmutable();
    }

    private CompleteInfo() {
    }

    public static CompleteInfoBuilder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Parser<CompleteInfo> getParser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Proto3 strings may be empty but not null. The check keeps the later isEmpty calls in writeTo
     * and getSerializedSize from failing.
     */
    private void setItemId(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        itemId_ = value;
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

    private void setRecomInfo(ItemDetail value) {
        if (value == null) {
            throw new NullPointerException();
        }
        recomInfo_ = value;
    }

    private void setDuration(int value) {
        duration_ = value;
    }

    private void setHintTimes(int value) {
        hintTimes_ = value;
    }

    /**
     * Keeps only getNumber(), so UNKNOWN stores 0, which writeTo then omits exactly like an unset
     * field.
     */
    private void setCompleteType(CompleteType value) {
        if (value == null) {
            throw new NullPointerException();
        }
        completeType_ = value.getNumber();
    }

    /**
     * Each setter calls copyOnWrite first, so a message already returned by build() is copied
     * rather than changed. The private setter then runs on the copy.
     */
    public static final class CompleteInfoBuilder extends GeneratedMessageLite.Builder<CompleteInfo, CompleteInfoBuilder> implements MessageLiteOrBuilder {
        private CompleteInfoBuilder() {
            super(DEFAULT_INSTANCE);
        }

        public CompleteInfoBuilder setItemId(String value) {
            copyOnWrite();
            instance.setItemId(value);
            return this;
        }

        public CompleteInfoBuilder setRecommended(boolean value) {
            copyOnWrite();
            instance.setRecommended(value);
            return this;
        }

        public CompleteInfoBuilder setThumbSegment(String value) {
            copyOnWrite();
            instance.setThumbSegment(value);
            return this;
        }

        /**
         * Builds the detail at once and stores that result, so later changes to builderForValue do
         * not reach this message.
         */
        public CompleteInfoBuilder setRecomInfo(ItemDetail.ItemDetailBuilder builderForValue) {
            copyOnWrite();
            instance.setRecomInfo(builderForValue.build());
            return this;
        }

        public CompleteInfoBuilder setDuration(int value) {
            copyOnWrite();
            instance.setDuration(value);
            return this;
        }

        public CompleteInfoBuilder setHintTimes(int value) {
            copyOnWrite();
            instance.setHintTimes(value);
            return this;
        }

        public CompleteInfoBuilder setCompleteType(CompleteType value) {
            copyOnWrite();
            instance.setCompleteType(value);
            return this;
        }
    }

    /**
     * Only the proto3 zero value is declared. UNRECOGNIZED (-1) is the marker for numbers outside
     * the list.
     */
    public enum CompleteType implements Internal.EnumLite {
        UNKNOWN(0),
        UNRECOGNIZED(-1);

        private final int value;

        CompleteType(int value) {
            this.value = value;
        }

        @Override
        public final int getNumber() {
            return value;
        }

        /**
         * Matches by number but skips UNRECOGNIZED. So forNumber(0) gives UNKNOWN, and any other
         * number, -1 included, gives null.
         */
        public static CompleteType forNumber(int value) {
            for (CompleteType v : values()) {
                if (v.value == value && v != UNRECOGNIZED) {
                    return v;
                }
            }
            return null;
        }
    }

    /**
     * Default values (empty string, false, 0, null) are left out, so a reader cannot tell a
     * duration of 0 from one never set.
     */
    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (!itemId_.isEmpty()) {
            output.writeString(1, itemId_);
        }
        if (recommended_) {
            output.writeBool(3, recommended_);
        }
        if (!thumbSegment_.isEmpty()) {
            output.writeString(4, thumbSegment_);
        }
        if (recomInfo_ != null) {
            output.writeMessage(6, recomInfo_);
        }
        if (duration_ != 0) {
            output.writeInt32(7, duration_);
        }
        if (hintTimes_ != 0) {
            output.writeInt32(8, hintTimes_);
        }
        if (completeType_ != 0) {
            output.writeEnum(9, completeType_);
        }
    }

    @Override
    public int getSerializedSize() {
        // memoizedSerializedSize is -1 until the first computation. Caching holds because a built
        // message no longer changes.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (!itemId_.isEmpty()) {
            // Example: itemId "abc" costs 1 tag byte + 1 length byte + 3 = 5 bytes.
            size += CodedOutputStream.computeStringSize(1, itemId_);
        }
        if (recommended_) {
            size += CodedOutputStream.computeBoolSize(3, recommended_);
        }
        if (!thumbSegment_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(4, thumbSegment_);
        }
        if (recomInfo_ != null) {
            size += CodedOutputStream.computeMessageSize(6, recomInfo_);
        }
        if (duration_ != 0) {
            // A duration of 90 costs 2 bytes (tag plus one varint byte) and 300 costs 3. A
            // negative value is sign-extended to a 10-byte varint, 11 bytes in all.
            size += CodedOutputStream.computeInt32Size(7, duration_);
        }
        if (hintTimes_ != 0) {
            size += CodedOutputStream.computeInt32Size(8, hintTimes_);
        }
        if (completeType_ != 0) {
            size += CodedOutputStream.computeEnumSize(9, completeType_);
        }
        // Must match writeTo field for field, because the size is used to lay out buffers and
        // length prefixes before writing.
        memoizedSerializedSize = size;
        return size;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new CompleteInfo();
            // A non-null answer marks the message initialized. There are no required fields, so
            // the answer is the same for every instance.
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new CompleteInfoBuilder();
            // Passes each field to the visitor with flags telling whether each side differs from
            // its default; the base class merges and compares messages through this. recommended_
            // serves as its own flag, so false counts as unset.
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                CompleteInfo other = (CompleteInfo) arg1;
                itemId_ = visitor.visitString(!itemId_.isEmpty(), itemId_, !other.itemId_.isEmpty(), other.itemId_);
                recommended_ = visitor.visitBoolean(recommended_, recommended_, other.recommended_, other.recommended_);
                thumbSegment_ = visitor.visitString(!thumbSegment_.isEmpty(), thumbSegment_, !other.thumbSegment_.isEmpty(), other.thumbSegment_);
                recomInfo_ = visitor.visitMessage(recomInfo_, other.recomInfo_);
                duration_ = visitor.visitInt(duration_ != 0, duration_, other.duration_ != 0, other.duration_);
                hintTimes_ = visitor.visitInt(hintTimes_ != 0, hintTimes_, other.hintTimes_ != 0, other.hintTimes_);
                completeType_ = visitor.visitInt(completeType_ != 0, completeType_, other.completeType_ != 0, other.completeType_);
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                try {
                    boolean done = false;
                    while (!done) {
                        // Each tag is the field number times 8 plus the wire type. So 10 is field
                        // 1 length-delimited, 24 is field 3 varint, 50 is field 6
                        // length-delimited, and 72 is field 9 varint.
                        int tag = input.readTag();
                        switch (tag) {
                            // readTag returns 0 at the end of input, which ends the loop.
                            case 0:
                                done = true;
                                break;
                            case 10: {
                                // Bytes that are not valid UTF-8 raise
                                // InvalidProtocolBufferException, caught below.
                                itemId_ = input.readStringRequireUtf8();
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
                            case 50: {
                                // If field 6 is already set, the new detail is merged into a
                                // builder of the old one, so non-default fields of the later copy
                                // win and the rest are kept. Without this, a second field 6 would
                                // replace the first outright.
                                ItemDetail.ItemDetailBuilder subBuilder = null;
                                if (recomInfo_ != null) {
                                    subBuilder = recomInfo_.toBuilder();
                                }
                                recomInfo_ = input.readMessage(ItemDetail.getParser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(recomInfo_);
                                    recomInfo_ = subBuilder.buildPartial();
                                }
                                break;
                            }
                            case 56: {
                                duration_ = input.readInt32();
                                break;
                            }
                            case 64: {
                                hintTimes_ = input.readInt32();
                                break;
                            }
                            case 72: {
                                // Read as a plain int without checking CompleteType, so unlisted
                                // numbers survive a round trip.
                                completeType_ = input.readEnum();
                                break;
                            }
                            default:
                                // Unlisted fields are skipped, so input with extra fields still
                                // parses. skipField returns false on an end-group tag, which also
                                // ends the loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // The exception carries this partly filled message. It is wrapped because
                    // dynamicMethod declares no checked exceptions.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    // Other I/O failures become InvalidProtocolBufferException with the same
                    // message, so callers see one failure type.
                    throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                }
                // A parsed stream falls through and hands back the default instance.
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking: the unsynchronized read serves the common case, and the
                // second check inside the lock ensures one parser is created.
                if (PARSER == null) {
                    synchronized (CompleteInfo.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<CompleteInfo>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
