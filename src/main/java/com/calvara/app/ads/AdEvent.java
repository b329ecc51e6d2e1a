package com.calvara.app.ads;

import java.io.IOException;

/**
 *  广告事件
 **/
public final class AdEvent extends d.d.d.k<AdEvent, AdEvent.Builder> implements d.d.d.q {

    /**
     * infoCase holds the field number of the one info field in use (110, 120, 140, 150 or 160), or
     * 0 when none is set. info must hold the matching type, because serialization casts it by
     * infoCase.
     */
    private int infoCase = 0;
    private Object info;

    /**
     *  事件通用信息
     **/
    private CommonInfo common;

    /**
     * These numbers are both the infoCase values and the field numbers written out; they must stay
     * equal to the InfoCase constants.
     */
    private static final int LEPPA_INFO_FIELD_NUMBER = 150;
    private static final int IMPRESSION_INFO_FIELD_NUMBER = 110;
    private static final int APPLE_INFO_FIELD_NUMBER = 140;
    /**
     * This holds the enum's number, not the enum, so a number read from input keeps its value even
     * when no EventType has it.
     */
    private int eventType;



    private static final int CLICK_INFO_FIELD_NUMBER = 120;
    private static final int ADS_SHOULD_DISPLAY_INFO_FIELD_NUMBER = 160;


    /**
     * 表示 info 字段当前设置的是哪一个, 数值即字段标号.
     */
    public enum InfoCase
            implements d.d.d.l.a {
        IMPRESSION_INFO(110),
        CLICK_INFO(120),
        APPLE_INFO(140),
        LEPPA_INFO(150),
        ADS_SHOULD_DISPLAY_INFO(160),
        ACTIONINFO_NOT_SET(0);

        private InfoCase(int value) {
        }



        /**
         * Returns null for unlisted numbers. This class only ever stores listed numbers in
         * infoCase, so getInfoCase does not return null.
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


    private AdEvent() {
    }




    public static Builder newBuilder() {

        return (Builder) DEFAULT_INSTANCE.toBuilder();
    }



    public static AdEvent parseFrom(byte[] data)
            throws d.d.d.m {
        return d.d.d.k.r(DEFAULT_INSTANCE, data);
    }

    /**
     * 构造一个解析器
     *
     * @return
     */
    public static d.d.d.s<AdEvent> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * 事件类型 (字段 3)
     */
    private void setEventType(EventType value) {
        // Null is rejected before anything is assigned, so a failed call leaves the message
        // unchanged. The other setters follow the same rule.
        if (value == null) {
            throw new NullPointerException();
        }
        eventType = value.getNumber();
    }

    /**
     * Each info setter replaces whatever info field was set before: only one of the five is kept,
     * and the last call wins.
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

    /**
     * Setting common leaves info and infoCase untouched.
     */
    private void setCommon(CommonInfo value) {
        if (value == null) {
            throw new NullPointerException();
        }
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
        // Gives ACTIONINFO_NOT_SET when no info field has been set.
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
        // A null field means "not set", and readers get the default instance instead. The
        // serializer tests the field itself, so a default-valued common that was set explicitly is
        // still written.
        return common == null ? CommonInfo.getDefaultInstance() : common;
    }

    public static final class Builder extends d.d.d.k.b<AdEvent, Builder>
            implements d.d.d.q {
        // Construct using com.calvara.app.ads.AdEvent.newBuilder()
        private Builder() {
            super(AdEvent.DEFAULT_INSTANCE);
        }

        /**
         * 事件类型 (字段 3)
         */
        public Builder setEventType(EventType value) {
            i();
            ((AdEvent) b).setEventType(value);
            return this;
        }

        public Builder setAdsShouldDisplayInfo(AdsShouldDisplayInfo value) {
            i();
            ((AdEvent) b).setAdsShouldDisplayInfo(value);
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
            i();
            ((AdEvent) b).setAppleInfo(value);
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
            i();
            ((AdEvent) b).setClickInfo(value);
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
            i();
            ((AdEvent) b).setCommon(value);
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
            i();
            ((AdEvent) b).setImpressionInfo(value);
            return this;
        }


        public Builder setLeppaInfo(LeppaInfo value) {
            i();
            ((AdEvent) b).setLeppaInfo(value);
            return this;
        }
    }

    @Override
    public void a(d.d.d.g_2 output)
            throws IOException {
        // Fields go out in ascending number order: 1, 3, then whichever info field infoCase names.
        // At most one of the five info blocks runs. getSerializedSize must test exactly the same
        // conditions.
        if (common != null) {
            output.G(1, getCommon());
        }
        // The event type is left out when it equals EventType.UNKNOWN's number.
        if (eventType != EventType.UNKNOWN.getNumber()) {
            output.A(3, eventType);
        }
        if (infoCase == IMPRESSION_INFO_FIELD_NUMBER) {
            output.G(110, (ImpressionEvent) info);
        }
        if (infoCase == CLICK_INFO_FIELD_NUMBER) {
            output.G(120, (ClickEvent) info);
        }
        if (infoCase == APPLE_INFO_FIELD_NUMBER) {
            output.G(140, (AppleEvent) info);
        }
        if (infoCase == LEPPA_INFO_FIELD_NUMBER) {
            output.G(150, (LeppaInfo) info);
        }
        if (infoCase == ADS_SHOULD_DISPLAY_INFO_FIELD_NUMBER) {
            output.G(160, (AdsShouldDisplayInfo) info);
        }

    }

    @Override
    public int getSerializedSize() {
        // -1 in c means the size is not yet computed; after the first call the stored sum is
        // returned as is.
        int size = c;
        if (size != -1) return size;

        size = 0;
        if (common != null) {
            size += d.d.d.g_2.o(1, getCommon());
        }
        if (eventType != EventType.UNKNOWN.getNumber()) {
            size += d.d.d.g_2.h(3, eventType);
        }
        if (infoCase == IMPRESSION_INFO_FIELD_NUMBER) {
            size += d.d.d.g_2.o(110, (ImpressionEvent) info);
        }
        if (infoCase == CLICK_INFO_FIELD_NUMBER) {
            size += d.d.d.g_2.o(120, (ClickEvent) info);
        }
        if (infoCase == APPLE_INFO_FIELD_NUMBER) {
            size += d.d.d.g_2.o(140, (AppleEvent) info);
        }
        if (infoCase == LEPPA_INFO_FIELD_NUMBER) {
            size += d.d.d.g_2.o(150, (LeppaInfo) info);
        }
        if (infoCase == ADS_SHOULD_DISPLAY_INFO_FIELD_NUMBER) {
            size += d.d.d.g_2.o(160, (AdsShouldDisplayInfo) info);
        }
        c = size;
        return size;
    }

    @Override
    protected final Object i(
            d.d.d.k.i method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new AdEvent();
            }
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                d.d.d.k.j visitor = (d.d.d.k.j) arg0;
                AdEvent other = (AdEvent) arg1;
                common = (CommonInfo) visitor.e(common, other.common);
                eventType = visitor.f(eventType != 0,
                        eventType, other.eventType != 0, other.eventType);
                // Only other's info case is looked at. The boolean passed says whether this
                // message currently holds that same kind.
                switch (other.getInfoCase()) {
                    case IMPRESSION_INFO:
                        info = visitor.k(
                                infoCase == IMPRESSION_INFO_FIELD_NUMBER, info, other.info);
                        break;
                    case CLICK_INFO:
                        info = visitor.k(
                                infoCase == CLICK_INFO_FIELD_NUMBER, info, other.info);
                        break;
                    case APPLE_INFO:
                        info = visitor.k(
                                infoCase == APPLE_INFO_FIELD_NUMBER, info, other.info);
                        break;
                    case LEPPA_INFO:
                        info = visitor.k(
                                infoCase == LEPPA_INFO_FIELD_NUMBER, info, other.info);
                        break;
                    case ADS_SHOULD_DISPLAY_INFO:
                        info = visitor.k(
                                infoCase == ADS_SHOULD_DISPLAY_INFO_FIELD_NUMBER, info, other.info);
                        break;
                    case ACTIONINFO_NOT_SET:
                        visitor.b(
                                infoCase != 0);

                        break;
                }
                // With visitor d.d.d.k.h.a, this message takes other's case number whenever other
                // has info set, so infoCase keeps naming the type held in info.
                if (visitor == d.d.d.k.h.a) {
                    if (other.infoCase != 0) {
                        infoCase = other.infoCase;
                    }
                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                d.d.d.f_2 input = (d.d.d.f_2) arg0;
                d.d.d.i extensionRegistry = (d.d.d.i) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.v();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                // Field numbers not listed are not stored in any field; the loop
                                // stops when input.y returns false.
                                if (!input.y(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            // Tag 10 is (1 << 3) | 2: field 1, length-delimited. If common is
                            // already set, the new value is merged into a builder of the old one,
                            // so repeated occurrences combine instead of replacing.
                            case 10: {
                                CommonInfo.EventHeaderBuilder subBuilder = null;
                                if (common != null) {
                                    subBuilder = (CommonInfo.EventHeaderBuilder) common.toBuilder();
                                }
                                common = (CommonInfo) input.m(CommonInfo.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.l(common);
                                    common = (CommonInfo) subBuilder.g();
                                }

                                break;
                            }
                            // Tag 24 is (3 << 3) | 0. The int is stored as read, even when no
                            // EventType has that number.
                            case 24: {

                                eventType = input.j();
                                break;
                            }
                            // Tag 882 is (110 << 3) | 2. The parsed value is merged into the
                            // current one only when info already holds an impression event; any
                            // other info kind is dropped.
                            case 882: {
                                ImpressionEvent.ImpressionEventBuilder subBuilder = null;
                                if (infoCase == IMPRESSION_INFO_FIELD_NUMBER) {
                                    subBuilder = (ImpressionEvent.ImpressionEventBuilder) ((ImpressionEvent) info).toBuilder();
                                }
                                info = input.m(ImpressionEvent.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.l((ImpressionEvent) info);
                                    info = subBuilder.g();
                                }
                                infoCase = IMPRESSION_INFO_FIELD_NUMBER;
                                break;
                            }
                            // Tag 962 is (120 << 3) | 2; it follows the same merge-or-replace rule
                            // as field 110.
                            case 962: {
                                ClickEvent.ClickEventBuilder subBuilder = null;
                                if (infoCase == CLICK_INFO_FIELD_NUMBER) {
                                    subBuilder = (ClickEvent.ClickEventBuilder) ((ClickEvent) info).toBuilder();
                                }
                                info = input.m(ClickEvent.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.l((ClickEvent) info);
                                    info = subBuilder.g();
                                }
                                infoCase = CLICK_INFO_FIELD_NUMBER;
                                break;
                            }
                            // Tag 1122 is (140 << 3) | 2; same merge-or-replace rule.
                            case 1122: {
                                AppleEvent.AppleEventBuilder subBuilder = null;
                                if (infoCase == APPLE_INFO_FIELD_NUMBER) {
                                    subBuilder = (AppleEvent.AppleEventBuilder) ((AppleEvent) info).toBuilder();
                                }
                                info = input.m(AppleEvent.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.l((AppleEvent) info);
                                    info = subBuilder.g();
                                }
                                infoCase = APPLE_INFO_FIELD_NUMBER;
                                break;
                            }
                            // Tag 1202 is (150 << 3) | 2; same merge-or-replace rule.
                            case 1202: {
                                LeppaInfo.Builder subBuilder = null;
                                if (infoCase == LEPPA_INFO_FIELD_NUMBER) {
                                    subBuilder = (LeppaInfo.Builder) ((LeppaInfo) info).toBuilder();
                                }
                                info = input.m(LeppaInfo.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.l((LeppaInfo) info);
                                    info = subBuilder.g();
                                }
                                infoCase = LEPPA_INFO_FIELD_NUMBER;
                                break;
                            }
                            // Tag 1282 is (160 << 3) | 2; same merge-or-replace rule.
                            case 1282: {
                                AdsShouldDisplayInfo.AdsShouldDisplayInfoBuilder subBuilder = null;
                                if (infoCase == ADS_SHOULD_DISPLAY_INFO_FIELD_NUMBER) {
                                    subBuilder = (AdsShouldDisplayInfo.AdsShouldDisplayInfoBuilder) ((AdsShouldDisplayInfo) info).toBuilder();
                                }
                                info = input.m(AdsShouldDisplayInfo.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.l((AdsShouldDisplayInfo) info);
                                    info = subBuilder.g();
                                }
                                infoCase = ADS_SHOULD_DISPLAY_INFO_FIELD_NUMBER;
                                break;
                            }
                        }
                    } catch (d.d.d.m e) {
                        // Every read failure leaves as a RuntimeException around a d.d.d.m. A
                        // plain IOException is first turned into one with the same message.
                        e.h(this);
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        d.d.d.m exception = new d.d.d.m(
                                e.getMessage());
                        exception.h(this);
                        throw new RuntimeException(exception);
                    } finally {
                    }
                }
            }
            // When the read loop ends normally, control falls through into this case and returns
            // DEFAULT_INSTANCE.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // The parser is built at most once. The second read under the lock stops duplicate
                // parsers, and volatile makes the finished one visible to other threads.
                d.d.d.s<AdEvent> parser = PARSER;
                if (parser == null) {
                    synchronized (AdEvent.class) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER = parser =
                                    new d.d.d.k.c_2<AdEvent>(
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
     * This must be assigned before any builder or parser is requested, because both start from it.
     */
    private static final AdEvent DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new AdEvent();
        // 默认实例设为不可变
        DEFAULT_INSTANCE.o();
    }

    private static volatile d.d.d.s<AdEvent> PARSER;



}
