package com.calvara.app.poseidon;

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
 * Messages of the "poseidon" ad log, in protobuf-lite 3.0 form. com.calvara.app.ads holds the same
 * log under other names with the numbers the code shows: Log = AdEvent (common 1, action type 3,
 * impression 110, click 120, apple 140, leppa 150, should-display 160), Logs = EventBatch (muid 1,
 * package 2, platform 3, logs 4), AppleInfo and LeppaInfo = LeppaInfo (code 1, size 2), MediationType =
 * AdNetwork (+ ADMOB 3). CommonInfo follows the payment log's common part (PayInfo: time 1, version 2,
 * user segment 3, country 4, time zone 5, action id 7); its other fields are 8-12. Numbers the code
 * does not show (ActionType, ClickInfo/ImpressionInfo, AdsShouldDisplayInfo) are assigned in the
 * order the app sets them; ActionType follows the order of the event fields (110, 120, ...).
 */
public final class Poseidon {
    private Poseidon() {
    }

    public enum ActionType implements Internal.EnumLite {
        UNKNOWN(0),
        IMPRESSION(1),
        CLICK(2),
        SHOWN(3),
        APPLE(4),
        LEPPA(5),
        ADS_SHOULD_DISPLAY(6),
        SESSION_START(7),
        UNRECOGNIZED(-1);

        private final int value;

        ActionType(int value) {
            this.value = value;
        }

        @Override
        public final int getNumber() {
            return value;
        }
    }

    public enum MediationType implements Internal.EnumLite {
        UNKNOWN_TYPE(0),
        MOPUB(1),
        MAX(2),
        ADMOB(3),
        UNRECOGNIZED(-1);

        private final int value;

        MediationType(int value) {
            this.value = value;
        }

        @Override
        public final int getNumber() {
            return value;
        }
    }

    public static final class CommonInfo extends GeneratedMessageLite<CommonInfo, CommonInfo.Builder> implements MessageLiteOrBuilder {
        private static final CommonInfo DEFAULT_INSTANCE;
        private static volatile Parser<CommonInfo> PARSER;
        private int actionTime_;
        private int appVersion_;
        private String userSegment_ = "";
        private String country_ = "";
        private int timezone_;
        private String actionId_ = "";
        private String appVersionName_ = "";
        private String apSegmentName_ = "";
        private String adsTag_ = "";
        private String campaignTag_ = "";
        private String networkType_ = "";

        static {
            DEFAULT_INSTANCE = new CommonInfo();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private CommonInfo() {
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Parser<CommonInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void setActionTime(int value) {
            actionTime_ = value;
        }

        private void setAppVersion(int value) {
            appVersion_ = value;
        }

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

        private void setTimezone(int value) {
            timezone_ = value;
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

        private void setNetworkType(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            networkType_ = value;
        }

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

            public Builder setTimezone(int value) {
                copyOnWrite();
                instance.setTimezone(value);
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

            public Builder setNetworkType(String value) {
                copyOnWrite();
                instance.setNetworkType(value);
                return this;
            }
        }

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
            if (timezone_ != 0) {
                output.writeInt32(5, timezone_);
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
            if (!networkType_.isEmpty()) {
                output.writeString(12, networkType_);
            }
        }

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
            if (timezone_ != 0) {
                size += CodedOutputStream.computeInt32Size(5, timezone_);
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
            if (!networkType_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(12, networkType_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new CommonInfo();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    CommonInfo other = (CommonInfo) arg1;
                    actionTime_ = visitor.visitInt(actionTime_ != 0, actionTime_, other.actionTime_ != 0, other.actionTime_);
                    appVersion_ = visitor.visitInt(appVersion_ != 0, appVersion_, other.appVersion_ != 0, other.appVersion_);
                    userSegment_ = visitor.visitString(!userSegment_.isEmpty(), userSegment_, !other.userSegment_.isEmpty(), other.userSegment_);
                    country_ = visitor.visitString(!country_.isEmpty(), country_, !other.country_.isEmpty(), other.country_);
                    timezone_ = visitor.visitInt(timezone_ != 0, timezone_, other.timezone_ != 0, other.timezone_);
                    actionId_ = visitor.visitString(!actionId_.isEmpty(), actionId_, !other.actionId_.isEmpty(), other.actionId_);
                    appVersionName_ = visitor.visitString(!appVersionName_.isEmpty(), appVersionName_, !other.appVersionName_.isEmpty(), other.appVersionName_);
                    apSegmentName_ = visitor.visitString(!apSegmentName_.isEmpty(), apSegmentName_, !other.apSegmentName_.isEmpty(), other.apSegmentName_);
                    adsTag_ = visitor.visitString(!adsTag_.isEmpty(), adsTag_, !other.adsTag_.isEmpty(), other.adsTag_);
                    campaignTag_ = visitor.visitString(!campaignTag_.isEmpty(), campaignTag_, !other.campaignTag_.isEmpty(), other.campaignTag_);
                    networkType_ = visitor.visitString(!networkType_.isEmpty(), networkType_, !other.networkType_.isEmpty(), other.networkType_);
                    return this;
                }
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
                                case 40: {
                                    timezone_ = input.readInt32();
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
                                case 98: {
                                    networkType_ = input.readStringRequireUtf8();
                                    break;
                                }
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                    // A parsed stream falls through and hands back the default instance.
                }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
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

    public static final class ClickInfo extends GeneratedMessageLite<ClickInfo, ClickInfo.Builder> implements MessageLiteOrBuilder {
        private static final ClickInfo DEFAULT_INSTANCE;
        private static volatile Parser<ClickInfo> PARSER;
        private String adFormat_ = "";
        private String vendor_ = "";
        private String placementName_ = "";
        private String adId_ = "";
        private String position_ = "";
        private String ilrdId_ = "";
        private String ilrdAdunitId_ = "";
        private String ilrdAdunitName_ = "";
        private String ilrdAdunitFormat_ = "";
        private String ilrdAdgroupId_ = "";
        private String ilrdAdgroupName_ = "";
        private String ilrdAdgroupType_ = "";
        private String ilrdCurrency_ = "";
        private String ilrdCountry_ = "";
        private int ilrdAdgroupPriority_;
        private float ilrdPublisherRevenue_;
        private String ilrdNetworkName_ = "";
        private String ilrdNetworkPlacementId_ = "";
        private String ilrdPrecision_ = "";
        private String ilrdDemandPartnerData_ = "";
        private int mediationType_;

        static {
            DEFAULT_INSTANCE = new ClickInfo();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private ClickInfo() {
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Parser<ClickInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void setAdFormat(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            adFormat_ = value;
        }

        private void setVendor(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            vendor_ = value;
        }

        private void setPlacementName(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            placementName_ = value;
        }

        private void setAdId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            adId_ = value;
        }

        private void setPosition(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            position_ = value;
        }

        private void setIlrdId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ilrdId_ = value;
        }

        private void setIlrdAdunitId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ilrdAdunitId_ = value;
        }

        private void setIlrdAdunitName(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ilrdAdunitName_ = value;
        }

        private void setIlrdAdunitFormat(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ilrdAdunitFormat_ = value;
        }

        private void setIlrdAdgroupId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ilrdAdgroupId_ = value;
        }

        private void setIlrdAdgroupName(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ilrdAdgroupName_ = value;
        }

        private void setIlrdAdgroupType(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ilrdAdgroupType_ = value;
        }

        private void setIlrdCurrency(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ilrdCurrency_ = value;
        }

        private void setIlrdCountry(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ilrdCountry_ = value;
        }

        private void setIlrdAdgroupPriority(int value) {
            ilrdAdgroupPriority_ = value;
        }

        private void setIlrdPublisherRevenue(float value) {
            ilrdPublisherRevenue_ = value;
        }

        private void setIlrdNetworkName(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ilrdNetworkName_ = value;
        }

        private void setIlrdNetworkPlacementId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ilrdNetworkPlacementId_ = value;
        }

        private void setIlrdPrecision(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ilrdPrecision_ = value;
        }

        private void setIlrdDemandPartnerData(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ilrdDemandPartnerData_ = value;
        }

        private void setMediationType(MediationType value) {
            if (value == null) {
                throw new NullPointerException();
            }
            mediationType_ = value.getNumber();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<ClickInfo, Builder> implements MessageLiteOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setAdFormat(String value) {
                copyOnWrite();
                instance.setAdFormat(value);
                return this;
            }

            public Builder setVendor(String value) {
                copyOnWrite();
                instance.setVendor(value);
                return this;
            }

            public Builder setPlacementName(String value) {
                copyOnWrite();
                instance.setPlacementName(value);
                return this;
            }

            public Builder setAdId(String value) {
                copyOnWrite();
                instance.setAdId(value);
                return this;
            }

            public Builder setPosition(String value) {
                copyOnWrite();
                instance.setPosition(value);
                return this;
            }

            public Builder setIlrdId(String value) {
                copyOnWrite();
                instance.setIlrdId(value);
                return this;
            }

            public Builder setIlrdAdunitId(String value) {
                copyOnWrite();
                instance.setIlrdAdunitId(value);
                return this;
            }

            public Builder setIlrdAdunitName(String value) {
                copyOnWrite();
                instance.setIlrdAdunitName(value);
                return this;
            }

            public Builder setIlrdAdunitFormat(String value) {
                copyOnWrite();
                instance.setIlrdAdunitFormat(value);
                return this;
            }

            public Builder setIlrdAdgroupId(String value) {
                copyOnWrite();
                instance.setIlrdAdgroupId(value);
                return this;
            }

            public Builder setIlrdAdgroupName(String value) {
                copyOnWrite();
                instance.setIlrdAdgroupName(value);
                return this;
            }

            public Builder setIlrdAdgroupType(String value) {
                copyOnWrite();
                instance.setIlrdAdgroupType(value);
                return this;
            }

            public Builder setIlrdCurrency(String value) {
                copyOnWrite();
                instance.setIlrdCurrency(value);
                return this;
            }

            public Builder setIlrdCountry(String value) {
                copyOnWrite();
                instance.setIlrdCountry(value);
                return this;
            }

            public Builder setIlrdAdgroupPriority(int value) {
                copyOnWrite();
                instance.setIlrdAdgroupPriority(value);
                return this;
            }

            public Builder setIlrdPublisherRevenue(float value) {
                copyOnWrite();
                instance.setIlrdPublisherRevenue(value);
                return this;
            }

            public Builder setIlrdNetworkName(String value) {
                copyOnWrite();
                instance.setIlrdNetworkName(value);
                return this;
            }

            public Builder setIlrdNetworkPlacementId(String value) {
                copyOnWrite();
                instance.setIlrdNetworkPlacementId(value);
                return this;
            }

            public Builder setIlrdPrecision(String value) {
                copyOnWrite();
                instance.setIlrdPrecision(value);
                return this;
            }

            public Builder setIlrdDemandPartnerData(String value) {
                copyOnWrite();
                instance.setIlrdDemandPartnerData(value);
                return this;
            }

            public Builder setMediationType(MediationType value) {
                copyOnWrite();
                instance.setMediationType(value);
                return this;
            }
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (!adFormat_.isEmpty()) {
                output.writeString(1, adFormat_);
            }
            if (!vendor_.isEmpty()) {
                output.writeString(2, vendor_);
            }
            if (!placementName_.isEmpty()) {
                output.writeString(3, placementName_);
            }
            if (!adId_.isEmpty()) {
                output.writeString(4, adId_);
            }
            if (!position_.isEmpty()) {
                output.writeString(5, position_);
            }
            if (!ilrdId_.isEmpty()) {
                output.writeString(6, ilrdId_);
            }
            if (!ilrdAdunitId_.isEmpty()) {
                output.writeString(7, ilrdAdunitId_);
            }
            if (!ilrdAdunitName_.isEmpty()) {
                output.writeString(8, ilrdAdunitName_);
            }
            if (!ilrdAdunitFormat_.isEmpty()) {
                output.writeString(9, ilrdAdunitFormat_);
            }
            if (!ilrdAdgroupId_.isEmpty()) {
                output.writeString(10, ilrdAdgroupId_);
            }
            if (!ilrdAdgroupName_.isEmpty()) {
                output.writeString(11, ilrdAdgroupName_);
            }
            if (!ilrdAdgroupType_.isEmpty()) {
                output.writeString(12, ilrdAdgroupType_);
            }
            if (!ilrdCurrency_.isEmpty()) {
                output.writeString(13, ilrdCurrency_);
            }
            if (!ilrdCountry_.isEmpty()) {
                output.writeString(14, ilrdCountry_);
            }
            if (ilrdAdgroupPriority_ != 0) {
                output.writeInt32(15, ilrdAdgroupPriority_);
            }
            if (ilrdPublisherRevenue_ != 0F) {
                output.writeFloat(16, ilrdPublisherRevenue_);
            }
            if (!ilrdNetworkName_.isEmpty()) {
                output.writeString(17, ilrdNetworkName_);
            }
            if (!ilrdNetworkPlacementId_.isEmpty()) {
                output.writeString(18, ilrdNetworkPlacementId_);
            }
            if (!ilrdPrecision_.isEmpty()) {
                output.writeString(19, ilrdPrecision_);
            }
            if (!ilrdDemandPartnerData_.isEmpty()) {
                output.writeString(20, ilrdDemandPartnerData_);
            }
            if (mediationType_ != 0) {
                output.writeEnum(21, mediationType_);
            }
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (!adFormat_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(1, adFormat_);
            }
            if (!vendor_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, vendor_);
            }
            if (!placementName_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(3, placementName_);
            }
            if (!adId_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(4, adId_);
            }
            if (!position_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(5, position_);
            }
            if (!ilrdId_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(6, ilrdId_);
            }
            if (!ilrdAdunitId_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(7, ilrdAdunitId_);
            }
            if (!ilrdAdunitName_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(8, ilrdAdunitName_);
            }
            if (!ilrdAdunitFormat_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(9, ilrdAdunitFormat_);
            }
            if (!ilrdAdgroupId_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(10, ilrdAdgroupId_);
            }
            if (!ilrdAdgroupName_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(11, ilrdAdgroupName_);
            }
            if (!ilrdAdgroupType_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(12, ilrdAdgroupType_);
            }
            if (!ilrdCurrency_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(13, ilrdCurrency_);
            }
            if (!ilrdCountry_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(14, ilrdCountry_);
            }
            if (ilrdAdgroupPriority_ != 0) {
                size += CodedOutputStream.computeInt32Size(15, ilrdAdgroupPriority_);
            }
            if (ilrdPublisherRevenue_ != 0F) {
                size += CodedOutputStream.computeFloatSize(16, ilrdPublisherRevenue_);
            }
            if (!ilrdNetworkName_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(17, ilrdNetworkName_);
            }
            if (!ilrdNetworkPlacementId_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(18, ilrdNetworkPlacementId_);
            }
            if (!ilrdPrecision_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(19, ilrdPrecision_);
            }
            if (!ilrdDemandPartnerData_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(20, ilrdDemandPartnerData_);
            }
            if (mediationType_ != 0) {
                size += CodedOutputStream.computeEnumSize(21, mediationType_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new ClickInfo();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ClickInfo other = (ClickInfo) arg1;
                    adFormat_ = visitor.visitString(!adFormat_.isEmpty(), adFormat_, !other.adFormat_.isEmpty(), other.adFormat_);
                    vendor_ = visitor.visitString(!vendor_.isEmpty(), vendor_, !other.vendor_.isEmpty(), other.vendor_);
                    placementName_ = visitor.visitString(!placementName_.isEmpty(), placementName_, !other.placementName_.isEmpty(), other.placementName_);
                    adId_ = visitor.visitString(!adId_.isEmpty(), adId_, !other.adId_.isEmpty(), other.adId_);
                    position_ = visitor.visitString(!position_.isEmpty(), position_, !other.position_.isEmpty(), other.position_);
                    ilrdId_ = visitor.visitString(!ilrdId_.isEmpty(), ilrdId_, !other.ilrdId_.isEmpty(), other.ilrdId_);
                    ilrdAdunitId_ = visitor.visitString(!ilrdAdunitId_.isEmpty(), ilrdAdunitId_, !other.ilrdAdunitId_.isEmpty(), other.ilrdAdunitId_);
                    ilrdAdunitName_ = visitor.visitString(!ilrdAdunitName_.isEmpty(), ilrdAdunitName_, !other.ilrdAdunitName_.isEmpty(), other.ilrdAdunitName_);
                    ilrdAdunitFormat_ = visitor.visitString(!ilrdAdunitFormat_.isEmpty(), ilrdAdunitFormat_, !other.ilrdAdunitFormat_.isEmpty(), other.ilrdAdunitFormat_);
                    ilrdAdgroupId_ = visitor.visitString(!ilrdAdgroupId_.isEmpty(), ilrdAdgroupId_, !other.ilrdAdgroupId_.isEmpty(), other.ilrdAdgroupId_);
                    ilrdAdgroupName_ = visitor.visitString(!ilrdAdgroupName_.isEmpty(), ilrdAdgroupName_, !other.ilrdAdgroupName_.isEmpty(), other.ilrdAdgroupName_);
                    ilrdAdgroupType_ = visitor.visitString(!ilrdAdgroupType_.isEmpty(), ilrdAdgroupType_, !other.ilrdAdgroupType_.isEmpty(), other.ilrdAdgroupType_);
                    ilrdCurrency_ = visitor.visitString(!ilrdCurrency_.isEmpty(), ilrdCurrency_, !other.ilrdCurrency_.isEmpty(), other.ilrdCurrency_);
                    ilrdCountry_ = visitor.visitString(!ilrdCountry_.isEmpty(), ilrdCountry_, !other.ilrdCountry_.isEmpty(), other.ilrdCountry_);
                    ilrdAdgroupPriority_ = visitor.visitInt(ilrdAdgroupPriority_ != 0, ilrdAdgroupPriority_, other.ilrdAdgroupPriority_ != 0, other.ilrdAdgroupPriority_);
                    ilrdPublisherRevenue_ = visitor.visitFloat(ilrdPublisherRevenue_ != 0F, ilrdPublisherRevenue_, other.ilrdPublisherRevenue_ != 0F, other.ilrdPublisherRevenue_);
                    ilrdNetworkName_ = visitor.visitString(!ilrdNetworkName_.isEmpty(), ilrdNetworkName_, !other.ilrdNetworkName_.isEmpty(), other.ilrdNetworkName_);
                    ilrdNetworkPlacementId_ = visitor.visitString(!ilrdNetworkPlacementId_.isEmpty(), ilrdNetworkPlacementId_, !other.ilrdNetworkPlacementId_.isEmpty(), other.ilrdNetworkPlacementId_);
                    ilrdPrecision_ = visitor.visitString(!ilrdPrecision_.isEmpty(), ilrdPrecision_, !other.ilrdPrecision_.isEmpty(), other.ilrdPrecision_);
                    ilrdDemandPartnerData_ = visitor.visitString(!ilrdDemandPartnerData_.isEmpty(), ilrdDemandPartnerData_, !other.ilrdDemandPartnerData_.isEmpty(), other.ilrdDemandPartnerData_);
                    mediationType_ = visitor.visitInt(mediationType_ != 0, mediationType_, other.mediationType_ != 0, other.mediationType_);
                    return this;
                }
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
                                case 10: {
                                    adFormat_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 18: {
                                    vendor_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 26: {
                                    placementName_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 34: {
                                    adId_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 42: {
                                    position_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 50: {
                                    ilrdId_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 58: {
                                    ilrdAdunitId_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 66: {
                                    ilrdAdunitName_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 74: {
                                    ilrdAdunitFormat_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 82: {
                                    ilrdAdgroupId_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 90: {
                                    ilrdAdgroupName_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 98: {
                                    ilrdAdgroupType_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 106: {
                                    ilrdCurrency_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 114: {
                                    ilrdCountry_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 120: {
                                    ilrdAdgroupPriority_ = input.readInt32();
                                    break;
                                }
                                case 133: {
                                    ilrdPublisherRevenue_ = input.readFloat();
                                    break;
                                }
                                case 138: {
                                    ilrdNetworkName_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 146: {
                                    ilrdNetworkPlacementId_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 154: {
                                    ilrdPrecision_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 162: {
                                    ilrdDemandPartnerData_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 168: {
                                    mediationType_ = input.readEnum();
                                    break;
                                }
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                    // A parsed stream falls through and hands back the default instance.
                }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (ClickInfo.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<ClickInfo>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }
    }

    public static final class ImpressionInfo extends GeneratedMessageLite<ImpressionInfo, ImpressionInfo.Builder> implements MessageLiteOrBuilder {
        private static final ImpressionInfo DEFAULT_INSTANCE;
        private static volatile Parser<ImpressionInfo> PARSER;
        private String adFormat_ = "";
        private String vendor_ = "";
        private String placementName_ = "";
        private String adId_ = "";
        private String position_ = "";
        private String ilrdId_ = "";
        private String ilrdAdunitId_ = "";
        private String ilrdAdunitName_ = "";
        private String ilrdAdunitFormat_ = "";
        private String ilrdAdgroupId_ = "";
        private String ilrdAdgroupName_ = "";
        private String ilrdAdgroupType_ = "";
        private String ilrdCurrency_ = "";
        private String ilrdCountry_ = "";
        private int ilrdAdgroupPriority_;
        private float ilrdPublisherRevenue_;
        private String ilrdNetworkName_ = "";
        private String ilrdNetworkPlacementId_ = "";
        private String ilrdPrecision_ = "";
        private String ilrdDemandPartnerData_ = "";
        private int mediationType_;

        static {
            DEFAULT_INSTANCE = new ImpressionInfo();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private ImpressionInfo() {
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Parser<ImpressionInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void setAdFormat(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            adFormat_ = value;
        }

        private void setVendor(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            vendor_ = value;
        }

        private void setPlacementName(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            placementName_ = value;
        }

        private void setAdId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            adId_ = value;
        }

        private void setPosition(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            position_ = value;
        }

        private void setIlrdId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ilrdId_ = value;
        }

        private void setIlrdAdunitId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ilrdAdunitId_ = value;
        }

        private void setIlrdAdunitName(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ilrdAdunitName_ = value;
        }

        private void setIlrdAdunitFormat(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ilrdAdunitFormat_ = value;
        }

        private void setIlrdAdgroupId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ilrdAdgroupId_ = value;
        }

        private void setIlrdAdgroupName(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ilrdAdgroupName_ = value;
        }

        private void setIlrdAdgroupType(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ilrdAdgroupType_ = value;
        }

        private void setIlrdCurrency(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ilrdCurrency_ = value;
        }

        private void setIlrdCountry(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ilrdCountry_ = value;
        }

        private void setIlrdAdgroupPriority(int value) {
            ilrdAdgroupPriority_ = value;
        }

        private void setIlrdPublisherRevenue(float value) {
            ilrdPublisherRevenue_ = value;
        }

        private void setIlrdNetworkName(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ilrdNetworkName_ = value;
        }

        private void setIlrdNetworkPlacementId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ilrdNetworkPlacementId_ = value;
        }

        private void setIlrdPrecision(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ilrdPrecision_ = value;
        }

        private void setIlrdDemandPartnerData(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ilrdDemandPartnerData_ = value;
        }

        private void setMediationType(MediationType value) {
            if (value == null) {
                throw new NullPointerException();
            }
            mediationType_ = value.getNumber();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<ImpressionInfo, Builder> implements MessageLiteOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setAdFormat(String value) {
                copyOnWrite();
                instance.setAdFormat(value);
                return this;
            }

            public Builder setVendor(String value) {
                copyOnWrite();
                instance.setVendor(value);
                return this;
            }

            public Builder setPlacementName(String value) {
                copyOnWrite();
                instance.setPlacementName(value);
                return this;
            }

            public Builder setAdId(String value) {
                copyOnWrite();
                instance.setAdId(value);
                return this;
            }

            public Builder setPosition(String value) {
                copyOnWrite();
                instance.setPosition(value);
                return this;
            }

            public Builder setIlrdId(String value) {
                copyOnWrite();
                instance.setIlrdId(value);
                return this;
            }

            public Builder setIlrdAdunitId(String value) {
                copyOnWrite();
                instance.setIlrdAdunitId(value);
                return this;
            }

            public Builder setIlrdAdunitName(String value) {
                copyOnWrite();
                instance.setIlrdAdunitName(value);
                return this;
            }

            public Builder setIlrdAdunitFormat(String value) {
                copyOnWrite();
                instance.setIlrdAdunitFormat(value);
                return this;
            }

            public Builder setIlrdAdgroupId(String value) {
                copyOnWrite();
                instance.setIlrdAdgroupId(value);
                return this;
            }

            public Builder setIlrdAdgroupName(String value) {
                copyOnWrite();
                instance.setIlrdAdgroupName(value);
                return this;
            }

            public Builder setIlrdAdgroupType(String value) {
                copyOnWrite();
                instance.setIlrdAdgroupType(value);
                return this;
            }

            public Builder setIlrdCurrency(String value) {
                copyOnWrite();
                instance.setIlrdCurrency(value);
                return this;
            }

            public Builder setIlrdCountry(String value) {
                copyOnWrite();
                instance.setIlrdCountry(value);
                return this;
            }

            public Builder setIlrdAdgroupPriority(int value) {
                copyOnWrite();
                instance.setIlrdAdgroupPriority(value);
                return this;
            }

            public Builder setIlrdPublisherRevenue(float value) {
                copyOnWrite();
                instance.setIlrdPublisherRevenue(value);
                return this;
            }

            public Builder setIlrdNetworkName(String value) {
                copyOnWrite();
                instance.setIlrdNetworkName(value);
                return this;
            }

            public Builder setIlrdNetworkPlacementId(String value) {
                copyOnWrite();
                instance.setIlrdNetworkPlacementId(value);
                return this;
            }

            public Builder setIlrdPrecision(String value) {
                copyOnWrite();
                instance.setIlrdPrecision(value);
                return this;
            }

            public Builder setIlrdDemandPartnerData(String value) {
                copyOnWrite();
                instance.setIlrdDemandPartnerData(value);
                return this;
            }

            public Builder setMediationType(MediationType value) {
                copyOnWrite();
                instance.setMediationType(value);
                return this;
            }
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (!adFormat_.isEmpty()) {
                output.writeString(1, adFormat_);
            }
            if (!vendor_.isEmpty()) {
                output.writeString(2, vendor_);
            }
            if (!placementName_.isEmpty()) {
                output.writeString(3, placementName_);
            }
            if (!adId_.isEmpty()) {
                output.writeString(4, adId_);
            }
            if (!position_.isEmpty()) {
                output.writeString(5, position_);
            }
            if (!ilrdId_.isEmpty()) {
                output.writeString(6, ilrdId_);
            }
            if (!ilrdAdunitId_.isEmpty()) {
                output.writeString(7, ilrdAdunitId_);
            }
            if (!ilrdAdunitName_.isEmpty()) {
                output.writeString(8, ilrdAdunitName_);
            }
            if (!ilrdAdunitFormat_.isEmpty()) {
                output.writeString(9, ilrdAdunitFormat_);
            }
            if (!ilrdAdgroupId_.isEmpty()) {
                output.writeString(10, ilrdAdgroupId_);
            }
            if (!ilrdAdgroupName_.isEmpty()) {
                output.writeString(11, ilrdAdgroupName_);
            }
            if (!ilrdAdgroupType_.isEmpty()) {
                output.writeString(12, ilrdAdgroupType_);
            }
            if (!ilrdCurrency_.isEmpty()) {
                output.writeString(13, ilrdCurrency_);
            }
            if (!ilrdCountry_.isEmpty()) {
                output.writeString(14, ilrdCountry_);
            }
            if (ilrdAdgroupPriority_ != 0) {
                output.writeInt32(15, ilrdAdgroupPriority_);
            }
            if (ilrdPublisherRevenue_ != 0F) {
                output.writeFloat(16, ilrdPublisherRevenue_);
            }
            if (!ilrdNetworkName_.isEmpty()) {
                output.writeString(17, ilrdNetworkName_);
            }
            if (!ilrdNetworkPlacementId_.isEmpty()) {
                output.writeString(18, ilrdNetworkPlacementId_);
            }
            if (!ilrdPrecision_.isEmpty()) {
                output.writeString(19, ilrdPrecision_);
            }
            if (!ilrdDemandPartnerData_.isEmpty()) {
                output.writeString(20, ilrdDemandPartnerData_);
            }
            if (mediationType_ != 0) {
                output.writeEnum(21, mediationType_);
            }
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (!adFormat_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(1, adFormat_);
            }
            if (!vendor_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, vendor_);
            }
            if (!placementName_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(3, placementName_);
            }
            if (!adId_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(4, adId_);
            }
            if (!position_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(5, position_);
            }
            if (!ilrdId_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(6, ilrdId_);
            }
            if (!ilrdAdunitId_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(7, ilrdAdunitId_);
            }
            if (!ilrdAdunitName_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(8, ilrdAdunitName_);
            }
            if (!ilrdAdunitFormat_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(9, ilrdAdunitFormat_);
            }
            if (!ilrdAdgroupId_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(10, ilrdAdgroupId_);
            }
            if (!ilrdAdgroupName_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(11, ilrdAdgroupName_);
            }
            if (!ilrdAdgroupType_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(12, ilrdAdgroupType_);
            }
            if (!ilrdCurrency_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(13, ilrdCurrency_);
            }
            if (!ilrdCountry_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(14, ilrdCountry_);
            }
            if (ilrdAdgroupPriority_ != 0) {
                size += CodedOutputStream.computeInt32Size(15, ilrdAdgroupPriority_);
            }
            if (ilrdPublisherRevenue_ != 0F) {
                size += CodedOutputStream.computeFloatSize(16, ilrdPublisherRevenue_);
            }
            if (!ilrdNetworkName_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(17, ilrdNetworkName_);
            }
            if (!ilrdNetworkPlacementId_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(18, ilrdNetworkPlacementId_);
            }
            if (!ilrdPrecision_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(19, ilrdPrecision_);
            }
            if (!ilrdDemandPartnerData_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(20, ilrdDemandPartnerData_);
            }
            if (mediationType_ != 0) {
                size += CodedOutputStream.computeEnumSize(21, mediationType_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new ImpressionInfo();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ImpressionInfo other = (ImpressionInfo) arg1;
                    adFormat_ = visitor.visitString(!adFormat_.isEmpty(), adFormat_, !other.adFormat_.isEmpty(), other.adFormat_);
                    vendor_ = visitor.visitString(!vendor_.isEmpty(), vendor_, !other.vendor_.isEmpty(), other.vendor_);
                    placementName_ = visitor.visitString(!placementName_.isEmpty(), placementName_, !other.placementName_.isEmpty(), other.placementName_);
                    adId_ = visitor.visitString(!adId_.isEmpty(), adId_, !other.adId_.isEmpty(), other.adId_);
                    position_ = visitor.visitString(!position_.isEmpty(), position_, !other.position_.isEmpty(), other.position_);
                    ilrdId_ = visitor.visitString(!ilrdId_.isEmpty(), ilrdId_, !other.ilrdId_.isEmpty(), other.ilrdId_);
                    ilrdAdunitId_ = visitor.visitString(!ilrdAdunitId_.isEmpty(), ilrdAdunitId_, !other.ilrdAdunitId_.isEmpty(), other.ilrdAdunitId_);
                    ilrdAdunitName_ = visitor.visitString(!ilrdAdunitName_.isEmpty(), ilrdAdunitName_, !other.ilrdAdunitName_.isEmpty(), other.ilrdAdunitName_);
                    ilrdAdunitFormat_ = visitor.visitString(!ilrdAdunitFormat_.isEmpty(), ilrdAdunitFormat_, !other.ilrdAdunitFormat_.isEmpty(), other.ilrdAdunitFormat_);
                    ilrdAdgroupId_ = visitor.visitString(!ilrdAdgroupId_.isEmpty(), ilrdAdgroupId_, !other.ilrdAdgroupId_.isEmpty(), other.ilrdAdgroupId_);
                    ilrdAdgroupName_ = visitor.visitString(!ilrdAdgroupName_.isEmpty(), ilrdAdgroupName_, !other.ilrdAdgroupName_.isEmpty(), other.ilrdAdgroupName_);
                    ilrdAdgroupType_ = visitor.visitString(!ilrdAdgroupType_.isEmpty(), ilrdAdgroupType_, !other.ilrdAdgroupType_.isEmpty(), other.ilrdAdgroupType_);
                    ilrdCurrency_ = visitor.visitString(!ilrdCurrency_.isEmpty(), ilrdCurrency_, !other.ilrdCurrency_.isEmpty(), other.ilrdCurrency_);
                    ilrdCountry_ = visitor.visitString(!ilrdCountry_.isEmpty(), ilrdCountry_, !other.ilrdCountry_.isEmpty(), other.ilrdCountry_);
                    ilrdAdgroupPriority_ = visitor.visitInt(ilrdAdgroupPriority_ != 0, ilrdAdgroupPriority_, other.ilrdAdgroupPriority_ != 0, other.ilrdAdgroupPriority_);
                    ilrdPublisherRevenue_ = visitor.visitFloat(ilrdPublisherRevenue_ != 0F, ilrdPublisherRevenue_, other.ilrdPublisherRevenue_ != 0F, other.ilrdPublisherRevenue_);
                    ilrdNetworkName_ = visitor.visitString(!ilrdNetworkName_.isEmpty(), ilrdNetworkName_, !other.ilrdNetworkName_.isEmpty(), other.ilrdNetworkName_);
                    ilrdNetworkPlacementId_ = visitor.visitString(!ilrdNetworkPlacementId_.isEmpty(), ilrdNetworkPlacementId_, !other.ilrdNetworkPlacementId_.isEmpty(), other.ilrdNetworkPlacementId_);
                    ilrdPrecision_ = visitor.visitString(!ilrdPrecision_.isEmpty(), ilrdPrecision_, !other.ilrdPrecision_.isEmpty(), other.ilrdPrecision_);
                    ilrdDemandPartnerData_ = visitor.visitString(!ilrdDemandPartnerData_.isEmpty(), ilrdDemandPartnerData_, !other.ilrdDemandPartnerData_.isEmpty(), other.ilrdDemandPartnerData_);
                    mediationType_ = visitor.visitInt(mediationType_ != 0, mediationType_, other.mediationType_ != 0, other.mediationType_);
                    return this;
                }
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
                                case 10: {
                                    adFormat_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 18: {
                                    vendor_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 26: {
                                    placementName_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 34: {
                                    adId_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 42: {
                                    position_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 50: {
                                    ilrdId_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 58: {
                                    ilrdAdunitId_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 66: {
                                    ilrdAdunitName_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 74: {
                                    ilrdAdunitFormat_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 82: {
                                    ilrdAdgroupId_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 90: {
                                    ilrdAdgroupName_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 98: {
                                    ilrdAdgroupType_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 106: {
                                    ilrdCurrency_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 114: {
                                    ilrdCountry_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 120: {
                                    ilrdAdgroupPriority_ = input.readInt32();
                                    break;
                                }
                                case 133: {
                                    ilrdPublisherRevenue_ = input.readFloat();
                                    break;
                                }
                                case 138: {
                                    ilrdNetworkName_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 146: {
                                    ilrdNetworkPlacementId_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 154: {
                                    ilrdPrecision_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 162: {
                                    ilrdDemandPartnerData_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 168: {
                                    mediationType_ = input.readEnum();
                                    break;
                                }
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                    // A parsed stream falls through and hands back the default instance.
                }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (ImpressionInfo.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<ImpressionInfo>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }
    }

    public static final class AdsShouldDisplayInfo extends GeneratedMessageLite<AdsShouldDisplayInfo, AdsShouldDisplayInfo.Builder> implements MessageLiteOrBuilder {
        private static final AdsShouldDisplayInfo DEFAULT_INSTANCE;
        private static volatile Parser<AdsShouldDisplayInfo> PARSER;
        private String placementName_ = "";
        private String adFormat_ = "";
        private int mediationType_;
        private String ilrdCountry_ = "";
        private String position_ = "";

        static {
            DEFAULT_INSTANCE = new AdsShouldDisplayInfo();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private AdsShouldDisplayInfo() {
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Parser<AdsShouldDisplayInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void setPlacementName(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            placementName_ = value;
        }

        private void setAdFormat(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            adFormat_ = value;
        }

        private void setMediationType(MediationType value) {
            if (value == null) {
                throw new NullPointerException();
            }
            mediationType_ = value.getNumber();
        }

        private void setIlrdCountry(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ilrdCountry_ = value;
        }

        private void setPosition(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            position_ = value;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<AdsShouldDisplayInfo, Builder> implements MessageLiteOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setPlacementName(String value) {
                copyOnWrite();
                instance.setPlacementName(value);
                return this;
            }

            public Builder setAdFormat(String value) {
                copyOnWrite();
                instance.setAdFormat(value);
                return this;
            }

            public Builder setMediationType(MediationType value) {
                copyOnWrite();
                instance.setMediationType(value);
                return this;
            }

            public Builder setIlrdCountry(String value) {
                copyOnWrite();
                instance.setIlrdCountry(value);
                return this;
            }

            public Builder setPosition(String value) {
                copyOnWrite();
                instance.setPosition(value);
                return this;
            }
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (!placementName_.isEmpty()) {
                output.writeString(1, placementName_);
            }
            if (!adFormat_.isEmpty()) {
                output.writeString(2, adFormat_);
            }
            if (mediationType_ != 0) {
                output.writeEnum(3, mediationType_);
            }
            if (!ilrdCountry_.isEmpty()) {
                output.writeString(4, ilrdCountry_);
            }
            if (!position_.isEmpty()) {
                output.writeString(5, position_);
            }
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (!placementName_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(1, placementName_);
            }
            if (!adFormat_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, adFormat_);
            }
            if (mediationType_ != 0) {
                size += CodedOutputStream.computeEnumSize(3, mediationType_);
            }
            if (!ilrdCountry_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(4, ilrdCountry_);
            }
            if (!position_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(5, position_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new AdsShouldDisplayInfo();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    AdsShouldDisplayInfo other = (AdsShouldDisplayInfo) arg1;
                    placementName_ = visitor.visitString(!placementName_.isEmpty(), placementName_, !other.placementName_.isEmpty(), other.placementName_);
                    adFormat_ = visitor.visitString(!adFormat_.isEmpty(), adFormat_, !other.adFormat_.isEmpty(), other.adFormat_);
                    mediationType_ = visitor.visitInt(mediationType_ != 0, mediationType_, other.mediationType_ != 0, other.mediationType_);
                    ilrdCountry_ = visitor.visitString(!ilrdCountry_.isEmpty(), ilrdCountry_, !other.ilrdCountry_.isEmpty(), other.ilrdCountry_);
                    position_ = visitor.visitString(!position_.isEmpty(), position_, !other.position_.isEmpty(), other.position_);
                    return this;
                }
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
                                case 10: {
                                    placementName_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 18: {
                                    adFormat_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 24: {
                                    mediationType_ = input.readEnum();
                                    break;
                                }
                                case 34: {
                                    ilrdCountry_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 42: {
                                    position_ = input.readStringRequireUtf8();
                                    break;
                                }
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                    // A parsed stream falls through and hands back the default instance.
                }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (AdsShouldDisplayInfo.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<AdsShouldDisplayInfo>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }
    }

    public static final class AppleInfo extends GeneratedMessageLite<AppleInfo, AppleInfo.Builder> implements MessageLiteOrBuilder {
        private static final AppleInfo DEFAULT_INSTANCE;
        private static volatile Parser<AppleInfo> PARSER;
        private int code_;
        private int size_;

        static {
            DEFAULT_INSTANCE = new AppleInfo();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private AppleInfo() {
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Parser<AppleInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void setCode(int value) {
            code_ = value;
        }

        private void setSize(int value) {
            size_ = value;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<AppleInfo, Builder> implements MessageLiteOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setCode(int value) {
                copyOnWrite();
                instance.setCode(value);
                return this;
            }

            public Builder setSize(int value) {
                copyOnWrite();
                instance.setSize(value);
                return this;
            }
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (code_ != 0) {
                output.writeInt32(1, code_);
            }
            if (size_ != 0) {
                output.writeInt32(2, size_);
            }
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (code_ != 0) {
                size += CodedOutputStream.computeInt32Size(1, code_);
            }
            if (size_ != 0) {
                size += CodedOutputStream.computeInt32Size(2, size_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new AppleInfo();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    AppleInfo other = (AppleInfo) arg1;
                    code_ = visitor.visitInt(code_ != 0, code_, other.code_ != 0, other.code_);
                    size_ = visitor.visitInt(size_ != 0, size_, other.size_ != 0, other.size_);
                    return this;
                }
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
                                case 8: {
                                    code_ = input.readInt32();
                                    break;
                                }
                                case 16: {
                                    size_ = input.readInt32();
                                    break;
                                }
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                    // A parsed stream falls through and hands back the default instance.
                }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (AppleInfo.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<AppleInfo>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }
    }

    public static final class LeppaInfo extends GeneratedMessageLite<LeppaInfo, LeppaInfo.Builder> implements MessageLiteOrBuilder {
        private static final LeppaInfo DEFAULT_INSTANCE;
        private static volatile Parser<LeppaInfo> PARSER;
        private int code_;
        private int size_;

        static {
            DEFAULT_INSTANCE = new LeppaInfo();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private LeppaInfo() {
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Parser<LeppaInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void setCode(int value) {
            code_ = value;
        }

        private void setSize(int value) {
            size_ = value;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<LeppaInfo, Builder> implements MessageLiteOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setCode(int value) {
                copyOnWrite();
                instance.setCode(value);
                return this;
            }

            public Builder setSize(int value) {
                copyOnWrite();
                instance.setSize(value);
                return this;
            }
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (code_ != 0) {
                output.writeInt32(1, code_);
            }
            if (size_ != 0) {
                output.writeInt32(2, size_);
            }
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (code_ != 0) {
                size += CodedOutputStream.computeInt32Size(1, code_);
            }
            if (size_ != 0) {
                size += CodedOutputStream.computeInt32Size(2, size_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new LeppaInfo();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    LeppaInfo other = (LeppaInfo) arg1;
                    code_ = visitor.visitInt(code_ != 0, code_, other.code_ != 0, other.code_);
                    size_ = visitor.visitInt(size_ != 0, size_, other.size_ != 0, other.size_);
                    return this;
                }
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
                                case 8: {
                                    code_ = input.readInt32();
                                    break;
                                }
                                case 16: {
                                    size_ = input.readInt32();
                                    break;
                                }
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                    // A parsed stream falls through and hands back the default instance.
                }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (LeppaInfo.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<LeppaInfo>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }
    }

    public static final class Log extends GeneratedMessageLite<Log, Log.Builder> implements MessageLiteOrBuilder {
        private static final Log DEFAULT_INSTANCE;
        private static volatile Parser<Log> PARSER;
        private CommonInfo common_;
        private int actionType_;
        private int infoCase_;
        private Object info_;

        static {
            DEFAULT_INSTANCE = new Log();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private Log() {
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Parser<Log> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static Log parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        private void setCommon(CommonInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            common_ = value;
        }

        private void setActionType(ActionType value) {
            if (value == null) {
                throw new NullPointerException();
            }
            actionType_ = value.getNumber();
        }

        private void setImpressionInfo(ImpressionInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            info_ = value;
            infoCase_ = 110;
        }

        private void setClickInfo(ClickInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            info_ = value;
            infoCase_ = 120;
        }

        private void setAppleInfo(AppleInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            info_ = value;
            infoCase_ = 140;
        }

        private void setLeppaInfo(LeppaInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            info_ = value;
            infoCase_ = 150;
        }

        private void setAdsShouldDisplayInfo(AdsShouldDisplayInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            info_ = value;
            infoCase_ = 160;
        }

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

            public Builder setImpressionInfo(ImpressionInfo value) {
                copyOnWrite();
                instance.setImpressionInfo(value);
                return this;
            }

            public Builder setClickInfo(ClickInfo value) {
                copyOnWrite();
                instance.setClickInfo(value);
                return this;
            }

            public Builder setAppleInfo(AppleInfo value) {
                copyOnWrite();
                instance.setAppleInfo(value);
                return this;
            }

            public Builder setLeppaInfo(LeppaInfo value) {
                copyOnWrite();
                instance.setLeppaInfo(value);
                return this;
            }

            public Builder setAdsShouldDisplayInfo(AdsShouldDisplayInfo value) {
                copyOnWrite();
                instance.setAdsShouldDisplayInfo(value);
                return this;
            }
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (common_ != null) {
                output.writeMessage(1, common_);
            }
            if (actionType_ != 0) {
                output.writeEnum(3, actionType_);
            }
            if (infoCase_ == 110) {
                output.writeMessage(110, (ImpressionInfo) info_);
            }
            if (infoCase_ == 120) {
                output.writeMessage(120, (ClickInfo) info_);
            }
            if (infoCase_ == 140) {
                output.writeMessage(140, (AppleInfo) info_);
            }
            if (infoCase_ == 150) {
                output.writeMessage(150, (LeppaInfo) info_);
            }
            if (infoCase_ == 160) {
                output.writeMessage(160, (AdsShouldDisplayInfo) info_);
            }
        }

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
                size += CodedOutputStream.computeEnumSize(3, actionType_);
            }
            if (infoCase_ == 110) {
                size += CodedOutputStream.computeMessageSize(110, (ImpressionInfo) info_);
            }
            if (infoCase_ == 120) {
                size += CodedOutputStream.computeMessageSize(120, (ClickInfo) info_);
            }
            if (infoCase_ == 140) {
                size += CodedOutputStream.computeMessageSize(140, (AppleInfo) info_);
            }
            if (infoCase_ == 150) {
                size += CodedOutputStream.computeMessageSize(150, (LeppaInfo) info_);
            }
            if (infoCase_ == 160) {
                size += CodedOutputStream.computeMessageSize(160, (AdsShouldDisplayInfo) info_);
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
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    Log other = (Log) arg1;
                    common_ = visitor.visitMessage(common_, other.common_);
                    actionType_ = visitor.visitInt(actionType_ != 0, actionType_, other.actionType_ != 0, other.actionType_);
                    switch (other.infoCase_) {
                        case 110:
                            info_ = visitor.visitOneofMessage(infoCase_ == 110, info_, other.info_);
                            break;
                        case 120:
                            info_ = visitor.visitOneofMessage(infoCase_ == 120, info_, other.info_);
                            break;
                        case 140:
                            info_ = visitor.visitOneofMessage(infoCase_ == 140, info_, other.info_);
                            break;
                        case 150:
                            info_ = visitor.visitOneofMessage(infoCase_ == 150, info_, other.info_);
                            break;
                        case 160:
                            info_ = visitor.visitOneofMessage(infoCase_ == 160, info_, other.info_);
                            break;
                        default:
                            visitor.visitOneofNotSet(infoCase_ != 0);
                            break;
                    }
                    if (visitor == MergeFromVisitor.INSTANCE && other.infoCase_ != 0) {
                        infoCase_ = other.infoCase_;
                    }
                    return this;
                }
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
                                case 10: {
                                    CommonInfo.Builder subBuilder = null;
                                    if (common_ != null) {
                                        subBuilder = common_.toBuilder();
                                    }
                                    common_ = input.readMessage(CommonInfo.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(common_);
                                        common_ = subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 24: {
                                    actionType_ = input.readEnum();
                                    break;
                                }
                                case 882: {
                                    ImpressionInfo.Builder subBuilder = null;
                                    if (infoCase_ == 110) {
                                        subBuilder = ((ImpressionInfo) info_).toBuilder();
                                    }
                                    info_ = input.readMessage(ImpressionInfo.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((ImpressionInfo) info_);
                                        info_ = subBuilder.buildPartial();
                                    }
                                    infoCase_ = 110;
                                    break;
                                }
                                case 962: {
                                    ClickInfo.Builder subBuilder = null;
                                    if (infoCase_ == 120) {
                                        subBuilder = ((ClickInfo) info_).toBuilder();
                                    }
                                    info_ = input.readMessage(ClickInfo.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((ClickInfo) info_);
                                        info_ = subBuilder.buildPartial();
                                    }
                                    infoCase_ = 120;
                                    break;
                                }
                                case 1122: {
                                    AppleInfo.Builder subBuilder = null;
                                    if (infoCase_ == 140) {
                                        subBuilder = ((AppleInfo) info_).toBuilder();
                                    }
                                    info_ = input.readMessage(AppleInfo.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((AppleInfo) info_);
                                        info_ = subBuilder.buildPartial();
                                    }
                                    infoCase_ = 140;
                                    break;
                                }
                                case 1202: {
                                    LeppaInfo.Builder subBuilder = null;
                                    if (infoCase_ == 150) {
                                        subBuilder = ((LeppaInfo) info_).toBuilder();
                                    }
                                    info_ = input.readMessage(LeppaInfo.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((LeppaInfo) info_);
                                        info_ = subBuilder.buildPartial();
                                    }
                                    infoCase_ = 150;
                                    break;
                                }
                                case 1282: {
                                    AdsShouldDisplayInfo.Builder subBuilder = null;
                                    if (infoCase_ == 160) {
                                        subBuilder = ((AdsShouldDisplayInfo) info_).toBuilder();
                                    }
                                    info_ = input.readMessage(AdsShouldDisplayInfo.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((AdsShouldDisplayInfo) info_);
                                        info_ = subBuilder.buildPartial();
                                    }
                                    infoCase_ = 160;
                                    break;
                                }
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                    // A parsed stream falls through and hands back the default instance.
                }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (Log.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<Log>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }
    }

    public static final class Logs extends GeneratedMessageLite<Logs, Logs.Builder> implements MessageLiteOrBuilder {
        private static final Logs DEFAULT_INSTANCE;
        private static volatile Parser<Logs> PARSER;
        private String muid_ = "";
        private String appPackageName_ = "";
        private String platform_ = "";
        private Internal.ProtobufList<Log> log_ = emptyProtobufList();

        static {
            DEFAULT_INSTANCE = new Logs();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private Logs() {
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        private void setMuid(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            muid_ = value;
        }

        private void setAppPackageName(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            appPackageName_ = value;
        }

        private void setPlatform(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            platform_ = value;
        }

        private void addLog(Log value) {
            if (value == null) {
                throw new NullPointerException();
            }
            if (!log_.isModifiable()) {
                log_ = mutableCopy(log_);
            }
            log_.add(value);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<Logs, Builder> implements MessageLiteOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setMuid(String value) {
                copyOnWrite();
                instance.setMuid(value);
                return this;
            }

            public Builder setAppPackageName(String value) {
                copyOnWrite();
                instance.setAppPackageName(value);
                return this;
            }

            public Builder setPlatform(String value) {
                copyOnWrite();
                instance.setPlatform(value);
                return this;
            }

            public Builder addLog(Log value) {
                copyOnWrite();
                instance.addLog(value);
                return this;
            }
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (!muid_.isEmpty()) {
                output.writeString(1, muid_);
            }
            if (!appPackageName_.isEmpty()) {
                output.writeString(2, appPackageName_);
            }
            if (!platform_.isEmpty()) {
                output.writeString(3, platform_);
            }
            for (int i = 0; i < log_.size(); i++) {
                output.writeMessage(4, log_.get(i));
            }
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (!muid_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(1, muid_);
            }
            if (!appPackageName_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, appPackageName_);
            }
            if (!platform_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(3, platform_);
            }
            for (int i = 0; i < log_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(4, log_.get(i));
            }
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Logs();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    log_.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    Logs other = (Logs) arg1;
                    muid_ = visitor.visitString(!muid_.isEmpty(), muid_, !other.muid_.isEmpty(), other.muid_);
                    appPackageName_ = visitor.visitString(!appPackageName_.isEmpty(), appPackageName_, !other.appPackageName_.isEmpty(), other.appPackageName_);
                    platform_ = visitor.visitString(!platform_.isEmpty(), platform_, !other.platform_.isEmpty(), other.platform_);
                    log_ = visitor.visitList(log_, other.log_);
                    return this;
                }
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
                                case 10: {
                                    muid_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 18: {
                                    appPackageName_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 26: {
                                    platform_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 34: {
                                    if (!log_.isModifiable()) {
                                        log_ = mutableCopy(log_);
                                    }
                                    log_.add(input.readMessage(Log.parser(), extensionRegistry));
                                    break;
                                }
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                    // A parsed stream falls through and hands back the default instance.
                }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (Logs.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<Logs>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }
    }
}
