/*
 * Records in-app purchase success events as protobuf messages and queues them in the shared proto
 * log store under the name "iap". A single instance must be initialised first: init registers an
 * adapter built from the given keys and channel id with ProtoLogManager, and until then logging
 * calls record nothing and return null. Each recorded event gets a random UUID action id, which is
 * returned to the caller. uploadAllLog asks ProtoLogManager to send everything queued for "iap".
 */
package com.calvara.app.base.iaplog;

import android.content.Context;

import com.calvara.app.base.protolog.ProtoLogManager;
import com.calvara.app.locale.DeviceInfo;
import com.calvara.app.iap.Iap;

import java.util.UUID;

import timber.log.Timber;

/**
 *iap log 管理器
 */
public class IapLogManager {

    /**
     * Only ever set to true, and only by init; while false, addPaySuccessIapLog builds nothing and
     * returns null.
     */
    private boolean isInit = false;
    private IapLogManager(){

    }

    /**
     * Holder idiom: the JVM initialises this nested class on the first getInstance call, so the
     * single instance is created lazily and exactly once.
     */
    private static class InstanceHolder{
        private static final IapLogManager instance = new IapLogManager();
    }

    public static IapLogManager getInstance(){
        return InstanceHolder.instance;
    }


    /**
     * 添加 iap 支付回调获取 log
     */
    public String addPaySuccessIapLog(Context context, String country, String userSegment, String currency, String iapSource,
                             String position, String productId,
                             float productPrice, String apSegmentName, String adsTag, String campaignTag){
        if(!isInit){
            Timber.e("plz init IapLogManager first");
            return null;
        }
        Iap.Log.Builder logBuilder = Iap.Log.newBuilder();
        logBuilder.setActionType(Iap.ActionType.PAY_SUCCESS);

        // Generated per event and returned, so the caller can match this log entry to its own
        // purchase record.
        String actionId = UUID.randomUUID().toString();
        Iap.CommonInfo.Builder commonInfoBuilder = Iap.CommonInfo.newBuilder();
        // Whole seconds since the epoch, narrowed to int to fit the action time field.
        int timeStamp = (int) (System.currentTimeMillis() / 1000);
        commonInfoBuilder.setActionTime(timeStamp)
                .setAppVersion(DeviceInfo.getVersionCode(context))
                .setAppVersionName(DeviceInfo.getVersionName(context))
                .setCountry(country)
                .setTimezone(DeviceInfo.getTimeZoneOffsetHours())
                .setUserSegment(userSegment)
                .setOsVersion(DeviceInfo.getOsVersion())
                .setActionId(actionId);

        // The three optional tags are set only when non-null and non-empty, so unset ones keep the
        // message defaults.
        if(apSegmentName != null && !apSegmentName.isEmpty()) {
            commonInfoBuilder.setApSegmentName(apSegmentName);
        }
        if(adsTag != null && !adsTag.isEmpty()) {
            commonInfoBuilder.setAdsTag(adsTag);
        }
        if(campaignTag != null && !campaignTag.isEmpty()) {
            commonInfoBuilder.setCampaignTag(campaignTag);
        }
        logBuilder.setCommon(commonInfoBuilder.build());

        Iap.PayInfo.Builder payInfoBuilder = Iap.PayInfo.newBuilder();
        payInfoBuilder.setCurrency(currency)
                .setIapSource(iapSource)
                .setPosition(position)
                .setProductId(productId)
                .setProductPrice(productPrice);
        logBuilder.setPayInfo(payInfoBuilder.build());

        // The serialized bytes are queued under "iap", the same name uploadAllLog flushes.
        ProtoLogManager.getInstance().addProtoLog(logBuilder.build().toByteArray(), "iap");
        return actionId;
    }

    /**
     * 初始化
     */
    public void init(Context context, String xSvKeyId, String xesKey, String channelId){
        IapProtoLogAdapter iapProtoLogAdapter = new IapProtoLogAdapter(context, xSvKeyId, xesKey, channelId);
        ProtoLogManager.getInstance().registerProtoLogAdapter(iapProtoLogAdapter);
        this.isInit = true;
    }

    public void uploadAllLog(){
        ProtoLogManager.getInstance().sendBehaviorToServer("iap");
    }

}
