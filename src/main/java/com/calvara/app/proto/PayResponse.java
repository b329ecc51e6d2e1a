package com.calvara.app.proto;

import d.d.d.k;
import d.d.d.l;
import d.d.d.m;
import d.d.d.q;
import d.d.d.s;

import java.io.IOException;
import java.util.Objects;

/**
 * Field 1 is payInfo, field 7 is status and field 110 is a payload slot. payloadCase is 0 when the
 * slot is empty and 110 when it holds a PaymentInfo.
 */
public final class PayResponse extends k<PayResponse, PayResponse.Builder>
        implements q {
    private PayInfo payInfo;
    private int status;
    private Object payload;
    private int payloadCase;

    private static final PayResponse DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new PayResponse();
        DEFAULT_INSTANCE.o();
    }

    private PayResponse() {
        this.payloadCase = 0;
    }

    public static final class Builder extends k.b<PayResponse, Builder>
            implements q {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setStatus(PayStatus status) {
            i();
            ((PayResponse) b).setStatus(status);
            return this;
        }

        public Builder setPayInfo(PayInfo payInfo) {
            i();
            ((PayResponse) b).setPayInfo(payInfo);
            return this;
        }

        public Builder setPayload(PaymentInfo paymentInfo) {
            i();
            ((PayResponse) b).setPayload(paymentInfo);
            return this;
        }
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static PayResponse parseFrom(byte[] bytes) throws m {
        return k.r(DEFAULT_INSTANCE, bytes);
    }

    public static s<PayResponse> getParser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * This stores the status's numeric code. Null throws.
     */
    private void setStatus(PayStatus payStatus) {
        Objects.requireNonNull(payStatus);
        this.status = payStatus.d();
    }

    private void setPayInfo(PayInfo payInfo) {
        Objects.requireNonNull(payInfo);
        this.payInfo = payInfo;
    }

    /**
     * Setting the payload also sets payloadCase to 110. Null throws.
     */
    private void setPayload(PaymentInfo paymentInfo) {
        Objects.requireNonNull(paymentInfo);
        this.payload = paymentInfo;
        this.payloadCase = 110;
    }

    public PayloadCase getPayloadCase() {
        return PayloadCase.forNumber(this.payloadCase);
    }

    public enum PayloadCase implements l.a {
        PAY_INFO(110),
        ACTIONINFO_NOT_SET(0);

        private PayloadCase(int number) {}

        /**
         * Any number other than 0 or 110 gives null. The shown code only ever sets payloadCase to
         * 0 or 110, so getPayloadCase() never returns null here.
         */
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

    /**
     * This never returns null: an unset payInfo reads as PayInfo's default instance.
     */
    public PayInfo getPayInfo() {
        PayInfo payInfo = this.payInfo;
        return payInfo == null ? PayInfo.getDefaultInstance() : payInfo;
    }

    @Override
    public void a(d.d.d.g_2 output) throws IOException {
        // The test is for null, not emptiness, so a PayInfo that is set but all-default is still
        // written as field 1.
        if (this.payInfo != null) {
            output.G(1, getPayInfo());
        }
        if (this.status != PayStatus.UNKOWN.d()) {
            output.A(7, this.status);
        }
        if (this.payloadCase == 110) {
            output.G(110, (PaymentInfo) this.payload);
        }
    }

    @Override
    public int getSerializedSize() {
        int cached = this.c;
        if (cached != -1) {
            return cached;
        }
        int size = this.payInfo != null ? 0 + d.d.d.g_2.o(1, getPayInfo()) : 0;
        if (this.status != PayStatus.UNKOWN.d()) {
            size += d.d.d.g_2.h(7, this.status);
        }
        if (this.payloadCase == 110) {
            size += d.d.d.g_2.o(110, (PaymentInfo) this.payload);
        }
        this.c = size;
        return size;
    }

    @Override
    protected final Object i(k.i method, Object primaryArg, Object secondaryArg) {
        boolean done = false;
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new PayResponse();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT:
                k.j visitor = (k.j) primaryArg;
                PayResponse other = (PayResponse) secondaryArg;
                this.payInfo = visitor.e(this.payInfo, other.payInfo);
                this.status = visitor.f(this.status != 0, this.status, other.status != 0, other.status);
                switch (other.getPayloadCase()) {
                    case PAY_INFO:
                        this.payload = visitor.k(this.payloadCase == 110, this.payload, other.payload);
                        break;
                    case ACTIONINFO_NOT_SET:
                        visitor.b(this.payloadCase != 0);
                        break;
                }
                // payloadCase is copied from other only for k.h.a and only when other's case is
                // non-zero, so an empty other never clears this payload.
                if (visitor == k.h.a) {
                    int otherCase = other.payloadCase;
                    if (otherCase != 0) {
                        this.payloadCase = otherCase;
                    }
                }
                return this;
            case MERGE_FROM_STREAM:
                d.d.d.f_2 input = (d.d.d.f_2) primaryArg;
                d.d.d.i extensionRegistry = (d.d.d.i) secondaryArg;
                while (!done) {
                    try {
                        try {
                            int tag = input.v();
                            if (tag != 0) {
                                // Tags: 10 = 1 × 8 + 2 (payInfo), 56 = 7 × 8 + 0 (status), 882 =
                                // 110 × 8 + 2 (payload).
                                if (tag == 10) {
                                    // A second field 1 doesn't replace the first: the earlier
                                    // value's builder takes the new one and is rebuilt. The
                                    // payload at 882 is handled the same way while payloadCase is
                                    // 110.
                                    PayInfo.Builder builder = this.payInfo != null ? this.payInfo.toBuilder() : null;
                                    this.payInfo = input.m(PayInfo.getParser(), extensionRegistry);
                                    if (builder != null) {
                                        builder.l(this.payInfo);
                                        this.payInfo = builder.g();
                                    }
                                } else if (tag == 56) {
                                    // Status is kept as the raw number, so values with no
                                    // PayStatus constant survive.
                                    this.status = input.j();
                                } else if (tag != 882) {
                                    if (!input.y(tag)) {
                                        done = true;
                                    }
                                } else {
                                    PaymentInfo.Builder paymentBuilder = this.payloadCase == 110 ? (PaymentInfo.Builder) ((PaymentInfo) this.payload).toBuilder() : null;
                                    this.payload = input.m(PaymentInfo.getParser(), extensionRegistry);
                                    if (paymentBuilder != null) {
                                        paymentBuilder.l((PaymentInfo) this.payload);
                                        this.payload = paymentBuilder.g();
                                    }
                                    this.payloadCase = 110;
                                }
                            } else {
                                done = true;
                            }
                        } catch (m e) {
                            e.h(this);
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            m wrapped = new m(e.getMessage());
                            wrapped.h(this);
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
                if (PARSER == null) {
                    synchronized (PayResponse.class) {
                        if (PARSER == null) {
                            PARSER = new k.c_2<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }

    private static volatile s<PayResponse> PARSER;
}
