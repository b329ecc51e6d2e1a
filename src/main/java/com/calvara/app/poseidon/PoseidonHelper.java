/*
 * Turns ad, session and usage events into protobuf Poseidon.Log messages and queues their bytes
 * with ProtoLogManager under the "poseidon" tag; onSessionEnd and uploadAllLog later pass that
 * same tag to requestUpload. Each log pairs an event-specific payload with a common block that
 * buildPoseidonCommonLog fills from AdClickManager and the device: app version, country, time
 * zone, network type, a random action id and optional segment and tag values. The config held by
 * AdClickManager is the shared state. The ad-event and session methods return early while the
 * config is null, and init wires up the click database, AdClickManager and the log adapter before
 * any event can be recorded.
 */
package com.calvara.app.poseidon;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.calvara.app.ads.AdClickManager;
import com.calvara.app.ads.ClickDatabase;
import com.calvara.app.ads.ConfigObserver;
import com.calvara.app.behavior.ProtoLogManager;
import com.calvara.app.locale.DeviceInfo;
import com.calvara.app.base.utils.NetUtils;
import com.calvara.app.poseidon.adapter.PoseidonLogAdapter;

import java.util.UUID;

import timber.log.Timber;

/**
 * Builds Poseidon protobuf logs and queues them to ProtoLogManager under the "poseidon" tag. Most
 * event methods do nothing until AdClickManager has a config.
 */
public class PoseidonHelper {

    /**
     * getMediationType maps these ints to Poseidon.MediationType; any other int, including 0,
     * becomes UNKNOWN_TYPE.
     */
    public static final int MediationType_UNKNOWN_TYPE = 0;
    public static final int MediationType_Mopub = 1;
    public static final int MediationType_MAX = 2;
    public static final int MediationType_ADMOB = 3;

    /**
     * toString yields the constant's name, for example "RewardedVideo", and that string is written
     * into each payload's adFormat field.
     */
    public enum AdFormat {
        Banner,
        Interstitial,
        RewardedVideo,
        Splash
    }

    /**
     * Starts at Long.MAX_VALUE. The setter overwrites this static with no range check, so one
     * value is shared across the whole process.
     */
    private static long actionExpiredTime = 0x7FFFFFFFFFFFFFFFl;

    public static void setActionExpiredTime(long actionExpiredTime) {
        PoseidonHelper.actionExpiredTime = actionExpiredTime;
    }

    private PoseidonHelper() {
    }

    /**
     * Double-checked locking on the volatile sInstance. The object holds no instance fields, so
     * every bit of state it uses lives in AdClickManager and ProtoLogManager.
     */
    public static PoseidonHelper getInstance() {
        if (sInstance == null) {
            synchronized (PoseidonHelper.class) {
                if (sInstance == null) {
                    sInstance = new PoseidonHelper();
                }
            }
        }
        return sInstance;
    }

    private static volatile PoseidonHelper sInstance;


    /**
     * Order matters: the database must be ready before the manager can record clicks, and the log
     * adapter is registered last so logs added afterwards have a destination. Calling init again
     * re-runs every step. The manager builds its request client from the config's url.
     */
    public void init(@NonNull ConfigObserver poseidonAppleAdapter) {
        ClickDatabase.getInstance().init(poseidonAppleAdapter.getContext());
        AdClickManager.getInstance().init(poseidonAppleAdapter);
        // The adapter is built from the config's context, the same context the click database
        // received.
        PoseidonLogAdapter logAdapter = new PoseidonLogAdapter(poseidonAppleAdapter.getContext());
        ProtoLogManager.getInstance().registerAdapter(logAdapter);
    }

    /**
     * Pure delegation; it does not check whether a config exists.
     */
    public boolean isApple() {
        return AdClickManager.getInstance().isAppleActive();
    }


    /**
     * Called by AdClickManager when a session starts and ends. Unlike the public event methods,
     * these two do not check for a config; buildPoseidonCommonLog calls getCountry, which
     * dereferences the config, so calling them before it exists throws.
     */
    public void onAPPLE(int code, int size) {
        // code and size go straight into the payload with no validation; buildPoseidonAppleLog
        // adds the common block under ActionType APPLE.
        Poseidon.AppleInfo appleInfo = Poseidon.AppleInfo.newBuilder()
            .setCode(code).setSize(size)
            .build();

        Poseidon.Log log = buildPoseidonAppleLog(appleInfo);
        // toByteArray serializes the finished message, and the "poseidon" tag is the same one that
        // onSessionEnd and uploadAllLog pass to requestUpload.
        ProtoLogManager.getInstance().logProto(log.toByteArray(), "poseidon");
    }

    /**
     * Mirrors onAPPLE, with a LeppaInfo payload and ActionType LEPPA.
     */
    public void onLEPPA(int code, int size) {
        Poseidon.LeppaInfo leppaInfo = Poseidon.LeppaInfo.newBuilder()
            .setCode(code).setSize(size)
            .build();

        Poseidon.Log log = buildPoseidonLeppaLog(leppaInfo);
        ProtoLogManager.getInstance().logProto(log.toByteArray(), "poseidon");
    }

    public void onAdShouldDisplay(String placementName, AdFormat adFormat, int mediationType,
        String position) {
        if (!isPoseidonInited()) {
            return;
        }

        // placementName and position go in unwrapped, and protobuf string setters throw
        // NullPointerException on null, so callers must pass non-null values; a null adFormat also
        // throws at toString.
        Poseidon.AdsShouldDisplayInfo adsShouldDisplayInfo =
            Poseidon.AdsShouldDisplayInfo.newBuilder()
                .setPlacementName(placementName)
                .setAdFormat(adFormat.toString())
                .setMediationType(getMediationType(mediationType))
                .setIlrdCountry(getCountry())
                .setPosition(position)
                .build();

        Poseidon.Log log = buildPoseidonAdShouldDisplayLog(adsShouldDisplayInfo);
        ProtoLogManager.getInstance().logProto(log.toByteArray(), "poseidon");
    }

    public void onAdClick(String placementName, String vendor, AdFormat adFormat, String adId, int mediationType,
        String position, String ilrdId, String ilrdAdunitId, String ilrdAdunitName,
        String ilrdAdunitFormat, String ilrdAdgroupId, String ilrdAdgroupName,
        String ilrdAdgroupType, String ilrdCurrency, int ilrdAdgroupPriority,
        float ilrdPublisherRevenue, String ilrdNetworkName, String ilrdNetworkPlacementId,
        String ilrdPrecision, String ilrdDemandPartnerData) {
        if (!isPoseidonInited()) {
            return;
        }

        // The click is stored with the config's timestamp rather than the device clock, while the
        // common block's actionTime uses System.currentTimeMillis, so the two times can differ.
        AdClickManager.getInstance()
            .recordClick(placementName, vendor, AdClickManager.getInstance().getConfig().getTimestamp());

        Poseidon.ClickInfo clickInfo = Poseidon.ClickInfo.newBuilder()
            .setAdFormat(adFormat.toString())
            .setVendor(vendor)
            .setPlacementName(placementName)
            .setAdId(adId)
            .setPosition(position)
            .setIlrdId(checkString(ilrdId))
            .setIlrdAdunitId(checkString(ilrdAdunitId))
            .setIlrdAdunitName(checkString(ilrdAdunitName))
            .setIlrdAdunitFormat(checkString(ilrdAdunitFormat))
            .setIlrdAdgroupId(checkString(ilrdAdgroupId))
            .setIlrdAdgroupName(checkString(ilrdAdgroupName))
            .setIlrdAdgroupType(checkString(ilrdAdgroupType))
            .setIlrdCurrency(checkString(ilrdCurrency))
            .setIlrdCountry(getCountry())
            .setIlrdAdgroupPriority(ilrdAdgroupPriority)
            .setIlrdPublisherRevenue(ilrdPublisherRevenue)
            .setIlrdNetworkName(checkString(ilrdNetworkName))
            .setIlrdNetworkPlacementId(checkString(ilrdNetworkPlacementId))
            .setIlrdPrecision(checkString(ilrdPrecision))
            .setIlrdDemandPartnerData(checkString(ilrdDemandPartnerData))
            .setMediationType(getMediationType(mediationType))
            .build();

        Poseidon.Log poseidonAdClickedLog = buildPoseidonAdClickedLog(clickInfo);
        ProtoLogManager.getInstance().logProto(poseidonAdClickedLog.toByteArray(), "poseidon");
    }

    /**
     * Builds the same ImpressionInfo payload as onAdShown; only the ActionType differs (IMPRESSION
     * here, SHOWN there). mediationType and position come last in this signature, unlike in
     * onAdClick.
     */
    public void onAdImpression(String placementName, String vendor, AdFormat adFormat, String adId, String ilrdId,
        String ilrdAdunitId, String ilrdAdunitName, String ilrdAdunitFormat,
        String ilrdAdgroupId, String ilrdAdgroupName, String ilrdAdgroupType, String ilrdCurrency,
        int ilrdAdgroupPriority, float ilrdPublisherRevenue, String ilrdNetworkName,
        String ilrdNetworkPlacementId, String ilrdPrecision, String ilrdDemandPartnerData,
        int mediationType, String position) {
        if (!isPoseidonInited()) {
            return;
        }

        Poseidon.ImpressionInfo impressionInfo = Poseidon.ImpressionInfo.newBuilder()
            .setPlacementName(placementName)
            .setVendor(vendor)
            .setAdFormat(adFormat.toString())
            .setAdId(adId)
            .setIlrdId(checkString(ilrdId))
            .setIlrdAdunitId(checkString(ilrdAdunitId))
            .setIlrdAdunitName(checkString(ilrdAdunitName))
            .setIlrdAdunitFormat(checkString(ilrdAdunitFormat))
            .setIlrdAdgroupId(checkString(ilrdAdgroupId))
            .setIlrdAdgroupName(checkString(ilrdAdgroupName))
            .setIlrdAdgroupType(checkString(ilrdAdgroupType))
            .setIlrdCurrency(checkString(ilrdCurrency))
            .setIlrdCountry(getCountry())
            .setIlrdAdgroupPriority(ilrdAdgroupPriority)
            .setIlrdPublisherRevenue(ilrdPublisherRevenue)
            .setIlrdNetworkName(checkString(ilrdNetworkName))
            .setIlrdNetworkPlacementId(checkString(ilrdNetworkPlacementId))
            .setIlrdPrecision(checkString(ilrdPrecision))
            .setIlrdDemandPartnerData(checkString(ilrdDemandPartnerData))
            .setMediationType(getMediationType(mediationType))
            .setPosition(position)
            .build();

        Poseidon.Log poseidonAdImpressionLog = buildPoseidonAdImpressionLog(impressionInfo);
        ProtoLogManager.getInstance().logProto(poseidonAdImpressionLog.toByteArray(), "poseidon");
    }

    /**
     * Identical to onAdImpression except that the log is tagged ActionType SHOWN; neither method
     * records a click.
     */
    public void onAdShown(String placementName, String vendor, AdFormat adFormat, String adId, String ilrdId,
        String ilrdAdunitId, String ilrdAdunitName, String ilrdAdunitFormat, String ilrdAdgroupId,
        String ilrdAdgroupName, String ilrdAdgroupType, String ilrdCurrency,
        int ilrdAdgroupPriority, float ilrdPublisherRevenue, String ilrdNetworkName,
        String ilrdNetworkPlacementId, String ilrdPrecision, String ilrdDemandPartnerData,
        int mediationType, String position) {
        if (!isPoseidonInited()) {
            return;
        }

        Poseidon.ImpressionInfo impressionInfo = Poseidon.ImpressionInfo.newBuilder()
            .setPlacementName(placementName)
            .setVendor(vendor)
            .setAdFormat(adFormat.toString())
            .setAdId(adId)
            .setIlrdId(checkString(ilrdId))
            .setIlrdAdunitId(checkString(ilrdAdunitId))
            .setIlrdAdunitName(checkString(ilrdAdunitName))
            .setIlrdAdunitFormat(checkString(ilrdAdunitFormat))
            .setIlrdAdgroupId(checkString(ilrdAdgroupId))
            .setIlrdAdgroupName(checkString(ilrdAdgroupName))
            .setIlrdAdgroupType(checkString(ilrdAdgroupType))
            .setIlrdCurrency(checkString(ilrdCurrency))
            .setIlrdCountry(getCountry())
            .setIlrdAdgroupPriority(ilrdAdgroupPriority)
            .setIlrdPublisherRevenue(ilrdPublisherRevenue)
            .setIlrdNetworkName(checkString(ilrdNetworkName))
            .setIlrdNetworkPlacementId(checkString(ilrdNetworkPlacementId))
            .setIlrdPrecision(checkString(ilrdPrecision))
            .setIlrdDemandPartnerData(checkString(ilrdDemandPartnerData))
            .setMediationType(getMediationType(mediationType))
            .setPosition(position)
            .build();

        Poseidon.Log poseidonAdShownLog = buildPoseidonAdShownLog(impressionInfo);
        ProtoLogManager.getInstance().logProto(poseidonAdShownLog.toByteArray(), "poseidon");
    }

    private boolean isPoseidonInited() {
        // The config is the only readiness signal. A warning is logged on each rejected call, and
        // events that arrive before the config are dropped, not queued.
        boolean inited = AdClickManager.getInstance().getConfig() != null;
        if (!inited) {
            Timber.w("Posedion has not inited !");
        }
        return inited;
    }

    public void onSessionStart() {
        if (!isPoseidonInited()) {
            return;
        }

        // The start log is queued before AdClickManager resumes.
        Poseidon.Log log = buildPoseidonSessionStartLog();
        ProtoLogManager.getInstance().logProto(log.toByteArray(), "poseidon");

        AdClickManager.getInstance().resume();
    }

    public void onSessionEnd() {
        if (!isPoseidonInited()) {
            return;
        }

        // No session-end log is built. The queued logs are handed over for upload first, and only
        // then does AdClickManager pause.
        ProtoLogManager.getInstance().requestUpload("poseidon");

        AdClickManager.getInstance().pause();
    }

    /**
     * Unlike onSessionEnd, this skips the config check and does not pause AdClickManager.
     */
    public void uploadAllLog() {
        ProtoLogManager.getInstance().requestUpload("poseidon");
    }

    /**
     * No config check; the call goes through whenever it is made.
     */
    public void forceLeppa() {
        AdClickManager.getInstance().sendLeppa();
    }

    public void updateAppleState() {
        if (!isPoseidonInited()) {
            return;
        }

        // While no config exists this does nothing apart from logging the warning.
        AdClickManager.getInstance().evaluateNoClicks();
    }

    private Poseidon.Log.Builder buildPoseidonCommonLog(Poseidon.ActionType type) {
        // Every event log passes through here, and getCountry reads the config, so this throws if
        // the config is null; onAPPLE and onLEPPA do not run isPoseidonInited first and rely on
        // the config being set.
        Context context = AdClickManager.getInstance().getContext();
        Poseidon.Log.Builder builder = Poseidon.Log.newBuilder();

        String apSegmentName = AdClickManager.getInstance().getApSegmentName();
        String adsTag = AdClickManager.getInstance().getAdsTag();
        String campaignTag = AdClickManager.getInstance().getCampaignTag();

        builder.setActionType(type);
        Poseidon.CommonInfo.Builder commonBuilder = Poseidon.CommonInfo.newBuilder();
        commonBuilder.setAppVersion(DeviceInfo.getVersionCode(context))
            .setAppVersionName(DeviceInfo.getVersionName(context))
            .setCountry(getCountry())
            .setTimezone(DeviceInfo.getTimeZoneOffsetHours())
            .setActionTime((int) (System.currentTimeMillis() / 1000L))
            .setNetworkType(getNetworkType())
            .setActionId(UUID.randomUUID().toString())
            .setUserSegment("1");

        // The three optional strings are set only when non-empty; otherwise the field stays unset
        // on the common block.
        if (apSegmentName != null && !apSegmentName.isEmpty()) {
            commonBuilder.setApSegmentName(apSegmentName);
        }

        if (adsTag != null && !adsTag.isEmpty()) {
            commonBuilder.setAdsTag(adsTag);
        }

        if (campaignTag != null && !campaignTag.isEmpty()) {
            commonBuilder.setCampaignTag(campaignTag);
        }

        builder.setCommon(commonBuilder.build());
        return builder;
    }

    private Poseidon.Log buildPoseidonAppleLog(@NonNull Poseidon.AppleInfo appleInfo) {
        return buildPoseidonCommonLog(Poseidon.ActionType.APPLE).setAppleInfo(appleInfo).build();
    }

    private Poseidon.Log buildPoseidonLeppaLog(@NonNull Poseidon.LeppaInfo leppaInfo) {
        return buildPoseidonCommonLog(Poseidon.ActionType.LEPPA).setLeppaInfo(leppaInfo).build();
    }

    private Poseidon.Log buildPoseidonSessionStartLog() {
        return buildPoseidonCommonLog(Poseidon.ActionType.SESSION_START).build();
    }

    private Poseidon.Log buildPoseidonAdClickedLog(@NonNull Poseidon.ClickInfo clickInfo) {
        return buildPoseidonCommonLog(Poseidon.ActionType.CLICK).setClickInfo(clickInfo).build();
    }

    private Poseidon.Log buildPoseidonAdImpressionLog(
        @NonNull Poseidon.ImpressionInfo impressionInfo) {
        return buildPoseidonCommonLog(Poseidon.ActionType.IMPRESSION).setImpressionInfo(impressionInfo).build();
    }

    private Poseidon.Log buildPoseidonAdShouldDisplayLog(
        @NonNull Poseidon.AdsShouldDisplayInfo adsShouldDisplayInfo) {
        return buildPoseidonCommonLog(Poseidon.ActionType.ADS_SHOULD_DISPLAY).setAdsShouldDisplayInfo(adsShouldDisplayInfo).build();
    }

    private Poseidon.Log buildPoseidonAdShownLog(
        @NonNull Poseidon.ImpressionInfo impressionInfo) {
        return buildPoseidonCommonLog(Poseidon.ActionType.SHOWN).setImpressionInfo(impressionInfo).build();
    }

    /**
     * Turns both null and "" into "" and returns any other string unchanged.
     */
    private String checkString(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        } else {
            return s;
        }
    }

    private String getCountry() {
        // The country value comes from the config's getId, and null or empty becomes "". Called
        // without a config, this throws NullPointerException.
        String country = AdClickManager.getInstance().getConfig().getId();
        if (!TextUtils.isEmpty(country)) {
            return country;
        } else {
            return "";
        }
    }

    private String getNetworkType() {
        // NetUtils state 1 maps to WIFI and 2 maps to MOBILE; any other value, such as 0 or -1,
        // reports UNKNOWN.
        int state = NetUtils.getNetworkState(AdClickManager.getInstance().getContext());
        switch (state) {
            case 1:
                return "WIFI";
            case 2:
                return "MOBILE";
            default:
                return "UNKNOWN";
        }
    }

    private Poseidon.MediationType getMediationType(int mediationTypeParameter) {
        // Starts at UNKNOWN_TYPE, so an unmatched input such as 7 falls through the switch and
        // keeps that value.
        Poseidon.MediationType mediationType = Poseidon.MediationType.UNKNOWN_TYPE;
        switch (mediationTypeParameter) {
            case 1:
                mediationType = Poseidon.MediationType.MOPUB;
                break;
            case 2:
                mediationType = Poseidon.MediationType.MAX;
                break;
            case 3:
                mediationType = Poseidon.MediationType.ADMOB;
                break;
        }

        return mediationType;
    }
}
