/*
 * Builds analytics events for painting-related user actions and queues them with ProtoLogManager
 * under the "saori" log name, and forwards purchases to IapLogManager. Each event report fills a
 * type-specific info builder, wraps it in an ActionInfo whose metadata comes from buildBaseEvent,
 * and hands it to reportEvent, which serializes it. init sets up the manager and registers
 * UploadConfig, which sets the batching values and later re-parses the queued bytes into one
 * BatchUpload. flush asks the manager to upload what is queued under the same name.
 */
package art.color.planet.paint.config;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import art.color.planet.paint.event.ActionContext;
import art.color.planet.paint.event.ActionInfo;
import art.color.planet.paint.event.ActionType;
import art.color.planet.paint.event.BatchUpload;
import art.color.planet.paint.event.ChannelClickInfo;
import art.color.planet.paint.event.CompleteInfo;
import art.color.planet.paint.event.FavoriteInfo;
import art.color.planet.paint.event.HintInfo;
import art.color.planet.paint.event.ItemAction;
import art.color.planet.paint.event.ItemDetail;
import art.color.planet.paint.event.ItemRecord;
import art.color.planet.paint.event.LikeClickInfo;
import art.color.planet.paint.event.RecommendSimilarityShowInfo;
import art.color.planet.paint.event.SaveInfo;
import art.color.planet.paint.event.ShareInfo;
import art.color.planet.paint.event.ShowInfo;
import art.color.planet.paint.event.UnFavoriteInfo;
import art.color.planet.paint.ui.adapter.PaintItem;
import art.color.planet.paint.utils.ImageConfig;

import com.calvara.app.config.RemoteConfig;
import com.calvara.app.context.BaseApplication;
import com.calvara.app.behavior.ProtoLogAdapter;
import com.calvara.app.behavior.ProtoLogManager;
import com.calvara.app.iap.IapLogManager;
import com.calvara.app.locale.DeviceInfo;

import util.logging.Logger2;

import java.util.List;
import java.util.UUID;

public class FileUtils {

    /**
     * Serializes the finished event to bytes and queues them under the same literal that
     * UploadConfig.getProtoName returns and flush uploads, so the three strings must stay equal.
     */
    private static void reportEvent(@NonNull ActionInfo.ActionInfoBuilder builder) {
        ActionInfo info = builder.build();
        ProtoLogManager.getInstance().logProto(info.toByteArray(), "saori");
    }

    /**
     * Fills the fields shared by every event. Each call creates a fresh random UUID, so a new
     * builder is needed for every event; reusing one would repeat the event id.
     */
    private static ActionContext.ActionContextBuilder buildBaseEvent() {
        ActionContext.ActionContextBuilder builder = ActionContext.newBuilder();
        long timestampMs = System.currentTimeMillis();
        // The timestamp is whole seconds: milliseconds are divided by 1000 and narrowed to int, so
        // 5999 ms becomes 5.
        builder.setTimestamp((int) (timestampMs / 1000));
        builder.setVersionCode(DeviceInfo.getVersionCode(BaseApplication.getInstance()));
        builder.setUser(RemoteConfig.getDefaultUser());
        builder.setCountry(DeviceInfo.getCountry(BaseApplication.getInstance()));
        builder.setTimeZone(DeviceInfo.getTimeZoneOffsetHours());
        builder.setEventId(UUID.randomUUID().toString());
        builder.setTestUserToken(RemoteConfig.getTestUserToken());
        return builder;
    }

    /**
     * Reads the upload domain from remote config before creating the manager, then registers the
     * adapter that controls batching. The IAP logger is initialized separately with the id, key
     * and secret from ImageConfig.
     */
    public static void init(@NonNull Application application) {
        ProtoLogManager.init(application, RemoteConfig.getString("", "YiBanDomain"));
        ProtoLogManager.getInstance().registerAdapter(new UploadConfig());
        IapLogManager.getInstance().init(application,
                ImageConfig.getIapAppId(),
                ImageConfig.getIapAppKey(),
                ImageConfig.getIapAppSecret());
    }

    /**
     * Used by every hint-change report. It builds an ASSET_CHANGE event in which the index and
     * channel fields carry the two values and the text field carries the label.
     */
    private static void reportPaintEvent(@NonNull ItemAction.PaintSource source,
                                         @NonNull ItemAction.PaintOp op,
                                         int curCanvasId,
                                         int curDrawId,
                                         @Nullable String hintPosId) {
        // Null becomes an empty string so the text field always gets a non-null value.
        // reportPaintHint relies on this, because it passes null.
        if (null == hintPosId) {
            hintPosId = "";
        }
        ActionInfo.ActionInfoBuilder eb = ActionInfo.newBuilder();
        eb.setMetadata(buildBaseEvent());
        eb.setType(ActionType.ASSET_CHANGE);

        ItemAction.AssetChangeInfoBuilder ib = ItemAction.newBuilder();
        ib.setHintType(source);
        ib.setActionType(op);
        ib.setIndex(curCanvasId);
        ib.setChannelId(curDrawId);
        ib.setText(hintPosId);
        eb.setAssetChangeInfo(ib);
        reportEvent(eb);
    }

    /**
     * Labels the change "NORMAL". reportPaintSpecial and reportPaintHint differ only in the label
     * they pass ("SPECIAL" or null).
     */
    public static void reportPaintNormal(int curCanvasId, int curDrawId) {
        reportPaintChange(curCanvasId, curDrawId, "NORMAL");
    }

    public static void reportPaintSpecial(int curCanvasId, int curDrawId) {
        reportPaintChange(curCanvasId, curDrawId, "SPECIAL");
    }

    /**
     * When the two values are equal, only a log line is written and no event is sent. Otherwise
     * (10, 7) yields CONSUME and (7, 10) yields GET, and the label goes into the event's text
     * field.
     */
    private static void reportPaintChange(int curCanvasId, int curDrawId, @Nullable String hintPosId) {
        if (curCanvasId == curDrawId) {
            Logger2.log("HINT nochange when painting");
            return;
        }
        // A drop from the first value to the second means hints were consumed
        ItemAction.PaintOp op = curCanvasId > curDrawId ? ItemAction.PaintOp.CONSUME : ItemAction.PaintOp.GET;
        reportPaintEvent(ItemAction.PaintSource.HINT, op, curCanvasId, curDrawId, hintPosId);
    }

    public static void reportPaintHint(int curCanvasId, int curDrawId) {
        reportPaintChange(curCanvasId, curDrawId, null);
    }

    /**
     * Sends a BEGIN event for the item; paintItem must not be null, since it is dereferenced
     * first. If behavior data is missing, level is -1 and enabled is false. The thumb segment is
     * sent as its decimal string.
     */
    public static void reportBegin(PaintItem paintItem) {
        PaintItem.PaintItemHighlight behaviorData = paintItem.getBehaviorData();
        ItemRecord.BeginInfoBuilder beginBuilder = ItemRecord.newBuilder();
        beginBuilder.setDescription(paintItem.getSource());
        beginBuilder.setLevel(behaviorData != null ? behaviorData.getSourceType() : -1);
        beginBuilder.setEnabled(behaviorData != null && behaviorData.isRecommended());
        beginBuilder.setSubtitle(String.valueOf(paintItem.getThumbSegment()));
        beginBuilder.setTitle(paintItem.getItemId());
        // Recommendation details are attached only when present. The same four-field copy appears
        // in reportComplete and reportShow, so a change to this mapping has to be made in all
        // three.
        if (paintItem.getRecomInfo() != null) {
            ItemDetail.ItemDetailBuilder detailBuilder = ItemDetail.newBuilder();
            detailBuilder.setRecomSource(paintItem.getRecomInfo().recomSource);
            detailBuilder.setRecomModel(paintItem.getRecomInfo().recommendStage);
            detailBuilder.setRecomTag(paintItem.getRecomInfo().recommendGroup);
            detailBuilder.setRecomId(paintItem.getRecomInfo().recentScoredItemCount);
            beginBuilder.setDetail(detailBuilder);
        }

        ActionInfo.ActionInfoBuilder eb = ActionInfo.newBuilder();
        eb.setMetadata(buildBaseEvent());
        eb.setType(ActionType.BEGIN);
        eb.setBeginInfo(beginBuilder.build());
        reportEvent(eb);
    }

    /**
     * A null or empty channel name is dropped without an event. reportFavorite, reportLikeClick,
     * reportSave, reportShare and reportUnfavorite apply the same guard to the item id.
     */
    public static void reportChannelClick(String channelName) {
        if (TextUtils.isEmpty(channelName)) {
            return;
        }

        ActionInfo.ActionInfoBuilder eb = ActionInfo.newBuilder();
        eb.setMetadata(buildBaseEvent());
        eb.setType(ActionType.CHANNEL_CLICK);
        ChannelClickInfo.ChannelClickInfoBuilder builder = ChannelClickInfo.newBuilder();
        builder.setChannelName(channelName);
        eb.setChannelClickInfo(builder);
        reportEvent(eb);
    }

    public static void reportComplete(PaintItem paintItem) {
        PaintItem.PaintItemHighlight behaviorData = paintItem.getBehaviorData();

        CompleteInfo.CompleteInfoBuilder completeInfoBuilder = CompleteInfo.newBuilder();
        // The duration is divided by 1000 and truncated to int, so 65432 becomes 65.
        completeInfoBuilder.setDuration((int) (paintItem.getDuration() / 1000));
        completeInfoBuilder.setHintTimes(paintItem.getHintTimes());
        // The complete type is always the enum entry for number 0, whatever the item.
        completeInfoBuilder.setCompleteType(CompleteInfo.CompleteType.forNumber(0));
        completeInfoBuilder.setRecommended(behaviorData != null && behaviorData.isRecommended());
        completeInfoBuilder.setThumbSegment(String.valueOf(paintItem.getThumbSegment()));
        completeInfoBuilder.setItemId(paintItem.getItemId());
        if (paintItem.getRecomInfo() != null) {
            ItemDetail.ItemDetailBuilder detailBuilder = ItemDetail.newBuilder();
            detailBuilder.setRecomSource(paintItem.getRecomInfo().recomSource);
            detailBuilder.setRecomModel(paintItem.getRecomInfo().recommendStage);
            detailBuilder.setRecomTag(paintItem.getRecomInfo().recommendGroup);
            detailBuilder.setRecomId(paintItem.getRecomInfo().recentScoredItemCount);
            completeInfoBuilder.setRecomInfo(detailBuilder);
        }

        ActionInfo.ActionInfoBuilder eb = ActionInfo.newBuilder();
        eb.setMetadata(buildBaseEvent());
        eb.setType(ActionType.COMPLETE);
        eb.setCompleteInfo(completeInfoBuilder.build());
        reportEvent(eb);
    }

    public static void reportFavorite(String itemId) {
        if (TextUtils.isEmpty(itemId)) {
            return;
        }

        ActionInfo.ActionInfoBuilder eb = ActionInfo.newBuilder();
        eb.setMetadata(buildBaseEvent());
        eb.setType(ActionType.FAVORITE);
        FavoriteInfo.FavoriteInfoBuilder builder = FavoriteInfo.newBuilder();
        builder.setItemId(itemId);
        eb.setFavoriteInfo(builder);
        reportEvent(eb);
    }

    /**
     * Unlike the other item-id reports, this one sends the event without first checking the id for
     * empty.
     */
    public static void reportHint(String itemId) {
        ActionInfo.ActionInfoBuilder eb = ActionInfo.newBuilder();
        eb.setMetadata(buildBaseEvent());
        eb.setType(ActionType.HINT);
        HintInfo.HintInfoBuilder infoBuilder = HintInfo.newBuilder();
        infoBuilder.setItemId(itemId);
        eb.setHintInfo(infoBuilder);
        reportEvent(eb);
    }

    public static void reportLikeClick(String itemId) {
        if (TextUtils.isEmpty(itemId)) {
            return;
        }

        ActionInfo.ActionInfoBuilder eb = ActionInfo.newBuilder();
        eb.setMetadata(buildBaseEvent());
        eb.setType(ActionType.LIKE_CLICK);
        LikeClickInfo.LikeClickInfoBuilder builder = LikeClickInfo.newBuilder();
        builder.setItemId(itemId);
        eb.setLikeClickInfo(builder);
        reportEvent(eb);
    }

    /**
     * Goes to IapLogManager directly rather than through the event queue, so it carries none of
     * the buildBaseEvent metadata. The store name is a fixed literal, while country and user are
     * looked up on each call.
     */
    public static void reportRevenue(@NonNull String orderId, @NonNull String iapKey, float revenue, String currency) {
        IapLogManager.getInstance().logPayment(BaseApplication.getInstance(),
                DeviceInfo.getCountry(BaseApplication.getInstance()),
                RemoteConfig.getDefaultUser(),
                currency,
                "google",
                iapKey,
                orderId,
                revenue);
    }

    /**
     * Both ids must be non-empty, or nothing is sent. The four public similarity reports differ
     * only in the action type they pass here.
     */
    private static void reportSimilarity(@NonNull ActionType actionType, String itemId, String recommendId) {
        if (TextUtils.isEmpty(itemId) || TextUtils.isEmpty(recommendId)) {
            return;
        }

        ActionInfo.ActionInfoBuilder eb = ActionInfo.newBuilder();
        eb.setMetadata(buildBaseEvent());
        eb.setType(actionType);
        RecommendSimilarityShowInfo.RecommendSimilarityShowInfoBuilder builder = RecommendSimilarityShowInfo.newBuilder();
        builder.setRecommendId(recommendId);
        builder.setItemId(itemId);
        eb.setRecommendSimilarityShowInfo(builder);
        reportEvent(eb);
    }

    public static void reportSimilarityBegin(String itemId, String recommendId) {
        reportSimilarity(ActionType.RECOMMEND_SIMILARITY_BEGIN, itemId, recommendId);
    }

    public static void reportSimilarityComplete(String itemId, String recommendId) {
        reportSimilarity(ActionType.RECOMMEND_SIMILARITY_COMPLETE, itemId, recommendId);
    }

    public static void reportSimilarityDislike(String itemId, String recommendId) {
        reportSimilarity(ActionType.RECOMMEND_SIMILARITY_DISLIKE, itemId, recommendId);
    }

    public static void reportSimilarityShow(String itemId, String recommendId) {
        reportSimilarity(ActionType.RECOMMEND_SIMILARITY_SHOW, itemId, recommendId);
    }

    public static void reportSave(String itemId) {
        if (TextUtils.isEmpty(itemId)) {
            return;
        }

        ActionInfo.ActionInfoBuilder eb = ActionInfo.newBuilder();
        eb.setMetadata(buildBaseEvent());
        eb.setType(ActionType.SAVE);
        SaveInfo.SaveInfoBuilder infoBuilder = SaveInfo.newBuilder();
        infoBuilder.setItemId(itemId);
        eb.setSaveInfo(infoBuilder);
        reportEvent(eb);
    }

    public static void reportShare(String itemId) {
        if (TextUtils.isEmpty(itemId)) {
            return;
        }

        ActionInfo.ActionInfoBuilder eb = ActionInfo.newBuilder();
        eb.setMetadata(buildBaseEvent());
        eb.setType(ActionType.SHARE);
        ShareInfo.ShareInfoBuilder infoBuilder = ShareInfo.newBuilder();
        infoBuilder.setItemId(itemId);
        eb.setShareInfo(infoBuilder);
        reportEvent(eb);
    }

    /**
     * Mirrors reportBegin using show fields. When behavior data is absent, source type is -1 and
     * recommended is false.
     */
    public static void reportShow(PaintItem paintItem) {
        PaintItem.PaintItemHighlight behaviorData = paintItem.getBehaviorData();

        ShowInfo.ShowInfoBuilder showBuilder = ShowInfo.newBuilder();
        showBuilder.setSource(paintItem.getSource());
        showBuilder.setSourceType(behaviorData != null ? behaviorData.getSourceType() : -1);
        showBuilder.setRecommended(behaviorData != null && behaviorData.isRecommended());
        showBuilder.setThumbSegment(String.valueOf(paintItem.getThumbSegment()));
        showBuilder.setItemId(paintItem.getItemId());
        if (paintItem.getRecomInfo() != null) {
            ItemDetail.ItemDetailBuilder detailBuilder = ItemDetail.newBuilder();
            detailBuilder.setRecomSource(paintItem.getRecomInfo().recomSource);
            detailBuilder.setRecomModel(paintItem.getRecomInfo().recommendStage);
            detailBuilder.setRecomTag(paintItem.getRecomInfo().recommendGroup);
            detailBuilder.setRecomId(paintItem.getRecomInfo().recentScoredItemCount);
            showBuilder.setRecomInfo(detailBuilder);
        }

        ActionInfo.ActionInfoBuilder eb = ActionInfo.newBuilder();
        eb.setMetadata(buildBaseEvent());
        eb.setType(ActionType.SHOW);
        eb.setShowInfo(showBuilder);
        reportEvent(eb);
    }

    public static void reportUnfavorite(String itemId) {
        if (TextUtils.isEmpty(itemId)) {
            return;
        }

        ActionInfo.ActionInfoBuilder eb = ActionInfo.newBuilder();
        eb.setMetadata(buildBaseEvent());
        eb.setType(ActionType.UNFAVORITE);
        UnFavoriteInfo.UnFavoriteInfoBuilder infoBuilder = UnFavoriteInfo.newBuilder();
        infoBuilder.setItemId(itemId);
        eb.setUnFavoriteInfo(infoBuilder);
        reportEvent(eb);
    }

    /**
     * Requests an upload of the events queued under the same name that reportEvent uses.
     */
    public static void flush() {
        ProtoLogManager.getInstance().requestUpload("saori");
    }

    /**
     * The adapter the manager consults for this log: upload threshold 5, batch size 20, not real
     * time, and encodeLogs to combine the queued events into one payload.
     */
    public static class UploadConfig implements ProtoLogAdapter {
        @Override
        public int getUploadThreshold() {
            return 5;
        }

        @Override
        public boolean isRealTime() {
            return false;
        }

        @Override
        public String getProtoName() {
            return "saori";
        }

        // Wraps the stored serialized events into a single batch message
        @Override
        public byte[] encodeLogs(List<byte[]> packedLogs) throws Exception {
            BatchUpload.BatchUploadBuilder buBuilder = BatchUpload.newBuilder();
            // Package name, device id and platform are set once per batch, not once per event.
            buBuilder.setPackageName(BaseApplication.getInstance().getPackageName());
            buBuilder.setMuid(DeviceInfo.getMuid());
            buBuilder.setPlatform("android");
            // Each stored entry is the toByteArray output from reportEvent, so parseFrom restores
            // it. A corrupt entry makes parseFrom throw, and the exception passes to the caller
            // through the throws clause.
            for (int i = 0; i < packedLogs.size(); i++) {
                buBuilder.addActionInfo(ActionInfo.parseFrom(packedLogs.get(i)));
            }
            return buBuilder.build().toByteArray();
        }

        @Override
        public int getBatchSize() {
            return 20;
        }
    }
}
