/*
 * Holds a protobuf-lite message of four string fields and one float field, and converts it to and
 * from the wire format by hand. Callers change values through Builder, which copies the frozen
 * default instance on its first write and then calls the private setters. Parsing goes through the
 * parser from getParser, which the runtime drives through the MERGE_FROM_STREAM case of
 * dynamicMethod. writeTo and getSerializedSize test the same fields in the same way, because the
 * computed size must match the bytes written, for example when this message is nested as a
 * length-delimited field. A field at its default, an empty string or a zero float, is left out of
 * the output and reads back as that default.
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

/**
 * Payload of a PayResponse (field 110), the payment log's PayInfo under other names: currency 1,
 * source 2, position 3, product id 4, price 5 (numbers in the order the app sets them).
 */
public final class PaymentInfo extends GeneratedMessageLite<PaymentInfo, PaymentInfo.Builder> implements MessageLiteOrBuilder {
    /**
     * Frozen empty message that every Builder starts from; it answers GET_DEFAULT_INSTANCE and is
     * what the MERGE_FROM_STREAM case ends up returning.
     */
    private static final PaymentInfo DEFAULT_INSTANCE;
    /**
     * Created lazily in GET_PARSER; volatile, so the double-checked lock there publishes a fully
     * built parser to other threads.
     */
    private static volatile Parser<PaymentInfo> PARSER;
    /**
     * String fields start as "" rather than null, so writeTo, getSerializedSize and VISIT can test
     * presence with isEmpty() without a null check.
     */
    private String merchantId_ = "";
    private String transactionId_ = "";
    private String currencyCode_ = "";
    private String payerId_ = "";
    /**
     * Starts at 0.0F, which counts as unset in the same way an empty string does and is not
     * serialized.
     */
    private float amount_;

    static {
        DEFAULT_INSTANCE = new PaymentInfo();
        // Freezing the default means any builder, which starts from it, must copy it before making
        // a change.
        DEFAULT_INSTANCE.makeImmutable();
    }

    private PaymentInfo() {
    }

    public static Builder newBuilder() {
        // Each call returns a fresh builder over the shared default; nothing is copied until the
        // first setter runs.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Parser<PaymentInfo> getParser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Rejecting null keeps the string fields non-null, which the isEmpty() checks elsewhere rely
     * on; the builder calls this on its own private copy.
     */
    private void setMerchantId(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        merchantId_ = value;
    }

    private void setTransactionId(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        transactionId_ = value;
    }

    private void setCurrencyCode(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        currencyCode_ = value;
    }

    private void setPayerId(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        payerId_ = value;
    }

    /**
     * Any float is stored, including NaN and negative zero.
     */
    private void setAmount(float value) {
        amount_ = value;
    }

    /**
     * Each setter calls copyOnWrite first, so a message already returned by build() keeps its
     * values; the setter then changes the builder's copy and returns this for chaining.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<PaymentInfo, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setMerchantId(String value) {
            copyOnWrite();
            instance.setMerchantId(value);
            return this;
        }

        public Builder setTransactionId(String value) {
            copyOnWrite();
            instance.setTransactionId(value);
            return this;
        }

        public Builder setCurrencyCode(String value) {
            copyOnWrite();
            instance.setCurrencyCode(value);
            return this;
        }

        public Builder setPayerId(String value) {
            copyOnWrite();
            instance.setPayerId(value);
            return this;
        }

        public Builder setAmount(float value) {
            copyOnWrite();
            instance.setAmount(value);
            return this;
        }
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Writes fields in ascending number order and skips each one at its default, so a message
        // with every field unset serializes to zero bytes.
        if (!merchantId_.isEmpty()) {
            output.writeString(1, merchantId_);
        }
        if (!transactionId_.isEmpty()) {
            output.writeString(2, transactionId_);
        }
        if (!currencyCode_.isEmpty()) {
            output.writeString(3, currencyCode_);
        }
        if (!payerId_.isEmpty()) {
            output.writeString(4, payerId_);
        }
        // In Java, -0.0F == 0F is true, so a negative-zero amount is dropped and reads back as
        // 0.0F; NaN compares unequal to 0F and is written.
        if (amount_ != 0F) {
            output.writeFloat(5, amount_);
        }
    }

    @Override
    public int getSerializedSize() {
        // -1 marks a size not yet computed; after the first computation the result is cached,
        // which relies on a built message not changing afterwards.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (!merchantId_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(1, merchantId_);
        }
        if (!transactionId_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(2, transactionId_);
        }
        if (!currencyCode_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(3, currencyCode_);
        }
        if (!payerId_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(4, payerId_);
        }
        if (amount_ != 0F) {
            // A float always costs 5 bytes: one tag byte (45) plus 4 fixed data bytes. Each string
            // costs its tag, a length varint and its UTF-8 bytes.
            size += CodedOutputStream.computeFloatSize(5, amount_);
        }
        memoizedSerializedSize = size;
        return size;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new PaymentInfo();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            // There are no repeated or message fields to freeze, so nothing needs doing.
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                PaymentInfo other = (PaymentInfo) arg1;
                // Each field is passed with a has-flag for both sides, meaning non-empty or
                // non-zero, and the visitor picks the result, such as keeping this value or taking
                // the other's.
                merchantId_ = visitor.visitString(!merchantId_.isEmpty(), merchantId_, !other.merchantId_.isEmpty(), other.merchantId_);
                transactionId_ = visitor.visitString(!transactionId_.isEmpty(), transactionId_, !other.transactionId_.isEmpty(), other.transactionId_);
                currencyCode_ = visitor.visitString(!currencyCode_.isEmpty(), currencyCode_, !other.currencyCode_.isEmpty(), other.currencyCode_);
                payerId_ = visitor.visitString(!payerId_.isEmpty(), payerId_, !other.payerId_.isEmpty(), other.payerId_);
                amount_ = visitor.visitFloat(amount_ != 0F, amount_, other.amount_ != 0F, other.amount_);
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                try {
                    boolean done = false;
                    while (!done) {
                        // A tag is (field number << 3) | wire type, so 10 = 1<<3|2 is field 1 as a
                        // length-delimited string and 45 = 5<<3|5 is field 5 as a fixed 32-bit
                        // float. readTag returns 0 at end of input.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 10: {
                                // readStringRequireUtf8 throws InvalidProtocolBufferException on
                                // malformed UTF-8; if a field number repeats, the later value
                                // overwrites the earlier one.
                                merchantId_ = input.readStringRequireUtf8();
                                break;
                            }
                            case 18: {
                                transactionId_ = input.readStringRequireUtf8();
                                break;
                            }
                            case 26: {
                                currencyCode_ = input.readStringRequireUtf8();
                                break;
                            }
                            case 34: {
                                payerId_ = input.readStringRequireUtf8();
                                break;
                            }
                            case 45: {
                                amount_ = input.readFloat();
                                break;
                            }
                            default:
                                // Unknown fields are skipped, not kept; skipField returns false on
                                // an end-group tag, which also ends the loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // Parse errors are rethrown unchecked with this partly filled message
                    // attached, so a caller can see what was read before the failure.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    // Plain I/O errors are first turned into InvalidProtocolBufferException, so
                    // both failure paths surface in the same form.
                    throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                }
                // A parsed stream falls through and hands back the default instance.
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Only the first caller takes the lock and creates the parser; later calls read
                // the volatile field and return at once.
                if (PARSER == null) {
                    synchronized (PaymentInfo.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<PaymentInfo>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
