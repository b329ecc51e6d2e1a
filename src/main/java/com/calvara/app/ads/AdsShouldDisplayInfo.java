/*
 * Holds one immutable protobuf-lite message of three strings and one enum number, filled only
 * through ShouldDisplayEventBuilder and read back from bytes by the shared parser. Each builder
 * setter copies the message before calling the matching private setter, so a message that has
 * already been built keeps its values. writeTo and getSerializedSize walk the fields in the same
 * order and skip any that equal their default. dynamicMethod carries the library's callbacks:
 * creating instances, merging through a visitor, and the tag loop that parses input. The frozen
 * DEFAULT_INSTANCE and the lazily created PARSER are shared by all instances.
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
 * An ad opportunity (AdEvent field 160); numbers as in Poseidon.AdsShouldDisplayInfo.
 */
public final class AdsShouldDisplayInfo extends GeneratedMessageLite<AdsShouldDisplayInfo, AdsShouldDisplayInfo.ShouldDisplayEventBuilder> implements MessageLiteOrBuilder {
    /**
     * Empty, frozen instance that every builder starts from and that the parser callbacks hand
     * back; the static block below makes it immutable before any code can reach it.
     */
    private static final AdsShouldDisplayInfo DEFAULT_INSTANCE;
    /**
     * Volatile so that the double-checked creation in GET_PARSER publishes a fully built parser to
     * other threads.
     */
    private static volatile Parser<AdsShouldDisplayInfo> PARSER;
    private String placementName_ = "";
    private String adType_ = "";
    /**
     * Holds the raw enum number rather than an AdNetwork; 0 counts as unset and is never written.
     */
    private int adPlatform_;
    private String userId_ = "";

    static {
        DEFAULT_INSTANCE = new AdsShouldDisplayInfo();
        DEFAULT_INSTANCE.makeImmutable();
    }

    private AdsShouldDisplayInfo() {
    }

    /**
     * toBuilder on the empty default gives a new, independent builder on every call.
     */
    public static ShouldDisplayEventBuilder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Goes through GET_PARSER, so every caller gets the same parser object.
     */
    public static Parser<AdsShouldDisplayInfo> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * The private setters can only be reached through the builder; null is rejected with
     * NullPointerException, while "" is stored and simply drops the field from the output.
     */
    private void setPlacementName(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        placementName_ = value;
    }

    private void setAdType(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        adType_ = value;
    }

    private void setAdPlatform(AdNetwork value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // Only the constant's number is kept, so a constant numbered 0 is written exactly like an
        // unset field.
        adPlatform_ = value.getNumber();
    }

    private void setUserId(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        userId_ = value;
    }

    /**
     * Every setter calls copyOnWrite before it writes, so a message already returned by build() is
     * copied rather than changed; each setter returns this so calls can be chained.
     */
    public static final class ShouldDisplayEventBuilder extends GeneratedMessageLite.Builder<AdsShouldDisplayInfo, ShouldDisplayEventBuilder> implements MessageLiteOrBuilder {
        private ShouldDisplayEventBuilder() {
            super(DEFAULT_INSTANCE);
        }

        public ShouldDisplayEventBuilder setPlacementName(String value) {
            copyOnWrite();
            instance.setPlacementName(value);
            return this;
        }

        public ShouldDisplayEventBuilder setAdType(String value) {
            copyOnWrite();
            instance.setAdType(value);
            return this;
        }

        public ShouldDisplayEventBuilder setAdPlatform(AdNetwork value) {
            copyOnWrite();
            instance.setAdPlatform(value);
            return this;
        }

        public ShouldDisplayEventBuilder setUserId(String value) {
            copyOnWrite();
            instance.setUserId(value);
            return this;
        }
    }

    /**
     * Fields are written in ascending number; empty strings and 0 are skipped, so an all-default
     * message writes zero bytes.
     */
    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (!placementName_.isEmpty()) {
            output.writeString(1, placementName_);
        }
        if (!adType_.isEmpty()) {
            output.writeString(2, adType_);
        }
        if (adPlatform_ != 0) {
            output.writeEnum(3, adPlatform_);
        }
        if (!userId_.isEmpty()) {
            output.writeString(4, userId_);
        }
    }

    @Override
    public int getSerializedSize() {
        // -1 means the size has not been computed yet; caching it is valid because a built message
        // no longer changes. Example: with only placementName "ab" set, the size is 1 tag byte + 1
        // length byte + 2 bytes = 4.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (!placementName_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(1, placementName_);
        }
        if (!adType_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(2, adType_);
        }
        if (adPlatform_ != 0) {
            // Example: platform number 3 costs 1 tag byte + 1 varint byte = 2.
            size += CodedOutputStream.computeEnumSize(3, adPlatform_);
        }
        if (!userId_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(4, userId_);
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
                // The message has no required fields, so a non-null result reports every instance
                // as initialized.
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new ShouldDisplayEventBuilder();
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                AdsShouldDisplayInfo other = (AdsShouldDisplayInfo) arg1;
                // A merge visitor takes the other message's value when it is non-empty; an empty
                // value in the other leaves this field as it is.
                placementName_ = visitor.visitString(!placementName_.isEmpty(), placementName_, !other.placementName_.isEmpty(), other.placementName_);
                adType_ = visitor.visitString(!adType_.isEmpty(), adType_, !other.adType_.isEmpty(), other.adType_);
                adPlatform_ = visitor.visitInt(adPlatform_ != 0, adPlatform_, other.adPlatform_ != 0, other.adPlatform_);
                userId_ = visitor.visitString(!userId_.isEmpty(), userId_, !other.userId_.isEmpty(), other.userId_);
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                try {
                    boolean done = false;
                    while (!done) {
                        // readTag returns 0 at the end of input, which case 0 turns into loop
                        // exit.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // A tag is the field number times 8 plus the wire type: 10 = 1*8+2
                            // (length-delimited), 24 = 3*8+0 (varint), 34 = 4*8+2.
                            case 10: {
                                placementName_ = input.readStringRequireUtf8();
                                break;
                            }
                            case 18: {
                                adType_ = input.readStringRequireUtf8();
                                break;
                            }
                            case 24: {
                                // readEnum keeps any number, including one that has no matching
                                // constant.
                                adPlatform_ = input.readEnum();
                                break;
                            }
                            case 34: {
                                userId_ = input.readStringRequireUtf8();
                                break;
                            }
                            default:
                                // Unknown fields are skipped so that extra data does not stop the
                                // parse; skipField returns false on an end-group tag, which also
                                // ends the loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // Parse errors are rethrown unchecked, with this partly filled message
                    // attached.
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
