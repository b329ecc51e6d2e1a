/*
 * Holds one ad event as a protobuf-lite message with three parts: an optional common header (field
 * 1), an event type number (field 3), and at most one of five detail messages kept in a single
 * info slot whose field number sits in infoCase. Callers build instances through Builder, whose
 * setters copy on write and then call the private setters here. Output runs through writeTo and
 * getSerializedSize, which apply the same skip rules in ascending field order. Input runs through
 * the MERGE_FROM_STREAM branch of dynamicMethod, reached via parseFrom or parser(). An immutable
 * DEFAULT_INSTANCE backs newBuilder, parsing and the lazily created PARSER.
 */
package com.calvara.app.ads;

import java.io.IOException;

/**
 *  广告事件
 **/
public final class AdEvent extends com.google.protobuf.GeneratedMessageLite<AdEvent, AdEvent.Builder> implements com.google.protobuf.MessageLiteOrBuilder {

    /**
     * Field number of the detail message now held in info, or 0 when none is set. Every oneof
     * setter and every parse branch assigns it right after info, so the two stay paired. writeTo
     * and getSerializedSize read it to choose which cast to apply to info.
     */
    private int infoCase = 0;
    /**
     * One slot shared by all five detail messages, so storing a new one drops the previous one;
     * this is what makes them mutually exclusive. Its runtime type follows infoCase: for example,
     * infoCase 120 means a ClickEvent is held here.
     */
    private Object info;

    /**
     *  事件通用信息
     **/
    private CommonInfo common;

    /**
     * These field numbers also fix the wire tags read in MERGE_FROM_STREAM. A message field's tag
     * is the field number times 8 plus wire type 2, so 150 becomes 1202.
     */
    private static final int LEPPA_INFO_FIELD_NUMBER = 150;
    private static final int IMPRESSION_INFO_FIELD_NUMBER = 110;
    private static final int APPLE_INFO_FIELD_NUMBER = 140;
    /**
     * Holds the enum's number rather than the constant. writeTo leaves it out when it equals
     * EventType.UNKNOWN's number, and the VISIT branch treats 0 as unset.
     */
    private int eventType;



    private static final int CLICK_INFO_FIELD_NUMBER = 120;
    private static final int ADS_SHOULD_DISPLAY_INFO_FIELD_NUMBER = 160;


    /**
     * 表示 info 字段当前设置的是哪一个, 数值即字段标号.
     */
    public enum InfoCase
            implements com.google.protobuf.Internal.EnumLite {
        IMPRESSION_INFO(110),
        CLICK_INFO(120),
        APPLE_INFO(140),
        LEPPA_INFO(150),
        ADS_SHOULD_DISPLAY_INFO(160),
        /**
         * ACTIONINFO_NOT_SET pairs with 0, which is the value infoCase holds on a freshly
         * constructed AdEvent.
         */
        ACTIONINFO_NOT_SET(0);

        private final int value;

        private InfoCase(int value) {
            this.value = value;
        }

        @Override
        public int getNumber() {
            return value;
        }



        /**
         * Maps a stored case number back to its constant: 140 gives APPLE_INFO and 0 gives
         * ACTIONINFO_NOT_SET. Any other number, such as 130, returns null rather than throwing.
         */
        public static InfoCase forNumber(int value) {
            switch (value) {
                case 110:
                    return IMPRESSION_INFO;
                case 120:
                    return CLICK_INFO;
                case 140:
                    return APPLE_INFO;
                case 150:
                    return LEPPA_INFO;
                case 160:
                    return ADS_SHOULD_DISPLAY_INFO;

                case 0:
                    return ACTIONINFO_NOT_SET;
                default:
                    return null;
            }
        }

    }


    /**
     * Private, so instances come only from inside this class, through the static initializer and
     * NEW_MUTABLE_INSTANCE. Fields start unset: common is null, eventType is 0 and infoCase is 0.
     */
    private AdEvent() {
    }




    /**
     * The builder starts from the shared immutable default. Its first setter call makes a copy
     * before changing anything, so DEFAULT_INSTANCE itself is left untouched.
     */
    public static Builder newBuilder() {

        return (Builder) DEFAULT_INSTANCE.toBuilder();
    }



    public static AdEvent parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        // Uses DEFAULT_INSTANCE as the type template; the actual field reading happens in the
        // MERGE_FROM_STREAM branch below.
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    /**
     * 构造一个解析器
     *
     * @return
     */
    public static com.google.protobuf.Parser<AdEvent> parser() {
        // Returns the parser created lazily in the GET_PARSER branch. EventBatch uses it to read
        // each entry of its repeated events field.
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * 事件类型 (字段 3)
     */
    private void setEventType(EventType value) {
        // A null constant is refused. Only its number is kept, so any EventType is accepted,
        // including UNKNOWN, which then disappears from the serialized form.
        if (value == null) {
            throw new NullPointerException();
        }
        eventType = value.getNumber();
    }

    /**
     * The oneof setters here all follow one pattern: reject null, overwrite info, then set
     * infoCase. Setting click info after impression info therefore leaves only the click info to
     * be serialized.
     */
    private void setAdsShouldDisplayInfo(AdsShouldDisplayInfo value) {
        if (value == null) {
            throw new NullPointerException();
        }
        info = value;
        infoCase = ADS_SHOULD_DISPLAY_INFO_FIELD_NUMBER;
    }

    private void setAppleInfo(AppleEvent value) {
        if (value == null) {
            throw new NullPointerException();
        }
        info = value;
        infoCase = APPLE_INFO_FIELD_NUMBER;
    }

    private void setClickInfo(ClickEvent value) {
        if (value == null) {
            throw new NullPointerException();
        }
        info = value;
        infoCase = CLICK_INFO_FIELD_NUMBER;
    }

    private void setCommon(CommonInfo value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // Unlike the oneof setters, this touches only common, so it combines with any detail
        // message. Once common is non-null, writeTo emits field 1 even when the value equals the
        // default header.
        common = value;
        
    }

    private void setImpressionInfo(ImpressionEvent value) {
        if (value == null) {
            throw new NullPointerException();
        }
        info = value;
        infoCase = IMPRESSION_INFO_FIELD_NUMBER;
    }
    private void setLeppaInfo(LeppaInfo value) {
        if (value == null) {
            throw new NullPointerException();
        }
        info = value;
        infoCase = LEPPA_INFO_FIELD_NUMBER;
    }

    /**
     * 当前设置的 info 字段
     */
    public AdEvent.InfoCase getInfoCase() {
        // Translates the stored number through forNumber, so a fresh event reports
        // ACTIONINFO_NOT_SET.
        return AdEvent.InfoCase.forNumber(
                infoCase);
    }

    /**
     * <pre>
     * 事件通用信息
     * </pre>
     *
     * <code>.com.calvara.app.ads.CommonInfo common = 1;</code>
     */
    public CommonInfo getCommon() {
        // An unset header reads as CommonInfo.getDefaultInstance() instead of null. Callers
        // therefore can't tell unset from default through this getter, while writeTo tests the
        // field itself.
        return common == null ? CommonInfo.getDefaultInstance() : common;
    }

    /**
     * Each setter calls copyOnWrite before delegating to the private setter on instance, so a
     * message already returned by build stays unchanged. Each setter returns this, so calls chain.
     * Choosing any oneof setter discards a detail message chosen earlier on the same builder.
     */
    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<AdEvent, Builder>
            implements com.google.protobuf.MessageLiteOrBuilder {
        // Construct using com.calvara.app.ads.AdEvent.newBuilder()
        private Builder() {
            super(AdEvent.DEFAULT_INSTANCE);
        }

        /**
         * 事件类型 (字段 3)
         */
        public Builder setEventType(EventType value) {
            copyOnWrite();
            ((AdEvent) instance).setEventType(value);
            return this;
        }

        public Builder setAdsShouldDisplayInfo(AdsShouldDisplayInfo value) {
            copyOnWrite();
            ((AdEvent) instance).setAdsShouldDisplayInfo(value);
            return this;
        }

        /**
         * <pre>
         * apple 信息
         * </pre>
         *
         * <code>.com.calvara.app.ads.AppleEvent apple_info = 140;</code>
         */
        public Builder setAppleInfo(AppleEvent value) {
            copyOnWrite();
            ((AdEvent) instance).setAppleInfo(value);
            return this;
        }

        /**
         * <pre>
         * 点击事件信息
         * </pre>
         *
         * <code>.com.calvara.app.ads.ClickEvent click_info = 120;</code>
         */
        public Builder setClickInfo(ClickEvent value) {
            copyOnWrite();
            ((AdEvent) instance).setClickInfo(value);
            return this;
        }

        /**
         * <pre>
         * 事件通用信息
         * </pre>
         *
         * <code>.com.calvara.app.ads.CommonInfo common = 1;</code>
         */
        public Builder setCommon(CommonInfo value) {
            copyOnWrite();
            ((AdEvent) instance).setCommon(value);
            return this;
        }

        /**
         * <pre>
         * 曝光事件信息
         * </pre>
         *
         * <code>.com.calvara.app.ads.ImpressionEvent impression_info = 110;</code>
         */
        public Builder setImpressionInfo(ImpressionEvent value) {
            copyOnWrite();
            ((AdEvent) instance).setImpressionInfo(value);
            return this;
        }


        public Builder setLeppaInfo(LeppaInfo value) {
            copyOnWrite();
            ((AdEvent) instance).setLeppaInfo(value);
            return this;
        }
    }

    /**
     * Writes fields in ascending number order and skips unset ones: common only when non-null,
     * eventType only when it differs from UNKNOWN's number, and only the detail message named by
     * infoCase. With infoCase 0, no detail is written.
     */
    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
            throws IOException {
        if (common != null) {
            output.writeMessage(1, getCommon());
        }
        if (eventType != EventType.UNKNOWN.getNumber()) {
            output.writeEnum(3, eventType);
        }
        if (infoCase == IMPRESSION_INFO_FIELD_NUMBER) {
            // Each branch casts info to the type tied to its case number; the setters update info
            // and infoCase together so these casts line up.
            output.writeMessage(110, (ImpressionEvent) info);
        }
        if (infoCase == CLICK_INFO_FIELD_NUMBER) {
            output.writeMessage(120, (ClickEvent) info);
        }
        if (infoCase == APPLE_INFO_FIELD_NUMBER) {
            output.writeMessage(140, (AppleEvent) info);
        }
        if (infoCase == LEPPA_INFO_FIELD_NUMBER) {
            output.writeMessage(150, (LeppaInfo) info);
        }
        if (infoCase == ADS_SHOULD_DISPLAY_INFO_FIELD_NUMBER) {
            output.writeMessage(160, (AdsShouldDisplayInfo) info);
        }

    }

    /**
     * Returns the cached value when memoizedSerializedSize is not -1. Otherwise it sums the same
     * fields under the same conditions as writeTo, and the two must change together or an
     * enclosing EventBatch would write wrong length prefixes. For example, an event with only
     * eventType set to a number below 128 costs 2 bytes: one tag byte and one varint byte.
     */
    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (common != null) {
            size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, getCommon());
        }
        if (eventType != EventType.UNKNOWN.getNumber()) {
            size += com.google.protobuf.CodedOutputStream.computeEnumSize(3, eventType);
        }
        if (infoCase == IMPRESSION_INFO_FIELD_NUMBER) {
            size += com.google.protobuf.CodedOutputStream.computeMessageSize(110, (ImpressionEvent) info);
        }
        if (infoCase == CLICK_INFO_FIELD_NUMBER) {
            size += com.google.protobuf.CodedOutputStream.computeMessageSize(120, (ClickEvent) info);
        }
        if (infoCase == APPLE_INFO_FIELD_NUMBER) {
            size += com.google.protobuf.CodedOutputStream.computeMessageSize(140, (AppleEvent) info);
        }
        if (infoCase == LEPPA_INFO_FIELD_NUMBER) {
            size += com.google.protobuf.CodedOutputStream.computeMessageSize(150, (LeppaInfo) info);
        }
        if (infoCase == ADS_SHOULD_DISPLAY_INFO_FIELD_NUMBER) {
            size += com.google.protobuf.CodedOutputStream.computeMessageSize(160, (AdsShouldDisplayInfo) info);
        }
        // Cached so later calls skip the recount, for instance when EventBatch sizes each of its
        // events.
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Single entry point the protobuf-lite runtime calls for construction, merging, stream
     * parsing, default-instance lookup and parser lookup. Any operation not handled here ends in
     * UnsupportedOperationException.
     */
    @Override
    protected final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new AdEvent();
            }
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                // Nothing to freeze, because AdEvent has no repeated field, unlike EventBatch,
                // which freezes its list at this step.
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                AdEvent other = (AdEvent) arg1;
                // common is merged as a nested message. eventType counts as present only when
                // non-zero, so during a merge a zero in other does not overwrite a value already
                // set here.
                common = (CommonInfo) visitor.visitMessage(common, other.common);
                eventType = visitor.visitInt(eventType != 0,
                        eventType, other.eventType != 0, other.eventType);
                // Dispatches on other's case. visitOneofMessage is told whether this side already
                // holds the same case, which lets a merge combine two messages of one type instead
                // of just taking other's.
                switch (other.getInfoCase()) {
                    case IMPRESSION_INFO:
                        info = visitor.visitOneofMessage(
                                infoCase == IMPRESSION_INFO_FIELD_NUMBER, info, other.info);
                        break;
                    case CLICK_INFO:
                        info = visitor.visitOneofMessage(
                                infoCase == CLICK_INFO_FIELD_NUMBER, info, other.info);
                        break;
                    case APPLE_INFO:
                        info = visitor.visitOneofMessage(
                                infoCase == APPLE_INFO_FIELD_NUMBER, info, other.info);
                        break;
                    case LEPPA_INFO:
                        info = visitor.visitOneofMessage(
                                infoCase == LEPPA_INFO_FIELD_NUMBER, info, other.info);
                        break;
                    case ADS_SHOULD_DISPLAY_INFO:
                        info = visitor.visitOneofMessage(
                                infoCase == ADS_SHOULD_DISPLAY_INFO_FIELD_NUMBER, info, other.info);
                        break;
                    case ACTIONINFO_NOT_SET:
                        visitor.visitOneofNotSet(
                                infoCase != 0);

                        break;
                }
                // With visitor com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE, this message takes other's case number whenever other
                // has info set, so infoCase keeps naming the type held in info.
                if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    if (other.infoCase != 0) {
                        infoCase = other.infoCase;
                    }
                }
                return this;
            }
            // Reads tags until tag 0 at end of input, or until skipField reports an end-group tag;
            // unrecognized fields are skipped and not kept. After the loop, control falls into
            // GET_DEFAULT_INSTANCE, while the values read stay on this.
            case MERGE_FROM_STREAM: {
                com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
                com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            // Tag 10 is field 1 with wire type 2 (1 * 8 + 2). If a header was read
                            // earlier, the new one is merged into it, so two common entries in one
                            // stream combine field by field.
                            case 10: {
                                CommonInfo.EventHeaderBuilder subBuilder = null;
                                if (common != null) {
                                    subBuilder = (CommonInfo.EventHeaderBuilder) common.toBuilder();
                                }
                                common = (CommonInfo) input.readMessage(CommonInfo.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(common);
                                    common = (CommonInfo) subBuilder.buildPartial();
                                }

                                break;
                            }
                            // Tag 24 is field 3 as a varint (3 * 8 + 0). The number is stored as
                            // read, even when it matches no EventType constant.
                            case 24: {

                                eventType = input.readEnum();
                                break;
                            }
                            // Tag 882 is field 110 (110 * 8 + 2). An earlier impression_info is
                            // merged with the new one only if infoCase still says 110. If another
                            // detail was read first, it is replaced, and infoCase moves to 110
                            // after info is assigned.
                            case 882: {
                                ImpressionEvent.ImpressionEventBuilder subBuilder = null;
                                if (infoCase == IMPRESSION_INFO_FIELD_NUMBER) {
                                    subBuilder = (ImpressionEvent.ImpressionEventBuilder) ((ImpressionEvent) info).toBuilder();
                                }
                                info = input.readMessage(ImpressionEvent.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom((ImpressionEvent) info);
                                    info = subBuilder.buildPartial();
                                }
                                infoCase = IMPRESSION_INFO_FIELD_NUMBER;
                                break;
                            }
                            // Tag 962 is field 120 (120 * 8 + 2), with the same merge-or-replace
                            // rule for click_info.
                            case 962: {
                                ClickEvent.ClickEventBuilder subBuilder = null;
                                if (infoCase == CLICK_INFO_FIELD_NUMBER) {
                                    subBuilder = (ClickEvent.ClickEventBuilder) ((ClickEvent) info).toBuilder();
                                }
                                info = input.readMessage(ClickEvent.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom((ClickEvent) info);
                                    info = subBuilder.buildPartial();
                                }
                                infoCase = CLICK_INFO_FIELD_NUMBER;
                                break;
                            }
                            // Tag 1122 is field 140 (140 * 8 + 2), for apple_info.
                            case 1122: {
                                AppleEvent.AppleEventBuilder subBuilder = null;
                                if (infoCase == APPLE_INFO_FIELD_NUMBER) {
                                    subBuilder = (AppleEvent.AppleEventBuilder) ((AppleEvent) info).toBuilder();
                                }
                                info = input.readMessage(AppleEvent.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom((AppleEvent) info);
                                    info = subBuilder.buildPartial();
                                }
                                infoCase = APPLE_INFO_FIELD_NUMBER;
                                break;
                            }
                            // Tag 1202 is field 150 (150 * 8 + 2); the value is read with
                            // LeppaInfo's parser.
                            case 1202: {
                                LeppaInfo.Builder subBuilder = null;
                                if (infoCase == LEPPA_INFO_FIELD_NUMBER) {
                                    subBuilder = (LeppaInfo.Builder) ((LeppaInfo) info).toBuilder();
                                }
                                info = input.readMessage(LeppaInfo.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom((LeppaInfo) info);
                                    info = subBuilder.buildPartial();
                                }
                                infoCase = LEPPA_INFO_FIELD_NUMBER;
                                break;
                            }
                            // Tag 1282 is field 160 (160 * 8 + 2), for ads_should_display_info.
                            case 1282: {
                                AdsShouldDisplayInfo.ShouldDisplayEventBuilder subBuilder = null;
                                if (infoCase == ADS_SHOULD_DISPLAY_INFO_FIELD_NUMBER) {
                                    subBuilder = (AdsShouldDisplayInfo.ShouldDisplayEventBuilder) ((AdsShouldDisplayInfo) info).toBuilder();
                                }
                                info = input.readMessage(AdsShouldDisplayInfo.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom((AdsShouldDisplayInfo) info);
                                    info = subBuilder.buildPartial();
                                }
                                infoCase = ADS_SHOULD_DISPLAY_INFO_FIELD_NUMBER;
                                break;
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // Every read failure leaves as a RuntimeException around a com.google.protobuf.InvalidProtocolBufferException. A
                        // plain IOException is first turned into one with the same message.
                        e.setUnfinishedMessage(this);
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        com.google.protobuf.InvalidProtocolBufferException exception = new com.google.protobuf.InvalidProtocolBufferException(
                                e.getMessage());
                        exception.setUnfinishedMessage(this);
                        throw new RuntimeException(exception);
                    } finally {
                    }
                }
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            // Double-checked locking: the volatile read skips the lock once PARSER exists, and the
            // second read inside the lock keeps two threads from each installing a parser.
            case GET_PARSER: {
                com.google.protobuf.Parser<AdEvent> parser = PARSER;
                if (parser == null) {
                    synchronized (AdEvent.class) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER = parser =
                                    new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<AdEvent>(
                                            DEFAULT_INSTANCE);
                        }
                    }
                }
                return parser;
            }
        }
        throw new UnsupportedOperationException();
    }

    /**
     * Shared empty event that newBuilder, parseFrom, parser() and every Builder start from.
     */
    private static final AdEvent DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new AdEvent();
        // 默认实例设为不可变
        DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Null until the first GET_PARSER request. Being volatile, a parser published under the lock
     * is seen fully built by other threads.
     */
    private static volatile com.google.protobuf.Parser<AdEvent> PARSER;



}
