/*
 * Protobuf-lite message holding two int32 values, a status code (field 1) and a count (field 2),
 * and serving as one of the detail messages an AdEvent can hold under field 150. Builder setters
 * copy on write and call the private setters. writeTo and getSerializedSize emit each value only
 * when non-zero, and the MERGE_FROM_STREAM branch of dynamicMethod reads them back. parser()
 * supplies the shared parser that AdEvent uses for that field.
 */
package com.calvara.app.ads;

import java.io.IOException;

/**
 * 描述:Leppa 信息
 **/
public final class LeppaInfo extends com.google.protobuf.GeneratedMessageLite<LeppaInfo, LeppaInfo.Builder> implements com.google.protobuf.MessageLiteOrBuilder {
    /**
     * <pre>
     *自定义状态码.
     *
     * </pre>
     *
     * <code>int32 status_code = 1;</code>
     */
    private int statusCode_;
    /**
     * <pre>
     *数量.
     *
     * </pre>
     *
     * <code>int32 count = 2;</code>
     */
    private int count_;

    /**
     * Both values start at 0, which the serializers treat as unset.
     */
    private LeppaInfo() {
    }

    /**
     * 构造一个解析器
     *
     * @return
     */
    public static com.google.protobuf.Parser<LeppaInfo> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Accepts any int, including negatives. A 0 is not written, so after a round trip it can't be
     * told apart from never set.
     */
    private void setStatusCode(int value) {

        statusCode_ = value;
    }

    private void setCount(int value) {

        count_ = value;
    }

    public static LeppaInfo.Builder newBuilder() {
        return (LeppaInfo.Builder) DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Setters return this so calls chain, e.g. newBuilder().setStatusCode(2).setCount(5).build().
     */
    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<LeppaInfo, Builder>
            implements com.google.protobuf.MessageLiteOrBuilder {
        // Construct using com.calvara.app.ads.LeppaInfo.newBuilder()
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        /**
         * <pre>
         *自定义状态码.
         *
         * </pre>
         *
         * <code>int32 status_code = 1;</code>
         *
         * @param value The statusCode to set.
         * @return This builder for chaining.
         */
        public LeppaInfo.Builder setStatusCode(int value) {
            copyOnWrite();
            ((LeppaInfo) instance).setStatusCode(value);
            return this;
        }

        /**
         * <pre>
         *数量.
         *
         * </pre>
         *
         * <code>int32 count = 2;</code>
         *
         * @param value The count to set.
         * @return This builder for chaining.
         */
        public LeppaInfo.Builder setCount(int value) {
            copyOnWrite();
            ((LeppaInfo) instance).setCount(value);
            return this;
        }
    }

    /**
     * A negative int32 is sign-extended and written as a 10-byte varint. So statusCode_ -1 costs
     * 11 bytes with its tag, while 5 costs 2.
     */
    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
            throws IOException {
        if (statusCode_ != 0) {
            output.writeInt32(1, statusCode_);
        }
        if (count_ != 0) {
            output.writeInt32(2, count_);
        }
    }

    /**
     * Applies the same non-zero tests as writeTo. With both values at 0 the size is 0, and the
     * result is cached in memoizedSerializedSize.
     */
    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (statusCode_ != 0) {
            size += com.google.protobuf.CodedOutputStream.computeInt32Size(1, statusCode_);
        }
        if (count_ != 0) {
            size += com.google.protobuf.CodedOutputStream.computeInt32Size(2, count_);
        }
        memoizedSerializedSize = size;
        return size;
    }

    @Override
    protected final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new LeppaInfo();
            }
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                // No repeated or nested message fields, so there is nothing to freeze.
                return null;
            }
            case NEW_BUILDER: {
                return new LeppaInfo.Builder();
            }
            case VISIT: {
                com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                LeppaInfo other = (LeppaInfo) arg1;
                // A zero on either side counts as unset. Merging takes other's non-zero values and
                // keeps this one's wherever other holds 0: {status 3, count 7} merged with {status
                // 0, count 9} gives {3, 9}.
                statusCode_ = visitor.visitInt(statusCode_ != 0,
                        statusCode_, other.statusCode_ != 0, other.statusCode_);
                count_ = visitor.visitInt(count_ != 0,
                        count_, other.count_ != 0, other.count_);
                if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                }
                return this;
            }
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
                            // Tag 8 is field 1 and tag 16 is field 2, both varints (field * 8 +
                            // 0). A field that repeats keeps the last value read.
                            case 8: {

                                statusCode_ = input.readInt32();
                                break;
                            }
                            case 16: {

                                count_ = input.readInt32();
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
            // Also reached when the parse loop above ends, since control falls through; the values
            // read stay on this.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Built once under the class lock; later calls return the cached parser without
                // locking.
                com.google.protobuf.Parser<LeppaInfo> parser = PARSER;
                if (parser == null) {
                    synchronized (LeppaInfo.class) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER = parser =
                                    new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<LeppaInfo>(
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
     * Empty message that newBuilder, Builder and the parser start from.
     */
    private static final LeppaInfo DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new LeppaInfo();
        // 默认实例设为不可变
        DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Null until first requested; volatile so the parser is seen fully built across threads.
     */
    private static volatile com.google.protobuf.Parser<LeppaInfo> PARSER;
}
