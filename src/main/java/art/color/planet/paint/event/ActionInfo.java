/*
 * Models one protobuf-lite action record: an optional ActionContext in field 1, an ActionType
 * number in field 2, and at most one of fifteen payload messages held in a single Object slot,
 * with its field number kept beside it. Public builder setters call copyOnWrite and then the
 * matching private setter on the builder's working instance, so a shared or already-built message
 * is not changed. writeTo and getSerializedSize walk the same fields under the same conditions, so
 * the byte count and the written bytes agree. dynamicMethod is the hook the lite runtime calls to
 * create instances, merge two messages through a visitor, read fields from a stream and hand out
 * the lazily built parser. The static block freezes DEFAULT_INSTANCE, which newBuilder and parsing
 * start from.
 */
package art.color.planet.paint.event;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import java.io.IOException;

public final class ActionInfo extends GeneratedMessageLite<ActionInfo, ActionInfo.ActionInfoBuilder> implements MessageLiteOrBuilder {
    /**
     * Shared empty prototype: newBuilder copies from it, parseFrom and parser() go through it, and
     * dynamicMethod returns it for GET_DEFAULT_INSTANCE. It is frozen in the static block at the
     * end of the class, so it always reads as empty: metadata null, type 0 and case number 0.
     */
    private static final ActionInfo DEFAULT_INSTANCE = new ActionInfo();
    /**
     * Built on first request in the GET_PARSER branch of dynamicMethod. The field is volatile so
     * that a thread skipping the synchronized block still sees a fully constructed parser written
     * by another thread.
     */
    private static volatile Parser<ActionInfo> PARSER;
    /**
     * Holds the current oneof payload, or null when none is set. Its runtime type must match
     * actionInfoCaseNumber, because writeTo and getSerializedSize cast it by that number; for
     * example, case 130 is cast to ShowInfo and case 250 to ItemAction.
     */
    private Object actionInfo;
    // field number of the oneof member held in actionInfo, 0 when none is set
    private int actionInfoCaseNumber = 0;
    /**
     * Null means the field is absent. getMetadata substitutes the default instance for callers,
     * while writeTo and getSerializedSize test this raw field, so an absent metadata adds no
     * bytes.
     */
    private ActionContext metadata;
    /**
     * Stored as the raw enum number rather than as an ActionType, so a number read from the stream
     * is kept even when no ActionType constant matches it. writeTo leaves it out when it equals
     * UNKNOWN's number.
     */
    private int type;

    /**
     * Maps each oneof member to its field number. These numbers are the same ones used as wire
     * field numbers in writeTo, getSerializedSize and the tag checks of MERGE_FROM_STREAM, so
     * changing one here without the others would break the link between a parsed tag and the
     * reported case.
     */
    public enum ActionInfoCase implements Internal.EnumLite {
        BEGIN_INFO(110),
        COMPLETE_INFO(120),
        SHOW_INFO(130),
        RECOMMEND_SIMILARITY_SHOW_INFO(190),
        RECOMMEND_SIMILARITY_BEGIN_INFO(200),
        RECOMMEND_SIMILARITY_DISLIKE_INFO(210),
        RECOMMEND_SIMILARITY_COMPLETE_INFO(220),
        LIKE_CLICK_INFO(230),
        CHANNEL_CLICK_INFO(240),
        ASSET_CHANGE_INFO(250),
        FAVORITE_INFO(260),
        UN_FAVORITE_INFO(270),
        HINT_INFO(280),
        SHARE_INFO(290),
        SAVE_INFO(300),
        /**
         * Number 0 means no member is held; it is the starting value of actionInfoCaseNumber.
         */
        ACTIONINFO_NOT_SET(0);

        private final int value;

        private ActionInfoCase(int value2) {
            this.value = value2;
        }

        @Override
        public int getNumber() {
            return value;
        }

        /**
         * Linear lookup from a field number to its constant. Numbers outside the listed set return
         * null; for example, 140 gives null and 300 gives SAVE_INFO. The shown code assigns
         * actionInfoCaseNumber only listed numbers (through the setters, the parse branches and a
         * merge copy), so getActionInfoCase returns a constant for any instance built by this
         * class.
         */
        public static ActionInfoCase forNumber(int value2) {
            if (value2 == 0) {
                return ACTIONINFO_NOT_SET;
            }
            if (value2 == 110) {
                return BEGIN_INFO;
            }
            if (value2 == 120) {
                return COMPLETE_INFO;
            }
            if (value2 == 130) {
                return SHOW_INFO;
            }
            if (value2 == 190) {
                return RECOMMEND_SIMILARITY_SHOW_INFO;
            }
            if (value2 == 200) {
                return RECOMMEND_SIMILARITY_BEGIN_INFO;
            }
            if (value2 == 210) {
                return RECOMMEND_SIMILARITY_DISLIKE_INFO;
            }
            if (value2 == 220) {
                return RECOMMEND_SIMILARITY_COMPLETE_INFO;
            }
            if (value2 == 230) {
                return LIKE_CLICK_INFO;
            }
            if (value2 == 240) {
                return CHANNEL_CLICK_INFO;
            }
            if (value2 == 250) {
                return ASSET_CHANGE_INFO;
            }
            if (value2 == 260) {
                return FAVORITE_INFO;
            }
            if (value2 == 270) {
                return UN_FAVORITE_INFO;
            }
            if (value2 == 280) {
                return HINT_INFO;
            }
            if (value2 == 290) {
                return SHARE_INFO;
            }
            // The last check is inverted: any number not matched above, other than 300, ends here
            // with null.
            if (value2 != 300) {
                return null;
            }
            return SAVE_INFO;
        }
    }

    /**
     * Private, so instances come only from DEFAULT_INSTANCE, the NEW_MUTABLE_INSTANCE branch of
     * dynamicMethod or parsing. All fields start at their defaults.
     */
    private ActionInfo() {
    }

    /**
     * The case is derived from the stored number on each call, not kept as a separate enum field.
     * An instance with nothing set reports ACTIONINFO_NOT_SET.
     */
    public ActionInfoCase getActionInfoCase() {
        return ActionInfoCase.forNumber(this.actionInfoCaseNumber);
    }

    /**
     * Stores the enum's number, not the constant. A null argument reaches throw null, which raises
     * a NullPointerException and leaves type unchanged.
     */
    private void setType(ActionType value) {
        if (value != null) {
            this.type = value.getNumber();
            return;
        }
        throw null;
    }

    /**
     * Never returns null: while the field is unset, callers get ActionContext's default instance,
     * so they can read it without a null check.
     */
    public ActionContext getMetadata() {
        ActionContext actionContext = this.metadata;
        return actionContext == null ? ActionContext.getDefaultInstance() : actionContext;
    }

    /**
     * Builds the sub-message at once and replaces any earlier metadata outright. Unlike a second
     * field 1 read from the stream, it does not merge with the old value.
     */
    private void setMetadata(ActionContext.ActionContextBuilder builderForValue) {
        this.metadata = builderForValue.build();
    }

    /**
     * Setting any oneof member overwrites both the payload slot and the case number, so it drops
     * whichever member was held before. A null value throws before either field changes.
     */
    private void setBeginInfo(ItemRecord value) {
        if (value != null) {
            this.actionInfo = value;
            this.actionInfoCaseNumber = 110;
            return;
        }
        throw null;
    }

    private void setCompleteInfo(CompleteInfo value) {
        if (value != null) {
            this.actionInfo = value;
            this.actionInfoCaseNumber = 120;
            return;
        }
        throw null;
    }

    /**
     * The builder-taking setters call build() at this moment, so the payload stored is whatever
     * the builder held at the time of the call.
     */
    private void setShowInfo(ShowInfo.ShowInfoBuilder builderForValue) {
        this.actionInfo = builderForValue.build();
        this.actionInfoCaseNumber = 130;
    }

    private void setRecommendSimilarityShowInfo(RecommendSimilarityShowInfo.RecommendSimilarityShowInfoBuilder builderForValue) {
        this.actionInfo = builderForValue.build();
        this.actionInfoCaseNumber = 190;
    }

    private void setLikeClickInfo(LikeClickInfo.LikeClickInfoBuilder builderForValue) {
        this.actionInfo = builderForValue.build();
        this.actionInfoCaseNumber = 230;
    }

    private void setChannelClickInfo(ChannelClickInfo.ChannelClickInfoBuilder builderForValue) {
        this.actionInfo = builderForValue.build();
        this.actionInfoCaseNumber = 240;
    }

    /**
     * The asset-change payload is stored as an ItemAction, which is the type writeTo casts to for
     * field 250.
     */
    private void setAssetChangeInfo(ItemAction.AssetChangeInfoBuilder builderForValue) {
        this.actionInfo = builderForValue.build();
        this.actionInfoCaseNumber = 250;
    }

    private void setFavoriteInfo(FavoriteInfo.FavoriteInfoBuilder builderForValue) {
        this.actionInfo = builderForValue.build();
        this.actionInfoCaseNumber = 260;
    }

    private void setUnFavoriteInfo(UnFavoriteInfo.UnFavoriteInfoBuilder builderForValue) {
        this.actionInfo = builderForValue.build();
        this.actionInfoCaseNumber = 270;
    }

    private void setHintInfo(HintInfo.HintInfoBuilder builderForValue) {
        this.actionInfo = builderForValue.build();
        this.actionInfoCaseNumber = 280;
    }

    private void setShareInfo(ShareInfo.ShareInfoBuilder builderForValue) {
        this.actionInfo = builderForValue.build();
        this.actionInfoCaseNumber = 290;
    }

    private void setSaveInfo(SaveInfo.SaveInfoBuilder builderForValue) {
        this.actionInfo = builderForValue.build();
        this.actionInfoCaseNumber = 300;
    }

    /**
     * Delegates to the lite runtime with DEFAULT_INSTANCE as the prototype. The runtime creates a
     * fresh instance through dynamicMethod and fills it through the MERGE_FROM_STREAM branch.
     * Malformed bytes surface as InvalidProtocolBufferException.
     */
    public static ActionInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    /**
     * The builder starts from the empty prototype, so every field starts unset until a setter is
     * called.
     */
    public static ActionInfoBuilder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Each setter calls copyOnWrite before changing the instance, so a message already returned by
     * build() is not altered by later setter calls. Every setter returns the builder itself, so
     * calls can be chained. When several oneof setters are chained, the last one wins: setShowInfo
     * followed by setSaveInfo leaves only the SaveInfo, with case number 300.
     */
    public static final class ActionInfoBuilder extends GeneratedMessageLite.Builder<ActionInfo, ActionInfoBuilder> implements MessageLiteOrBuilder {
        private ActionInfoBuilder() {
            super(ActionInfo.DEFAULT_INSTANCE);
        }

        public ActionInfoBuilder setType(ActionType value) {
            // copyOnWrite must run before the private setter. Without it, the write would land on
            // an instance that may already be shared with a built message or with
            // DEFAULT_INSTANCE.
            copyOnWrite();
            ((ActionInfo) this.instance).setType(value);
            return this;
        }

        public ActionInfoBuilder setAssetChangeInfo(ItemAction.AssetChangeInfoBuilder builderForValue) {
            copyOnWrite();
            ((ActionInfo) this.instance).setAssetChangeInfo(builderForValue);
            return this;
        }

        /**
         * Passes null through to the private setter, which throws; the builder has already copied
         * its instance by then, but the copy is left unchanged.
         */
        public ActionInfoBuilder setBeginInfo(ItemRecord value) {
            copyOnWrite();
            ((ActionInfo) this.instance).setBeginInfo(value);
            return this;
        }

        public ActionInfoBuilder setChannelClickInfo(ChannelClickInfo.ChannelClickInfoBuilder builderForValue) {
            copyOnWrite();
            ((ActionInfo) this.instance).setChannelClickInfo(builderForValue);
            return this;
        }

        public ActionInfoBuilder setMetadata(ActionContext.ActionContextBuilder builderForValue) {
            copyOnWrite();
            ((ActionInfo) this.instance).setMetadata(builderForValue);
            return this;
        }

        public ActionInfoBuilder setCompleteInfo(CompleteInfo value) {
            copyOnWrite();
            ((ActionInfo) this.instance).setCompleteInfo(value);
            return this;
        }

        public ActionInfoBuilder setFavoriteInfo(FavoriteInfo.FavoriteInfoBuilder builderForValue) {
            copyOnWrite();
            ((ActionInfo) this.instance).setFavoriteInfo(builderForValue);
            return this;
        }

        public ActionInfoBuilder setHintInfo(HintInfo.HintInfoBuilder builderForValue) {
            copyOnWrite();
            ((ActionInfo) this.instance).setHintInfo(builderForValue);
            return this;
        }

        public ActionInfoBuilder setLikeClickInfo(LikeClickInfo.LikeClickInfoBuilder builderForValue) {
            copyOnWrite();
            ((ActionInfo) this.instance).setLikeClickInfo(builderForValue);
            return this;
        }

        public ActionInfoBuilder setRecommendSimilarityShowInfo(RecommendSimilarityShowInfo.RecommendSimilarityShowInfoBuilder builderForValue) {
            copyOnWrite();
            ((ActionInfo) this.instance).setRecommendSimilarityShowInfo(builderForValue);
            return this;
        }

        public ActionInfoBuilder setSaveInfo(SaveInfo.SaveInfoBuilder builderForValue) {
            copyOnWrite();
            ((ActionInfo) this.instance).setSaveInfo(builderForValue);
            return this;
        }

        public ActionInfoBuilder setShareInfo(ShareInfo.ShareInfoBuilder builderForValue) {
            copyOnWrite();
            ((ActionInfo) this.instance).setShareInfo(builderForValue);
            return this;
        }

        public ActionInfoBuilder setShowInfo(ShowInfo.ShowInfoBuilder builderForValue) {
            copyOnWrite();
            ((ActionInfo) this.instance).setShowInfo(builderForValue);
            return this;
        }

        public ActionInfoBuilder setUnFavoriteInfo(UnFavoriteInfo.UnFavoriteInfoBuilder builderForValue) {
            copyOnWrite();
            ((ActionInfo) this.instance).setUnFavoriteInfo(builderForValue);
            return this;
        }
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (this.metadata != null) {
            // The null check above uses the raw field, so only an explicitly set metadata is
            // written, even though getMetadata would return a non-null default.
            output.writeMessage(1, getMetadata());
        }
        // A type equal to UNKNOWN's number writes nothing, so a reader of the bytes sees the
        // field's default.
        if (this.type != ActionType.UNKNOWN.getNumber()) {
            output.writeEnum(2, this.type);
        }
        // Example: with actionInfoCaseNumber 130, only the ShowInfo block below fires, writing
        // field 130 as a length-delimited message; every other block is skipped.
        if (this.actionInfoCaseNumber == 110) {
            output.writeMessage(110, (ItemRecord) this.actionInfo);
        }
        if (this.actionInfoCaseNumber == 120) {
            output.writeMessage(120, (CompleteInfo) this.actionInfo);
        }
        if (this.actionInfoCaseNumber == 130) {
            output.writeMessage(130, (ShowInfo) this.actionInfo);
        }
        if (this.actionInfoCaseNumber == 190) {
            output.writeMessage(190, (RecommendSimilarityShowInfo) this.actionInfo);
        }
        if (this.actionInfoCaseNumber == 200) {
            output.writeMessage(200, (RecommendSimilarityBeginInfo) this.actionInfo);
        }
        if (this.actionInfoCaseNumber == 210) {
            output.writeMessage(210, (RecommendSimilarityDislikeInfo) this.actionInfo);
        }
        if (this.actionInfoCaseNumber == 220) {
            output.writeMessage(220, (RecommendSimilarityCompleteInfo) this.actionInfo);
        }
        if (this.actionInfoCaseNumber == 230) {
            output.writeMessage(230, (LikeClickInfo) this.actionInfo);
        }
        if (this.actionInfoCaseNumber == 240) {
            output.writeMessage(240, (ChannelClickInfo) this.actionInfo);
        }
        if (this.actionInfoCaseNumber == 250) {
            output.writeMessage(250, (ItemAction) this.actionInfo);
        }
        if (this.actionInfoCaseNumber == 260) {
            output.writeMessage(260, (FavoriteInfo) this.actionInfo);
        }
        if (this.actionInfoCaseNumber == 270) {
            output.writeMessage(270, (UnFavoriteInfo) this.actionInfo);
        }
        if (this.actionInfoCaseNumber == 280) {
            output.writeMessage(280, (HintInfo) this.actionInfo);
        }
        if (this.actionInfoCaseNumber == 290) {
            output.writeMessage(290, (ShareInfo) this.actionInfo);
        }
        if (this.actionInfoCaseNumber == 300) {
            output.writeMessage(300, (SaveInfo) this.actionInfo);
        }
    }

    @Override
    public int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        int size2 = 0;
        if (this.metadata != null) {
            size2 = 0 + CodedOutputStream.computeMessageSize(1, getMetadata());
        }
        if (this.type != ActionType.UNKNOWN.getNumber()) {
            // Adds the tag size plus the varint size of the number. For example, field 2 with
            // value 3 costs 2 bytes: tag 16 fits in one byte and the value fits in one.
            size2 += CodedOutputStream.computeEnumSize(2, this.type);
        }
        if (this.actionInfoCaseNumber == 110) {
            // Oneof fields above 15 need a two-byte tag. Field 110 with wire type 2 gives tag 882,
            // which needs two varint bytes, plus a length prefix, plus the payload's own size.
            size2 += CodedOutputStream.computeMessageSize(110, (ItemRecord) this.actionInfo);
        }
        if (this.actionInfoCaseNumber == 120) {
            size2 += CodedOutputStream.computeMessageSize(120, (CompleteInfo) this.actionInfo);
        }
        if (this.actionInfoCaseNumber == 130) {
            size2 += CodedOutputStream.computeMessageSize(130, (ShowInfo) this.actionInfo);
        }
        if (this.actionInfoCaseNumber == 190) {
            size2 += CodedOutputStream.computeMessageSize(190, (RecommendSimilarityShowInfo) this.actionInfo);
        }
        if (this.actionInfoCaseNumber == 200) {
            size2 += CodedOutputStream.computeMessageSize(200, (RecommendSimilarityBeginInfo) this.actionInfo);
        }
        if (this.actionInfoCaseNumber == 210) {
            size2 += CodedOutputStream.computeMessageSize(210, (RecommendSimilarityDislikeInfo) this.actionInfo);
        }
        if (this.actionInfoCaseNumber == 220) {
            size2 += CodedOutputStream.computeMessageSize(220, (RecommendSimilarityCompleteInfo) this.actionInfo);
        }
        if (this.actionInfoCaseNumber == 230) {
            size2 += CodedOutputStream.computeMessageSize(230, (LikeClickInfo) this.actionInfo);
        }
        if (this.actionInfoCaseNumber == 240) {
            size2 += CodedOutputStream.computeMessageSize(240, (ChannelClickInfo) this.actionInfo);
        }
        if (this.actionInfoCaseNumber == 250) {
            size2 += CodedOutputStream.computeMessageSize(250, (ItemAction) this.actionInfo);
        }
        if (this.actionInfoCaseNumber == 260) {
            size2 += CodedOutputStream.computeMessageSize(260, (FavoriteInfo) this.actionInfo);
        }
        if (this.actionInfoCaseNumber == 270) {
            size2 += CodedOutputStream.computeMessageSize(270, (UnFavoriteInfo) this.actionInfo);
        }
        if (this.actionInfoCaseNumber == 280) {
            size2 += CodedOutputStream.computeMessageSize(280, (HintInfo) this.actionInfo);
        }
        if (this.actionInfoCaseNumber == 290) {
            size2 += CodedOutputStream.computeMessageSize(290, (ShareInfo) this.actionInfo);
        }
        if (this.actionInfoCaseNumber == 300) {
            size2 += CodedOutputStream.computeMessageSize(300, (SaveInfo) this.actionInfo);
        }
        // Later calls return at the cache check without walking the fields again.
        this.memoizedSerializedSize = size2;
        return size2;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        boolean done;
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new ActionInfo();
            // Returning a non-null value tells the runtime the message is initialized. No field
            // here is required, so there is nothing to check.
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            // There are no repeated or map fields holding lists that would need freezing, so
            // nothing is done here.
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new ActionInfoBuilder();
            // Receives a visitor and another ActionInfo and combines them field by field into this
            // instance. With the merge visitor, fields set in other are copied or merged into this
            // one.
            case VISIT:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                ActionInfo other = (ActionInfo) arg1;
                // For the merge visitor, a nested message present on both sides is merged, and one
                // present only in other is taken from other.
                this.metadata = visitor.visitMessage(this.metadata, other.metadata);
                int i = this.type;
                // Zero counts as unset. Under a merge, other's non-zero type wins: this 0 and
                // other 3 gives 3, and this 2 and other 0 keeps 2.
                boolean z = i != 0;
                int i2 = other.type;
                this.type = visitor.visitInt(z, i, i2 != 0, i2);
                // The switch is keyed on the other message'Parser case, so the visitor combines the
                // values only when both sides hold the same member; the boolean says whether this
                // side does.
                switch (other.getActionInfoCase()) {
                    case BEGIN_INFO:
                        this.actionInfo = visitor.visitOneofMessage(this.actionInfoCaseNumber == 110, this.actionInfo, other.actionInfo);
                        break;
                    case COMPLETE_INFO:
                        this.actionInfo = visitor.visitOneofMessage(this.actionInfoCaseNumber == 120, this.actionInfo, other.actionInfo);
                        break;
                    case SHOW_INFO:
                        this.actionInfo = visitor.visitOneofMessage(this.actionInfoCaseNumber == 130, this.actionInfo, other.actionInfo);
                        break;
                    case RECOMMEND_SIMILARITY_SHOW_INFO:
                        this.actionInfo = visitor.visitOneofMessage(this.actionInfoCaseNumber == 190, this.actionInfo, other.actionInfo);
                        break;
                    case RECOMMEND_SIMILARITY_BEGIN_INFO:
                        this.actionInfo = visitor.visitOneofMessage(this.actionInfoCaseNumber == 200, this.actionInfo, other.actionInfo);
                        break;
                    case RECOMMEND_SIMILARITY_DISLIKE_INFO:
                        this.actionInfo = visitor.visitOneofMessage(this.actionInfoCaseNumber == 210, this.actionInfo, other.actionInfo);
                        break;
                    case RECOMMEND_SIMILARITY_COMPLETE_INFO:
                        this.actionInfo = visitor.visitOneofMessage(this.actionInfoCaseNumber == 220, this.actionInfo, other.actionInfo);
                        break;
                    case LIKE_CLICK_INFO:
                        this.actionInfo = visitor.visitOneofMessage(this.actionInfoCaseNumber == 230, this.actionInfo, other.actionInfo);
                        break;
                    case CHANNEL_CLICK_INFO:
                        this.actionInfo = visitor.visitOneofMessage(this.actionInfoCaseNumber == 240, this.actionInfo, other.actionInfo);
                        break;
                    case ASSET_CHANGE_INFO:
                        this.actionInfo = visitor.visitOneofMessage(this.actionInfoCaseNumber == 250, this.actionInfo, other.actionInfo);
                        break;
                    case FAVORITE_INFO:
                        this.actionInfo = visitor.visitOneofMessage(this.actionInfoCaseNumber == 260, this.actionInfo, other.actionInfo);
                        break;
                    case UN_FAVORITE_INFO:
                        this.actionInfo = visitor.visitOneofMessage(this.actionInfoCaseNumber == 270, this.actionInfo, other.actionInfo);
                        break;
                    case HINT_INFO:
                        this.actionInfo = visitor.visitOneofMessage(this.actionInfoCaseNumber == 280, this.actionInfo, other.actionInfo);
                        break;
                    case SHARE_INFO:
                        this.actionInfo = visitor.visitOneofMessage(this.actionInfoCaseNumber == 290, this.actionInfo, other.actionInfo);
                        break;
                    case SAVE_INFO:
                        this.actionInfo = visitor.visitOneofMessage(this.actionInfoCaseNumber == 300, this.actionInfo, other.actionInfo);
                        break;
                    // Other holds no member, so there is nothing to combine; the visitor is only
                    // told whether this side holds one.
                    case ACTIONINFO_NOT_SET:
                        visitor.visitOneofNotSet(this.actionInfoCaseNumber != 0);
                        break;
                }
                // Only the merge visitor updates the case number, so the payload slot and its
                // number stay in step after a merge. Example: merging a message with case 260 into
                // one with case 130 takes other's FavoriteInfo into the slot and sets the number
                // to 260. When other's number is 0, this side keeps its own member.
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    int otherCaseNumber = other.actionInfoCaseNumber;
                    if (otherCaseNumber != 0) {
                        this.actionInfoCaseNumber = otherCaseNumber;
                    }
                }
                return this;
            // Reads tags until tag 0 (end of input) or until skipField returns false. Each tag is
            // field number times 8 plus wire type: 10 is field 1 as a message, 16 is field 2 as a
            // varint, and 882 is field 110 as a message.
            case MERGE_FROM_STREAM:
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 10) {
                            // If metadata is already present, the newly read message is merged
                            // into a builder of the old value instead of replacing it, so repeated
                            // occurrences of field 1 combine.
                            ActionContext.ActionContextBuilder subBuilder = null;
                            ActionContext actionContext = this.metadata;
                            if (actionContext != null) {
                                subBuilder = (ActionContext.ActionContextBuilder) actionContext.toBuilder();
                            }
                            this.metadata = input.readMessage(ActionContext.getParser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(this.metadata);
                                this.metadata = (ActionContext) subBuilder.buildPartial();
                            }
                        } else if (tag == 16) {
                            // readEnum returns the raw number, which is stored as-is even when no
                            // ActionType constant matches it.
                            this.type = input.readEnum();
                        } else if (tag == 882) {
                            // Each oneof branch follows the same pattern: if this same member is
                            // already held, the new bytes are merged into it; otherwise the value
                            // just read replaces whatever was held and the case number switches.
                            // For example, tag 1042 (field 130) arriving after tag 882 discards
                            // the ItemRecord.
                            ItemRecord.BeginInfoBuilder subBuilder2 = null;
                            if (this.actionInfoCaseNumber == 110) {
                                subBuilder2 = (ItemRecord.BeginInfoBuilder) ((ItemRecord) this.actionInfo).toBuilder();
                            }
                            this.actionInfo = input.readMessage(ItemRecord.getParser(), extensionRegistry);
                            if (subBuilder2 != null) {
                                subBuilder2.mergeFrom((ItemRecord) this.actionInfo);
                                this.actionInfo = subBuilder2.buildPartial();
                            }
                            this.actionInfoCaseNumber = 110;
                        } else if (tag == 962) {
                            CompleteInfo.CompleteInfoBuilder subBuilder3 = null;
                            if (this.actionInfoCaseNumber == 120) {
                                subBuilder3 = (CompleteInfo.CompleteInfoBuilder) ((CompleteInfo) this.actionInfo).toBuilder();
                            }
                            this.actionInfo = input.readMessage(CompleteInfo.getParser(), extensionRegistry);
                            if (subBuilder3 != null) {
                                subBuilder3.mergeFrom((CompleteInfo) this.actionInfo);
                                this.actionInfo = subBuilder3.buildPartial();
                            }
                            this.actionInfoCaseNumber = 120;
                        } else if (tag == 1042) {
                            ShowInfo.ShowInfoBuilder subBuilder4 = null;
                            if (this.actionInfoCaseNumber == 130) {
                                subBuilder4 = (ShowInfo.ShowInfoBuilder) ((ShowInfo) this.actionInfo).toBuilder();
                            }
                            this.actionInfo = input.readMessage(ShowInfo.getParser(), extensionRegistry);
                            if (subBuilder4 != null) {
                                subBuilder4.mergeFrom((ShowInfo) this.actionInfo);
                                this.actionInfo = subBuilder4.buildPartial();
                            }
                            this.actionInfoCaseNumber = 130;
                        } else if (tag == 1522) {
                            RecommendSimilarityShowInfo.RecommendSimilarityShowInfoBuilder subBuilder5 = null;
                            if (this.actionInfoCaseNumber == 190) {
                                subBuilder5 = (RecommendSimilarityShowInfo.RecommendSimilarityShowInfoBuilder) ((RecommendSimilarityShowInfo) this.actionInfo).toBuilder();
                            }
                            this.actionInfo = input.readMessage(RecommendSimilarityShowInfo.getParser(), extensionRegistry);
                            if (subBuilder5 != null) {
                                subBuilder5.mergeFrom((RecommendSimilarityShowInfo) this.actionInfo);
                                this.actionInfo = subBuilder5.buildPartial();
                            }
                            this.actionInfoCaseNumber = 190;
                        } else if (tag == 1602) {
                            RecommendSimilarityBeginInfo.RecommendSimilarityBeginInfoBuilder subBuilder6 = null;
                            if (this.actionInfoCaseNumber == 200) {
                                subBuilder6 = (RecommendSimilarityBeginInfo.RecommendSimilarityBeginInfoBuilder) ((RecommendSimilarityBeginInfo) this.actionInfo).toBuilder();
                            }
                            this.actionInfo = input.readMessage(RecommendSimilarityBeginInfo.getParser(), extensionRegistry);
                            if (subBuilder6 != null) {
                                subBuilder6.mergeFrom((RecommendSimilarityBeginInfo) this.actionInfo);
                                this.actionInfo = subBuilder6.buildPartial();
                            }
                            this.actionInfoCaseNumber = 200;
                        } else if (tag == 1682) {
                            RecommendSimilarityDislikeInfo.RecommendSimilarityDislikeInfoBuilder subBuilder7 = null;
                            if (this.actionInfoCaseNumber == 210) {
                                subBuilder7 = (RecommendSimilarityDislikeInfo.RecommendSimilarityDislikeInfoBuilder) ((RecommendSimilarityDislikeInfo) this.actionInfo).toBuilder();
                            }
                            this.actionInfo = input.readMessage(RecommendSimilarityDislikeInfo.getParser(), extensionRegistry);
                            if (subBuilder7 != null) {
                                subBuilder7.mergeFrom((RecommendSimilarityDislikeInfo) this.actionInfo);
                                this.actionInfo = subBuilder7.buildPartial();
                            }
                            this.actionInfoCaseNumber = 210;
                        } else if (tag == 1762) {
                            RecommendSimilarityCompleteInfo.RecommendSimilarityCompleteInfoBuilder subBuilder8 = null;
                            if (this.actionInfoCaseNumber == 220) {
                                subBuilder8 = (RecommendSimilarityCompleteInfo.RecommendSimilarityCompleteInfoBuilder) ((RecommendSimilarityCompleteInfo) this.actionInfo).toBuilder();
                            }
                            this.actionInfo = input.readMessage(RecommendSimilarityCompleteInfo.getParser(), extensionRegistry);
                            if (subBuilder8 != null) {
                                subBuilder8.mergeFrom((RecommendSimilarityCompleteInfo) this.actionInfo);
                                this.actionInfo = subBuilder8.buildPartial();
                            }
                            this.actionInfoCaseNumber = 220;
                        } else if (tag == 1842) {
                            LikeClickInfo.LikeClickInfoBuilder subBuilder9 = null;
                            if (this.actionInfoCaseNumber == 230) {
                                subBuilder9 = (LikeClickInfo.LikeClickInfoBuilder) ((LikeClickInfo) this.actionInfo).toBuilder();
                            }
                            this.actionInfo = input.readMessage(LikeClickInfo.parser(), extensionRegistry);
                            if (subBuilder9 != null) {
                                subBuilder9.mergeFrom((LikeClickInfo) this.actionInfo);
                                this.actionInfo = subBuilder9.buildPartial();
                            }
                            this.actionInfoCaseNumber = 230;
                        } else if (tag == 1922) {
                            ChannelClickInfo.ChannelClickInfoBuilder subBuilder10 = null;
                            if (this.actionInfoCaseNumber == 240) {
                                subBuilder10 = (ChannelClickInfo.ChannelClickInfoBuilder) ((ChannelClickInfo) this.actionInfo).toBuilder();
                            }
                            this.actionInfo = input.readMessage(ChannelClickInfo.getParser(), extensionRegistry);
                            if (subBuilder10 != null) {
                                subBuilder10.mergeFrom((ChannelClickInfo) this.actionInfo);
                                this.actionInfo = subBuilder10.buildPartial();
                            }
                            this.actionInfoCaseNumber = 240;
                        } else if (tag == 2002) {
                            ItemAction.AssetChangeInfoBuilder subBuilder11 = null;
                            if (this.actionInfoCaseNumber == 250) {
                                subBuilder11 = (ItemAction.AssetChangeInfoBuilder) ((ItemAction) this.actionInfo).toBuilder();
                            }
                            this.actionInfo = input.readMessage(ItemAction.getParser(), extensionRegistry);
                            if (subBuilder11 != null) {
                                subBuilder11.mergeFrom((ItemAction) this.actionInfo);
                                this.actionInfo = subBuilder11.buildPartial();
                            }
                            this.actionInfoCaseNumber = 250;
                        } else if (tag == 2082) {
                            FavoriteInfo.FavoriteInfoBuilder subBuilder12 = null;
                            if (this.actionInfoCaseNumber == 260) {
                                subBuilder12 = (FavoriteInfo.FavoriteInfoBuilder) ((FavoriteInfo) this.actionInfo).toBuilder();
                            }
                            this.actionInfo = input.readMessage(FavoriteInfo.getParser(), extensionRegistry);
                            if (subBuilder12 != null) {
                                subBuilder12.mergeFrom((FavoriteInfo) this.actionInfo);
                                this.actionInfo = subBuilder12.buildPartial();
                            }
                            this.actionInfoCaseNumber = 260;
                        } else if (tag == 2162) {
                            UnFavoriteInfo.UnFavoriteInfoBuilder subBuilder13 = null;
                            if (this.actionInfoCaseNumber == 270) {
                                subBuilder13 = (UnFavoriteInfo.UnFavoriteInfoBuilder) ((UnFavoriteInfo) this.actionInfo).toBuilder();
                            }
                            this.actionInfo = input.readMessage(UnFavoriteInfo.getParser(), extensionRegistry);
                            if (subBuilder13 != null) {
                                subBuilder13.mergeFrom((UnFavoriteInfo) this.actionInfo);
                                this.actionInfo = subBuilder13.buildPartial();
                            }
                            this.actionInfoCaseNumber = 270;
                        } else if (tag == 2242) {
                            HintInfo.HintInfoBuilder subBuilder14 = null;
                            if (this.actionInfoCaseNumber == 280) {
                                subBuilder14 = (HintInfo.HintInfoBuilder) ((HintInfo) this.actionInfo).toBuilder();
                            }
                            this.actionInfo = input.readMessage(HintInfo.parser(), extensionRegistry);
                            if (subBuilder14 != null) {
                                subBuilder14.mergeFrom((HintInfo) this.actionInfo);
                                this.actionInfo = subBuilder14.buildPartial();
                            }
                            this.actionInfoCaseNumber = 280;
                        } else if (tag == 2322) {
                            ShareInfo.ShareInfoBuilder subBuilder15 = null;
                            if (this.actionInfoCaseNumber == 290) {
                                subBuilder15 = (ShareInfo.ShareInfoBuilder) ((ShareInfo) this.actionInfo).toBuilder();
                            }
                            this.actionInfo = input.readMessage(ShareInfo.getParser(), extensionRegistry);
                            if (subBuilder15 != null) {
                                subBuilder15.mergeFrom((ShareInfo) this.actionInfo);
                                this.actionInfo = subBuilder15.buildPartial();
                            }
                            this.actionInfoCaseNumber = 290;
                        } else if (tag != 2402) {
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                        } else {
                            SaveInfo.SaveInfoBuilder subBuilder16 = null;
                            if (this.actionInfoCaseNumber == 300) {
                                subBuilder16 = (SaveInfo.SaveInfoBuilder) ((SaveInfo) this.actionInfo).toBuilder();
                            }
                            this.actionInfo = input.readMessage(SaveInfo.getParser(), extensionRegistry);
                            if (subBuilder16 != null) {
                                subBuilder16.mergeFrom((SaveInfo) this.actionInfo);
                                this.actionInfo = subBuilder16.buildPartial();
                            }
                            this.actionInfoCaseNumber = 300;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        e.setUnfinishedMessage(this);
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        // A plain IOException is turned into an InvalidProtocolBufferException
                        // with the same message, so both failure kinds carry the same exception
                        // type inside the wrapper.
                        InvalidProtocolBufferException parseException = new InvalidProtocolBufferException(e.getMessage());
                        parseException.setUnfinishedMessage(this);
                        throw new RuntimeException(parseException);
                    }
                }
                // Leaving the switch here reaches the final return of DEFAULT_INSTANCE; the fields
                // were filled in place on this instance.
                break;
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking: the unsynchronized test keeps later calls lock-free, and
                // the second test inside the lock stops two threads from each creating a parser.
                if (PARSER == null) {
                    synchronized (ActionInfo.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            // Any operation not handled above is rejected.
            default:
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }

    /**
     * Returns the same lazily created parser as the GET_PARSER branch, obtained through the
     * default instance.
     */
    public static Parser<ActionInfo> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    static {
        // Runs after DEFAULT_INSTANCE is assigned, freezing it so that builders and parsers must
        // copy before they write and the shared prototype always stays empty.
        DEFAULT_INSTANCE.makeImmutable();
    }
}
