/*
 * Builds protobuf behavior-log records for user actions in the painting app and queues their bytes
 * in ProtoLogManager under the "saori" proto name; purchase events go to IapLogManager instead.
 * Each public log method fills a Saori.Log with a common header from getCommonInfoBuilder, an
 * action type and one action-specific sub-message, then passes it to addProtoLog. init sets up
 * both managers and registers ActionLogAdapter, which the manager later uses to wrap the queued
 * records into one Saori.Logs batch. sendActionLogToServer asks the manager to upload that queue.
 */
package art.color.planet.paint.helper;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import art.color.planet.paint.actionlog.Saori;
import art.color.planet.paint.ui.adapter.PaintWorkItem;
import art.color.planet.paint.utils.GVDeviceUtils;

import com.calvara.app.behavior.ProtoLogAdapter;
import com.calvara.app.behavior.ProtoLogManager;
import com.calvara.app.iap.IapLogManager;
import com.calvara.app.locale.DeviceInfo;
import com.calvara.app.config.GVConfig;
import com.calvara.app.core.AppContext;

import java.util.List;
import java.util.UUID;

import timber.log.Timber;

public class ServerBehaviorHelper {

    /**
     * Serializes the finished Log to bytes and queues it under PROTO_NAME. The adapter's
     * getProtoName returns the same key, so encodeLogs later receives exactly these bytes.
     */
    private static void addProtoLog(@NonNull Saori.Log.Builder logBuilder) {
        ProtoLogManager.getInstance().logProto(logBuilder.build().toByteArray(), ActionLogAdapter.PROTO_NAME);
    }

    /**
     * Returns a builder rather than a built message, and each record calls it once, so every
     * record gets its own action time and a fresh UUID action id. Action time is epoch seconds
     * cast to int, e.g. 1,700,000,000,123 ms becomes 1,700,000,000.
     */
    private static Saori.CommonInfo.Builder getCommonInfoBuilder() {
        return Saori.CommonInfo.newBuilder()
                .setActionTime((int) (System.currentTimeMillis() / 1000))
                .setAppVersion(DeviceInfo.getVersionCode(AppContext.getContext()))
                .setUserSegment(GVConfig.getUserSegment())
                .setCountry(DeviceInfo.getCountry(AppContext.getContext()))
                .setTimezone(DeviceInfo.getTimeZoneOffsetHours())
                .setActionId(UUID.randomUUID().toString())
                .setSegmentToken(GVConfig.getTestUserToken())
                ;
    }

    public static void init(@NonNull Application application) {
        ProtoLogManager.init(application, GVConfig.optString("", "YiBanDomain"));
        // Registering the adapter gives the manager the batch size, upload threshold, real-time
        // flag and encoder for records queued under "saori".
        ProtoLogManager.getInstance().registerAdapter(new ActionLogAdapter());
        // Sets up purchase logging with the device identifiers; logPaySuccess calls this same
        // IapLogManager instance.
        IapLogManager.getInstance().init(application, GVDeviceUtils.getSystemDevice(), GVDeviceUtils.getDeviceBrand(), GVDeviceUtils.getDeviceModel());
    }

    /**
     * 提示次数变化的记录(补充记录获取原因)
     */
    private static void logAssetChange(@NonNull Saori.AssetChangeInfo.AssetType assetType, @NonNull Saori.AssetChangeInfo.AssetChangeType changeType, int previousValue, int currentValue, @Nullable String reason) {
        // A null reason becomes "", because generated protobuf string setters throw on null.
        if (reason == null) {
            reason = "";
        }
        addProtoLog(Saori.Log.newBuilder()
                .setCommon(getCommonInfoBuilder())
                .setActionType(Saori.ActionType.ASSET_CHANGE)
                .setAssetChangeInfo(Saori.AssetChangeInfo.newBuilder()
                    .setAssetType(assetType)
                    .setChangeType(changeType)
                    .setPreviousValue(previousValue)
                    .setCurrentValue(currentValue)
                    .setReason(reason)
                )
        );
    }

    /**
     * Tags the change with the reason "NORMAL"; the GET or CONSUME type still comes from comparing
     * the two values.
     */
    public static void logAssetChangeWhenHintAddFromNormal(int previousValue, int currentValue) {
        logAssetChangeWhenHintChange(previousValue, currentValue, "NORMAL");
    }

    public static void logAssetChangeWhenHintAddFromSpecial(int previousValue, int currentValue) {
        logAssetChangeWhenHintChange(previousValue, currentValue, "SPECIAL");
    }

    /**
     * Equal values produce only a debug log and no record. A drop is logged as CONSUME and a rise
     * as GET, e.g. 5 to 3 is CONSUME and 3 to 5 is GET.
     */
    private static void logAssetChangeWhenHintChange(int previousValue, int currentValue, @Nullable String reason) {
        if (previousValue == currentValue) {
            Timber.d("HINT nochange when painting");
        } else {
            Saori.AssetChangeInfo.AssetChangeType changeType = Saori.AssetChangeInfo.AssetChangeType.GET;
            if (previousValue > currentValue) {
                changeType = Saori.AssetChangeInfo.AssetChangeType.CONSUME;
            }
            logAssetChange(Saori.AssetChangeInfo.AssetType.HINT, changeType, previousValue, currentValue, reason);
        }
    }

    /**
     * Passes a null reason, which logAssetChange records as ""; the change type is still decided
     * by the comparison, not by this method's name.
     */
    public static void logAssetChangeWhenHintDecrease(int previousValue, int currentValue) {
        logAssetChangeWhenHintChange(previousValue, currentValue, null);
    }

    /**
     * 点击开始作画
     */
    public static void logBegin(PaintWorkItem paintWorkItem) {
        // behaviorData may be null, in which case position is sent as -1 and isTest as false.
        PaintWorkItem.BehaviorData behaviorData = paintWorkItem.getBehaviorData();

        String source = paintWorkItem.getSource();
        // Guess-box items always report "guess_box" as their source, replacing the item's own
        // source.
        if (paintWorkItem.isGuessBox()) {
            source = "guess_box";
        }

        Saori.BeginInfo.Builder builder = Saori.BeginInfo.newBuilder()
                .setSource(source)
                .setPosition(behaviorData != null ? behaviorData.getIndex() : -1)
                .setIsTest(behaviorData != null && behaviorData.isTest())
                .setImgThumbIndex(String.valueOf(paintWorkItem.getThumbSegment()))
                .setImgId(paintWorkItem.getItemId())
                ;
        // Recommendation details are attached only when the item carries them; otherwise the field
        // stays unset.
        if (paintWorkItem.getRecomInfo() != null) {
            builder.setRecommendInfo(Saori.RecommendInfo.newBuilder()
                    .setRecommendStage(paintWorkItem.getRecomInfo().recommendStage)
                    .setRecommendGroup(paintWorkItem.getRecomInfo().recomendGroup)
                    .setRecentScoredItemCount(paintWorkItem.getRecomInfo().recentScoredItemCount)
                    .setRecomSource(paintWorkItem.getRecomInfo().recomSource)
            );
        }

        addProtoLog(Saori.Log.newBuilder()
                .setCommon(getCommonInfoBuilder())
                .setActionType(Saori.ActionType.BEGIN)
                .setBeginInfo(builder.build())
        );
    }

    /**
     * 点击频道列表item
     */
    public static void logChannelClick(String channelId) {
        // A null or empty channel id drops the event, so no record is queued.
        if (TextUtils.isEmpty(channelId)) {
            return;
        }
        addProtoLog(Saori.Log.newBuilder()
                .setCommon(getCommonInfoBuilder())
                .setActionType(Saori.ActionType.CHANNEL_CLICK)
                .setChannelClickInfo(Saori.ChannelClickInfo.newBuilder()
                        .setChannelId(channelId)
                )
        );
    }

    /**
     * 点击完成
     */
    public static void logComplete(PaintWorkItem paintWorkItem) {
        PaintWorkItem.BehaviorData behaviorData = paintWorkItem.getBehaviorData();
        // Duration is converted from milliseconds to whole seconds by truncation, e.g. 90,500 ms
        // becomes 90. The highlight area is always the enum value numbered 0.
        Saori.CompleteInfo.Builder builder = Saori.CompleteInfo.newBuilder()
                .setDuration((int) (paintWorkItem.getDuration() / 1000))
                .setHintCount(paintWorkItem.getHintTimes())
                .setHighlightArea(Saori.CompleteInfo.HighlightAreaColor.forNumber(0))
                .setIsTest(behaviorData != null && behaviorData.isTest())
                .setImgThumbIndex(String.valueOf(paintWorkItem.getThumbSegment()))
                .setImgId(paintWorkItem.getItemId())
                ;
        if (paintWorkItem.getRecomInfo() != null) {
            builder.setRecommendInfo(Saori.RecommendInfo.newBuilder()
                    .setRecommendStage(paintWorkItem.getRecomInfo().recommendStage)
                    .setRecommendGroup(paintWorkItem.getRecomInfo().recomendGroup)
                    .setRecentScoredItemCount(paintWorkItem.getRecomInfo().recentScoredItemCount)
                    .setRecomSource(paintWorkItem.getRecomInfo().recomSource)
            );
        }
        addProtoLog(Saori.Log.newBuilder()
                .setCommon(getCommonInfoBuilder())
                .setActionType(Saori.ActionType.COMPLETE)
                .setCompleteInfo(builder.build())
        );
    }

    /**
     * 标记收藏
     */
    public static void logFavorite(String imgId) {
        if (TextUtils.isEmpty(imgId)) {
            return;
        }
        addProtoLog(Saori.Log.newBuilder()
                .setCommon(getCommonInfoBuilder())
                .setActionType(Saori.ActionType.FAVORITE)
                .setFavoriteInfo(Saori.FavoriteInfo.newBuilder()
                        .setImgId(imgId)
                )
        );
    }

    /**
     * 点击提示
     */
    public static void logHint(String imgId) {
        // This method has no empty-id check, so every call queues a record.
        addProtoLog(Saori.Log.newBuilder()
                .setCommon(getCommonInfoBuilder())
                .setActionType(Saori.ActionType.HINT)
                .setHintInfo(Saori.HintInfo.newBuilder()
                        .setImgId(imgId)
                )
        );
    }

    /**
     * 点击大图中的喜欢
     */
    public static void logLikeClick(String imgId) {
        if (TextUtils.isEmpty(imgId)) {
            return;
        }
        addProtoLog(Saori.Log.newBuilder()
                .setCommon(getCommonInfoBuilder())
                .setActionType(Saori.ActionType.LIKE_CLICK)
                .setLikeClickInfo(Saori.LikeClickInfo.newBuilder()
                        .setImgId(imgId)
                )
        );
    }

    public static void logPaySuccess(@NonNull String sku, @NonNull String purchaseOrderId,
                                     float localPrice, String purchaseToken) {
        // The payment goes to IapLogManager rather than the proto queue. It carries the store name
        // "google" and the current country and user segment.
        IapLogManager.getInstance().logPayment(AppContext.getContext(),
                DeviceInfo.getCountry(AppContext.getContext()),
                GVConfig.getUserSegment(),
                purchaseToken, "google", purchaseOrderId,
                sku, localPrice);
    }

    /**
     * @param imgId     从哪张怎么样的图复制
     * @param newImgId  从哪张图复制的
     */
    private static void logRecommendSimilarity(@NonNull Saori.ActionType type, String imgId, String newImgId) {
        // Both ids are required; if either is null or empty, nothing is logged.
        if (TextUtils.isEmpty(imgId) || TextUtils.isEmpty(newImgId)) {
            return;
        }
        // The imgId parameter fills ImgId and newImgId fills RecommendImgId. Keep this mapping
        // when adding callers.
        addProtoLog(Saori.Log.newBuilder()
                .setCommon(getCommonInfoBuilder())
                .setActionType(type)
                .setRecommendSimilarityShowInfo(Saori.RecommendSimilarityShowInfo.newBuilder()
                        .setRecommendImgId(newImgId)
                        .setImgId(imgId)
                )
        );
    }

    /**
     * 点击从原图开始
     *
     * @param imgId     从哪张怎么样的图复制
     * @param newImgId  从哪张图复制的
     */
    public static void logRecommendSimilarityBegin(String imgId, String newImgId) {
        // The four public similarity methods differ only in the action type they pass to
        // logRecommendSimilarity.
        logRecommendSimilarity(Saori.ActionType.RECOMMEND_SIMILARITY_BEGIN, imgId, newImgId);
    }

    /**
     * 在产生大图的那张复制的图上点击左上角完成按钮
     *
     * @param imgId     从哪张怎么样的图复制
     * @param newImgId  从哪张图复制的
     */
    public static void logRecommendSimilarityComplete(String imgId, String newImgId) {
        logRecommendSimilarity(Saori.ActionType.RECOMMEND_SIMILARITY_COMPLETE, imgId, newImgId);
    }

    /**
     * 在产生大图的那张复制的图上长按点击不喜欢
     *
     * @param imgId     从哪张怎么样的图复制
     * @param newImgId  从哪张图复制的
     */
    public static void logRecommendSimilarityDislike(String imgId, String newImgId) {
        logRecommendSimilarity(Saori.ActionType.RECOMMEND_SIMILARITY_DISLIKE, imgId, newImgId);
    }

    /**
     * 种子图查看“查看此类图片”，生成大图
     *
     * @param imgId     从哪张怎么样的图复制
     * @param newImgId  从哪张图复制的
     */
    public static void logRecommendSimilarityShow(String imgId, String newImgId) {
        logRecommendSimilarity(Saori.ActionType.RECOMMEND_SIMILARITY_SHOW, imgId, newImgId);
    }

    /**
     * 保存到手机
     */
    public static void logSave(String imgId) {
        if (TextUtils.isEmpty(imgId)) {
            return;
        }
        addProtoLog(Saori.Log.newBuilder()
                .setCommon(getCommonInfoBuilder())
                .setActionType(Saori.ActionType.SAVE)
                .setSaveInfo(Saori.SaveInfo.newBuilder()
                        .setImgId(imgId)
                )
        );
    }

    /**
     * 分享
     */
    public static void logShare(String imgId) {
        if (TextUtils.isEmpty(imgId)) {
            return;
        }
        addProtoLog(Saori.Log.newBuilder()
                .setCommon(getCommonInfoBuilder())
                .setActionType(Saori.ActionType.SHARE)
                .setShareInfo(Saori.ShareInfo.newBuilder()
                        .setImgId(imgId)
                )
        );
    }

    /**
     * 点击进入作画页面
     */
    public static void logShow(PaintWorkItem paintWorkItem) {
        // Mirrors logBegin, including the guess_box override and the -1 position fallback, but
        // sends a SHOW action with a ShowInfo sub-message.
        PaintWorkItem.BehaviorData behaviorData = paintWorkItem.getBehaviorData();

        String source = paintWorkItem.getSource();
        if (paintWorkItem.isGuessBox()) {
            source = "guess_box";
        }

        Saori.ShowInfo.Builder builder = Saori.ShowInfo.newBuilder()
                .setSource(source)
                .setPosition(behaviorData != null ? behaviorData.getIndex() : -1)
                .setIsTest(behaviorData != null && behaviorData.isTest())
                .setImgThumbIndex(String.valueOf(paintWorkItem.getThumbSegment()))
                .setImgId(paintWorkItem.getItemId())
                ;
        if (paintWorkItem.getRecomInfo() != null) {
            builder.setRecommendInfo(Saori.RecommendInfo.newBuilder()
                    .setRecommendStage(paintWorkItem.getRecomInfo().recommendStage)
                    .setRecommendGroup(paintWorkItem.getRecomInfo().recomendGroup)
                    .setRecentScoredItemCount(paintWorkItem.getRecomInfo().recentScoredItemCount)
                    .setRecomSource(paintWorkItem.getRecomInfo().recomSource)
            );
        }
        addProtoLog(Saori.Log.newBuilder()
                .setCommon(getCommonInfoBuilder())
                .setActionType(Saori.ActionType.SHOW)
                .setShowInfo(builder)
        );
    }

    /**
     * 取消收藏
     */
    public static void logUnFavorite(String imgId) {
        if (TextUtils.isEmpty(imgId)) {
            return;
        }
        addProtoLog(Saori.Log.newBuilder()
                .setCommon(getCommonInfoBuilder())
                .setActionType(Saori.ActionType.UNFAVORITE)
                .setUnFavoriteInfo(Saori.UnFavoriteInfo.newBuilder()
                        .setImgId(imgId)
                )
        );
    }

    /**
     * Asks the manager to upload whatever is queued under "saori" now, rather than waiting for its
     * upload threshold.
     */
    public static void sendActionLogToServer() {
        ProtoLogManager.getInstance().requestUpload(ActionLogAdapter.PROTO_NAME);
    }

    /**
     * Gives ProtoLogManager the settings it reads for "saori" records and turns the queued byte
     * arrays into one upload payload.
     */
    public static class ActionLogAdapter implements ProtoLogAdapter {

        public static final String PROTO_NAME = "saori";

        @Override
        public int getBatchSize() {
            // Batch size the manager reads for this proto.
            return 20;
        }

        @Override
        public String getProtoName() {
            return PROTO_NAME;
        }

        @Override
        public int getUploadThreshold() {
            // Upload threshold the manager reads for this proto; sendActionLogToServer can trigger
            // an upload without it.
            return 5;
        }

        @Override
        public boolean isRealTime() {
            return false;
        }

        @Override
        public byte[] encodeLogs(List<byte[]> protoLogs) throws Exception {
            // Wraps the records in one Logs message that carries the package name, muid and
            // platform once for the whole batch.
            Saori.Logs.Builder logsBuilder = Saori.Logs.newBuilder();
            logsBuilder.setAppPackageName(AppContext.getContext().getPackageName());
            logsBuilder.setMuid(DeviceInfo.getMuid());
            logsBuilder.setPlatform("android");
            // Each stored record is parsed back into a Log in queue order. A byte array that fails
            // to parse throws out of encodeLogs.
            for (int i = 0; i < protoLogs.size(); i++) {
                logsBuilder.addLog(Saori.Log.parseFrom(protoLogs.get(i)));
            }
            return logsBuilder.build().toByteArray();
        }
    }
}
