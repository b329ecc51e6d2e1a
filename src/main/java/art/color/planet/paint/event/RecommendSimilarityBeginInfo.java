/*
 * Pairs two picture id strings in a protobuf-lite message. Neither the class nor its builder
 * declares setters, so within this class the fields change only when a stream is parsed through
 * getParser or another message is merged in through VISIT. writeTo and getSerializedSize then emit
 * each non-empty string in field order. DEFAULT_INSTANCE, frozen in the static block, backs the
 * parser and the builder.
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
 * The picture id (1) and the id of the similar picture recommended with it (2).
 */
public final class RecommendSimilarityBeginInfo extends GeneratedMessageLite<RecommendSimilarityBeginInfo, RecommendSimilarityBeginInfo.RecommendSimilarityBeginInfoBuilder> implements MessageLiteOrBuilder {
    private static final RecommendSimilarityBeginInfo DEFAULT_INSTANCE;
    private static volatile Parser<RecommendSimilarityBeginInfo> PARSER;
    /**
     * Both default to empty strings. Empty ones are neither written nor counted in the size.
     */
    private String itemId_ = "";
    private String recommendId_ = "";

    static {
        DEFAULT_INSTANCE = new RecommendSimilarityBeginInfo();
        DEFAULT_INSTANCE.makeImmutable();
    }

    private RecommendSimilarityBeginInfo() {
    }

    /**
     * The only public static method here. The parser creates fresh instances from DEFAULT_INSTANCE
     * and fills them through MERGE_FROM_STREAM.
     */
    public static Parser<RecommendSimilarityBeginInfo> getParser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Declares no setters of its own; the base class obtains it through NEW_BUILDER.
     */
    public static final class RecommendSimilarityBeginInfoBuilder extends GeneratedMessageLite.Builder<RecommendSimilarityBeginInfo, RecommendSimilarityBeginInfoBuilder> implements MessageLiteOrBuilder {
        private RecommendSimilarityBeginInfoBuilder() {
            super(DEFAULT_INSTANCE);
        }
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (!itemId_.isEmpty()) {
            output.writeString(1, itemId_);
        }
        if (!recommendId_.isEmpty()) {
            output.writeString(2, recommendId_);
        }
    }

    @Override
    public int getSerializedSize() {
        // Example: item id "a1" and recommend id "b22" give (1+1+2) + (1+1+3) = 9 bytes, cached in
        // memoizedSerializedSize after the first call.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (!itemId_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(1, itemId_);
        }
        if (!recommendId_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(2, recommendId_);
        }
        memoizedSerializedSize = size;
        return size;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new RecommendSimilarityBeginInfo();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new RecommendSimilarityBeginInfoBuilder();
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                RecommendSimilarityBeginInfo other = (RecommendSimilarityBeginInfo) arg1;
                // Each field is merged on its own. A non-empty value from the other message
                // replaces this one's, and an empty one leaves it alone.
                itemId_ = visitor.visitString(!itemId_.isEmpty(), itemId_, !other.itemId_.isEmpty(), other.itemId_);
                recommendId_ = visitor.visitString(!recommendId_.isEmpty(), recommendId_, !other.recommendId_.isEmpty(), other.recommendId_);
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                try {
                    boolean done = false;
                    while (!done) {
                        // Tag 10 is field 1 and tag 18 is field 2, both length-delimited (8n + 2).
                        // A tag of 0 means end of input.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 10: {
                                itemId_ = input.readStringRequireUtf8();
                                break;
                            }
                            case 18: {
                                recommendId_ = input.readStringRequireUtf8();
                                break;
                            }
                            default:
                                // Unknown fields are skipped and discarded. skipField returning
                                // false, at an end-group tag, ends the loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // Reports the partly read message with the failure. It is wrapped in
                    // RuntimeException because the method cannot throw checked exceptions.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                }
                // A parsed stream falls through and hands back the default instance.
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Checked twice, the second time under the class lock, with PARSER volatile, so
                // only one parser is created even when first calls run concurrently.
                if (PARSER == null) {
                    synchronized (RecommendSimilarityBeginInfo.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<RecommendSimilarityBeginInfo>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
