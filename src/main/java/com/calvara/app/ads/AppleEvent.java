/*
 * Holds an immutable protobuf-lite message of two int32 values, set through AppleEventBuilder,
 * written as fields 1 and 2, and parsed back by a tag loop in dynamicMethod. A builder setter
 * copies the message before it writes, so a message that has already been built does not change.
 * Output skips any zero value, and the computed size is cached in the message. The class shares
 * one frozen empty default and one lazily created parser.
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
 * Start of a click-cap session (AdEvent field 140); laid out like LeppaInfo (1, 2).
 */
public final class AppleEvent extends GeneratedMessageLite<AppleEvent, AppleEvent.AppleEventBuilder> implements MessageLiteOrBuilder {
    private static final AppleEvent DEFAULT_INSTANCE;
    private static volatile Parser<AppleEvent> PARSER;
    /**
     * Both ints default to 0, and 0 is treated as absent: it is neither written nor counted in the
     * size.
     */
    private int appleCode_;
    private int appleSize_;

    static {
        DEFAULT_INSTANCE = new AppleEvent();
        DEFAULT_INSTANCE.makeImmutable();
    }

    private AppleEvent() {
    }

    public static AppleEventBuilder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Parser<AppleEvent> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * There is no null check here because int arguments cannot be null; any value, negative
     * included, is stored.
     */
    private void setAppleCode(int value) {
        appleCode_ = value;
    }

    private void setAppleSize(int value) {
        appleSize_ = value;
    }

    /**
     * copyOnWrite before each setter keeps messages already returned by build() unchanged; setters
     * return this for chaining.
     */
    public static final class AppleEventBuilder extends GeneratedMessageLite.Builder<AppleEvent, AppleEventBuilder> implements MessageLiteOrBuilder {
        private AppleEventBuilder() {
            super(DEFAULT_INSTANCE);
        }

        public AppleEventBuilder setAppleCode(int value) {
            copyOnWrite();
            instance.setAppleCode(value);
            return this;
        }

        public AppleEventBuilder setAppleSize(int value) {
            copyOnWrite();
            instance.setAppleSize(value);
            return this;
        }
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Fields are written in number order only when non-zero, so a message holding 0 and 0
        // serializes to nothing.
        if (appleCode_ != 0) {
            output.writeInt32(1, appleCode_);
        }
        if (appleSize_ != 0) {
            output.writeInt32(2, appleSize_);
        }
    }

    @Override
    public int getSerializedSize() {
        // Cached after the first call; -1 marks it as not yet computed. Example: appleCode 5 gives
        // 1 tag byte + 1 byte = 2, while a negative int32 such as -1 takes 1 tag byte + 10 varint
        // bytes = 11.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (appleCode_ != 0) {
            size += CodedOutputStream.computeInt32Size(1, appleCode_);
        }
        if (appleSize_ != 0) {
            size += CodedOutputStream.computeInt32Size(2, appleSize_);
        }
        memoizedSerializedSize = size;
        return size;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new AppleEvent();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new AppleEventBuilder();
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                AppleEvent other = (AppleEvent) arg1;
                // Under a merge visitor, a non-zero value in the other message replaces this one,
                // and a zero leaves this one unchanged.
                appleCode_ = visitor.visitInt(appleCode_ != 0, appleCode_, other.appleCode_ != 0, other.appleCode_);
                appleSize_ = visitor.visitInt(appleSize_ != 0, appleSize_, other.appleSize_ != 0, other.appleSize_);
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
                            // Tag 8 = field 1 varint (1*8+0) and tag 16 = field 2 varint (2*8+0);
                            // a repeated tag overwrites the earlier value.
                            case 8: {
                                appleCode_ = input.readInt32();
                                break;
                            }
                            case 16: {
                                appleSize_ = input.readInt32();
                                break;
                            }
                            default:
                                // Any other tag is skipped; an end-group tag makes skipField
                                // return false and stops the loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // Both failure paths leave the partly read message attached to the unchecked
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
                // Double-checked under the class lock, so concurrent first calls still create only
                // one parser.
                if (PARSER == null) {
                    synchronized (AppleEvent.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<AppleEvent>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
