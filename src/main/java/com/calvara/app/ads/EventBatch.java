/*
 * Protobuf-lite message that packs app id, app version, device model and any number of AdEvent
 * messages into one payload. Builder setters copy on write and delegate to private setters here.
 * writeTo and getSerializedSize emit the three strings only when non-empty, then each event in
 * list order. The MERGE_FROM_STREAM branch of dynamicMethod reads them back, parsing each event
 * with AdEvent.parser(). The events list starts as the library's shared empty list, becomes a
 * private mutable copy on the first add, and is frozen by MAKE_IMMUTABLE.
 */
package com.calvara.app.ads;

import java.io.IOException;

/**
 * <pre>
 * 广告事件消息
 * </pre>
 * <p>
 * Protobuf type {@code com.calvara.app.ads.EventBatch}
 */
public final class EventBatch extends com.google.protobuf.GeneratedMessageLite<
        EventBatch, EventBatch.Builder>
        implements com.google.protobuf.MessageLiteOrBuilder {
    /**
     * <pre>
     *应用ID
     * </pre>
     * <p>
     * <code>string appId = 1;</code>
     */
    private String appId_;
    /**
     * <pre>
     *应用版本
     * </pre>
     * <p>
     * <code>string appVersion = 2;</code>
     */
    private String appVersion_;
    /**
     * <code>string deviceModel = 3;</code>
     */
    private String deviceModel_;
    /**
     * <pre>
     *事件列表，一个消息里可以包含多个事件
     * </pre>
     * <p>
     * <code>repeated .com.calvara.app.ads.AdEvent events = 4;</code>
     */
    private com.google.protobuf.Internal.ProtobufList<AdEvent> events_;

    /**
     * The strings start empty rather than null, which lets writeTo, getSerializedSize and VISIT
     * test them with isEmpty(). events_ starts as the shared empty list, so no list is allocated
     * until an event is added.
     */
    private EventBatch() {
        appId_ = "";
        appVersion_ = "";
        deviceModel_ = "";
        events_ = com.google.protobuf.GeneratedMessageLite.emptyProtobufList();
    }

    /**
     * <pre>
     *应用版本
     * </pre>
     * <p>
     * <code>string appVersion = 2;</code>
     *
     * @return The appVersion.
     */
    public String getAppVersion() {
        return appVersion_;
    }

    /**
     * <pre>
     *应用ID
     * </pre>
     * <p>
     * <code>string appId = 1;</code>
     *
     * @return The appId.
     */
    public String getAppId() {
        return appId_;
    }

    /**
     * <code>string deviceModel = 3;</code>
     *
     * @return The deviceModel.
     */
    public String getDeviceModel() {
        return deviceModel_;
    }

    /**
     * Swaps a shared or frozen list for a modifiable copy. On a fresh batch, the first add
     * replaces the empty shared list and the second appends to that copy directly.
     */
    private void ensureEventsIsMutable() {
        if (!events_.isModifiable()) {
            events_ =
                    com.google.protobuf.GeneratedMessageLite.mutableCopy(events_);
        }
    }

    /**
     * <pre>
     *应用ID
     * </pre>
     * <p>
     * <code>string appId = 1;</code>
     *
     * @param value The appId to set.
     */
    private void setAppId(
            String value) {
        // Null is refused because the serializers call isEmpty() on this field. An empty string is
        // accepted and simply leaves field 1 out of the output.
        if (value == null) {
            throw new NullPointerException();
        }

        appId_ = value;
    }

    /**
     * <pre>
     *应用版本
     * </pre>
     * <p>
     * <code>string appVersion = 2;</code>
     *
     * @param value The appVersion to set.
     */
    private void setAppVersion(String value) {
        // Same rule as setAppId: no null, and an empty value drops field 2 from the output.
        if (value == null) {
            throw new NullPointerException();
        }

        appVersion_ = value;
    }

    /**
     * <code>string deviceModel = 3;</code>
     *
     * @param value The deviceModel to set.
     */
    private void setDeviceModel(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        deviceModel_ = value;
    }

    /**
     * <code>repeated .com.calvara.app.ads.AdEvent events = 4;</code>
     *
     * @param value The event to add.
     */
    private void addEvents(
            com.calvara.app.ads.AdEvent value) {
        // Null is rejected before the list is touched, so a failed call leaves events_ as it was.
        // Duplicates are allowed, and each one is serialized.
        if (value == null) {
            throw new NullPointerException();
        }
        ensureEventsIsMutable();
        events_.add(value);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Each method copies the underlying message on write and returns this for chaining. Events are
     * appended in call order, and that order is kept on the wire.
     */
    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<
            EventBatch, Builder>
            implements com.google.protobuf.MessageLiteOrBuilder {
        // Construct using com.calvara.app.ads.EventBatch.newBuilder()
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        /**
         * <code>repeated .com.calvara.app.ads.AdEvent events = 4;</code>
         *
         * @param value The event to add.
         * @return This builder for chaining.
         */
        public Builder addEvents(
                AdEvent value) {
            copyOnWrite();
            ((EventBatch) instance).addEvents(value);
            return this;
        }

        /**
         * <pre>
         *应用版本
         * </pre>
         * <p>
         * <code>string appVersion = 2;</code>
         *
         * @param value The appVersion to set.
         * @return This builder for chaining.
         */
        public Builder setAppVersion(
                String value) {
            copyOnWrite();
            ((EventBatch) instance).setAppVersion(value);
            return this;
        }
        public Builder setAppId(
                String value) {
            copyOnWrite();
            ((EventBatch) instance).setAppId(value);
            return this;
        }

        /**
         * <code>string deviceModel = 3;</code>
         *
         * @param value The deviceModel to set.
         * @return This builder for chaining.
         */
        public Builder setDeviceModel(
                String value) {
            copyOnWrite();
            ((EventBatch) instance).setDeviceModel(value);
            return this;
        }

    }

    /**
     * Writes fields 1 to 3 only when non-empty, then one length-delimited field-4 record per
     * event. A batch with all strings empty and no events encodes to zero bytes.
     */
    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
            throws IOException {
        if (!appId_.isEmpty()) {
            output.writeString(1, getAppId());
        }
        if (!appVersion_.isEmpty()) {
            output.writeString(2, getAppVersion());
        }
        if (!deviceModel_.isEmpty()) {
            output.writeString(3, getDeviceModel());
        }
        // Each event becomes its own field-4 record; the case 34 branch rebuilds the same list by
        // appending them in stream order.
        for (int i = 0; i < events_.size(); i++) {
            output.writeMessage(4, events_.get(i));
        }
    }

    /**
     * Mirrors writeTo condition for condition, then caches the total. For example, an appId of ab
     * alone costs 4 bytes: one tag byte, one length byte and two UTF-8 bytes.
     */
    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (!appId_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(1, getAppId());
        }
        if (!appVersion_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(2, getAppVersion());
        }
        if (!deviceModel_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(3, getDeviceModel());
        }
        // computeMessageSize asks each event for its own size, so the sizes AdEvent has already
        // cached are reused.
        for (int i = 0; i < events_.size(); i++) {
            size += com.google.protobuf.CodedOutputStream.computeMessageSize(4, events_.get(i));
        }
        memoizedSerializedSize = size;
        return size;
    }

    @Override
    protected final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new EventBatch();
            }
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                // Freezes the list so a built batch can't change through it. A later builder write
                // goes through ensureEventsIsMutable and works on a copy.
                events_.makeImmutable();
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                EventBatch other = (EventBatch) arg1;
                // A string counts as set only when non-empty, so merging an empty value from other
                // keeps this one's.
                appId_ = visitor.visitString(!appId_.isEmpty(),
                        appId_, !other.appId_.isEmpty(), other.appId_);
                appVersion_ = visitor.visitString(!appVersion_.isEmpty(),
                        appVersion_, !other.appVersion_.isEmpty(), other.appVersion_);
                deviceModel_ = visitor.visitString(!deviceModel_.isEmpty(),
                        deviceModel_, !other.deviceModel_.isEmpty(), other.deviceModel_);
                // During a merge, visitList places other's events after this batch's.
                events_ = visitor.visitList(events_, other.events_);
                if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    bitField0 |= other.bitField0;
                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
                com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
                // Reads tags until tag 0 at end of input, or until skipField reports an end-group
                // tag; unrecognized fields are skipped.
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
                            // Tags 10, 18 and 26 are fields 1, 2 and 3 with wire type 2 (field * 8
                            // + 2). A repeated field keeps the last value read, and text that is
                            // not valid UTF-8 fails the read.
                            case 10: {
                                String s = input.readStringRequireUtf8();

                                appId_ = s;
                                break;
                            }
                            case 18: {
                                String s = input.readStringRequireUtf8();

                                appVersion_ = s;
                                break;
                            }
                            case 26: {
                                String s = input.readStringRequireUtf8();

                                deviceModel_ = s;
                                break;
                            }
                            // Tag 34 is field 4 (4 * 8 + 2). The list is made modifiable inline,
                            // then each event is parsed by AdEvent's shared parser and appended.
                            case 34: {
                                if (!events_.isModifiable()) {
                                    events_ = com.google.protobuf.GeneratedMessageLite.mutableCopy(events_);
                                }
                                events_.add(
                                        input.readMessage(com.calvara.app.ads.AdEvent.parser(), extensionRegistry));
                                break;
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // Attaches this partly read batch, including the events appended so far,
                        // to the exception before it is wrapped.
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
            // Also reached when the parse loop ends, because control falls through from
            // MERGE_FROM_STREAM; the values read remain on this.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Same double-checked locking as in AdEvent: the lock is taken only while PARSER
                // is still null.
                com.google.protobuf.Parser<EventBatch> parser = PARSER;
                if (parser == null) {
                    synchronized (EventBatch.class) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER = parser =
                                    new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<EventBatch>(
                                            DEFAULT_INSTANCE);
                        }
                    }
                }
                return parser;
            }
        }
        throw new UnsupportedOperationException();
    }

    private int bitField0;
    /**
     * Empty batch that newBuilder and the parser start from; its empty list is frozen when the
     * static block runs makeImmutable.
     */
    private static final EventBatch DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new EventBatch();
        // 默认实例设为不可变
        DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Null until first requested; volatile so other threads see the fully built parser.
     */
    private static volatile com.google.protobuf.Parser<EventBatch> PARSER;

}
