/*
 * Wraps a payment result as a protobuf-lite message: an embedded PayInfo in field 1, a PayStatus
 * number in field 7, and a one-of payload in field 110 holding a PaymentInfo, whose presence
 * payloadCase tracks. Builders copy the immutable default instance before changing it. writeTo and
 * getSerializedSize emit only set fields, and dynamicMethod merges messages, parses streams and
 * builds the shared parser on demand. parseFrom is the entry point for decoding raw bytes.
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
import java.util.Objects;

public final class PayResponse extends GeneratedMessageLite<PayResponse, PayResponse.Builder>
        implements MessageLiteOrBuilder {
    /**
     * Null means unset; a non-null value is written even if it holds an empty PayInfo.
     */
    private PayInfo payInfo;
    /**
     * Raw enum number, so numbers read from the wire that PayStatus has no constant for are kept
     * as they are.
     */
    private int status;
    /**
     * Holds a PaymentInfo exactly when payloadCase is 110; otherwise its content is not read.
     */
    private Object payload;
    /**
     * Only 0 (not set) and 110 are ever assigned in this class, matching the two PayloadCase
     * constants.
     */
    private int payloadCase;

    private static final PayResponse DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new PayResponse();
        DEFAULT_INSTANCE.makeImmutable();
    }

    private PayResponse() {
        this.payloadCase = 0;
    }

    public static final class Builder extends GeneratedMessageLite.Builder<PayResponse, Builder>
            implements MessageLiteOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setStatus(PayStatus status) {
            // copyOnWrite gives the builder its own copy first, so the shared default stays
            // untouched.
            copyOnWrite();
            ((PayResponse) instance).setStatus(status);
            return this;
        }

        public Builder setPayInfo(PayInfo payInfo) {
            copyOnWrite();
            ((PayResponse) instance).setPayInfo(payInfo);
            return this;
        }

        public Builder setPayload(PaymentInfo paymentInfo) {
            copyOnWrite();
            ((PayResponse) instance).setPayload(paymentInfo);
            return this;
        }
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static PayResponse parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
        // Throws InvalidProtocolBufferException for malformed bytes; an empty array yields a
        // message with every field unset.
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
    }

    public static Parser<PayResponse> getParser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setStatus(PayStatus payStatus) {
        Objects.requireNonNull(payStatus);
        // Only the number is stored; UNKOWN maps to 0 and is then left out of the output.
        this.status = payStatus.getNumber();
    }

    private void setPayInfo(PayInfo payInfo) {
        Objects.requireNonNull(payInfo);
        this.payInfo = payInfo;
    }

    private void setPayload(PaymentInfo paymentInfo) {
        Objects.requireNonNull(paymentInfo);
        this.payload = paymentInfo;
        // Marks the one-of as holding field 110; setting it again replaces the earlier payload.
        this.payloadCase = 110;
    }

    public PayloadCase getPayloadCase() {
        // Returns null for any case number other than 0 or 110.
        return PayloadCase.forNumber(this.payloadCase);
    }

    public enum PayloadCase implements Internal.EnumLite {
        PAY_INFO(110),
        ACTIONINFO_NOT_SET(0);

        private final int number;

        private PayloadCase(int number) {
            this.number = number;
        }

        @Override
        public int getNumber() {
            return number;
        }

        public static PayloadCase forNumber(int number) {
            if (number == 0) {
                return ACTIONINFO_NOT_SET;
            }
            if (number != 110) {
                return null;
            }
            return PAY_INFO;
        }
    }

    public PayInfo getPayInfo() {
        PayInfo payInfo = this.payInfo;
        // Callers never get null: an unset field reads as the shared empty PayInfo, while writeTo
        // still tells it apart from a set one by the null check.
        return payInfo == null ? PayInfo.getDefaultInstance() : payInfo;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Fields go out in number order 1, 7, 110, and getSerializedSize must apply the same three
        // conditions.
        if (this.payInfo != null) {
            output.writeMessage(1, getPayInfo());
        }
        // Example: PAY_SUCCESS stores 1, so tag byte 56 and value byte 1 are written; status 0
        // writes nothing.
        if (this.status != PayStatus.UNKOWN.getNumber()) {
            output.writeEnum(7, this.status);
        }
        if (this.payloadCase == 110) {
            output.writeMessage(110, (PaymentInfo) this.payload);
        }
    }

    @Override
    public int getSerializedSize() {
        int cached = this.memoizedSerializedSize;
        if (cached != -1) {
            return cached;
        }
        int size = this.payInfo != null ? 0 + CodedOutputStream.computeMessageSize(1, getPayInfo()) : 0;
        if (this.status != PayStatus.UNKOWN.getNumber()) {
            size += CodedOutputStream.computeEnumSize(7, this.status);
        }
        if (this.payloadCase == 110) {
            // Field 110 needs a two-byte tag, since 882 exceeds 127, plus a length varint and the
            // PaymentInfo bytes.
            size += CodedOutputStream.computeMessageSize(110, (PaymentInfo) this.payload);
        }
        // Memoized as in PayInfo: later calls return this value unchanged.
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object primaryArg, Object secondaryArg) {
        boolean done = false;
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new PayResponse();
            // There are no required fields, so this non-null answer always reports the message as
            // initialized.
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) primaryArg;
                PayResponse other = (PayResponse) secondaryArg;
                // When merging, other's PayInfo is merged into this one's, or taken as is when
                // this message has none.
                this.payInfo = visitor.visitMessage(this.payInfo, other.payInfo);
                // A status of 0 in other counts as absent, so merging never resets a set status to
                // UNKOWN.
                this.status = visitor.visitInt(this.status != 0, this.status, other.status != 0, other.status);
                // getPayloadCase is never null here, because payloadCase holds only 0 or 110.
                switch (other.getPayloadCase()) {
                    case PAY_INFO:
                        this.payload = visitor.visitOneofMessage(this.payloadCase == 110, this.payload, other.payload);
                        break;
                    case ACTIONINFO_NOT_SET:
                        visitor.visitOneofNotSet(this.payloadCase != 0);
                        break;
                }
                // payloadCase is copied from other only for GeneratedMessageLite.MergeFromVisitor.INSTANCE and only when other's case is
                // non-zero, so an empty other never clears this payload.
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    int otherCase = other.payloadCase;
                    if (otherCase != 0) {
                        this.payloadCase = otherCase;
                    }
                }
                return this;
            case MERGE_FROM_STREAM:
                CodedInputStream input = (CodedInputStream) primaryArg;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) secondaryArg;
                while (!done) {
                    try {
                        try {
                            int tag = input.readTag();
                            if (tag != 0) {
                                if (tag == 10) {
                                    // A repeated field 1 in the stream is merged into the PayInfo
                                    // read earlier rather than replacing it: fields set in the
                                    // later copy win, and unset ones keep their earlier values.
                                    PayInfo.Builder builder = this.payInfo != null ? this.payInfo.toBuilder() : null;
                                    this.payInfo = input.readMessage(PayInfo.getParser(), extensionRegistry);
                                    if (builder != null) {
                                        builder.mergeFrom(this.payInfo);
                                        this.payInfo = builder.buildPartial();
                                    }
                                } else if (tag == 56) {
                                    // Tag 56 is field 7 as a varint (7*8+0).
                                    this.status = input.readEnum();
                                } else if (tag != 882) {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                } else {
                                    // Same merge rule as for field 1, applied only when a
                                    // PaymentInfo payload is already present.
                                    PaymentInfo.Builder paymentBuilder = this.payloadCase == 110 ? (PaymentInfo.Builder) ((PaymentInfo) this.payload).toBuilder() : null;
                                    this.payload = input.readMessage(PaymentInfo.getParser(), extensionRegistry);
                                    if (paymentBuilder != null) {
                                        paymentBuilder.mergeFrom((PaymentInfo) this.payload);
                                        this.payload = paymentBuilder.buildPartial();
                                    }
                                    // Set only after the read succeeds, so a failure inside
                                    // readMessage leaves the previous case in place.
                                    this.payloadCase = 110;
                                }
                            } else {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Attaches the partial message and wraps it unchecked, as PayInfo
                            // does.
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e.getMessage());
                            wrapped.setUnfinishedMessage(this);
                            throw new RuntimeException(wrapped);
                        }
                    } catch (Throwable th) {
                        throw th;
                    }
                }
                break;
            case GET_DEFAULT_INSTANCE:
                // Falls through to the DEFAULT_INSTANCE return at the end, as MERGE_FROM_STREAM
                // does after filling this.
                break;
            case GET_PARSER:
                // Built once under the class lock; PARSER is the volatile field at the end of the
                // class.
                if (PARSER == null) {
                    synchronized (PayResponse.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<PayResponse> PARSER;
}
