/*
 * Builds, writes and parses the protobuf-lite messages of a behaviour log. Logs holds three
 * strings and a repeated list of Log, and each Log holds a CommonInfo header, an ActionType number
 * and at most one action message chosen by a case number. Callers fill a message through its
 * Builder, whose setters call copyOnWrite before handing off to private setters on the message.
 * Serialization runs through writeTo and getSerializedSize, which skip zero, false, empty and null
 * fields. Parsing runs through dynamicMethod's MERGE_FROM_STREAM branch, which dispatches on raw
 * tags. Each message class keeps a frozen DEFAULT_INSTANCE and a lazily built PARSER shared across
 * threads.
 */
package art.color.planet.paint.actionlog;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Messages of the "saori" behaviour log, in protobuf-lite 3.0 form. The same messages stand in
 * art.color.planet.paint.event under other names, with the field numbers the code shows there:
 * Log = ActionInfo (common 1, action type 2, one event at 110-300), BeginInfo and ShowInfo =
 * ItemRecord (1-6), AssetChangeInfo = ItemAction (1-5), one-string infos = HintInfo (1), Logs =
 * EventBatch's layout (muid 1, package 2, platform 3, logs 4). CommonInfo: action time 1, app
 * version 2, user segment 3, country 4, time zone 5, action id 7 (PayInfo's layout), segment token 8.
 * Numbers the code does not show: RecommendInfo 1-4 and CompleteInfo's own fields 7-9, assigned
 * in the order the app sets them.
 */
public final class Saori {
    /**
     * Only a namespace for the nested types; the private constructor keeps it from being
     * instantiated.
     */
    private Saori() {
    }

    /**
     * Action kinds stored as numbers in Log's field 2. The numbers are sparse: 3 and 5 through 8
     * have no constant. getNumber, not the ordinal, is what reaches the wire, so reordering
     * constants leaves the encoding unchanged but renumbering changes it.
     */
    public enum ActionType implements Internal.EnumLite {
        UNKNOWN(0),
        BEGIN(1),
        COMPLETE(2),
        SHOW(4),
        RECOMMEND_SIMILARITY_SHOW(9),
        RECOMMEND_SIMILARITY_BEGIN(10),
        RECOMMEND_SIMILARITY_DISLIKE(11),
        RECOMMEND_SIMILARITY_COMPLETE(12),
        LIKE_CLICK(13),
        CHANNEL_CLICK(14),
        ASSET_CHANGE(15),
        FAVORITE(16),
        UNFAVORITE(17),
        HINT(18),
        SHARE(19),
        SAVE(20),
        /**
         * Placeholder following the proto3 enum convention; no lookup in this class maps a wire
         * number to it.
         */
        UNRECOGNIZED(-1);

        private final int value;

        ActionType(int value) {
            this.value = value;
        }

        /**
         * Log.setActionType stores this number in an int field, so a Log can also hold and re-emit
         * numbers read from the wire that match no constant here.
         */
        @Override
        public final int getNumber() {
            return value;
        }
    }

    /**
     * Header message carried in Log field 1. It has only varint and string fields and no nesting,
     * so its size is a plain sum of per-field sizes.
     */
    public static final class CommonInfo extends GeneratedMessageLite<CommonInfo, CommonInfo.Builder> implements MessageLiteOrBuilder {
        /**
         * Frozen empty instance. Builders begin from a fresh mutable copy of it,
         * GET_DEFAULT_INSTANCE returns it, and its field values define what counts as unset.
         */
        private static final CommonInfo DEFAULT_INSTANCE;
        /**
         * Created lazily in GET_PARSER. It is volatile so the double-checked locking there
         * publishes a fully built parser to other threads.
         */
        private static volatile Parser<CommonInfo> PARSER;
        /**
         * For every int field here, zero means unset: a real value of 0 cannot be told apart from
         * absence and is not written.
         */
        private int actionTime_;
        private int appVersion_;
        /**
         * Strings start as empty rather than null. Together with the null checks in the setters,
         * this lets writeTo, getSerializedSize and VISIT call isEmpty without guarding.
         */
        private String userSegment_ = "";
        private String country_ = "";
        /**
         * Encoded as int32. A negative offset is sign-extended to 64 bits and costs ten varint
         * bytes plus the tag, while a value from 1 to 127 costs one byte plus the tag.
         */
        private int timezone_;
        /**
         * A field-6 record arriving on the wire has no slot in this message and is skipped by the
         * parser's default branch.
         */
        private String actionId_ = "";
        private int segmentToken_;

        static {
            // Runs once at class load. makeImmutable freezes the shared default so it cannot be
            // changed, and every builder works on its own copy.
            DEFAULT_INSTANCE = new CommonInfo();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Private, so instances come only from the builder path or from parsing through
         * NEW_MUTABLE_INSTANCE.
         */
        private CommonInfo() {
        }

        /**
         * Goes through toBuilder on the default, which yields a Builder over a new mutable
         * CommonInfo with all fields at their defaults.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Returns the single parser held in PARSER, creating it on first use through GET_PARSER.
         * Log's MERGE_FROM_STREAM calls this for every field-1 record it reads.
         */
        public static Parser<CommonInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Private: fields change only through Builder, which has already run copyOnWrite, so these
         * setters touch only the builder's own instance.
         */
        private void setActionTime(int value) {
            actionTime_ = value;
        }

        private void setAppVersion(int value) {
            appVersion_ = value;
        }

        private void setUserSegment(String value) {
            // Null is rejected before assignment and the field keeps its previous value. The empty
            // string, not null, is the way to leave the field unset.
            if (value == null) {
                throw new NullPointerException();
            }
            userSegment_ = value;
        }

        private void setCountry(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            country_ = value;
        }

        private void setTimezone(int value) {
            timezone_ = value;
        }

        private void setActionId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            actionId_ = value;
        }

        private void setSegmentToken(int value) {
            segmentToken_ = value;
        }

        /**
         * Holds a mutable CommonInfo in the inherited instance field, and each setter returns this
         * for chaining. build() freezes that instance; the next setter's copyOnWrite clones it
         * first, so a message already built does not change.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<CommonInfo, Builder> implements MessageLiteOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setActionTime(int value) {
                // Must come before the write. If build() has already run, copyOnWrite swaps in a
                // copy made through NEW_MUTABLE_INSTANCE and VISIT, leaving the built message
                // untouched.
                copyOnWrite();
                instance.setActionTime(value);
                return this;
            }

            public Builder setAppVersion(int value) {
                copyOnWrite();
                instance.setAppVersion(value);
                return this;
            }

            public Builder setUserSegment(String value) {
                copyOnWrite();
                instance.setUserSegment(value);
                return this;
            }

            public Builder setCountry(String value) {
                copyOnWrite();
                instance.setCountry(value);
                return this;
            }

            public Builder setTimezone(int value) {
                copyOnWrite();
                instance.setTimezone(value);
                return this;
            }

            public Builder setActionId(String value) {
                copyOnWrite();
                instance.setActionId(value);
                return this;
            }

            public Builder setSegmentToken(int value) {
                copyOnWrite();
                instance.setSegmentToken(value);
                return this;
            }
        }

        /**
         * Writes set fields in ascending number order. Example: actionTime 5 alone gives tag 8 and
         * value 5, two bytes. Adding appVersion 300 appends tag 16 and a two-byte varint, because
         * 300 is over 127, for five bytes in all.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (actionTime_ != 0) {
                output.writeInt32(1, actionTime_);
            }
            if (appVersion_ != 0) {
                output.writeInt32(2, appVersion_);
            }
            if (!userSegment_.isEmpty()) {
                output.writeString(3, userSegment_);
            }
            if (!country_.isEmpty()) {
                output.writeString(4, country_);
            }
            if (timezone_ != 0) {
                output.writeInt32(5, timezone_);
            }
            if (!actionId_.isEmpty()) {
                output.writeString(7, actionId_);
            }
            if (segmentToken_ != 0) {
                output.writeInt32(8, segmentToken_);
            }
        }

        /**
         * Sizes the same fields under the same conditions as writeTo. An outer Log writes this
         * number as the length prefix of field 1, so any mismatch with writeTo would misframe
         * every field after it.
         */
        @Override
        public int getSerializedSize() {
            // memoizedSerializedSize starts at -1; any other value is an earlier result. The cache
            // stays valid because a built message's fields do not change afterward, since builders
            // change copies instead.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (actionTime_ != 0) {
                size += CodedOutputStream.computeInt32Size(1, actionTime_);
            }
            if (appVersion_ != 0) {
                size += CodedOutputStream.computeInt32Size(2, appVersion_);
            }
            if (!userSegment_.isEmpty()) {
                // computeStringSize counts the tag, the length varint and the UTF-8 bytes:
                // userSegment "ab" gives 1 + 1 + 2 = 4.
                size += CodedOutputStream.computeStringSize(3, userSegment_);
            }
            if (!country_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(4, country_);
            }
            if (timezone_ != 0) {
                size += CodedOutputStream.computeInt32Size(5, timezone_);
            }
            if (!actionId_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(7, actionId_);
            }
            if (segmentToken_ != 0) {
                size += CodedOutputStream.computeInt32Size(8, segmentToken_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Single hook the protobuf-lite base class uses for creating instances, freezing, merging,
         * comparing, parsing and parser lookup. The method value picks the operation, and arg0 and
         * arg1 carry its inputs.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                // Blank instance for builders and parsers; the private constructor leaves every
                // field at its default.
                case NEW_MUTABLE_INSTANCE:
                    return new CommonInfo();
                // CommonInfo has no required fields, so it counts as initialized. Returning a
                // non-null value signals that to the caller.
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                // Nothing extra to freeze: there is no repeated field here, unlike Logs, whose
                // list is made immutable in this branch.
                case MAKE_IMMUTABLE:
                    return null;
                // Returns a Builder over a fresh mutable instance; toBuilder then merges the
                // current message into it.
                case NEW_BUILDER:
                    return new Builder();
                // Serves both merging and equality. Under the merge visitor, visitInt and
                // visitString return the other side's value when its flag says present, and
                // otherwise keep this side's. Example: merging an appVersion of 0 into a message
                // holding 7 keeps 7, because 0 reads as absent.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    CommonInfo other = (CommonInfo) arg1;
                    actionTime_ = visitor.visitInt(actionTime_ != 0, actionTime_, other.actionTime_ != 0, other.actionTime_);
                    appVersion_ = visitor.visitInt(appVersion_ != 0, appVersion_, other.appVersion_ != 0, other.appVersion_);
                    userSegment_ = visitor.visitString(!userSegment_.isEmpty(), userSegment_, !other.userSegment_.isEmpty(), other.userSegment_);
                    country_ = visitor.visitString(!country_.isEmpty(), country_, !other.country_.isEmpty(), other.country_);
                    timezone_ = visitor.visitInt(timezone_ != 0, timezone_, other.timezone_ != 0, other.timezone_);
                    actionId_ = visitor.visitString(!actionId_.isEmpty(), actionId_, !other.actionId_.isEmpty(), other.actionId_);
                    segmentToken_ = visitor.visitInt(segmentToken_ != 0, segmentToken_, other.segmentToken_ != 0, other.segmentToken_);
                    return this;
                }
                // Reads tag after tag until the end of input, assigning each known field. A scalar
                // field that appears twice keeps its last value.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            // A tag packs field number and wire type as number * 8 + type. So 8 is
                            // field 1 as a varint, 26 is field 3 length-delimited (3 * 8 + 2), 40
                            // is field 5 as a varint, and 58 is field 7 length-delimited.
                            int tag = input.readTag();
                            switch (tag) {
                                // readTag returns 0 at the end of input, which ends the loop
                                // normally.
                                case 0:
                                    done = true;
                                    break;
                                case 8: {
                                    actionTime_ = input.readInt32();
                                    break;
                                }
                                case 16: {
                                    appVersion_ = input.readInt32();
                                    break;
                                }
                                case 26: {
                                    // Bytes that are not valid UTF-8 raise
                                    // InvalidProtocolBufferException here instead of producing a
                                    // mangled string.
                                    userSegment_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 34: {
                                    country_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 40: {
                                    // readInt32 accepts the ten-byte form that writeInt32 uses for
                                    // negatives, so a negative time-zone value round-trips.
                                    timezone_ = input.readInt32();
                                    break;
                                }
                                case 58: {
                                    actionId_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 64: {
                                    segmentToken_ = input.readInt32();
                                    break;
                                }
                                // Unknown tags, such as field 6 which CommonInfo lacks, are
                                // skipped and not kept, so they vanish when the message is written
                                // again. skipField returns false on an end-group tag, which also
                                // stops the loop.
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // dynamicMethod declares no checked exception, so the parse error travels
                        // wrapped in a RuntimeException. setUnfinishedMessage attaches the fields
                        // read so far.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Any other I/O failure is turned into an InvalidProtocolBufferException
                        // that keeps only the message text, then wrapped the same way.
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                    // A parsed stream falls through and hands back the default instance.
                }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                // Double-checked locking. The unlocked volatile read covers the common case, and
                // the second check inside the lock stops two racing threads from each installing a
                // parser.
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (CommonInfo.class) {
                            if (PARSER == null) {
                                // DefaultInstanceBasedParser makes a new mutable instance for each
                                // parse and runs MERGE_FROM_STREAM on it.
                                PARSER = new DefaultInstanceBasedParser<CommonInfo>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                // Any operation not handled above is refused with UnsupportedOperationException.
                default:
                    throw new UnsupportedOperationException();
            }
        }
    }

    /**
     * Recommendation context nested as field 6 in BeginInfo, ShowInfo and CompleteInfo. It holds
     * three strings and one count, with nothing nested further.
     */
    public static final class RecommendInfo extends GeneratedMessageLite<RecommendInfo, RecommendInfo.Builder> implements MessageLiteOrBuilder {
        private static final RecommendInfo DEFAULT_INSTANCE;
        private static volatile Parser<RecommendInfo> PARSER;
        /**
         * Empty means unset for the three strings, and none of them is written while empty.
         */
        private String recommendStage_ = "";
        private String recommendGroup_ = "";
        /**
         * A count of 0 is not sent, so a reader cannot tell zero items from a missing value.
         */
        private int recentScoredItemCount_;
        private String recomSource_ = "";

        static {
            // Frozen at class load, so builders and GET_DEFAULT_INSTANCE share one unchanging
            // empty value.
            DEFAULT_INSTANCE = new RecommendInfo();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private RecommendInfo() {
        }

        /**
         * Outer builders accept this Builder and call build() on it. Its contents are fixed into
         * the outer message at that moment, and later setters on it do not reach the outer
         * message.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Parser<RecommendInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Null is guarded like every string setter here; the empty string is the way to clear the
         * field.
         */
        private void setRecommendStage(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            recommendStage_ = value;
        }

        private void setRecommendGroup(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            recommendGroup_ = value;
        }

        private void setRecentScoredItemCount(int value) {
            recentScoredItemCount_ = value;
        }

        private void setRecomSource(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            recomSource_ = value;
        }

        /**
         * An outer setRecommendInfo calls build() on this builder. Setters used afterward make a
         * copy first, so the value already stored in the outer message is unaffected.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<RecommendInfo, Builder> implements MessageLiteOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setRecommendStage(String value) {
                copyOnWrite();
                instance.setRecommendStage(value);
                return this;
            }

            public Builder setRecommendGroup(String value) {
                copyOnWrite();
                instance.setRecommendGroup(value);
                return this;
            }

            public Builder setRecentScoredItemCount(int value) {
                copyOnWrite();
                instance.setRecentScoredItemCount(value);
                return this;
            }

            public Builder setRecomSource(String value) {
                copyOnWrite();
                instance.setRecomSource(value);
                return this;
            }
        }

        /**
         * Example: recommendStage "a" and recentScoredItemCount 2 write tag 10, length 1 and one
         * byte, then tag 24 and value 2, five bytes in all. An empty group and an empty source add
         * nothing.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (!recommendStage_.isEmpty()) {
                output.writeString(1, recommendStage_);
            }
            if (!recommendGroup_.isEmpty()) {
                output.writeString(2, recommendGroup_);
            }
            if (recentScoredItemCount_ != 0) {
                output.writeInt32(3, recentScoredItemCount_);
            }
            if (!recomSource_.isEmpty()) {
                output.writeString(4, recomSource_);
            }
        }

        /**
         * This total becomes the length prefix that BeginInfo, ShowInfo and CompleteInfo write
         * before field 6, so it must cover exactly what writeTo emits.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (!recommendStage_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(1, recommendStage_);
            }
            if (!recommendGroup_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, recommendGroup_);
            }
            // computeInt32Size for field 3 and value 2 is one tag byte plus one value byte. A
            // value of 128 or more needs a second value byte.
            if (recentScoredItemCount_ != 0) {
                size += CodedOutputStream.computeInt32Size(3, recentScoredItemCount_);
            }
            if (!recomSource_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(4, recomSource_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Same dispatch as the other messages. It is reached through readMessage in the outer
         * parsers and through visitMessage when outer messages are merged.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new RecommendInfo();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // Under merge, a non-empty string from the other side overwrites this one and an
                // empty one leaves it. Under equality, the fields are compared one by one.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    RecommendInfo other = (RecommendInfo) arg1;
                    recommendStage_ = visitor.visitString(!recommendStage_.isEmpty(), recommendStage_, !other.recommendStage_.isEmpty(), other.recommendStage_);
                    recommendGroup_ = visitor.visitString(!recommendGroup_.isEmpty(), recommendGroup_, !other.recommendGroup_.isEmpty(), other.recommendGroup_);
                    recentScoredItemCount_ = visitor.visitInt(recentScoredItemCount_ != 0, recentScoredItemCount_, other.recentScoredItemCount_ != 0, other.recentScoredItemCount_);
                    recomSource_ = visitor.visitString(!recomSource_.isEmpty(), recomSource_, !other.recomSource_.isEmpty(), other.recomSource_);
                    return this;
                }
                // Entered from readMessage in an outer parser, which limits input to the nested
                // length. Tag 0 therefore marks the end of this message rather than the end of the
                // whole stream.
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
                                // 10 = 1 * 8 + 2. Strings and nested messages share wire type 2,
                                // so the field number alone decides how the bytes are read.
                                case 10: {
                                    recommendStage_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 18: {
                                    recommendGroup_ = input.readStringRequireUtf8();
                                    break;
                                }
                                // 24 = 3 * 8 + 0, the varint wire type used for int32.
                                case 24: {
                                    recentScoredItemCount_ = input.readInt32();
                                    break;
                                }
                                case 34: {
                                    recomSource_ = input.readStringRequireUtf8();
                                    break;
                                }
                                // A known number with an unexpected wire type also lands here and
                                // is skipped, for example tag 8, which is field 1 as a varint.
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                    // A parsed stream falls through and hands back the default instance.
                }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                // Created on first use. RecommendInfo.parser() is called for every field-6 record,
                // so after the first call only the volatile read runs.
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (RecommendInfo.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<RecommendInfo>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }
    }

    /**
     * Records the before and after values of an asset count, an enum-coded asset kind, an
     * enum-coded change direction and a free-text reason. Log carries it as case 250.
     */
    public static final class AssetChangeInfo extends GeneratedMessageLite<AssetChangeInfo, AssetChangeInfo.Builder> implements MessageLiteOrBuilder {
        private static final AssetChangeInfo DEFAULT_INSTANCE;
        private static volatile Parser<AssetChangeInfo> PARSER;
        /**
         * previousValue_ and currentValue_ are int32. A change that starts from 0 writes only the
         * current value, since 0 is unset.
         */
        private int previousValue_;
        private int currentValue_;
        /**
         * Enum fields are kept as their int numbers, so a number with no constant, read off the
         * wire, is held and written back unchanged.
         */
        private int assetType_;
        private int changeType_;
        private String reason_ = "";

        static {
            DEFAULT_INSTANCE = new AssetChangeInfo();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private AssetChangeInfo() {
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Parser<AssetChangeInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void setPreviousValue(int value) {
            previousValue_ = value;
        }

        private void setCurrentValue(int value) {
            currentValue_ = value;
        }

        /**
         * Stores getNumber(), not the enum. UNKNOWN_TYPE maps to 0 and is therefore not written.
         */
        private void setAssetType(AssetType value) {
            if (value == null) {
                throw new NullPointerException();
            }
            assetType_ = value.getNumber();
        }

        /**
         * Same pattern: AssetChangeType.UNKNOWN is 0 and leaves field 4 out of the output.
         */
        private void setChangeType(AssetChangeType value) {
            if (value == null) {
                throw new NullPointerException();
            }
            changeType_ = value.getNumber();
        }

        private void setReason(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            reason_ = value;
        }

        /**
         * The enum setters take constants, but what the message stores and writes is the
         * constant's number.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<AssetChangeInfo, Builder> implements MessageLiteOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setPreviousValue(int value) {
                copyOnWrite();
                instance.setPreviousValue(value);
                return this;
            }

            public Builder setCurrentValue(int value) {
                copyOnWrite();
                instance.setCurrentValue(value);
                return this;
            }

            /**
             * A null argument is caught by the private setter after copyOnWrite has run, so the
             * builder may already hold a fresh copy when the exception is thrown.
             */
            public Builder setAssetType(AssetType value) {
                copyOnWrite();
                instance.setAssetType(value);
                return this;
            }

            public Builder setChangeType(AssetChangeType value) {
                copyOnWrite();
                instance.setChangeType(value);
                return this;
            }

            public Builder setReason(String value) {
                copyOnWrite();
                instance.setReason(value);
                return this;
            }
        }

        /**
         * Kinds of asset written as field 3 through writeEnum; HINT is number 1.
         */
        public enum AssetType implements Internal.EnumLite {
            UNKNOWN_TYPE(0),
            HINT(1),
            UNRECOGNIZED(-1);

            private final int value;

            AssetType(int value) {
                this.value = value;
            }

            @Override
            public final int getNumber() {
                return value;
            }
        }

        /**
         * Direction of a change: GET is 1 and CONSUME is 2. Neither carries the amount, which
         * comes from the two value fields.
         */
        public enum AssetChangeType implements Internal.EnumLite {
            UNKNOWN(0),
            GET(1),
            CONSUME(2),
            UNRECOGNIZED(-1);

            private final int value;

            AssetChangeType(int value) {
                this.value = value;
            }

            @Override
            public final int getNumber() {
                return value;
            }
        }

        /**
         * Example: previous 3, current 5, change GET and type left at UNKNOWN_TYPE. This writes
         * tag 8 and 3, tag 16 and 5, and tag 32 and 1, six bytes. Field 3 is skipped because its
         * number is 0.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (previousValue_ != 0) {
                output.writeInt32(1, previousValue_);
            }
            if (currentValue_ != 0) {
                output.writeInt32(2, currentValue_);
            }
            if (assetType_ != 0) {
                output.writeEnum(3, assetType_);
            }
            if (changeType_ != 0) {
                output.writeEnum(4, changeType_);
            }
            if (!reason_.isEmpty()) {
                output.writeString(5, reason_);
            }
        }

        /**
         * writeEnum and computeEnumSize encode the number as an int32 varint, so the enum sizes
         * here follow the same rule as the int fields.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (previousValue_ != 0) {
                size += CodedOutputStream.computeInt32Size(1, previousValue_);
            }
            if (currentValue_ != 0) {
                size += CodedOutputStream.computeInt32Size(2, currentValue_);
            }
            if (assetType_ != 0) {
                size += CodedOutputStream.computeEnumSize(3, assetType_);
            }
            if (changeType_ != 0) {
                size += CodedOutputStream.computeEnumSize(4, changeType_);
            }
            if (!reason_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(5, reason_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new AssetChangeInfo();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    AssetChangeInfo other = (AssetChangeInfo) arg1;
                    previousValue_ = visitor.visitInt(previousValue_ != 0, previousValue_, other.previousValue_ != 0, other.previousValue_);
                    currentValue_ = visitor.visitInt(currentValue_ != 0, currentValue_, other.currentValue_ != 0, other.currentValue_);
                    // Enum fields merge as plain ints, so a 0 on the other side does not replace a
                    // set kind.
                    assetType_ = visitor.visitInt(assetType_ != 0, assetType_, other.assetType_ != 0, other.assetType_);
                    changeType_ = visitor.visitInt(changeType_ != 0, changeType_, other.changeType_ != 0, other.changeType_);
                    reason_ = visitor.visitString(!reason_.isEmpty(), reason_, !other.reason_.isEmpty(), other.reason_);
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
                                case 8: {
                                    previousValue_ = input.readInt32();
                                    break;
                                }
                                case 16: {
                                    currentValue_ = input.readInt32();
                                    break;
                                }
                                case 24: {
                                    // readEnum returns the raw number without checking it against
                                    // AssetType, so 7 is stored as 7.
                                    assetType_ = input.readEnum();
                                    break;
                                }
                                // 32 = 4 * 8 + 0.
                                case 32: {
                                    changeType_ = input.readEnum();
                                    break;
                                }
                                // 42 = 5 * 8 + 2; the reason is the only length-delimited field in
                                // this message.
                                case 42: {
                                    reason_ = input.readStringRequireUtf8();
                                    break;
                                }
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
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
                        synchronized (AssetChangeInfo.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<AssetChangeInfo>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }
    }

    /**
     * Describes a picture being started: id, list position, a test flag, a thumbnail index, a
     * source label and optional recommendation context. Log carries it as case 110. Log.Builder
     * takes it as a built message rather than a builder.
     */
    public static final class BeginInfo extends GeneratedMessageLite<BeginInfo, BeginInfo.Builder> implements MessageLiteOrBuilder {
        private static final BeginInfo DEFAULT_INSTANCE;
        private static volatile Parser<BeginInfo> PARSER;
        private String imgId_ = "";
        private int position_;
        /**
         * proto3 bool: false is the default and is not written, so only true produces field 3.
         */
        private boolean isTest_;
        private String imgThumbIndex_ = "";
        private String source_ = "";
        /**
         * null means absent. Unlike the scalar fields, presence is tracked here: an empty
         * RecommendInfo set through the builder is still written as field 6 with length 0, two
         * bytes.
         */
        private RecommendInfo recommendInfo_;

        static {
            DEFAULT_INSTANCE = new BeginInfo();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private BeginInfo() {
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Parser<BeginInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void setImgId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            imgId_ = value;
        }

        private void setPosition(int value) {
            position_ = value;
        }

        private void setIsTest(boolean value) {
            isTest_ = value;
        }

        private void setImgThumbIndex(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            imgThumbIndex_ = value;
        }

        private void setSource(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            source_ = value;
        }

        /**
         * Takes an already built RecommendInfo; null is refused with NullPointerException.
         */
        private void setRecommendInfo(RecommendInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            recommendInfo_ = value;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<BeginInfo, Builder> implements MessageLiteOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setImgId(String value) {
                copyOnWrite();
                instance.setImgId(value);
                return this;
            }

            public Builder setPosition(int value) {
                copyOnWrite();
                instance.setPosition(value);
                return this;
            }

            public Builder setIsTest(boolean value) {
                copyOnWrite();
                instance.setIsTest(value);
                return this;
            }

            public Builder setImgThumbIndex(String value) {
                copyOnWrite();
                instance.setImgThumbIndex(value);
                return this;
            }

            public Builder setSource(String value) {
                copyOnWrite();
                instance.setSource(value);
                return this;
            }

            /**
             * Calls build() on the passed builder, freezing its current instance. Later setters on
             * that builder copy first, so they do not alter what is stored here.
             */
            public Builder setRecommendInfo(RecommendInfo.Builder builderForValue) {
                copyOnWrite();
                instance.setRecommendInfo(builderForValue.build());
                return this;
            }
        }

        /**
         * Example: imgId "p1" and isTest true write tag 10, length 2 and two bytes, then tag 24
         * and 1, six bytes in all. A position of 0 is left out.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (!imgId_.isEmpty()) {
                output.writeString(1, imgId_);
            }
            if (position_ != 0) {
                output.writeInt32(2, position_);
            }
            if (isTest_) {
                output.writeBool(3, isTest_);
            }
            if (!imgThumbIndex_.isEmpty()) {
                output.writeString(4, imgThumbIndex_);
            }
            if (!source_.isEmpty()) {
                output.writeString(5, source_);
            }
            // writeMessage writes tag 50, then the nested size from
            // RecommendInfo.getSerializedSize, then the nested fields.
            if (recommendInfo_ != null) {
                output.writeMessage(6, recommendInfo_);
            }
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (!imgId_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(1, imgId_);
            }
            if (position_ != 0) {
                size += CodedOutputStream.computeInt32Size(2, position_);
            }
            if (isTest_) {
                size += CodedOutputStream.computeBoolSize(3, isTest_);
            }
            if (!imgThumbIndex_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(4, imgThumbIndex_);
            }
            if (!source_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(5, source_);
            }
            // For a 5-byte RecommendInfo this adds 1 tag byte + 1 length byte + 5 = 7 bytes. The
            // nested size is cached after its first computation.
            if (recommendInfo_ != null) {
                size += CodedOutputStream.computeMessageSize(6, recommendInfo_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new BeginInfo();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    BeginInfo other = (BeginInfo) arg1;
                    imgId_ = visitor.visitString(!imgId_.isEmpty(), imgId_, !other.imgId_.isEmpty(), other.imgId_);
                    position_ = visitor.visitInt(position_ != 0, position_, other.position_ != 0, other.position_);
                    // A bool's value doubles as its presence flag. Under merge, a true on the
                    // other side sets true, and a false does not clear a true.
                    isTest_ = visitor.visitBoolean(isTest_, isTest_, other.isTest_, other.isTest_);
                    imgThumbIndex_ = visitor.visitString(!imgThumbIndex_.isEmpty(), imgThumbIndex_, !other.imgThumbIndex_.isEmpty(), other.imgThumbIndex_);
                    source_ = visitor.visitString(!source_.isEmpty(), source_, !other.source_.isEmpty(), other.source_);
                    // Under merge, two non-null nested messages are merged field by field. If one
                    // side is null, the other side's message is taken.
                    recommendInfo_ = visitor.visitMessage(recommendInfo_, other.recommendInfo_);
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
                                case 10: {
                                    imgId_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 16: {
                                    position_ = input.readInt32();
                                    break;
                                }
                                case 24: {
                                    isTest_ = input.readBool();
                                    break;
                                }
                                case 34: {
                                    imgThumbIndex_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 42: {
                                    source_ = input.readStringRequireUtf8();
                                    break;
                                }
                                // 50 = 6 * 8 + 2. If field 6 appears more than once, the later
                                // copy is merged into the earlier one instead of replacing it. The
                                // old value becomes a builder, the new one is merged over it, and
                                // buildPartial suffices because RecommendInfo has no required
                                // fields.
                                case 50: {
                                    RecommendInfo.Builder subBuilder = null;
                                    if (recommendInfo_ != null) {
                                        subBuilder = recommendInfo_.toBuilder();
                                    }
                                    // readMessage bounds the read to the length prefix and parses
                                    // with RecommendInfo's parser, producing a fresh message.
                                    recommendInfo_ = input.readMessage(RecommendInfo.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(recommendInfo_);
                                        recommendInfo_ = subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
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
                        synchronized (BeginInfo.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<BeginInfo>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }
    }

    /**
     * A picture shown in a list. Its fields carry the same numbers and types as BeginInfo's, so
     * the same bytes parse as either; only the Log case tells them apart, 130 here and 110 for
     * BeginInfo.
     */
    public static final class ShowInfo extends GeneratedMessageLite<ShowInfo, ShowInfo.Builder> implements MessageLiteOrBuilder {
        private static final ShowInfo DEFAULT_INSTANCE;
        private static volatile Parser<ShowInfo> PARSER;
        private String imgId_ = "";
        /**
         * int32 position: a negative one costs ten bytes, 1 to 127 costs one byte, and 0 itself is
         * not written.
         */
        private int position_;
        private boolean isTest_;
        private String imgThumbIndex_ = "";
        private String source_ = "";
        /**
         * Read by writeTo and getSerializedSize only behind a null check; no default RecommendInfo
         * is substituted when it is absent.
         */
        private RecommendInfo recommendInfo_;

        static {
            DEFAULT_INSTANCE = new ShowInfo();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private ShowInfo() {
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Parser<ShowInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void setImgId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            imgId_ = value;
        }

        private void setPosition(int value) {
            position_ = value;
        }

        private void setIsTest(boolean value) {
            isTest_ = value;
        }

        private void setImgThumbIndex(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            imgThumbIndex_ = value;
        }

        private void setSource(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            source_ = value;
        }

        private void setRecommendInfo(RecommendInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            recommendInfo_ = value;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<ShowInfo, Builder> implements MessageLiteOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setImgId(String value) {
                copyOnWrite();
                instance.setImgId(value);
                return this;
            }

            public Builder setPosition(int value) {
                copyOnWrite();
                instance.setPosition(value);
                return this;
            }

            public Builder setIsTest(boolean value) {
                copyOnWrite();
                instance.setIsTest(value);
                return this;
            }

            public Builder setImgThumbIndex(String value) {
                copyOnWrite();
                instance.setImgThumbIndex(value);
                return this;
            }

            public Builder setSource(String value) {
                copyOnWrite();
                instance.setSource(value);
                return this;
            }

            /**
             * The RecommendInfo is built when this call runs. Setters on the passed builder after
             * this point go to a copy.
             */
            public Builder setRecommendInfo(RecommendInfo.Builder builderForValue) {
                copyOnWrite();
                instance.setRecommendInfo(builderForValue.build());
                return this;
            }
        }

        /**
         * Same order and conditions as BeginInfo.writeTo; keeping the two in step is what lets
         * either type read the other's bytes.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (!imgId_.isEmpty()) {
                output.writeString(1, imgId_);
            }
            if (position_ != 0) {
                output.writeInt32(2, position_);
            }
            if (isTest_) {
                output.writeBool(3, isTest_);
            }
            if (!imgThumbIndex_.isEmpty()) {
                output.writeString(4, imgThumbIndex_);
            }
            if (!source_.isEmpty()) {
                output.writeString(5, source_);
            }
            if (recommendInfo_ != null) {
                output.writeMessage(6, recommendInfo_);
            }
        }

        /**
         * Example of the nested term: a RecommendInfo of 130 bytes needs a two-byte length, so
         * field 6 costs 1 + 2 + 130 = 133 bytes.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (!imgId_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(1, imgId_);
            }
            if (position_ != 0) {
                size += CodedOutputStream.computeInt32Size(2, position_);
            }
            if (isTest_) {
                size += CodedOutputStream.computeBoolSize(3, isTest_);
            }
            if (!imgThumbIndex_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(4, imgThumbIndex_);
            }
            if (!source_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(5, source_);
            }
            if (recommendInfo_ != null) {
                size += CodedOutputStream.computeMessageSize(6, recommendInfo_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new ShowInfo();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ShowInfo other = (ShowInfo) arg1;
                    imgId_ = visitor.visitString(!imgId_.isEmpty(), imgId_, !other.imgId_.isEmpty(), other.imgId_);
                    position_ = visitor.visitInt(position_ != 0, position_, other.position_ != 0, other.position_);
                    // Under merge, true is kept once either side has it.
                    isTest_ = visitor.visitBoolean(isTest_, isTest_, other.isTest_, other.isTest_);
                    imgThumbIndex_ = visitor.visitString(!imgThumbIndex_.isEmpty(), imgThumbIndex_, !other.imgThumbIndex_.isEmpty(), other.imgThumbIndex_);
                    source_ = visitor.visitString(!source_.isEmpty(), source_, !other.source_.isEmpty(), other.source_);
                    recommendInfo_ = visitor.visitMessage(recommendInfo_, other.recommendInfo_);
                    return this;
                }
                // Parses in place into the instance the parser created; fields missing from the
                // input keep their defaults.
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
                                case 10: {
                                    imgId_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 16: {
                                    position_ = input.readInt32();
                                    break;
                                }
                                case 24: {
                                    isTest_ = input.readBool();
                                    break;
                                }
                                case 34: {
                                    imgThumbIndex_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 42: {
                                    source_ = input.readStringRequireUtf8();
                                    break;
                                }
                                // Merging a repeated field 6 keeps earlier nested values that the
                                // later copy leaves empty. Example: stage "a" followed by a copy
                                // holding only group "b" yields both stage "a" and group "b".
                                case 50: {
                                    RecommendInfo.Builder subBuilder = null;
                                    if (recommendInfo_ != null) {
                                        subBuilder = recommendInfo_.toBuilder();
                                    }
                                    recommendInfo_ = input.readMessage(RecommendInfo.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(recommendInfo_);
                                        recommendInfo_ = subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                default:
                                    // skipField consumes the unknown field's bytes according to
                                    // its wire type, such as a varint, or a length followed by
                                    // that many bytes. It returns false only for an end-group tag.
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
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
                        synchronized (ShowInfo.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<ShowInfo>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }
    }

    /**
     * Describes a finished picture, carried by Log as case 120. Fields 1, 3, 4 and 6 share numbers
     * and types with BeginInfo, while 2 and 5 are absent. BeginInfo bytes parsed as CompleteInfo
     * therefore lose position and source through the default branch.
     */
    public static final class CompleteInfo extends GeneratedMessageLite<CompleteInfo, CompleteInfo.Builder> implements MessageLiteOrBuilder {
        private static final CompleteInfo DEFAULT_INSTANCE;
        private static volatile Parser<CompleteInfo> PARSER;
        private String imgId_ = "";
        private boolean isTest_;
        private String imgThumbIndex_ = "";
        private RecommendInfo recommendInfo_;
        /**
         * duration_ and hintCount_ are int32 counts; 0 means unset and is not written.
         */
        private int duration_;
        private int hintCount_;
        /**
         * Stores the enum's number. With UNKNOWN as the only real constant, the setter can store
         * 0, which writeTo leaves out, while the parser accepts any number.
         */
        private int highlightArea_;

        static {
            DEFAULT_INSTANCE = new CompleteInfo();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private CompleteInfo() {
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Parser<CompleteInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void setImgId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            imgId_ = value;
        }

        private void setIsTest(boolean value) {
            isTest_ = value;
        }

        private void setImgThumbIndex(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            imgThumbIndex_ = value;
        }

        private void setRecommendInfo(RecommendInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            recommendInfo_ = value;
        }

        private void setDuration(int value) {
            duration_ = value;
        }

        private void setHintCount(int value) {
            hintCount_ = value;
        }

        private void setHighlightArea(HighlightAreaColor value) {
            if (value == null) {
                throw new NullPointerException();
            }
            highlightArea_ = value.getNumber();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<CompleteInfo, Builder> implements MessageLiteOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setImgId(String value) {
                copyOnWrite();
                instance.setImgId(value);
                return this;
            }

            public Builder setIsTest(boolean value) {
                copyOnWrite();
                instance.setIsTest(value);
                return this;
            }

            public Builder setImgThumbIndex(String value) {
                copyOnWrite();
                instance.setImgThumbIndex(value);
                return this;
            }

            /**
             * As in BeginInfo, the nested builder is built at the time of the call.
             */
            public Builder setRecommendInfo(RecommendInfo.Builder builderForValue) {
                copyOnWrite();
                instance.setRecommendInfo(builderForValue.build());
                return this;
            }

            public Builder setDuration(int value) {
                copyOnWrite();
                instance.setDuration(value);
                return this;
            }

            public Builder setHintCount(int value) {
                copyOnWrite();
                instance.setHintCount(value);
                return this;
            }

            public Builder setHighlightArea(HighlightAreaColor value) {
                copyOnWrite();
                instance.setHighlightArea(value);
                return this;
            }
        }

        /**
         * Numbers for field 9. UNKNOWN is the only constant besides UNRECOGNIZED, so any other
         * number read off the wire has no constant here.
         */
        public enum HighlightAreaColor implements Internal.EnumLite {
            UNKNOWN(0),
            UNRECOGNIZED(-1);

            private final int value;

            HighlightAreaColor(int value) {
                this.value = value;
            }

            @Override
            public final int getNumber() {
                return value;
            }

            /**
             * Scans values() in order, skipping UNRECOGNIZED. Examples: forNumber(0) gives
             * UNKNOWN; forNumber(-1) gives null even though UNRECOGNIZED holds -1; forNumber(3)
             * gives null.
             */
            public static HighlightAreaColor forNumber(int value) {
                for (HighlightAreaColor v : values()) {
                    if (v.value == value && v != UNRECOGNIZED) {
                        return v;
                    }
                }
                return null;
            }
        }

        /**
         * Writes in number order 1, 3, 4, 6, 7, 8, 9. Example: imgId "p1", duration 90 and
         * hintCount 2 give 4 bytes for field 1, tag 56 with 90, and tag 64 with 2, eight bytes in
         * all.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (!imgId_.isEmpty()) {
                output.writeString(1, imgId_);
            }
            if (isTest_) {
                output.writeBool(3, isTest_);
            }
            if (!imgThumbIndex_.isEmpty()) {
                output.writeString(4, imgThumbIndex_);
            }
            if (recommendInfo_ != null) {
                output.writeMessage(6, recommendInfo_);
            }
            if (duration_ != 0) {
                output.writeInt32(7, duration_);
            }
            if (hintCount_ != 0) {
                output.writeInt32(8, hintCount_);
            }
            if (highlightArea_ != 0) {
                output.writeEnum(9, highlightArea_);
            }
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (!imgId_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(1, imgId_);
            }
            // A set bool costs two bytes: tag 24 and value 1.
            if (isTest_) {
                size += CodedOutputStream.computeBoolSize(3, isTest_);
            }
            if (!imgThumbIndex_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(4, imgThumbIndex_);
            }
            if (recommendInfo_ != null) {
                size += CodedOutputStream.computeMessageSize(6, recommendInfo_);
            }
            // A duration of 200 needs two varint bytes, so this term is 3 bytes.
            if (duration_ != 0) {
                size += CodedOutputStream.computeInt32Size(7, duration_);
            }
            if (hintCount_ != 0) {
                size += CodedOutputStream.computeInt32Size(8, hintCount_);
            }
            if (highlightArea_ != 0) {
                size += CodedOutputStream.computeEnumSize(9, highlightArea_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new CompleteInfo();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    CompleteInfo other = (CompleteInfo) arg1;
                    imgId_ = visitor.visitString(!imgId_.isEmpty(), imgId_, !other.imgId_.isEmpty(), other.imgId_);
                    isTest_ = visitor.visitBoolean(isTest_, isTest_, other.isTest_, other.isTest_);
                    imgThumbIndex_ = visitor.visitString(!imgThumbIndex_.isEmpty(), imgThumbIndex_, !other.imgThumbIndex_.isEmpty(), other.imgThumbIndex_);
                    recommendInfo_ = visitor.visitMessage(recommendInfo_, other.recommendInfo_);
                    duration_ = visitor.visitInt(duration_ != 0, duration_, other.duration_ != 0, other.duration_);
                    hintCount_ = visitor.visitInt(hintCount_ != 0, hintCount_, other.hintCount_ != 0, other.hintCount_);
                    // The enum merges as an int, so a 0 on the other side keeps this side's value.
                    highlightArea_ = visitor.visitInt(highlightArea_ != 0, highlightArea_, other.highlightArea_ != 0, other.highlightArea_);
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
                                case 10: {
                                    imgId_ = input.readStringRequireUtf8();
                                    break;
                                }
                                // 24 = 3 * 8 + 0. Field 2 (tag 16) has no case here, so a position
                                // written by BeginInfo is skipped.
                                case 24: {
                                    isTest_ = input.readBool();
                                    break;
                                }
                                case 34: {
                                    imgThumbIndex_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 50: {
                                    RecommendInfo.Builder subBuilder = null;
                                    if (recommendInfo_ != null) {
                                        subBuilder = recommendInfo_.toBuilder();
                                    }
                                    recommendInfo_ = input.readMessage(RecommendInfo.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(recommendInfo_);
                                        recommendInfo_ = subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                // 56 = 7 * 8 + 0.
                                case 56: {
                                    duration_ = input.readInt32();
                                    break;
                                }
                                case 64: {
                                    hintCount_ = input.readInt32();
                                    break;
                                }
                                // 72 = 9 * 8 + 0. readEnum keeps any number, including ones that
                                // HighlightAreaColor.forNumber maps to null.
                                case 72: {
                                    highlightArea_ = input.readEnum();
                                    break;
                                }
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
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
                        synchronized (CompleteInfo.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<CompleteInfo>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }
    }

    /**
     * One-string message for a channel click, carried by Log as case 240; its only field is the
     * channel id at number 1.
     */
    public static final class ChannelClickInfo extends GeneratedMessageLite<ChannelClickInfo, ChannelClickInfo.Builder> implements MessageLiteOrBuilder {
        private static final ChannelClickInfo DEFAULT_INSTANCE;
        private static volatile Parser<ChannelClickInfo> PARSER;
        /**
         * Empty means unset. A ChannelClickInfo with an empty id serializes to zero bytes but is
         * still written inside a Log, costing three bytes: two for tag 1922 and one for length 0.
         */
        private String channelId_ = "";

        static {
            DEFAULT_INSTANCE = new ChannelClickInfo();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private ChannelClickInfo() {
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Parser<ChannelClickInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void setChannelId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            channelId_ = value;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<ChannelClickInfo, Builder> implements MessageLiteOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setChannelId(String value) {
                copyOnWrite();
                instance.setChannelId(value);
                return this;
            }
        }

        /**
         * Example: channelId "c7" gives tag 10, length 2 and two bytes, four bytes in all.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (!channelId_.isEmpty()) {
                output.writeString(1, channelId_);
            }
        }

        /**
         * Size is 0 for an empty id; otherwise it is 1 tag byte + the length varint + the UTF-8
         * byte count.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (!channelId_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(1, channelId_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new ChannelClickInfo();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ChannelClickInfo other = (ChannelClickInfo) arg1;
                    // Under merge, a non-empty id on the other side replaces this one.
                    channelId_ = visitor.visitString(!channelId_.isEmpty(), channelId_, !other.channelId_.isEmpty(), other.channelId_);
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
                                // Any other tag, including field 1 sent as a varint (tag 8), goes
                                // to the default branch and is skipped.
                                case 10: {
                                    channelId_ = input.readStringRequireUtf8();
                                    break;
                                }
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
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
                        synchronized (ChannelClickInfo.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<ChannelClickInfo>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }
    }

    /**
     * Marks a picture added to favourites, carried as Log case 260. Its byte layout matches
     * ChannelClickInfo, UnFavoriteInfo, HintInfo, LikeClickInfo, SaveInfo and ShareInfo: a single
     * string at field 1.
     */
    public static final class FavoriteInfo extends GeneratedMessageLite<FavoriteInfo, FavoriteInfo.Builder> implements MessageLiteOrBuilder {
        private static final FavoriteInfo DEFAULT_INSTANCE;
        private static volatile Parser<FavoriteInfo> PARSER;
        /**
         * Picture id; empty means unset and produces no bytes.
         */
        private String imgId_ = "";

        static {
            DEFAULT_INSTANCE = new FavoriteInfo();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private FavoriteInfo() {
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Parser<FavoriteInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Null is refused; use the empty string to leave the id unset.
         */
        private void setImgId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            imgId_ = value;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<FavoriteInfo, Builder> implements MessageLiteOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setImgId(String value) {
                copyOnWrite();
                instance.setImgId(value);
                return this;
            }
        }

        /**
         * The id is counted in UTF-8 bytes, not chars. "é" takes 2 bytes, so the record is the
         * tag, length 2 and two bytes.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (!imgId_.isEmpty()) {
                output.writeString(1, imgId_);
            }
        }

        /**
         * Log's computeMessageSize and writeMessage for case 260 both reuse this cached result.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (!imgId_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(1, imgId_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new FavoriteInfo();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    FavoriteInfo other = (FavoriteInfo) arg1;
                    imgId_ = visitor.visitString(!imgId_.isEmpty(), imgId_, !other.imgId_.isEmpty(), other.imgId_);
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
                                // 10 = 1 * 8 + 2. If field 1 repeats, the last id wins.
                                case 10: {
                                    imgId_ = input.readStringRequireUtf8();
                                    break;
                                }
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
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
                        synchronized (FavoriteInfo.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<FavoriteInfo>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }
    }

    /**
     * Reverse of FavoriteInfo, carried as Log case 270. The single-string layout is the same, so
     * only the case number separates the two.
     */
    public static final class UnFavoriteInfo extends GeneratedMessageLite<UnFavoriteInfo, UnFavoriteInfo.Builder> implements MessageLiteOrBuilder {
        private static final UnFavoriteInfo DEFAULT_INSTANCE;
        private static volatile Parser<UnFavoriteInfo> PARSER;
        /**
         * Id of the picture leaving favourites; empty is unset.
         */
        private String imgId_ = "";

        static {
            DEFAULT_INSTANCE = new UnFavoriteInfo();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private UnFavoriteInfo() {
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Parser<UnFavoriteInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void setImgId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            imgId_ = value;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<UnFavoriteInfo, Builder> implements MessageLiteOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setImgId(String value) {
                copyOnWrite();
                instance.setImgId(value);
                return this;
            }
        }

        /**
         * Writes nothing for an empty id; Log still frames it as field 270 with length 0.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (!imgId_.isEmpty()) {
                output.writeString(1, imgId_);
            }
        }

        /**
         * Example: a 20-byte id gives 1 + 1 + 20 = 22 bytes.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (!imgId_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(1, imgId_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new UnFavoriteInfo();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    UnFavoriteInfo other = (UnFavoriteInfo) arg1;
                    imgId_ = visitor.visitString(!imgId_.isEmpty(), imgId_, !other.imgId_.isEmpty(), other.imgId_);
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
                                // A malformed UTF-8 id raises InvalidProtocolBufferException here,
                                // which also ends the enclosing Log parse.
                                case 10: {
                                    imgId_ = input.readStringRequireUtf8();
                                    break;
                                }
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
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
                        synchronized (UnFavoriteInfo.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<UnFavoriteInfo>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }
    }

    /**
     * Records use of a hint on a picture, carried as Log case 280; a single string at field 1.
     */
    public static final class HintInfo extends GeneratedMessageLite<HintInfo, HintInfo.Builder> implements MessageLiteOrBuilder {
        private static final HintInfo DEFAULT_INSTANCE;
        private static volatile Parser<HintInfo> PARSER;
        /**
         * Id of the picture the hint was used on; empty is unset.
         */
        private String imgId_ = "";

        static {
            DEFAULT_INSTANCE = new HintInfo();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private HintInfo() {
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Parser<HintInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void setImgId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            imgId_ = value;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<HintInfo, Builder> implements MessageLiteOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setImgId(String value) {
                copyOnWrite();
                instance.setImgId(value);
                return this;
            }
        }

        /**
         * Example: imgId "abc" gives tag 10, length 3 and three bytes, five bytes in all.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (!imgId_.isEmpty()) {
                output.writeString(1, imgId_);
            }
        }

        /**
         * Inside a Log, that five-byte body costs 2 (tag 2242) + 1 (length) + 5 = 8 bytes.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (!imgId_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(1, imgId_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new HintInfo();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    HintInfo other = (HintInfo) arg1;
                    // Equality through the same visitor compares the id strings.
                    imgId_ = visitor.visitString(!imgId_.isEmpty(), imgId_, !other.imgId_.isEmpty(), other.imgId_);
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
                                case 10: {
                                    imgId_ = input.readStringRequireUtf8();
                                    break;
                                }
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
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
                        synchronized (HintInfo.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<HintInfo>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }
    }

    /**
     * A like on a picture, carried as Log case 230; a single string at field 1.
     */
    public static final class LikeClickInfo extends GeneratedMessageLite<LikeClickInfo, LikeClickInfo.Builder> implements MessageLiteOrBuilder {
        private static final LikeClickInfo DEFAULT_INSTANCE;
        private static volatile Parser<LikeClickInfo> PARSER;
        private String imgId_ = "";

        static {
            DEFAULT_INSTANCE = new LikeClickInfo();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private LikeClickInfo() {
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Parser<LikeClickInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void setImgId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            imgId_ = value;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<LikeClickInfo, Builder> implements MessageLiteOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setImgId(String value) {
                copyOnWrite();
                instance.setImgId(value);
                return this;
            }
        }

        /**
         * An empty id writes zero bytes here; Log still adds tag 1842 (two bytes) and a length of
         * 0.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (!imgId_.isEmpty()) {
                output.writeString(1, imgId_);
            }
        }

        /**
         * The cached value lets Log's sizing and writing passes compute this body once.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (!imgId_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(1, imgId_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new LikeClickInfo();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    LikeClickInfo other = (LikeClickInfo) arg1;
                    imgId_ = visitor.visitString(!imgId_.isEmpty(), imgId_, !other.imgId_.isEmpty(), other.imgId_);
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
                                case 10: {
                                    // Reads the id into the parser's fresh instance, whose
                                    // previous value is the empty default.
                                    imgId_ = input.readStringRequireUtf8();
                                    break;
                                }
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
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
                        synchronized (LikeClickInfo.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<LikeClickInfo>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }
    }

    /**
     * A saved picture, carried as Log case 300, the highest case number; a single string at field
     * 1.
     */
    public static final class SaveInfo extends GeneratedMessageLite<SaveInfo, SaveInfo.Builder> implements MessageLiteOrBuilder {
        private static final SaveInfo DEFAULT_INSTANCE;
        private static volatile Parser<SaveInfo> PARSER;
        private String imgId_ = "";

        static {
            DEFAULT_INSTANCE = new SaveInfo();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private SaveInfo() {
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Parser<SaveInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void setImgId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            imgId_ = value;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<SaveInfo, Builder> implements MessageLiteOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setImgId(String value) {
                copyOnWrite();
                instance.setImgId(value);
                return this;
            }
        }

        /**
         * Example: an id of 127 bytes fits a one-byte length, while 128 bytes needs two, giving 1
         * + 2 + 128 = 131 bytes.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (!imgId_.isEmpty()) {
                output.writeString(1, imgId_);
            }
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (!imgId_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(1, imgId_);
            }
            // Stored before returning, so the next call takes the early return above.
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new SaveInfo();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    SaveInfo other = (SaveInfo) arg1;
                    imgId_ = visitor.visitString(!imgId_.isEmpty(), imgId_, !other.imgId_.isEmpty(), other.imgId_);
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
                                case 10: {
                                    imgId_ = input.readStringRequireUtf8();
                                    break;
                                }
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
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
                        synchronized (SaveInfo.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<SaveInfo>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }
    }

    /**
     * A shared picture, carried as Log case 290; a single string at field 1.
     */
    public static final class ShareInfo extends GeneratedMessageLite<ShareInfo, ShareInfo.Builder> implements MessageLiteOrBuilder {
        private static final ShareInfo DEFAULT_INSTANCE;
        private static volatile Parser<ShareInfo> PARSER;
        private String imgId_ = "";

        static {
            DEFAULT_INSTANCE = new ShareInfo();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private ShareInfo() {
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Parser<ShareInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void setImgId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            imgId_ = value;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<ShareInfo, Builder> implements MessageLiteOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setImgId(String value) {
                copyOnWrite();
                instance.setImgId(value);
                return this;
            }
        }

        /**
         * Same framing as the other one-string messages: tag 10, length varint, UTF-8 bytes, or
         * nothing when empty.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (!imgId_.isEmpty()) {
                output.writeString(1, imgId_);
            }
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (!imgId_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(1, imgId_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new ShareInfo();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ShareInfo other = (ShareInfo) arg1;
                    imgId_ = visitor.visitString(!imgId_.isEmpty(), imgId_, !other.imgId_.isEmpty(), other.imgId_);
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
                                case 10: {
                                    // 10 = 1 * 8 + 2; a strict UTF-8 read like every string here.
                                    imgId_ = input.readStringRequireUtf8();
                                    break;
                                }
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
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
                        synchronized (ShareInfo.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<ShareInfo>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }
    }

    /**
     * Pairs the picture being viewed with a similar picture recommended for it, carried as Log
     * case 190. It holds two strings at fields 1 and 2.
     */
    public static final class RecommendSimilarityShowInfo extends GeneratedMessageLite<RecommendSimilarityShowInfo, RecommendSimilarityShowInfo.Builder> implements MessageLiteOrBuilder {
        private static final RecommendSimilarityShowInfo DEFAULT_INSTANCE;
        private static volatile Parser<RecommendSimilarityShowInfo> PARSER;
        private String imgId_ = "";
        /**
         * Id of the recommended picture; independent of imgId_, and either may be empty.
         */
        private String recommendImgId_ = "";

        static {
            DEFAULT_INSTANCE = new RecommendSimilarityShowInfo();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private RecommendSimilarityShowInfo() {
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Parser<RecommendSimilarityShowInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void setImgId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            imgId_ = value;
        }

        private void setRecommendImgId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            recommendImgId_ = value;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<RecommendSimilarityShowInfo, Builder> implements MessageLiteOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setImgId(String value) {
                copyOnWrite();
                instance.setImgId(value);
                return this;
            }

            public Builder setRecommendImgId(String value) {
                copyOnWrite();
                instance.setRecommendImgId(value);
                return this;
            }
        }

        /**
         * Example: ids "a" and "b" write tag 10, 1, 'a', then tag 18, 1, 'b', six bytes.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (!imgId_.isEmpty()) {
                output.writeString(1, imgId_);
            }
            if (!recommendImgId_.isEmpty()) {
                output.writeString(2, recommendImgId_);
            }
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (!imgId_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(1, imgId_);
            }
            if (!recommendImgId_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, recommendImgId_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new RecommendSimilarityShowInfo();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    RecommendSimilarityShowInfo other = (RecommendSimilarityShowInfo) arg1;
                    imgId_ = visitor.visitString(!imgId_.isEmpty(), imgId_, !other.imgId_.isEmpty(), other.imgId_);
                    // Each id merges on its own, so the other side can supply only the recommended
                    // id and keep this side's viewed id.
                    recommendImgId_ = visitor.visitString(!recommendImgId_.isEmpty(), recommendImgId_, !other.recommendImgId_.isEmpty(), other.recommendImgId_);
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
                                case 10: {
                                    imgId_ = input.readStringRequireUtf8();
                                    break;
                                }
                                // 18 = 2 * 8 + 2.
                                case 18: {
                                    recommendImgId_ = input.readStringRequireUtf8();
                                    break;
                                }
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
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
                        synchronized (RecommendSimilarityShowInfo.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<RecommendSimilarityShowInfo>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }
    }

    /**
     * One behaviour record: a header, an action type and a single action message held in a one-of
     * slot keyed by field number. actionType_ and the slot are set separately, and nothing here
     * checks that, for example, BEGIN goes with a BeginInfo.
     */
    public static final class Log extends GeneratedMessageLite<Log, Log.Builder> implements MessageLiteOrBuilder {
        private static final Log DEFAULT_INSTANCE;
        private static volatile Parser<Log> PARSER;
        /**
         * Header; null means absent, and then nothing is written for field 1.
         */
        private CommonInfo common_;
        /**
         * Raw ActionType number; 0 (UNKNOWN) is not written.
         */
        private int actionType_;
        /**
         * Field number of the message held in actionInfo_, or 0 when none is set. The writer,
         * sizer and parser cast actionInfo_ according to this number, so the two must change
         * together.
         */
        private int actionInfoCase_;
        /**
         * Holds one of the twelve action messages; actionInfoCase_ gives its type.
         */
        private Object actionInfo_;

        static {
            // Freezes the shared empty Log, whose case is 0 and whose slot is null.
            DEFAULT_INSTANCE = new Log();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private Log() {
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Parser<Log> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Parses one Log from a complete byte array; malformed bytes raise
         * InvalidProtocolBufferException.
         */
        public static Log parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        /**
         * Replaces the header; Log.Builder.setCommon passes in a built CommonInfo.
         */
        private void setCommon(CommonInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            common_ = value;
        }

        /**
         * Stores the enum's number; ActionType.UNKNOWN becomes 0 and is left out of the output.
         */
        private void setActionType(ActionType value) {
            if (value == null) {
                throw new NullPointerException();
            }
            actionType_ = value.getNumber();
        }

        /**
         * Setting any action message overwrites the slot and the case together, so an earlier
         * member of a different type is dropped. Example: setHintInfo then setBeginInfo leaves
         * case 110 and no hint.
         */
        private void setBeginInfo(BeginInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            actionInfo_ = value;
            actionInfoCase_ = 110;
        }

        /**
         * Case 120 for CompleteInfo; like setBeginInfo, it receives a finished message.
         */
        private void setCompleteInfo(CompleteInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            actionInfo_ = value;
            actionInfoCase_ = 120;
        }

        private void setShowInfo(ShowInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            actionInfo_ = value;
            actionInfoCase_ = 130;
        }

        /**
         * Case 190. The slot uses no numbers from 140 to 180 or from 200 to 220.
         */
        private void setRecommendSimilarityShowInfo(RecommendSimilarityShowInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            actionInfo_ = value;
            actionInfoCase_ = 190;
        }

        private void setLikeClickInfo(LikeClickInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            actionInfo_ = value;
            actionInfoCase_ = 230;
        }

        private void setChannelClickInfo(ChannelClickInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            actionInfo_ = value;
            actionInfoCase_ = 240;
        }

        private void setAssetChangeInfo(AssetChangeInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            actionInfo_ = value;
            actionInfoCase_ = 250;
        }

        private void setFavoriteInfo(FavoriteInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            actionInfo_ = value;
            actionInfoCase_ = 260;
        }

        private void setUnFavoriteInfo(UnFavoriteInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            actionInfo_ = value;
            actionInfoCase_ = 270;
        }

        private void setHintInfo(HintInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            actionInfo_ = value;
            actionInfoCase_ = 280;
        }

        private void setShareInfo(ShareInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            actionInfo_ = value;
            actionInfoCase_ = 290;
        }

        /**
         * Case 300 is the highest slot number, and its tag 2402 still fits in two varint bytes.
         */
        private void setSaveInfo(SaveInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            actionInfo_ = value;
            actionInfoCase_ = 300;
        }

        /**
         * The slot setters replace one another, so the last one called before build() decides
         * which message the Log carries.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<Log, Builder> implements MessageLiteOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            /**
             * Builds the header when this call runs; changes made to that CommonInfo builder
             * afterward go to its copy.
             */
            public Builder setCommon(CommonInfo.Builder builderForValue) {
                copyOnWrite();
                instance.setCommon(builderForValue.build());
                return this;
            }

            public Builder setActionType(ActionType value) {
                copyOnWrite();
                instance.setActionType(value);
                return this;
            }

            /**
             * Takes a built BeginInfo, unlike most slot setters here, which take a builder and
             * build it.
             */
            public Builder setBeginInfo(BeginInfo value) {
                copyOnWrite();
                instance.setBeginInfo(value);
                return this;
            }

            /**
             * Also takes a built message; a null argument throws after copyOnWrite has already
             * run.
             */
            public Builder setCompleteInfo(CompleteInfo value) {
                copyOnWrite();
                instance.setCompleteInfo(value);
                return this;
            }

            /**
             * The builder variants call build() before the private setter's null check, so a null
             * builder fails with NullPointerException at build().
             */
            public Builder setShowInfo(ShowInfo.Builder builderForValue) {
                copyOnWrite();
                instance.setShowInfo(builderForValue.build());
                return this;
            }

            public Builder setRecommendSimilarityShowInfo(RecommendSimilarityShowInfo.Builder builderForValue) {
                copyOnWrite();
                instance.setRecommendSimilarityShowInfo(builderForValue.build());
                return this;
            }

            public Builder setLikeClickInfo(LikeClickInfo.Builder builderForValue) {
                copyOnWrite();
                instance.setLikeClickInfo(builderForValue.build());
                return this;
            }

            public Builder setChannelClickInfo(ChannelClickInfo.Builder builderForValue) {
                copyOnWrite();
                instance.setChannelClickInfo(builderForValue.build());
                return this;
            }

            public Builder setAssetChangeInfo(AssetChangeInfo.Builder builderForValue) {
                copyOnWrite();
                instance.setAssetChangeInfo(builderForValue.build());
                return this;
            }

            public Builder setFavoriteInfo(FavoriteInfo.Builder builderForValue) {
                copyOnWrite();
                instance.setFavoriteInfo(builderForValue.build());
                return this;
            }

            public Builder setUnFavoriteInfo(UnFavoriteInfo.Builder builderForValue) {
                copyOnWrite();
                instance.setUnFavoriteInfo(builderForValue.build());
                return this;
            }

            public Builder setHintInfo(HintInfo.Builder builderForValue) {
                copyOnWrite();
                instance.setHintInfo(builderForValue.build());
                return this;
            }

            public Builder setShareInfo(ShareInfo.Builder builderForValue) {
                copyOnWrite();
                instance.setShareInfo(builderForValue.build());
                return this;
            }

            public Builder setSaveInfo(SaveInfo.Builder builderForValue) {
                copyOnWrite();
                instance.setSaveInfo(builderForValue.build());
                return this;
            }
        }

        /**
         * Writes the header, the type, then at most one action field. The case tests are separate
         * ifs, but actionInfoCase_ holds a single number, so no more than one of them fires.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (common_ != null) {
                output.writeMessage(1, common_);
            }
            if (actionType_ != 0) {
                output.writeEnum(2, actionType_);
            }
            // Slot fields need two-byte tags: 110 * 8 + 2 = 882, which is over 127.
            if (actionInfoCase_ == 110) {
                output.writeMessage(110, (BeginInfo) actionInfo_);
            }
            if (actionInfoCase_ == 120) {
                output.writeMessage(120, (CompleteInfo) actionInfo_);
            }
            if (actionInfoCase_ == 130) {
                output.writeMessage(130, (ShowInfo) actionInfo_);
            }
            if (actionInfoCase_ == 190) {
                output.writeMessage(190, (RecommendSimilarityShowInfo) actionInfo_);
            }
            if (actionInfoCase_ == 230) {
                output.writeMessage(230, (LikeClickInfo) actionInfo_);
            }
            if (actionInfoCase_ == 240) {
                output.writeMessage(240, (ChannelClickInfo) actionInfo_);
            }
            if (actionInfoCase_ == 250) {
                output.writeMessage(250, (AssetChangeInfo) actionInfo_);
            }
            if (actionInfoCase_ == 260) {
                output.writeMessage(260, (FavoriteInfo) actionInfo_);
            }
            if (actionInfoCase_ == 270) {
                output.writeMessage(270, (UnFavoriteInfo) actionInfo_);
            }
            if (actionInfoCase_ == 280) {
                output.writeMessage(280, (HintInfo) actionInfo_);
            }
            if (actionInfoCase_ == 290) {
                output.writeMessage(290, (ShareInfo) actionInfo_);
            }
            if (actionInfoCase_ == 300) {
                output.writeMessage(300, (SaveInfo) actionInfo_);
            }
        }

        /**
         * Example: a HintInfo with id "abc" (5 bytes) in slot 280 adds 2 (tag 2242) + 1 (length) +
         * 5 = 8 bytes. A 10-byte CommonInfo adds 1 + 1 + 10 = 12.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (common_ != null) {
                size += CodedOutputStream.computeMessageSize(1, common_);
            }
            // For actionType 13 (LIKE_CLICK) this is 2 bytes: tag 16 and 13.
            if (actionType_ != 0) {
                size += CodedOutputStream.computeEnumSize(2, actionType_);
            }
            if (actionInfoCase_ == 110) {
                size += CodedOutputStream.computeMessageSize(110, (BeginInfo) actionInfo_);
            }
            if (actionInfoCase_ == 120) {
                size += CodedOutputStream.computeMessageSize(120, (CompleteInfo) actionInfo_);
            }
            if (actionInfoCase_ == 130) {
                size += CodedOutputStream.computeMessageSize(130, (ShowInfo) actionInfo_);
            }
            if (actionInfoCase_ == 190) {
                size += CodedOutputStream.computeMessageSize(190, (RecommendSimilarityShowInfo) actionInfo_);
            }
            if (actionInfoCase_ == 230) {
                size += CodedOutputStream.computeMessageSize(230, (LikeClickInfo) actionInfo_);
            }
            if (actionInfoCase_ == 240) {
                size += CodedOutputStream.computeMessageSize(240, (ChannelClickInfo) actionInfo_);
            }
            if (actionInfoCase_ == 250) {
                size += CodedOutputStream.computeMessageSize(250, (AssetChangeInfo) actionInfo_);
            }
            if (actionInfoCase_ == 260) {
                size += CodedOutputStream.computeMessageSize(260, (FavoriteInfo) actionInfo_);
            }
            if (actionInfoCase_ == 270) {
                size += CodedOutputStream.computeMessageSize(270, (UnFavoriteInfo) actionInfo_);
            }
            if (actionInfoCase_ == 280) {
                size += CodedOutputStream.computeMessageSize(280, (HintInfo) actionInfo_);
            }
            if (actionInfoCase_ == 290) {
                size += CodedOutputStream.computeMessageSize(290, (ShareInfo) actionInfo_);
            }
            if (actionInfoCase_ == 300) {
                size += CodedOutputStream.computeMessageSize(300, (SaveInfo) actionInfo_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Log();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // The slot merges only when both sides hold the same member; otherwise the other
                // side's member replaces this one.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    Log other = (Log) arg1;
                    // The header merges field by field when both sides are non-null, as with
                    // BeginInfo's nested field.
                    common_ = visitor.visitMessage(common_, other.common_);
                    actionType_ = visitor.visitInt(actionType_ != 0, actionType_, other.actionType_ != 0, other.actionType_);
                    // Branches on the other side's case; the flag passed in says whether this side
                    // holds the same member.
                    switch (other.actionInfoCase_) {
                        case 110:
                            // Under merge, a true flag merges the other BeginInfo into this one,
                            // and a false flag takes the other message as it is.
                            actionInfo_ = visitor.visitOneofMessage(actionInfoCase_ == 110, actionInfo_, other.actionInfo_);
                            break;
                        case 120:
                            actionInfo_ = visitor.visitOneofMessage(actionInfoCase_ == 120, actionInfo_, other.actionInfo_);
                            break;
                        case 130:
                            actionInfo_ = visitor.visitOneofMessage(actionInfoCase_ == 130, actionInfo_, other.actionInfo_);
                            break;
                        case 190:
                            actionInfo_ = visitor.visitOneofMessage(actionInfoCase_ == 190, actionInfo_, other.actionInfo_);
                            break;
                        case 230:
                            actionInfo_ = visitor.visitOneofMessage(actionInfoCase_ == 230, actionInfo_, other.actionInfo_);
                            break;
                        case 240:
                            actionInfo_ = visitor.visitOneofMessage(actionInfoCase_ == 240, actionInfo_, other.actionInfo_);
                            break;
                        case 250:
                            actionInfo_ = visitor.visitOneofMessage(actionInfoCase_ == 250, actionInfo_, other.actionInfo_);
                            break;
                        case 260:
                            actionInfo_ = visitor.visitOneofMessage(actionInfoCase_ == 260, actionInfo_, other.actionInfo_);
                            break;
                        case 270:
                            actionInfo_ = visitor.visitOneofMessage(actionInfoCase_ == 270, actionInfo_, other.actionInfo_);
                            break;
                        case 280:
                            actionInfo_ = visitor.visitOneofMessage(actionInfoCase_ == 280, actionInfo_, other.actionInfo_);
                            break;
                        case 290:
                            actionInfo_ = visitor.visitOneofMessage(actionInfoCase_ == 290, actionInfo_, other.actionInfo_);
                            break;
                        case 300:
                            actionInfo_ = visitor.visitOneofMessage(actionInfoCase_ == 300, actionInfo_, other.actionInfo_);
                            break;
                        default:
                            // The other side has no member. Under equality this fails when this
                            // side has one; under merge nothing changes.
                            visitor.visitOneofNotSet(actionInfoCase_ != 0);
                            break;
                    }
                    // Only the merge visitor may change this object, so only then does the case
                    // follow the other side. Example: this side holds HintInfo (280) and the other
                    // ShareInfo (290). The 290 branch takes the other ShareInfo with flag false,
                    // and the case becomes 290.
                    if (visitor == MergeFromVisitor.INSTANCE && other.actionInfoCase_ != 0) {
                        actionInfoCase_ = other.actionInfoCase_;
                    }
                    return this;
                }
                // Parses into a fresh instance. A later action field in the same input replaces an
                // earlier one of a different type and merges into one of the same type.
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
                                // 10 = 1 * 8 + 2: the header, merged with any earlier header from
                                // the same input.
                                case 10: {
                                    CommonInfo.Builder subBuilder = null;
                                    if (common_ != null) {
                                        subBuilder = common_.toBuilder();
                                    }
                                    common_ = input.readMessage(CommonInfo.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(common_);
                                        common_ = subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                // 16 = 2 * 8 + 0. readEnum keeps numbers ActionType has no
                                // constant for, such as 3.
                                case 16: {
                                    actionType_ = input.readEnum();
                                    break;
                                }
                                // 882 = 110 * 8 + 2, the BeginInfo tag. The old value becomes a
                                // builder only when the slot already holds a BeginInfo; any other
                                // member is discarded.
                                case 882: {
                                    BeginInfo.Builder subBuilder = null;
                                    if (actionInfoCase_ == 110) {
                                        subBuilder = ((BeginInfo) actionInfo_).toBuilder();
                                    }
                                    actionInfo_ = input.readMessage(BeginInfo.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((BeginInfo) actionInfo_);
                                        actionInfo_ = subBuilder.buildPartial();
                                    }
                                    // The case is set after readMessage returns, so if that read
                                    // throws, the case and the slot still match each other.
                                    actionInfoCase_ = 110;
                                    break;
                                }
                                // 962 = 120 * 8 + 2: CompleteInfo.
                                case 962: {
                                    CompleteInfo.Builder subBuilder = null;
                                    if (actionInfoCase_ == 120) {
                                        subBuilder = ((CompleteInfo) actionInfo_).toBuilder();
                                    }
                                    actionInfo_ = input.readMessage(CompleteInfo.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((CompleteInfo) actionInfo_);
                                        actionInfo_ = subBuilder.buildPartial();
                                    }
                                    actionInfoCase_ = 120;
                                    break;
                                }
                                // 1042 = 130 * 8 + 2: ShowInfo.
                                case 1042: {
                                    ShowInfo.Builder subBuilder = null;
                                    if (actionInfoCase_ == 130) {
                                        subBuilder = ((ShowInfo) actionInfo_).toBuilder();
                                    }
                                    actionInfo_ = input.readMessage(ShowInfo.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((ShowInfo) actionInfo_);
                                        actionInfo_ = subBuilder.buildPartial();
                                    }
                                    actionInfoCase_ = 130;
                                    break;
                                }
                                // 1522 = 190 * 8 + 2: RecommendSimilarityShowInfo.
                                case 1522: {
                                    RecommendSimilarityShowInfo.Builder subBuilder = null;
                                    if (actionInfoCase_ == 190) {
                                        subBuilder = ((RecommendSimilarityShowInfo) actionInfo_).toBuilder();
                                    }
                                    actionInfo_ = input.readMessage(RecommendSimilarityShowInfo.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((RecommendSimilarityShowInfo) actionInfo_);
                                        actionInfo_ = subBuilder.buildPartial();
                                    }
                                    actionInfoCase_ = 190;
                                    break;
                                }
                                // 1842 = 230 * 8 + 2: LikeClickInfo.
                                case 1842: {
                                    LikeClickInfo.Builder subBuilder = null;
                                    if (actionInfoCase_ == 230) {
                                        subBuilder = ((LikeClickInfo) actionInfo_).toBuilder();
                                    }
                                    actionInfo_ = input.readMessage(LikeClickInfo.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((LikeClickInfo) actionInfo_);
                                        actionInfo_ = subBuilder.buildPartial();
                                    }
                                    actionInfoCase_ = 230;
                                    break;
                                }
                                // 1922 = 240 * 8 + 2: ChannelClickInfo.
                                case 1922: {
                                    ChannelClickInfo.Builder subBuilder = null;
                                    if (actionInfoCase_ == 240) {
                                        subBuilder = ((ChannelClickInfo) actionInfo_).toBuilder();
                                    }
                                    actionInfo_ = input.readMessage(ChannelClickInfo.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((ChannelClickInfo) actionInfo_);
                                        actionInfo_ = subBuilder.buildPartial();
                                    }
                                    actionInfoCase_ = 240;
                                    break;
                                }
                                // 2002 = 250 * 8 + 2: AssetChangeInfo.
                                case 2002: {
                                    AssetChangeInfo.Builder subBuilder = null;
                                    if (actionInfoCase_ == 250) {
                                        subBuilder = ((AssetChangeInfo) actionInfo_).toBuilder();
                                    }
                                    actionInfo_ = input.readMessage(AssetChangeInfo.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((AssetChangeInfo) actionInfo_);
                                        actionInfo_ = subBuilder.buildPartial();
                                    }
                                    actionInfoCase_ = 250;
                                    break;
                                }
                                // 2082 = 260 * 8 + 2: FavoriteInfo.
                                case 2082: {
                                    FavoriteInfo.Builder subBuilder = null;
                                    if (actionInfoCase_ == 260) {
                                        subBuilder = ((FavoriteInfo) actionInfo_).toBuilder();
                                    }
                                    actionInfo_ = input.readMessage(FavoriteInfo.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((FavoriteInfo) actionInfo_);
                                        actionInfo_ = subBuilder.buildPartial();
                                    }
                                    actionInfoCase_ = 260;
                                    break;
                                }
                                // 2162 = 270 * 8 + 2: UnFavoriteInfo.
                                case 2162: {
                                    UnFavoriteInfo.Builder subBuilder = null;
                                    if (actionInfoCase_ == 270) {
                                        subBuilder = ((UnFavoriteInfo) actionInfo_).toBuilder();
                                    }
                                    actionInfo_ = input.readMessage(UnFavoriteInfo.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((UnFavoriteInfo) actionInfo_);
                                        actionInfo_ = subBuilder.buildPartial();
                                    }
                                    actionInfoCase_ = 270;
                                    break;
                                }
                                // 2242 = 280 * 8 + 2: HintInfo.
                                case 2242: {
                                    HintInfo.Builder subBuilder = null;
                                    if (actionInfoCase_ == 280) {
                                        subBuilder = ((HintInfo) actionInfo_).toBuilder();
                                    }
                                    actionInfo_ = input.readMessage(HintInfo.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((HintInfo) actionInfo_);
                                        actionInfo_ = subBuilder.buildPartial();
                                    }
                                    actionInfoCase_ = 280;
                                    break;
                                }
                                // 2322 = 290 * 8 + 2: ShareInfo.
                                case 2322: {
                                    ShareInfo.Builder subBuilder = null;
                                    if (actionInfoCase_ == 290) {
                                        subBuilder = ((ShareInfo) actionInfo_).toBuilder();
                                    }
                                    actionInfo_ = input.readMessage(ShareInfo.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((ShareInfo) actionInfo_);
                                        actionInfo_ = subBuilder.buildPartial();
                                    }
                                    actionInfoCase_ = 290;
                                    break;
                                }
                                // 2402 = 300 * 8 + 2: SaveInfo, the last slot.
                                case 2402: {
                                    SaveInfo.Builder subBuilder = null;
                                    if (actionInfoCase_ == 300) {
                                        subBuilder = ((SaveInfo) actionInfo_).toBuilder();
                                    }
                                    actionInfo_ = input.readMessage(SaveInfo.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((SaveInfo) actionInfo_);
                                        actionInfo_ = subBuilder.buildPartial();
                                    }
                                    actionInfoCase_ = 300;
                                    break;
                                }
                                // A slot field sent with the wrong wire type, such as 880 (field
                                // 110 as a varint), matches no case above. It is skipped and the
                                // slot stays as it was.
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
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
                        // Locks on the Log class object, so this is a separate lock from the other
                        // message types' parser setup.
                        synchronized (Log.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<Log>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }
    }

    /**
     * Batch sent as one unit: a device id string, a package name, a platform, and the Log records
     * in field 4 in the order they were added.
     */
    public static final class Logs extends GeneratedMessageLite<Logs, Logs.Builder> implements MessageLiteOrBuilder {
        private static final Logs DEFAULT_INSTANCE;
        private static volatile Parser<Logs> PARSER;
        /**
         * Strings default to empty and are written only when non-empty.
         */
        private String muid_ = "";
        private String appPackageName_ = "";
        private String platform_ = "";
        /**
         * Starts as the shared empty immutable list; addLog and the parser switch to a mutable
         * copy before the first add.
         */
        private Internal.ProtobufList<Log> log_ = emptyProtobufList();

        static {
            DEFAULT_INSTANCE = new Logs();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private Logs() {
        }

        /**
         * Entry point for assembling a batch: set the strings, call addLog once per record, then
         * build().
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        private void setMuid(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            muid_ = value;
        }

        private void setAppPackageName(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            appPackageName_ = value;
        }

        private void setPlatform(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            platform_ = value;
        }

        /**
         * Appends in call order and keeps duplicates, so adding the same Log twice writes it
         * twice.
         */
        private void addLog(Log value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // isModifiable is false for the initial empty list and after MAKE_IMMUTABLE, so the
            // first add after either one copies the list before changing it.
            if (!log_.isModifiable()) {
                log_ = mutableCopy(log_);
            }
            log_.add(value);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<Logs, Builder> implements MessageLiteOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setMuid(String value) {
                copyOnWrite();
                instance.setMuid(value);
                return this;
            }

            public Builder setAppPackageName(String value) {
                copyOnWrite();
                instance.setAppPackageName(value);
                return this;
            }

            public Builder setPlatform(String value) {
                copyOnWrite();
                instance.setPlatform(value);
                return this;
            }

            /**
             * copyOnWrite matters here because a built Logs holds a frozen list. The copy,
             * together with the isModifiable check, leaves that list unchanged.
             */
            public Builder addLog(Log value) {
                copyOnWrite();
                instance.addLog(value);
                return this;
            }
        }

        /**
         * Scalars first, then one length-delimited field-4 record per Log, so a reader rebuilds
         * the list in the same order. An empty list writes nothing for field 4.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (!muid_.isEmpty()) {
                output.writeString(1, muid_);
            }
            if (!appPackageName_.isEmpty()) {
                output.writeString(2, appPackageName_);
            }
            if (!platform_.isEmpty()) {
                output.writeString(3, platform_);
            }
            // Indexed loop over the list; each Log is framed by its own size, which its
            // getSerializedSize caches.
            for (int i = 0; i < log_.size(); i++) {
                output.writeMessage(4, log_.get(i));
            }
        }

        /**
         * Example: two Logs of 10 bytes each add 2 * (1 + 1 + 10) = 24 bytes, and a platform "x"
         * adds 3.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (!muid_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(1, muid_);
            }
            if (!appPackageName_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, appPackageName_);
            }
            if (!platform_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(3, platform_);
            }
            for (int i = 0; i < log_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(4, log_.get(i));
            }
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Logs();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                // Freezes the list when the message is built, so a built Logs cannot grow; later
                // adds through a builder copy it first.
                case MAKE_IMMUTABLE:
                    log_.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    Logs other = (Logs) arg1;
                    muid_ = visitor.visitString(!muid_.isEmpty(), muid_, !other.muid_.isEmpty(), other.muid_);
                    appPackageName_ = visitor.visitString(!appPackageName_.isEmpty(), appPackageName_, !other.appPackageName_.isEmpty(), other.appPackageName_);
                    platform_ = visitor.visitString(!platform_.isEmpty(), platform_, !other.platform_.isEmpty(), other.platform_);
                    // Under merge, the other side's logs are appended after this side's; under
                    // equality the two lists are compared.
                    log_ = visitor.visitList(log_, other.log_);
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
                                case 10: {
                                    muid_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 18: {
                                    appPackageName_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 26: {
                                    platform_ = input.readStringRequireUtf8();
                                    break;
                                }
                                // 34 = 4 * 8 + 2. Each record appends one Log, so the list grows
                                // in input order, and the copy step handles the frozen empty
                                // default.
                                case 34: {
                                    if (!log_.isModifiable()) {
                                        log_ = mutableCopy(log_);
                                    }
                                    // Each element is parsed with Log.parser(), bounded to its
                                    // length prefix.
                                    log_.add(input.readMessage(Log.parser(), extensionRegistry));
                                    break;
                                }
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // A failure partway through leaves the Logs read so far in the unfinished
                        // message attached to the exception.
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
                        synchronized (Logs.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<Logs>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }
    }
}
