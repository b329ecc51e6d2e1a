/*
 * Holds one payment record as a protobuf-lite message with fields numbered 1 to 7: type, channel,
 * order id, product id, amount, currency and token. Builders start from the shared immutable
 * default instance, copy it on first write and set fields through private setters. writeTo and
 * getSerializedSize emit only fields that differ from their defaults, in field-number order.
 * dynamicMethod answers the library's requests for new instances, builders, merging, stream
 * parsing and a lazily built parser.
 */
package com.calvara.app.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.util.Objects;

public final class PayInfo extends GeneratedMessageLite<PayInfo, PayInfo.Builder> implements MessageLiteOrBuilder {

    /**
     * Shared empty message, made immutable in the static block; builders start from it, and
     * PayResponse.getPayInfo falls back to it.
     */
    private static final PayInfo DEFAULT_INSTANCE =  new PayInfo();

    private int payType;
    private int payChannel;
    /**
     * String fields start empty rather than null, and the setters reject null, so the isEmpty
     * checks in writeTo never see null.
     */
    private String orderId = "";
    private String productId = "";
    private float amount;
    private String currency = "";
    private String token = "";

    /**
     * Built lazily under the class lock in dynamicMethod; volatile makes the double-checked
     * creation publish a fully built parser.
     */
    private static volatile Parser<PayInfo> PARSER;

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    private PayInfo() {}

    public static final class Builder extends GeneratedMessageLite.Builder<PayInfo, PayInfo.Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(PayInfo.DEFAULT_INSTANCE);
        }

        public Builder setToken(String token) {
            // The first setter call swaps the shared default for a private mutable copy, so
            // DEFAULT_INSTANCE itself is never written.
            copyOnWrite();
            ((PayInfo) instance).setToken(token);
            return this;
        }

        public Builder setPayType(int payType) {
            copyOnWrite();
            ((PayInfo) instance).setPayType(payType);
            return this;
        }

        public Builder setPayChannel(int payChannel) {
            copyOnWrite();
            ((PayInfo) instance).setPayChannel(payChannel);
            return this;
        }

        public Builder setProductId(String productId) {
            copyOnWrite();
            ((PayInfo) instance).setProductId(productId);
            return this;
        }

        public Builder setCurrency(String currency) {
            copyOnWrite();
            ((PayInfo) instance).setCurrency(currency);
            return this;
        }

        public Builder setAmount(float amount) {
            copyOnWrite();
            ((PayInfo) instance).setAmount(amount);
            return this;
        }

        public Builder setOrderId(String orderId) {
            copyOnWrite();
            ((PayInfo) instance).setOrderId(orderId);
            return this;
        }
    }

    public static PayInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Parser<PayInfo> getParser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setToken(String value) {
        // Throws NullPointerException for null and leaves the previous value in place.
        Objects.requireNonNull(value);
        this.token = value;
    }

    private void setPayType(int value) {
        this.payType = value;
    }

    private void setPayChannel(int value) {
        this.payChannel = value;
    }

    private void setProductId(String value) {
        Objects.requireNonNull(value);
        this.productId = value;
    }

    private void setCurrency(String value) {
        Objects.requireNonNull(value);
        this.currency = value;
    }

    private void setAmount(float value) {
        this.amount = value;
    }

    private void setOrderId(String value) {
        Objects.requireNonNull(value);
        this.orderId = value;
    }

    public String getToken() {
        return this.token;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getCurrency() {
        return this.currency;
    }

    public String getOrderId() {
        return this.orderId;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // A field equal to its default (0, 0.0f or empty) is not written, and fields go out in
        // number order 1 to 7; getSerializedSize must apply the same conditions, or the declared
        // length will not match the bytes.
        int type = this.payType;
        if (type != 0) {
            output.writeInt32(1, type);
        }
        int channel = this.payChannel;
        if (channel != 0) {
            output.writeInt32(2, channel);
        }
        if (!this.orderId.isEmpty()) {
            output.writeString(3, getOrderId());
        }
        if (!this.productId.isEmpty()) {
            output.writeString(4, getProductId());
        }
        float amountValue = this.amount;
        // -0.0f compares equal to 0.0f in Java, so it is not written either and reads back as
        // 0.0f.
        if (amountValue != 0.0f) {
            output.writeFloat(5, amountValue);
        }
        if (!this.currency.isEmpty()) {
            output.writeString(6, getCurrency());
        }
        if (!this.token.isEmpty()) {
            output.writeString(7, getToken());
        }
    }

    @Override
    public int getSerializedSize() {
        // -1 marks the size as not yet computed; once stored, the size is returned unchanged, so
        // it must be computed only after every field is final.
        int cached = this.memoizedSerializedSize;
        if (cached != -1) {
            return cached;
        }
        int type = this.payType;
        // Example: payType 1 costs one tag byte plus one value byte, 2 bytes in all; a negative
        // int32 takes 11 bytes, because it is sign-extended to a ten-byte varint.
        int size = type != 0 ? 0 + CodedOutputStream.computeInt32Size(1, type) : 0;
        int channel = this.payChannel;
        if (channel != 0) {
            size += CodedOutputStream.computeInt32Size(2, channel);
        }
        if (!this.orderId.isEmpty()) {
            size += CodedOutputStream.computeStringSize(3, getOrderId());
        }
        if (!this.productId.isEmpty()) {
            size += CodedOutputStream.computeStringSize(4, getProductId());
        }
        float amountValue = this.amount;
        if (amountValue != 0.0f) {
            // A float always costs 5 bytes: one tag byte and four fixed bytes.
            size += CodedOutputStream.computeFloatSize(5, amountValue);
        }
        if (!this.currency.isEmpty()) {
            size += CodedOutputStream.computeStringSize(6, getCurrency());
        }
        if (!this.token.isEmpty()) {
            size += CodedOutputStream.computeStringSize(7, getToken());
        }
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object primaryArg, Object secondaryArg) {
        // Set when the stream reaches its end or an end-group tag, which stops the parse loop.
        boolean done = false;
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new PayInfo();
            case IS_INITIALIZED:
                // There are no required fields, so this non-null answer reports every message as
                // initialized.
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                // Nothing to freeze, as the message has no repeated or map fields.
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) primaryArg;
                PayInfo other = (PayInfo) secondaryArg;
                // Presence is judged as a non-zero number or a non-empty string, so when merging,
                // a zero or empty field in other keeps this message's value.
                this.payType = visitor.visitInt(this.payType != 0, this.payType, other.payType != 0, other.payType);
                this.payChannel = visitor.visitInt(this.payChannel != 0, this.payChannel, other.payChannel != 0, other.payChannel);
                this.orderId = visitor.visitString(!this.orderId.isEmpty(), this.orderId, !other.orderId.isEmpty(), other.orderId);
                this.productId = visitor.visitString(!this.productId.isEmpty(), this.productId, !other.productId.isEmpty(), other.productId);
                this.amount = visitor.visitFloat(this.amount != 0.0f, this.amount, other.amount != 0.0f, other.amount);
                this.currency = visitor.visitString(!this.currency.isEmpty(), this.currency, !other.currency.isEmpty(), other.currency);
                this.token = visitor.visitString(!this.token.isEmpty(), this.token, !other.token.isEmpty(), other.token);
                GeneratedMessageLite.MergeFromVisitor mergeVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                return this;
            case MERGE_FROM_STREAM:
                CodedInputStream input = (CodedInputStream) primaryArg;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) secondaryArg;
                while (!done) {
                    try {
                        try {
                            // readTag returns 0 at the end of input, which ends the loop.
                            int tag = input.readTag();
                            if (tag != 0) {
                                // A tag is the field number times 8 plus the wire type: 8 is field
                                // 1 varint, 26 is field 3 length-delimited (3*8+2), and 45 is
                                // field 5 fixed 32-bit (5*8+5).
                                if (tag == 8) {
                                    this.payType = input.readInt32();
                                } else if (tag == 16) {
                                    this.payChannel = input.readInt32();
                                } else if (tag == 26) {
                                    // readStringRequireUtf8 throws on invalid UTF-8 instead of
                                    // storing replaced characters.
                                    this.orderId = input.readStringRequireUtf8();
                                } else if (tag == 34) {
                                    this.productId = input.readStringRequireUtf8();
                                } else if (tag == 45) {
                                    this.amount = input.readFloat();
                                } else if (tag == 50) {
                                    this.currency = input.readStringRequireUtf8();
                                } else if (tag == 58) {
                                    this.token = input.readStringRequireUtf8();
                                } else if (!input.skipField(tag)) {
                                    done = true;
                                }
                            } else {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // The partly filled message is attached to the exception, and the
                            // RuntimeException wrapper carries it out of dynamicMethod, which
                            // declares no checked exceptions.
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            // Plain I/O failures are converted to the protobuf exception type, so
                            // callers see one kind of parse error.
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
                break;
            case GET_PARSER:
                // The outer check skips the lock once the parser exists; the inner check stops two
                // threads from both building it.
                if (PARSER == null) {
                    synchronized (PayInfo.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        // Reached after MERGE_FROM_STREAM and GET_DEFAULT_INSTANCE; parsed data lives in this, not
        // in the returned value.
        return DEFAULT_INSTANCE;
    }
}
