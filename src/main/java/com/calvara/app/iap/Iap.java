/*
 * Groups the messages of one payment log as nested protobuf-lite classes, with Log at the top
 * holding a CommonInfo, an ActionType number and a PayInfo. The three message classes share one
 * pattern: a frozen static default instance, and a builder whose setters copy before writing
 * through private setters. Each also has writeTo and getSerializedSize that skip default values
 * and walk fields in number order, and a dynamicMethod that creates, merges and parses instances.
 * Log builds on the other two: it writes each sub-message as a length-prefixed block and reads it
 * back with that type's own parser.
 */
package com.calvara.app.iap;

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
 * Messages of the "iap" payment log, in protobuf-lite 3.0 form. com.calvara.app.proto holds the same
 * log under other names with the numbers the code shows: Log = PayResponse (common 1, action type 7,
 * pay info 110), CommonInfo = PayInfo (time 1, version 2, user segment 3, country 4, time zone 5,
 * OS version 6, action id 7; the tags 8-11 are assigned), PayInfo = PaymentInfo (1-5).
 */
public final class Iap {
    /**
     * Private constructor: Iap only groups the nested types and is never instantiated.
     */
    private Iap() {
    }

    /**
     * Enum whose numbers are what goes on the wire; Log.writeTo leaves a 0 number out, so UNKNOWN
     * and an action type never set look the same to a reader.
     */
    public enum ActionType implements Internal.EnumLite {
        UNKNOWN(0),
        PAY_SUCCESS(1),
        /**
         * getNumber() gives -1 here; as a non-zero number it would be written by Log.writeTo, as a
         * ten-byte varint.
         */
        UNRECOGNIZED(-1);

        private final int value;

        ActionType(int value) {
            this.value = value;
        }

        /**
         * The number Log.setActionType stores and writeEnum puts on the wire.
         */
        @Override
        public final int getNumber() {
            return value;
        }
    }

    /**
     * Eleven fields numbered 1 to 11 in declaration order: two int32 values, one float and eight
     * strings, each left off the wire while at 0, 0F or "".
     */
    public static final class CommonInfo extends GeneratedMessageLite<CommonInfo, CommonInfo.Builder> implements MessageLiteOrBuilder {
        /**
         * Frozen empty instance that every CommonInfo builder starts from and that IS_INITIALIZED
         * and GET_DEFAULT_INSTANCE return.
         */
        private static final CommonInfo DEFAULT_INSTANCE;
        /**
         * Created on the first GET_PARSER request; Log's parsing path reaches it through
         * CommonInfo.parser().
         */
        private static volatile Parser<CommonInfo> PARSER;
        /**
         * int32 field 1; 0 counts as unset, so an action time of 0 is never written and reads back
         * as 0 anyway.
         */
        private int actionTime_;
        private int appVersion_;
        private String userSegment_ = "";
        private String country_ = "";
        /**
         * float field 5: a value such as 5.5 is stored exactly, while 0F and -0.0F (equal to 0F in
         * Java) count as unset and are not written.
         */
        private float timezone_;
        private String osVersion_ = "";
        private String actionId_ = "";
        private String appVersionName_ = "";
        private String apSegmentName_ = "";
        private String adsTag_ = "";
        private String campaignTag_ = "";

        static {
            DEFAULT_INSTANCE = new CommonInfo();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Private, so instances come only from the builder, the parser or NEW_MUTABLE_INSTANCE.
         */
        private CommonInfo() {
        }

        /**
         * New builder seeded with the empty default; set fields on it and call build() to get the
         * message Log.Builder.setCommon takes.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Parser<CommonInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Primitive setters have no null check; any int, negatives included, is kept.
         */
        private void setActionTime(int value) {
            actionTime_ = value;
        }

        private void setAppVersion(int value) {
            appVersion_ = value;
        }

        /**
         * String setters throw NullPointerException on null before changing anything; "" is
         * accepted and leaves the field unwritten.
         */
        private void setUserSegment(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            userSegment_ = value;
        }

        private void setCountry(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            country_ = value;
        }

        private void setTimezone(float value) {
            timezone_ = value;
        }

        private void setOsVersion(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            osVersion_ = value;
        }

        private void setActionId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            actionId_ = value;
        }

        private void setAppVersionName(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            appVersionName_ = value;
        }

        private void setApSegmentName(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            apSegmentName_ = value;
        }

        private void setAdsTag(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            adsTag_ = value;
        }

        private void setCampaignTag(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            campaignTag_ = value;
        }

        /**
         * Same copy-before-write builder as the other messages: each setter calls copyOnWrite() so
         * a message already returned by build() is never changed, then forwards to the private
         * setter and returns itself.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<CommonInfo, Builder> implements MessageLiteOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setActionTime(int value) {
                copyOnWrite();
                instance.setActionTime(value);
                return this;
            }

            public Builder setAppVersion(int value) {
                copyOnWrite();
                instance.setAppVersion(value);
                return this;
            }

            public Builder setUserSegment(String value) {
                copyOnWrite();
                instance.setUserSegment(value);
                return this;
            }

            public Builder setCountry(String value) {
                copyOnWrite();
                instance.setCountry(value);
                return this;
            }

            public Builder setTimezone(float value) {
                copyOnWrite();
                instance.setTimezone(value);
                return this;
            }

            public Builder setOsVersion(String value) {
                copyOnWrite();
                instance.setOsVersion(value);
                return this;
            }

            public Builder setActionId(String value) {
                copyOnWrite();
                instance.setActionId(value);
                return this;
            }

            public Builder setAppVersionName(String value) {
                copyOnWrite();
                instance.setAppVersionName(value);
                return this;
            }

            public Builder setApSegmentName(String value) {
                copyOnWrite();
                instance.setApSegmentName(value);
                return this;
            }

            public Builder setAdsTag(String value) {
                copyOnWrite();
                instance.setAdsTag(value);
                return this;
            }

            public Builder setCampaignTag(String value) {
                copyOnWrite();
                instance.setCampaignTag(value);
                return this;
            }
        }

        /**
         * Writes the set fields in order 1 to 11; conditions match getSerializedSize so the length
         * Log writes before this block agrees with the bytes that follow.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (actionTime_ != 0) {
                output.writeInt32(1, actionTime_);
            }
            if (appVersion_ != 0) {
                output.writeInt32(2, appVersion_);
            }
            if (!userSegment_.isEmpty()) {
                output.writeString(3, userSegment_);
            }
            if (!country_.isEmpty()) {
                output.writeString(4, country_);
            }
            if (timezone_ != 0F) {
                // Tag 45 = (5 << 3) | 5, then four bytes, so a set time zone always costs five
                // bytes.
                output.writeFloat(5, timezone_);
            }
            if (!osVersion_.isEmpty()) {
                output.writeString(6, osVersion_);
            }
            if (!actionId_.isEmpty()) {
                output.writeString(7, actionId_);
            }
            if (!appVersionName_.isEmpty()) {
                output.writeString(8, appVersionName_);
            }
            if (!apSegmentName_.isEmpty()) {
                output.writeString(9, apSegmentName_);
            }
            if (!adsTag_.isEmpty()) {
                output.writeString(10, adsTag_);
            }
            if (!campaignTag_.isEmpty()) {
                output.writeString(11, campaignTag_);
            }
        }

        /**
         * Computes the total once and caches it in memoizedSerializedSize (-1 means not yet
         * computed). For example appVersion 300 alone needs tag 16 (one byte) plus a two-byte
         * varint, since 300 > 127: three bytes.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (actionTime_ != 0) {
                size += CodedOutputStream.computeInt32Size(1, actionTime_);
            }
            if (appVersion_ != 0) {
                size += CodedOutputStream.computeInt32Size(2, appVersion_);
            }
            if (!userSegment_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(3, userSegment_);
            }
            if (!country_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(4, country_);
            }
            if (timezone_ != 0F) {
                size += CodedOutputStream.computeFloatSize(5, timezone_);
            }
            if (!osVersion_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(6, osVersion_);
            }
            if (!actionId_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(7, actionId_);
            }
            if (!appVersionName_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(8, appVersionName_);
            }
            if (!apSegmentName_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(9, apSegmentName_);
            }
            if (!adsTag_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(10, adsTag_);
            }
            if (!campaignTag_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(11, campaignTag_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Answers the protobuf-lite base class's requests; cases mirror the other two message
         * classes with CommonInfo's own fields.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new CommonInfo();
                case IS_INITIALIZED:
                    // A non-null answer marks the message initialized; there are no required
                    // fields, so it is always non-null.
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    // Nothing to freeze: every field is a primitive or a String.
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // Passes each field with "set" flags for both sides; a merging visitor keeps this
                // value unless other's is non-zero or non-empty, so a merge never blanks a field.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    CommonInfo other = (CommonInfo) arg1;
                    actionTime_ = visitor.visitInt(actionTime_ != 0, actionTime_, other.actionTime_ != 0, other.actionTime_);
                    appVersion_ = visitor.visitInt(appVersion_ != 0, appVersion_, other.appVersion_ != 0, other.appVersion_);
                    userSegment_ = visitor.visitString(!userSegment_.isEmpty(), userSegment_, !other.userSegment_.isEmpty(), other.userSegment_);
                    country_ = visitor.visitString(!country_.isEmpty(), country_, !other.country_.isEmpty(), other.country_);
                    timezone_ = visitor.visitFloat(timezone_ != 0F, timezone_, other.timezone_ != 0F, other.timezone_);
                    osVersion_ = visitor.visitString(!osVersion_.isEmpty(), osVersion_, !other.osVersion_.isEmpty(), other.osVersion_);
                    actionId_ = visitor.visitString(!actionId_.isEmpty(), actionId_, !other.actionId_.isEmpty(), other.actionId_);
                    appVersionName_ = visitor.visitString(!appVersionName_.isEmpty(), appVersionName_, !other.appVersionName_.isEmpty(), other.appVersionName_);
                    apSegmentName_ = visitor.visitString(!apSegmentName_.isEmpty(), apSegmentName_, !other.apSegmentName_.isEmpty(), other.apSegmentName_);
                    adsTag_ = visitor.visitString(!adsTag_.isEmpty(), adsTag_, !other.adsTag_.isEmpty(), other.adsTag_);
                    campaignTag_ = visitor.visitString(!campaignTag_.isEmpty(), campaignTag_, !other.campaignTag_.isEmpty(), other.campaignTag_);
                    return this;
                }
                // Loops until readTag returns 0 at end of input; a field that appears twice keeps
                // its last value.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // 8 is field 1 as varint and 16 field 2; the string fields use (n
                                // << 3) | 2, such as 26 for field 3.
                                case 8: {
                                    actionTime_ = input.readInt32();
                                    break;
                                }
                                case 16: {
                                    appVersion_ = input.readInt32();
                                    break;
                                }
                                case 26: {
                                    userSegment_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 34: {
                                    country_ = input.readStringRequireUtf8();
                                    break;
                                }
                                // 45 is (5 << 3) | 5, the fixed 32-bit type, so readFloat takes
                                // exactly four bytes.
                                case 45: {
                                    timezone_ = input.readFloat();
                                    break;
                                }
                                case 50: {
                                    osVersion_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 58: {
                                    actionId_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 66: {
                                    appVersionName_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 74: {
                                    apSegmentName_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 82: {
                                    adsTag_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 90: {
                                    campaignTag_ = input.readStringRequireUtf8();
                                    break;
                                }
                                // Skips fields this class does not know or that arrive with
                                // another wire type; an end-group tag makes skipField return false
                                // and stops the loop.
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Attaches the partly parsed message and wraps it unchecked, since
                        // dynamicMethod declares no checked exceptions.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Other I/O failures are turned into InvalidProtocolBufferException with
                        // the same message.
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                    // A parsed stream falls through and hands back the default instance.
                }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // Double-checked locking over the volatile PARSER: the outer test skips the
                    // lock once it exists, the inner test stops two threads each creating one.
                    if (PARSER == null) {
                        synchronized (CommonInfo.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<CommonInfo>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }
    }

    /**
     * Five fields numbered 1 to 5: four strings, among them position, and a float price; each
     * stays off the wire while empty or 0F.
     */
    public static final class PayInfo extends GeneratedMessageLite<PayInfo, PayInfo.Builder> implements MessageLiteOrBuilder {
        private static final PayInfo DEFAULT_INSTANCE;
        private static volatile Parser<PayInfo> PARSER;
        private String currency_ = "";
        private String iapSource_ = "";
        private String position_ = "";
        private String productId_ = "";
        /**
         * Price as a float: 4.99 is kept as the nearest float value and costs five bytes on the
         * wire (tag 45 plus four bytes); 0F is not written.
         */
        private float productPrice_;

        static {
            DEFAULT_INSTANCE = new PayInfo();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Private, so instances come only from the builder, the parser or NEW_MUTABLE_INSTANCE.
         */
        private PayInfo() {
        }

        /**
         * New builder from the empty default; build() yields the message Log.Builder.setPayInfo
         * takes.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Parser<PayInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Throws NullPointerException on null before changing anything; "" is accepted and leaves
         * field 1 unwritten.
         */
        private void setCurrency(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            currency_ = value;
        }

        private void setIapSource(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            iapSource_ = value;
        }

        private void setPosition(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            position_ = value;
        }

        private void setProductId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            productId_ = value;
        }

        /**
         * No null check for the primitive; any float, NaN included, is stored, and NaN is written
         * since it is not equal to 0F.
         */
        private void setProductPrice(float value) {
            productPrice_ = value;
        }

        /**
         * Each setter calls copyOnWrite() first so a PayInfo already returned by build() keeps its
         * values, then forwards to the private setter.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<PayInfo, Builder> implements MessageLiteOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setCurrency(String value) {
                copyOnWrite();
                instance.setCurrency(value);
                return this;
            }

            public Builder setIapSource(String value) {
                copyOnWrite();
                instance.setIapSource(value);
                return this;
            }

            public Builder setPosition(String value) {
                copyOnWrite();
                instance.setPosition(value);
                return this;
            }

            public Builder setProductId(String value) {
                copyOnWrite();
                instance.setProductId(value);
                return this;
            }

            public Builder setProductPrice(float value) {
                copyOnWrite();
                instance.setProductPrice(value);
                return this;
            }
        }

        /**
         * Writes set fields in order 1 to 5. For example currency "USD" alone gives tag 10, length
         * 3 and three bytes: five in all.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (!currency_.isEmpty()) {
                output.writeString(1, currency_);
            }
            if (!iapSource_.isEmpty()) {
                output.writeString(2, iapSource_);
            }
            if (!position_.isEmpty()) {
                output.writeString(3, position_);
            }
            if (!productId_.isEmpty()) {
                output.writeString(4, productId_);
            }
            if (productPrice_ != 0F) {
                output.writeFloat(5, productPrice_);
            }
        }

        /**
         * Cached after the first call in memoizedSerializedSize; Log's computeMessageSize reads
         * this value when sizing field 110.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (!currency_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(1, currency_);
            }
            if (!iapSource_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, iapSource_);
            }
            if (!position_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(3, position_);
            }
            if (!productId_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(4, productId_);
            }
            if (productPrice_ != 0F) {
                size += CodedOutputStream.computeFloatSize(5, productPrice_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Handles the library's requests for PayInfo the same way CommonInfo does.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new PayInfo();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // Per field, the merging visitor takes other's value only when it is set, so a
                // partial PayInfo merged in fills gaps without clearing anything.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    PayInfo other = (PayInfo) arg1;
                    currency_ = visitor.visitString(!currency_.isEmpty(), currency_, !other.currency_.isEmpty(), other.currency_);
                    iapSource_ = visitor.visitString(!iapSource_.isEmpty(), iapSource_, !other.iapSource_.isEmpty(), other.iapSource_);
                    position_ = visitor.visitString(!position_.isEmpty(), position_, !other.position_.isEmpty(), other.position_);
                    productId_ = visitor.visitString(!productId_.isEmpty(), productId_, !other.productId_.isEmpty(), other.productId_);
                    productPrice_ = visitor.visitFloat(productPrice_ != 0F, productPrice_, other.productPrice_ != 0F, other.productPrice_);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        // Loops until readTag returns 0; later occurrences of a field overwrite
                        // earlier ones.
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 10: {
                                    currency_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 18: {
                                    iapSource_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 26: {
                                    position_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 34: {
                                    productId_ = input.readStringRequireUtf8();
                                    break;
                                }
                                // 45 is (5 << 3) | 5: field 5 as a four-byte float.
                                case 45: {
                                    productPrice_ = input.readFloat();
                                    break;
                                }
                                // Unknown or mistyped fields are skipped; an end-group tag stops
                                // the loop.
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Attaches the partial message and rethrows unchecked.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                    // A parsed stream falls through and hands back the default instance.
                }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // Created once under the class lock, then returned without locking.
                    if (PARSER == null) {
                        synchronized (PayInfo.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<PayInfo>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }
    }

    /**
     * Top message of the log: sub-messages are kept as references and a null reference means the
     * field is absent.
     */
    public static final class Log extends GeneratedMessageLite<Log, Log.Builder> implements MessageLiteOrBuilder {
        private static final Log DEFAULT_INSTANCE;
        private static volatile Parser<Log> PARSER;
        /**
         * Null until set: writeTo then skips field 1 entirely, whereas a set but empty CommonInfo
         * is still written as tag plus length 0, two bytes.
         */
        private CommonInfo common_;
        /**
         * Enum number for field 7; 0 is left off the wire.
         */
        private int actionType_;
        /**
         * Field 110: its tag (110 << 3) | 2 = 882 is above 127 and takes two varint bytes.
         */
        private PayInfo payInfo_;

        static {
            DEFAULT_INSTANCE = new Log();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private Log() {
        }

        /**
         * New builder from the empty default; there is no PayInfo or CommonInfo in it until
         * setPayInfo and setCommon are called.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Rejects null with NullPointerException; otherwise stores the reference it was given.
         */
        private void setCommon(CommonInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            common_ = value;
        }

        /**
         * A null enum throws; otherwise its number is stored, so UNKNOWN stores 0 and is not
         * written.
         */
        private void setActionType(ActionType value) {
            if (value == null) {
                throw new NullPointerException();
            }
            actionType_ = value.getNumber();
        }

        private void setPayInfo(PayInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            payInfo_ = value;
        }

        /**
         * Same copy-before-write builder: copyOnWrite() runs before each private setter so a Log
         * already built is not changed.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<Log, Builder> implements MessageLiteOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setCommon(CommonInfo value) {
                copyOnWrite();
                instance.setCommon(value);
                return this;
            }

            public Builder setActionType(ActionType value) {
                copyOnWrite();
                instance.setActionType(value);
                return this;
            }

            public Builder setPayInfo(PayInfo value) {
                copyOnWrite();
                instance.setPayInfo(value);
                return this;
            }
        }

        /**
         * Writes each sub-message as tag, length prefix taken from its getSerializedSize, then its
         * own fields. For example a PayInfo holding only currency "USD" (five bytes) becomes tag
         * 882 (two bytes), length 5 (one byte) and the five bytes: eight in all.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (common_ != null) {
                output.writeMessage(1, common_);
            }
            if (actionType_ != 0) {
                // Tag (7 << 3) | 0 = 56, then the number as a varint: PAY_SUCCESS costs two bytes.
                output.writeEnum(7, actionType_);
            }
            if (payInfo_ != null) {
                output.writeMessage(110, payInfo_);
            }
        }

        /**
         * computeMessageSize counts tag, length prefix and body, so the PayInfo above adds 8; the
         * total is cached like the other messages.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (common_ != null) {
                size += CodedOutputStream.computeMessageSize(1, common_);
            }
            if (actionType_ != 0) {
                size += CodedOutputStream.computeEnumSize(7, actionType_);
            }
            if (payInfo_ != null) {
                size += CodedOutputStream.computeMessageSize(110, payInfo_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Log();
                case IS_INITIALIZED:
                    // A non-null answer marks Log as initialized; with no required fields it is
                    // always non-null.
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    // Nothing to freeze beyond the sub-messages, which are themselves built
                    // messages or null.
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // visitMessage: when both sides hold a sub-message a merging visitor merges
                // other's into this one field by field; when only one side holds it, that one is
                // kept.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    Log other = (Log) arg1;
                    common_ = visitor.visitMessage(common_, other.common_);
                    actionType_ = visitor.visitInt(actionType_ != 0, actionType_, other.actionType_ != 0, other.actionType_);
                    payInfo_ = visitor.visitMessage(payInfo_, other.payInfo_);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        // Loops until readTag returns 0; the two sub-message fields merge repeats
                        // instead of replacing them, while actionType keeps its last value.
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 10: {
                                    // A second field-1 block is merged into the CommonInfo read
                                    // before: the earlier one becomes a builder, the new one is
                                    // merged on top and buildPartial finishes it. If the first
                                    // block sets country and the second actionId, both are kept;
                                    // if both set country, the second wins.
                                    CommonInfo.Builder subBuilder = null;
                                    if (common_ != null) {
                                        subBuilder = common_.toBuilder();
                                    }
                                    // readMessage reads the length prefix and parses exactly that
                                    // many bytes with CommonInfo's parser, passing the registry
                                    // along.
                                    common_ = input.readMessage(CommonInfo.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(common_);
                                        common_ = subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 56: {
                                    // 56 is (7 << 3) | 0; any number is kept as it came, including
                                    // ones ActionType does not list.
                                    actionType_ = input.readEnum();
                                    break;
                                }
                                case 882: {
                                    // 882 is (110 << 3) | 2; repeated PayInfo blocks merge the
                                    // same way as field 1.
                                    PayInfo.Builder subBuilder = null;
                                    if (payInfo_ != null) {
                                        subBuilder = payInfo_.toBuilder();
                                    }
                                    payInfo_ = input.readMessage(PayInfo.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(payInfo_);
                                        payInfo_ = subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                // Unknown field numbers and mistyped known ones are skipped; an
                                // end-group tag stops the loop.
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Attaches the partly filled Log and rethrows unchecked, as dynamicMethod
                        // declares no checked exceptions.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Other I/O failures become InvalidProtocolBufferException with the same
                        // message.
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                    // A parsed stream falls through and hands back the default instance.
                }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // Double-checked locking on the volatile PARSER, as in the other two messages.
                    if (PARSER == null) {
                        synchronized (Log.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<Log>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    // Any other request is refused.
                    throw new UnsupportedOperationException();
            }
        }
    }
}
