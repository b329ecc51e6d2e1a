/*
 * Holds an immutable protobuf-lite message of four strings for one click, numbered 1 to 4 on the
 * wire in declaration order. Values go in only through ClickEventBuilder, which copies the message
 * before each change. The private setters reject null. writeTo and getSerializedSize share the
 * same skip-if-empty rule, so the computed size always matches the bytes written. Parsing runs
 * through the MERGE_FROM_STREAM loop in dynamicMethod and uses the one shared parser that
 * GET_PARSER creates lazily.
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
 * An ad click (AdEvent field 120); numbers as in Poseidon.ClickInfo.
 */
public final class ClickEvent extends GeneratedMessageLite<ClickEvent, ClickEvent.ClickEventBuilder> implements MessageLiteOrBuilder {
    /**
     * Immutable all-empty instance used as the starting point for builders and returned for
     * GET_DEFAULT_INSTANCE.
     */
    private static final ClickEvent DEFAULT_INSTANCE;
    private static volatile Parser<ClickEvent> PARSER;
    /**
     * Each string starts as "" and is omitted from output while it stays empty, so "" and
     * never-set look the same after a round trip.
     */
    private String adType_ = "";
    private String vendor_ = "";
    private String placementName_ = "";
    private String placementId_ = "";

    static {
        DEFAULT_INSTANCE = new ClickEvent();
        DEFAULT_INSTANCE.makeImmutable();
    }

    private ClickEvent() {
    }

    /**
     * Each call yields a new builder with all four fields empty.
     */
    public static ClickEventBuilder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Parser<ClickEvent> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * A null argument throws NullPointerException here before the field is touched, so the field
     * keeps its old value.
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
     * Setters call copyOnWrite first so an instance handed out by build() is never changed
     * afterwards; each returns this so calls chain.
     */
    public static final class ClickEventBuilder extends GeneratedMessageLite.Builder<ClickEvent, ClickEventBuilder> implements MessageLiteOrBuilder {
        private ClickEventBuilder() {
            super(DEFAULT_INSTANCE);
        }

        public ClickEventBuilder setAdType(String value) {
            copyOnWrite();
            instance.setAdType(value);
            return this;
        }

        public ClickEventBuilder setVendor(String value) {
            copyOnWrite();
            instance.setVendor(value);
            return this;
        }

        public ClickEventBuilder setPlacementName(String value) {
            copyOnWrite();
            instance.setPlacementName(value);
            return this;
        }

        public ClickEventBuilder setPlacementId(String value) {
            copyOnWrite();
            instance.setPlacementId(value);
            return this;
        }
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // The field numbers follow declaration order: adType 1, vendor 2, placementName 3,
        // placementId 4; renumbering any of them breaks readers of earlier bytes.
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
    }

    @Override
    public int getSerializedSize() {
        // The cached size is computed once per instance. Example: vendor "abc" alone gives 1 tag
        // byte + 1 length byte + 3 bytes = 5; a string of 128 bytes or more needs a 2-byte length
        // prefix.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (!adType_.isEmpty()) {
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
        memoizedSerializedSize = size;
        return size;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new ClickEvent();
            // No field is required, so returning a non-null value marks every instance as
            // initialized.
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new ClickEventBuilder();
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                ClickEvent other = (ClickEvent) arg1;
                // Merging keeps this field's value unless the other message has a non-empty
                // string, which then replaces it.
                adType_ = visitor.visitString(!adType_.isEmpty(), adType_, !other.adType_.isEmpty(), other.adType_);
                vendor_ = visitor.visitString(!vendor_.isEmpty(), vendor_, !other.vendor_.isEmpty(), other.vendor_);
                placementName_ = visitor.visitString(!placementName_.isEmpty(), placementName_, !other.placementName_.isEmpty(), other.placementName_);
                placementId_ = visitor.visitString(!placementId_.isEmpty(), placementId_, !other.placementId_.isEmpty(), other.placementId_);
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
                            // Tags are field*8+2 for these length-delimited strings: 10, 18, 26
                            // and 34 for fields 1 to 4.
                            case 10: {
                                // Bytes that are not valid UTF-8 raise
                                // InvalidProtocolBufferException, which the first catch rethrows.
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
                            default:
                                // Unknown or mistyped tags are skipped rather than rejected; a
                                // false return from skipField ends the loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    // Plain IOExceptions are turned into InvalidProtocolBufferException with the
                    // partly parsed message, then wrapped unchecked like the first case.
                    throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                }
                // A parsed stream falls through and hands back the default instance.
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // First check without the lock for speed, second under it so only one parser is
                // ever stored.
                if (PARSER == null) {
                    synchronized (ClickEvent.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<ClickEvent>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
