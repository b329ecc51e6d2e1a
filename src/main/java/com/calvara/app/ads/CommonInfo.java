/*
 * Holds an immutable protobuf-lite header message of three int32 values and four strings, written
 * under field numbers 1, 2, 3, 4, 5, 7 and 12. Values are set only through EventHeaderBuilder,
 * whose setters copy the message before they change it; the string setters reject null.
 * Serializing skips every zero or empty field, and the size is worked out with the same checks and
 * cached. Parsing matches one tag per field in dynamicMethod and skips any other tag. The class
 * keeps one frozen empty default, public through getDefaultInstance, and one parser created
 * lazily.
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
 * Common part of an AdEvent (field 1): the "poseidon" log's CommonInfo under other names,
 * with its numbers (time 1, version code 2, user segment 3, country 4, time zone 5, event id 7,
 * network type 12).
 */
public final class CommonInfo extends GeneratedMessageLite<CommonInfo, CommonInfo.EventHeaderBuilder> implements MessageLiteOrBuilder {
    /**
     * Frozen all-default instance; getDefaultInstance returns it, so callers get a header with
     * zeros and empty strings, never null.
     */
    private static final CommonInfo DEFAULT_INSTANCE;
    private static volatile Parser<CommonInfo> PARSER;
    /**
     * The three ints are stored as int32; 0 means unset, so a real value of 0 cannot be told apart
     * from a missing one.
     */
    private int timestamp_;
    private int versionCode_;
    private String schemaVersion_ = "";
    private String userId_ = "";
    private int timeZone_;
    private String eventId_ = "";
    private String networkType_ = "";

    static {
        DEFAULT_INSTANCE = new CommonInfo();
        DEFAULT_INSTANCE.makeImmutable();
    }

    private CommonInfo() {
    }

    /**
     * Returns the shared frozen instance itself, not a copy; it cannot be changed because the
     * static block made it immutable.
     */
    public static CommonInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Starts from the empty default, so any field the caller does not set stays 0 or "".
     */
    public static EventHeaderBuilder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Parser<CommonInfo> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Int setters take any value, negative included; only the string setters below check for null.
     */
    private void setTimestamp(int value) {
        timestamp_ = value;
    }

    private void setVersionCode(int value) {
        versionCode_ = value;
    }

    /**
     * Rejects null with NullPointerException; an empty string is accepted and causes field 3 to be
     * left out.
     */
    private void setSchemaVersion(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        schemaVersion_ = value;
    }

    private void setUserId(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        userId_ = value;
    }

    private void setTimeZone(int value) {
        timeZone_ = value;
    }

    private void setEventId(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        eventId_ = value;
    }

    private void setNetworkType(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        networkType_ = value;
    }

    /**
     * copyOnWrite runs before every setter so an already built header stays unchanged; each setter
     * returns this for chaining.
     */
    public static final class EventHeaderBuilder extends GeneratedMessageLite.Builder<CommonInfo, EventHeaderBuilder> implements MessageLiteOrBuilder {
        private EventHeaderBuilder() {
            super(DEFAULT_INSTANCE);
        }

        public EventHeaderBuilder setTimestamp(int value) {
            copyOnWrite();
            instance.setTimestamp(value);
            return this;
        }

        public EventHeaderBuilder setVersionCode(int value) {
            copyOnWrite();
            instance.setVersionCode(value);
            return this;
        }

        public EventHeaderBuilder setSchemaVersion(String value) {
            copyOnWrite();
            instance.setSchemaVersion(value);
            return this;
        }

        public EventHeaderBuilder setUserId(String value) {
            copyOnWrite();
            instance.setUserId(value);
            return this;
        }

        public EventHeaderBuilder setTimeZone(int value) {
            copyOnWrite();
            instance.setTimeZone(value);
            return this;
        }

        public EventHeaderBuilder setEventId(String value) {
            copyOnWrite();
            instance.setEventId(value);
            return this;
        }

        public EventHeaderBuilder setNetworkType(String value) {
            copyOnWrite();
            instance.setNetworkType(value);
            return this;
        }
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Field numbers 6 and 8 to 11 are not used here; fields are written in ascending number,
        // and zero or empty ones are left out.
        if (timestamp_ != 0) {
            output.writeInt32(1, timestamp_);
        }
        if (versionCode_ != 0) {
            output.writeInt32(2, versionCode_);
        }
        if (!schemaVersion_.isEmpty()) {
            output.writeString(3, schemaVersion_);
        }
        if (!userId_.isEmpty()) {
            output.writeString(4, userId_);
        }
        if (timeZone_ != 0) {
            // timeZone is written as plain int32, so a negative value costs 10 varint bytes rather
            // than 1.
            output.writeInt32(5, timeZone_);
        }
        if (!eventId_.isEmpty()) {
            output.writeString(7, eventId_);
        }
        if (!networkType_.isEmpty()) {
            // Field 12 still fits in a one-byte tag, because field numbers up to 15 do.
            output.writeString(12, networkType_);
        }
    }

    @Override
    public int getSerializedSize() {
        // -1 means not computed yet. Example: timestamp 300 and nothing else gives 1 tag byte + 2
        // varint bytes = 3; timeZone -5 alone gives 1 + 10 = 11.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (timestamp_ != 0) {
            size += CodedOutputStream.computeInt32Size(1, timestamp_);
        }
        if (versionCode_ != 0) {
            size += CodedOutputStream.computeInt32Size(2, versionCode_);
        }
        if (!schemaVersion_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(3, schemaVersion_);
        }
        if (!userId_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(4, userId_);
        }
        if (timeZone_ != 0) {
            size += CodedOutputStream.computeInt32Size(5, timeZone_);
        }
        if (!eventId_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(7, eventId_);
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
            // With no required fields, a non-null answer reports every header as initialized.
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new EventHeaderBuilder();
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                CommonInfo other = (CommonInfo) arg1;
                // A merge visitor replaces each field with the other header's value only when that
                // value is non-zero or non-empty.
                timestamp_ = visitor.visitInt(timestamp_ != 0, timestamp_, other.timestamp_ != 0, other.timestamp_);
                versionCode_ = visitor.visitInt(versionCode_ != 0, versionCode_, other.versionCode_ != 0, other.versionCode_);
                schemaVersion_ = visitor.visitString(!schemaVersion_.isEmpty(), schemaVersion_, !other.schemaVersion_.isEmpty(), other.schemaVersion_);
                userId_ = visitor.visitString(!userId_.isEmpty(), userId_, !other.userId_.isEmpty(), other.userId_);
                timeZone_ = visitor.visitInt(timeZone_ != 0, timeZone_, other.timeZone_ != 0, other.timeZone_);
                eventId_ = visitor.visitString(!eventId_.isEmpty(), eventId_, !other.eventId_.isEmpty(), other.eventId_);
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
                            // Tags are field*8 + wire type: 8, 16 and 40 are varints for fields 1,
                            // 2 and 5; 26, 34, 58 and 98 are length-delimited for fields 3, 4, 7
                            // and 12.
                            case 8: {
                                timestamp_ = input.readInt32();
                                break;
                            }
                            case 16: {
                                versionCode_ = input.readInt32();
                                break;
                            }
                            case 26: {
                                schemaVersion_ = input.readStringRequireUtf8();
                                break;
                            }
                            case 34: {
                                userId_ = input.readStringRequireUtf8();
                                break;
                            }
                            case 40: {
                                timeZone_ = input.readInt32();
                                break;
                            }
                            case 58: {
                                // A later occurrence of the same tag overwrites the earlier value,
                                // so the last one read wins.
                                eventId_ = input.readStringRequireUtf8();
                                break;
                            }
                            case 98: {
                                networkType_ = input.readStringRequireUtf8();
                                break;
                            }
                            default:
                                // Tags for the unused numbers 6 and 8 to 11, or any other unknown
                                // tag, are skipped; an end-group tag stops the loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // Errors leave with the partly filled header attached, wrapped as an unchecked
                    // exception.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                }
                // A parsed stream falls through and hands back the default instance.
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // The volatile field with a second check under the class lock ensures that only
                // one parser is created.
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
