/*
 * Holds the common fields of an event as a protobuf lite message. Callers fill it through
 * ActionContextBuilder, whose setters call the private setters below. writeTo emits the built
 * message, and getSerializedSize works out its length in advance and caches it. The library base
 * class makes every parse, merge, copy and freeze request through dynamicMethod. Fields left at 0
 * or "" are never written, so a reader cannot tell them apart from unset fields.
 */
package art.color.planet.paint.event;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Common part of every event (field 1 of ActionInfo). Numbers 1-5 and 7 are those of the
 * payment log's common part, which PayInfo shows (time 1, version code 2, user segment 3,
 * country 4, time zone 5, event id 7); the test-user token is 8.
 */
public final class ActionContext extends GeneratedMessageLite<ActionContext, ActionContext.ActionContextBuilder> implements MessageLiteOrBuilder {
    /**
     * A shared, frozen, empty message. Every builder and parser starts from it, and the library
     * hands it back when a default is asked for.
     */
    private static final ActionContext DEFAULT_INSTANCE;
    /**
     * Created on first request in dynamicMethod. It is volatile so that the double-checked lock
     * there publishes a fully built parser to other threads.
     */
    private static volatile Parser<ActionContext> PARSER;
    private int timestamp_;
    private int versionCode_;
    /**
     * Strings start as "" and never become null, because the setters reject null. This lets
     * writeTo and getSerializedSize call isEmpty without a null check.
     */
    private String user_ = "";
    private String country_ = "";
    private int timeZone_;
    private String eventId_ = "";
    private int testUserToken_;

    static {
        DEFAULT_INSTANCE = new ActionContext();
        DEFAULT_INSTANCE.makeImmutable();
    }

    private ActionContext() {
    }

    public static ActionContext getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ActionContextBuilder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Parser<ActionContext> getParser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setTimestamp(int value) {
        timestamp_ = value;
    }

    private void setVersionCode(int value) {
        versionCode_ = value;
    }

    /**
     * A null string throws before the field is touched, so the old value stays. Protobuf strings
     * have no null form.
     */
    private void setUser(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        user_ = value;
    }

    private void setCountry(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        country_ = value;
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

    private void setTestUserToken(int value) {
        testUserToken_ = value;
    }

    /**
     * Each setter calls copyOnWrite first, which copies the working message if build() has already
     * handed it out. As a result, later calls on the same builder do not change a built
     * ActionContext. Setters return the builder for chaining.
     */
    public static final class ActionContextBuilder extends GeneratedMessageLite.Builder<ActionContext, ActionContextBuilder> implements MessageLiteOrBuilder {
        private ActionContextBuilder() {
            super(DEFAULT_INSTANCE);
        }

        public ActionContextBuilder setTimestamp(int value) {
            copyOnWrite();
            instance.setTimestamp(value);
            return this;
        }

        public ActionContextBuilder setVersionCode(int value) {
            copyOnWrite();
            instance.setVersionCode(value);
            return this;
        }

        public ActionContextBuilder setUser(String value) {
            copyOnWrite();
            instance.setUser(value);
            return this;
        }

        public ActionContextBuilder setCountry(String value) {
            copyOnWrite();
            instance.setCountry(value);
            return this;
        }

        public ActionContextBuilder setTimeZone(int value) {
            copyOnWrite();
            instance.setTimeZone(value);
            return this;
        }

        public ActionContextBuilder setEventId(String value) {
            copyOnWrite();
            instance.setEventId(value);
            return this;
        }

        public ActionContextBuilder setTestUserToken(int value) {
            copyOnWrite();
            instance.setTestUserToken(value);
            return this;
        }
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Zero and empty fields are skipped, and fields go out in rising number order. For
        // example, timestamp 1000 writes tag byte 8 (field 1 << 3, varint type 0) and then the
        // two-byte varint of 1000, three bytes in all.
        if (timestamp_ != 0) {
            output.writeInt32(1, timestamp_);
        }
        if (versionCode_ != 0) {
            output.writeInt32(2, versionCode_);
        }
        if (!user_.isEmpty()) {
            output.writeString(3, user_);
        }
        if (!country_.isEmpty()) {
            output.writeString(4, country_);
        }
        // A negative int32, such as a time zone west of zero, is sign-extended to 64 bits on the
        // wire and takes ten bytes.
        if (timeZone_ != 0) {
            output.writeInt32(5, timeZone_);
        }
        if (!eventId_.isEmpty()) {
            output.writeString(7, eventId_);
        }
        if (testUserToken_ != 0) {
            output.writeInt32(8, testUserToken_);
        }
    }

    @Override
    public int getSerializedSize() {
        // memoizedSerializedSize starts at -1 in the base class, so the first call adds up the
        // fields and later calls reuse the cached sum. These tests must match writeTo exactly, or
        // an outer message would write a wrong length prefix for this one.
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
        if (!user_.isEmpty()) {
            // computeStringSize counts the tag, the varint length and the UTF-8 bytes: a user of
            // "ab" costs 1 + 1 + 2 = 4 bytes.
            size += CodedOutputStream.computeStringSize(3, user_);
        }
        if (!country_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(4, country_);
        }
        if (timeZone_ != 0) {
            size += CodedOutputStream.computeInt32Size(5, timeZone_);
        }
        if (!eventId_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(7, eventId_);
        }
        if (testUserToken_ != 0) {
            size += CodedOutputStream.computeInt32Size(8, testUserToken_);
        }
        memoizedSerializedSize = size;
        return size;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new ActionContext();
            // A non-null reply means the message is initialized. With no required fields there is
            // nothing to check.
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new ActionContextBuilder();
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                ActionContext other = (ActionContext) arg1;
                // The has-flags come from non-zero and non-empty tests. In a merge, the other
                // message's value replaces this one only when it is set, so merging a timestamp of
                // 0 into 1000 keeps 1000.
                timestamp_ = visitor.visitInt(timestamp_ != 0, timestamp_, other.timestamp_ != 0, other.timestamp_);
                versionCode_ = visitor.visitInt(versionCode_ != 0, versionCode_, other.versionCode_ != 0, other.versionCode_);
                user_ = visitor.visitString(!user_.isEmpty(), user_, !other.user_.isEmpty(), other.user_);
                country_ = visitor.visitString(!country_.isEmpty(), country_, !other.country_.isEmpty(), other.country_);
                timeZone_ = visitor.visitInt(timeZone_ != 0, timeZone_, other.timeZone_ != 0, other.timeZone_);
                eventId_ = visitor.visitString(!eventId_.isEmpty(), eventId_, !other.eventId_.isEmpty(), other.eventId_);
                testUserToken_ = visitor.visitInt(testUserToken_ != 0, testUserToken_, other.testUserToken_ != 0, other.testUserToken_);
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                try {
                    boolean done = false;
                    while (!done) {
                        // readTag returns 0 at the end of input, which ends the loop. Each tag is
                        // the field number shifted left three bits plus the wire type: 26 is field
                        // 3 as a length-delimited string (3 << 3 | 2), and 64 is field 8 as a
                        // varint.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 8: {
                                timestamp_ = input.readInt32();
                                break;
                            }
                            case 16: {
                                versionCode_ = input.readInt32();
                                break;
                            }
                            case 26: {
                                user_ = input.readStringRequireUtf8();
                                break;
                            }
                            case 34: {
                                country_ = input.readStringRequireUtf8();
                                break;
                            }
                            case 40: {
                                timeZone_ = input.readInt32();
                                break;
                            }
                            case 58: {
                                eventId_ = input.readStringRequireUtf8();
                                break;
                            }
                            case 64: {
                                testUserToken_ = input.readInt32();
                                break;
                            }
                            default:
                                // Tags with other numbers are skipped and not kept, so their
                                // values are lost if this message is written out again. skipField
                                // returns false on an end-group tag, which also stops the loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // Library parse errors leave wrapped in a RuntimeException that carries the
                    // partly read message. Other I/O errors are first turned into
                    // InvalidProtocolBufferException, so callers see one kind of cause.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                }
                // A parsed stream falls through and hands back the default instance.
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking: the outer check skips the lock once the parser exists,
                // and the inner check stops two threads that both saw null from each building a
                // parser.
                if (PARSER == null) {
                    synchronized (ActionContext.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<ActionContext>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
