/*
 * Holds one ad impression as a protobuf-lite message of twenty fields: seventeen strings, an int32
 * position, a float ecpm and an enum ad platform stored as its number. Callers get a builder from
 * newBuilder(), chain its public setters, and build() gives the finished message. Each builder
 * setter copies the builder's instance before the private setter writes to it. writeTo and
 * getSerializedSize walk the fields in field-number order and skip any field left at its default.
 * dynamicMethod answers the protobuf library's requests to create, merge and parse instances and
 * to hand out the shared parser.
 */
package com.calvara.app.ads;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * An ad impression (AdEvent field 110). Fields 1-5 as in ClickEvent; the rest in the order the
 * app sets them.
 */
public final class ImpressionEvent extends GeneratedMessageLite<ImpressionEvent, ImpressionEvent.ImpressionEventBuilder> implements MessageLiteOrBuilder {
    /**
     * The shared empty message: every builder starts from it, the parser is built around it, and
     * IS_INITIALIZED, GET_DEFAULT_INSTANCE and a finished stream parse all return it.
     */
    private static final ImpressionEvent DEFAULT_INSTANCE;
    /**
     * Created on the first GET_PARSER request and then reused; volatile so the double-checked lock
     * in dynamicMethod hands other threads a fully built parser.
     */
    private static volatile Parser<ImpressionEvent> PARSER;
    /**
     * Every string field starts as "" rather than null, so writeTo, getSerializedSize and the
     * visitor can call isEmpty() without a null check; the setters keep it that way by rejecting
     * null.
     */
    private String adType_ = "";
    private String vendor_ = "";
    private String placementName_ = "";
    private String placementId_ = "";
    /**
     * Zero counts as unset: writeTo leaves it off the wire, and a reader that finds no field 5
     * gets 0 back, so 0 and "not set" cannot be told apart.
     */
    private int position_;
    private String creativeId_ = "";
    private String title_ = "";
    private String description_ = "";
    private String imageUrl_ = "";
    private String landingUrl_ = "";
    private String iconUrl_ = "";
    private String videoUrl_ = "";
    private String country_ = "";
    private String userId_ = "";
    /**
     * Compared with 0F before writing; since -0.0F == 0F in Java a negative zero is dropped like
     * zero, while NaN compares unequal and is written.
     */
    private float ecpm_;
    private String currency_ = "";
    private String appName_ = "";
    private String appId_ = "";
    private String sdkVersion_ = "";
    /**
     * Holds the wire number, not the enum constant: setAdPlatform stores value.getNumber() and
     * readEnum stores whatever number the stream carries.
     */
    private int adPlatform_;

    static {
        // makeImmutable runs before any builder or parser can reach the instance, so a builder
        // seeded from it must copy it before its first write.
        DEFAULT_INSTANCE = new ImpressionEvent();
        DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Private, so instances only come from the builder, the parser or the NEW_MUTABLE_INSTANCE
     * request.
     */
    private ImpressionEvent() {
    }

    /**
     * Each call returns a new builder seeded with the empty default instance; two builders never
     * write into the same object.
     */
    public static ImpressionEventBuilder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Returns the same parser object that GET_PARSER creates once; for example
     * ImpressionEvent.parser().parseFrom(bytes) decodes a serialized impression.
     */
    public static Parser<ImpressionEvent> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Private setters change this instance in place and are reached only from the builder after
     * copyOnWrite(). A null argument throws NullPointerException before the field changes, while
     * an empty string is accepted and leaves the field off the wire.
     */
    private void setAdType(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        adType_ = value;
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

    private void setPlacementId(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        placementId_ = value;
    }

    /**
     * Any int is kept; a negative position goes out as a ten-byte sign-extended varint by
     * writeInt32, so -1 costs 11 bytes with its tag.
     */
    private void setPosition(int value) {
        position_ = value;
    }

    private void setCreativeId(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        creativeId_ = value;
    }

    private void setTitle(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        title_ = value;
    }

    private void setDescription(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        description_ = value;
    }

    private void setImageUrl(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        imageUrl_ = value;
    }

    private void setLandingUrl(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        landingUrl_ = value;
    }

    private void setIconUrl(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        iconUrl_ = value;
    }

    private void setVideoUrl(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        videoUrl_ = value;
    }

    private void setCountry(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        country_ = value;
    }

    private void setUserId(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        userId_ = value;
    }

    /**
     * No null check, as a primitive float cannot be null; see the note on ecpm_ for which values
     * are written.
     */
    private void setEcpm(float value) {
        ecpm_ = value;
    }

    private void setCurrency(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        currency_ = value;
    }

    private void setAppName(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        appName_ = value;
    }

    private void setAppId(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        appId_ = value;
    }

    private void setSdkVersion(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        sdkVersion_ = value;
    }

    /**
     * A null enum throws; otherwise its number is stored, and a constant whose number is 0 leaves
     * field 20 off the wire.
     */
    private void setAdPlatform(AdNetwork value) {
        if (value == null) {
            throw new NullPointerException();
        }
        adPlatform_ = value.getNumber();
    }

    /**
     * Each public setter calls copyOnWrite() first, forwards the value to the message's private
     * setter and returns the builder for chaining. Setters touch independent fields, so call order
     * does not matter, and setting one field twice keeps the last value.
     */
    public static final class ImpressionEventBuilder extends GeneratedMessageLite.Builder<ImpressionEvent, ImpressionEventBuilder> implements MessageLiteOrBuilder {
        private ImpressionEventBuilder() {
            super(DEFAULT_INSTANCE);
        }

        public ImpressionEventBuilder setAdType(String value) {
            // copyOnWrite() must come before the write: otherwise the builder could still share
            // its instance with the frozen default or with a message an earlier build() returned,
            // and the write would change that message.
            copyOnWrite();
            instance.setAdType(value);
            return this;
        }

        public ImpressionEventBuilder setVendor(String value) {
            copyOnWrite();
            instance.setVendor(value);
            return this;
        }

        public ImpressionEventBuilder setPlacementName(String value) {
            copyOnWrite();
            instance.setPlacementName(value);
            return this;
        }

        public ImpressionEventBuilder setPlacementId(String value) {
            copyOnWrite();
            instance.setPlacementId(value);
            return this;
        }

        /**
         * Forwards any int unchanged, negatives included.
         */
        public ImpressionEventBuilder setPosition(int value) {
            copyOnWrite();
            instance.setPosition(value);
            return this;
        }

        public ImpressionEventBuilder setCreativeId(String value) {
            copyOnWrite();
            instance.setCreativeId(value);
            return this;
        }

        public ImpressionEventBuilder setTitle(String value) {
            copyOnWrite();
            instance.setTitle(value);
            return this;
        }

        public ImpressionEventBuilder setDescription(String value) {
            copyOnWrite();
            instance.setDescription(value);
            return this;
        }

        public ImpressionEventBuilder setImageUrl(String value) {
            copyOnWrite();
            instance.setImageUrl(value);
            return this;
        }

        public ImpressionEventBuilder setLandingUrl(String value) {
            copyOnWrite();
            instance.setLandingUrl(value);
            return this;
        }

        public ImpressionEventBuilder setIconUrl(String value) {
            copyOnWrite();
            instance.setIconUrl(value);
            return this;
        }

        public ImpressionEventBuilder setVideoUrl(String value) {
            copyOnWrite();
            instance.setVideoUrl(value);
            return this;
        }

        public ImpressionEventBuilder setCountry(String value) {
            copyOnWrite();
            instance.setCountry(value);
            return this;
        }

        public ImpressionEventBuilder setUserId(String value) {
            copyOnWrite();
            instance.setUserId(value);
            return this;
        }

        /**
         * Forwards the raw float; whether it reaches the wire is decided by the 0F test in
         * writeTo.
         */
        public ImpressionEventBuilder setEcpm(float value) {
            copyOnWrite();
            instance.setEcpm(value);
            return this;
        }

        public ImpressionEventBuilder setCurrency(String value) {
            copyOnWrite();
            instance.setCurrency(value);
            return this;
        }

        public ImpressionEventBuilder setAppName(String value) {
            copyOnWrite();
            instance.setAppName(value);
            return this;
        }

        public ImpressionEventBuilder setAppId(String value) {
            copyOnWrite();
            instance.setAppId(value);
            return this;
        }

        public ImpressionEventBuilder setSdkVersion(String value) {
            copyOnWrite();
            instance.setSdkVersion(value);
            return this;
        }

        /**
         * Null still throws, but only after copyOnWrite() has run, inside the private setter.
         */
        public ImpressionEventBuilder setAdPlatform(AdNetwork value) {
            copyOnWrite();
            instance.setAdPlatform(value);
            return this;
        }
    }

    /**
     * Writes each set field as tag then payload in ascending field number, with the same
     * conditions getSerializedSize uses, so the byte count matches what it predicted. For example
     * an adType of "ab" alone writes tag 10, length 2 and two bytes: four bytes in all.
     */
    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (!adType_.isEmpty()) {
            output.writeString(1, adType_);
        }
        if (!vendor_.isEmpty()) {
            output.writeString(2, vendor_);
        }
        if (!placementName_.isEmpty()) {
            output.writeString(3, placementName_);
        }
        if (!placementId_.isEmpty()) {
            output.writeString(4, placementId_);
        }
        if (position_ != 0) {
            // int32 goes out as a varint: position 3 costs one tag byte (40) and one value byte.
            output.writeInt32(5, position_);
        }
        if (!creativeId_.isEmpty()) {
            output.writeString(6, creativeId_);
        }
        if (!title_.isEmpty()) {
            output.writeString(7, title_);
        }
        if (!description_.isEmpty()) {
            output.writeString(8, description_);
        }
        if (!imageUrl_.isEmpty()) {
            output.writeString(9, imageUrl_);
        }
        if (!landingUrl_.isEmpty()) {
            output.writeString(10, landingUrl_);
        }
        if (!iconUrl_.isEmpty()) {
            output.writeString(11, iconUrl_);
        }
        if (!videoUrl_.isEmpty()) {
            output.writeString(12, videoUrl_);
        }
        if (!country_.isEmpty()) {
            output.writeString(13, country_);
        }
        if (!userId_.isEmpty()) {
            output.writeString(14, userId_);
        }
        if (ecpm_ != 0F) {
            // A float always costs five bytes: one tag byte, 125 = (15 << 3) | 5, then four
            // little-endian bytes.
            output.writeFloat(15, ecpm_);
        }
        if (!currency_.isEmpty()) {
            // From field 16 on the tag needs two varint bytes: (16 << 3) | 2 = 130 is above 127.
            output.writeString(16, currency_);
        }
        if (!appName_.isEmpty()) {
            output.writeString(17, appName_);
        }
        if (!appId_.isEmpty()) {
            output.writeString(18, appId_);
        }
        if (!sdkVersion_.isEmpty()) {
            output.writeString(19, sdkVersion_);
        }
        if (adPlatform_ != 0) {
            // Tag (20 << 3) | 0 = 160, also two bytes, followed by the enum number as a varint.
            output.writeEnum(20, adPlatform_);
        }
    }

    /**
     * memoizedSerializedSize is -1 until the first call; that call sums the fields and stores the
     * total, and later calls return the stored total without walking the fields.
     */
    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (!adType_.isEmpty()) {
            // computeStringSize counts tag, length prefix and UTF-8 bytes: "ab" at field 1 is 1 +
            // 1 + 2 = 4.
            size += CodedOutputStream.computeStringSize(1, adType_);
        }
        if (!vendor_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(2, vendor_);
        }
        if (!placementName_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(3, placementName_);
        }
        if (!placementId_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(4, placementId_);
        }
        if (position_ != 0) {
            // Adds tag plus varint: position 3 gives 1 + 1 = 2, so adType "ab" with position 3
            // totals 6.
            size += CodedOutputStream.computeInt32Size(5, position_);
        }
        if (!creativeId_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(6, creativeId_);
        }
        if (!title_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(7, title_);
        }
        if (!description_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(8, description_);
        }
        if (!imageUrl_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(9, imageUrl_);
        }
        if (!landingUrl_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(10, landingUrl_);
        }
        if (!iconUrl_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(11, iconUrl_);
        }
        if (!videoUrl_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(12, videoUrl_);
        }
        if (!country_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(13, country_);
        }
        if (!userId_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(14, userId_);
        }
        if (ecpm_ != 0F) {
            size += CodedOutputStream.computeFloatSize(15, ecpm_);
        }
        if (!currency_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(16, currency_);
        }
        if (!appName_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(17, appName_);
        }
        if (!appId_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(18, appId_);
        }
        if (!sdkVersion_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(19, sdkVersion_);
        }
        if (adPlatform_ != 0) {
            // Enum size is tag (two bytes here) plus the number as a varint; a number below 128
            // gives 3.
            size += CodedOutputStream.computeEnumSize(20, adPlatform_);
        }
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Single entry point through which the protobuf-lite base class asks this message for
     * instances, merges, parsing and its parser; each case below answers one request.
     */
    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                // Fresh mutable empty message that builders copy into and the parser fills.
                return new ImpressionEvent();
            case IS_INITIALIZED:
                // Any non-null answer marks the message as initialized; with no required fields
                // this case always answers the default instance.
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                // Nothing extra to freeze: no field holds a list, map or sub-message.
                return null;
            case NEW_BUILDER:
                // New builder seeded with the default instance, as used by toBuilder().
                return new ImpressionEventBuilder();
            // Each field is passed with flags telling whether it is set (non-empty or non-zero) on
            // this and on other. A merging visitor keeps this message's value unless other's is
            // set, so merging never clears a field with an empty value.
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                ImpressionEvent other = (ImpressionEvent) arg1;
                adType_ = visitor.visitString(!adType_.isEmpty(), adType_, !other.adType_.isEmpty(), other.adType_);
                vendor_ = visitor.visitString(!vendor_.isEmpty(), vendor_, !other.vendor_.isEmpty(), other.vendor_);
                placementName_ = visitor.visitString(!placementName_.isEmpty(), placementName_, !other.placementName_.isEmpty(), other.placementName_);
                placementId_ = visitor.visitString(!placementId_.isEmpty(), placementId_, !other.placementId_.isEmpty(), other.placementId_);
                position_ = visitor.visitInt(position_ != 0, position_, other.position_ != 0, other.position_);
                creativeId_ = visitor.visitString(!creativeId_.isEmpty(), creativeId_, !other.creativeId_.isEmpty(), other.creativeId_);
                title_ = visitor.visitString(!title_.isEmpty(), title_, !other.title_.isEmpty(), other.title_);
                description_ = visitor.visitString(!description_.isEmpty(), description_, !other.description_.isEmpty(), other.description_);
                imageUrl_ = visitor.visitString(!imageUrl_.isEmpty(), imageUrl_, !other.imageUrl_.isEmpty(), other.imageUrl_);
                landingUrl_ = visitor.visitString(!landingUrl_.isEmpty(), landingUrl_, !other.landingUrl_.isEmpty(), other.landingUrl_);
                iconUrl_ = visitor.visitString(!iconUrl_.isEmpty(), iconUrl_, !other.iconUrl_.isEmpty(), other.iconUrl_);
                videoUrl_ = visitor.visitString(!videoUrl_.isEmpty(), videoUrl_, !other.videoUrl_.isEmpty(), other.videoUrl_);
                country_ = visitor.visitString(!country_.isEmpty(), country_, !other.country_.isEmpty(), other.country_);
                userId_ = visitor.visitString(!userId_.isEmpty(), userId_, !other.userId_.isEmpty(), other.userId_);
                ecpm_ = visitor.visitFloat(ecpm_ != 0F, ecpm_, other.ecpm_ != 0F, other.ecpm_);
                currency_ = visitor.visitString(!currency_.isEmpty(), currency_, !other.currency_.isEmpty(), other.currency_);
                appName_ = visitor.visitString(!appName_.isEmpty(), appName_, !other.appName_.isEmpty(), other.appName_);
                appId_ = visitor.visitString(!appId_.isEmpty(), appId_, !other.appId_.isEmpty(), other.appId_);
                sdkVersion_ = visitor.visitString(!sdkVersion_.isEmpty(), sdkVersion_, !other.sdkVersion_.isEmpty(), other.sdkVersion_);
                adPlatform_ = visitor.visitInt(adPlatform_ != 0, adPlatform_, other.adPlatform_ != 0, other.adPlatform_);
                return this;
            }
            // Reads tag after tag until readTag returns 0 at end of input. Each known tag
            // overwrites its field, so when a field occurs twice in the stream the later value
            // wins.
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                try {
                    boolean done = false;
                    while (!done) {
                        // A tag is (field number << 3) | wire type: 10 is field 1 with
                        // length-delimited type 2, 40 is field 5 as a varint.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 10: {
                                // readStringRequireUtf8 rejects bytes that are not valid UTF-8
                                // with InvalidProtocolBufferException, which ends the whole parse
                                // through the catch below.
                                adType_ = input.readStringRequireUtf8();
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
                                placementId_ = input.readStringRequireUtf8();
                                break;
                            }
                            case 40: {
                                position_ = input.readInt32();
                                break;
                            }
                            case 50: {
                                creativeId_ = input.readStringRequireUtf8();
                                break;
                            }
                            case 58: {
                                title_ = input.readStringRequireUtf8();
                                break;
                            }
                            case 66: {
                                description_ = input.readStringRequireUtf8();
                                break;
                            }
                            case 74: {
                                imageUrl_ = input.readStringRequireUtf8();
                                break;
                            }
                            case 82: {
                                landingUrl_ = input.readStringRequireUtf8();
                                break;
                            }
                            case 90: {
                                iconUrl_ = input.readStringRequireUtf8();
                                break;
                            }
                            case 98: {
                                videoUrl_ = input.readStringRequireUtf8();
                                break;
                            }
                            case 106: {
                                country_ = input.readStringRequireUtf8();
                                break;
                            }
                            case 114: {
                                userId_ = input.readStringRequireUtf8();
                                break;
                            }
                            // 125 is (15 << 3) | 5, the fixed 32-bit type, so readFloat takes
                            // exactly four bytes.
                            case 125: {
                                ecpm_ = input.readFloat();
                                break;
                            }
                            case 130: {
                                currency_ = input.readStringRequireUtf8();
                                break;
                            }
                            case 138: {
                                appName_ = input.readStringRequireUtf8();
                                break;
                            }
                            case 146: {
                                appId_ = input.readStringRequireUtf8();
                                break;
                            }
                            case 154: {
                                sdkVersion_ = input.readStringRequireUtf8();
                                break;
                            }
                            // 160 is (20 << 3) | 0; readEnum keeps the number as it came, whatever
                            // its value.
                            case 160: {
                                adPlatform_ = input.readEnum();
                                break;
                            }
                            // Unknown field numbers, and known numbers arriving with a different
                            // wire type (so a different tag), are skipped; skipField returns false
                            // on an end-group tag, which stops the loop.
                            default:
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // The partly filled message is attached to the exception, which is wrapped
                    // unchecked because dynamicMethod declares no checked exceptions.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    // Any other I/O failure becomes an InvalidProtocolBufferException with the
                    // same message, so callers see a single exception type.
                    throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                }
                // A parsed stream falls through and hands back the default instance.
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking: the outer test avoids the lock once a parser exists, and
                // the inner test stops two racing threads from each creating one.
                if (PARSER == null) {
                    synchronized (ImpressionEvent.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<ImpressionEvent>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                // Any request not listed above is refused.
                throw new UnsupportedOperationException();
        }
    }
}
