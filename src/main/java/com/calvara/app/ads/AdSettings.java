/*
 * Initialises the click database, AdClickManager and the proto logger, then turns ad callbacks
 * into AdEvent protos logged under the "poseidon" channel. Each report builds an event-specific
 * info object. newEventBuilder wraps it in a common header holding version, user id, time zone, a
 * seconds timestamp, network type, a random event id and schema "1". The serialized bytes then go
 * to ProtoLogManager. The public report methods return early until init has set AdClickManager's
 * config. reportClick also records the click for the limits, reportSessionStart resumes polling,
 * and refreshClickStatus rechecks the session end time.
 */
package com.calvara.app.ads;

import timber.log.Timber;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.calvara.app.locale.DeviceInfo;
import com.calvara.app.base.utils.NetUtils;
import com.calvara.app.behavior.ProtoLogManager;
import com.calvara.app.ads.protocol.PoseidonProtocol;

import java.util.UUID;

public class AdSettings {
    private volatile static AdSettings instance;

    private AdSettings() {
    }


    /**
     * Only the constant's name reaches the logs, through toString().
     */
    public enum AdType {
        Banner, Interstitial, RewardedVideo
    }
    private AdEvent buildClickEvent(@NonNull ClickEvent clickEvent) {
        AdEvent.Builder eventBuilder = newEventBuilder(EventType.CLICK);
        eventBuilder.setClickInfo(clickEvent);
        return eventBuilder.build();
    }

    private AdEvent buildImpressionEvent(@NonNull ImpressionEvent impressionEvent) {
        AdEvent.Builder eventBuilder = newEventBuilder(EventType.IMPRESSION);
        eventBuilder.setImpressionInfo(impressionEvent);
        return eventBuilder.build();
    }

    /**
     * Values 1 and 2 map to the two listed networks; any other value, including 0, gives
     * UNKNOWN_TYPE.
     */
    private AdNetwork toAdPlatform(int platformType) {
        switch (platformType) {
            case 1:
                return AdNetwork.MOPUB;
            case 2:
                return AdNetwork.MAX;
        }

        return AdNetwork.UNKNOWN_TYPE;
    }
    private AdEvent buildShouldDisplayEvent(@NonNull AdsShouldDisplayInfo adsShouldDisplayInfo) {
        AdEvent.Builder eventBuilder = newEventBuilder(EventType.ADS_SHOULD_DISPLAY);
        eventBuilder.setAdsShouldDisplayInfo(adsShouldDisplayInfo);
        return eventBuilder.build();
    }
    private AdEvent buildAppleEvent(@NonNull AppleEvent appleEvent) {
        AdEvent.Builder eventBuilder = newEventBuilder(EventType.APPLE);
        eventBuilder.setAppleInfo(appleEvent);
        return eventBuilder.build();
    }

    private AdEvent buildLeppaEvent(@NonNull LeppaInfo leppaInfo) {
        AdEvent.Builder eventBuilder = newEventBuilder(EventType.LEPPA);
        eventBuilder.setLeppaInfo(leppaInfo);
        return eventBuilder.build();
    }
    /**
     * Every build method goes through here. The context comes from AdClickManager, so init must
     * have run. The timestamp is Unix seconds cast to int, and each event gets a fresh random UUID
     * as its id.
     */
    private AdEvent.Builder newEventBuilder(EventType eventType) {
        Context context =  AdClickManager.getInstance().getContext();
        AdEvent.Builder eventBuilder = AdEvent.newBuilder();
        eventBuilder.setEventType(eventType);

        CommonInfo.EventHeaderBuilder headerBuilder = CommonInfo.newBuilder();
        headerBuilder.setVersionCode(DeviceInfo.getVersionCode(context));
        headerBuilder.setUserId(getUserId());
        headerBuilder.setTimeZone(DeviceInfo.getTimeZoneOffsetHours());
        headerBuilder.setTimestamp((int) (System.currentTimeMillis() / 1000));
        headerBuilder.setNetworkType(getNetworkType());
        headerBuilder.setEventId(UUID.randomUUID().toString());
        headerBuilder.setSchemaVersion("1");

        eventBuilder.setCommon(headerBuilder.build());

        return eventBuilder;
    }

    private AdEvent buildSessionStartEvent() {
        AdEvent.Builder eventBuilder = newEventBuilder(EventType.SESSION_START);
        return eventBuilder.build();
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so the result is never null.
     */
    private String getUserId() {
        String appId = AdClickManager.getInstance().getConfig().getId();
        if (!TextUtils.isEmpty(appId)) {
            return appId;
        }
        return "";
    }

    public static AdSettings getInstance() {
        if (instance == null) {
            synchronized (AdSettings.class) {
                if (instance == null) {
                    instance = new AdSettings();
                }
            }
        }
        return instance;
    }

    /**
     * NetUtils state 1 becomes "WIFI", 2 becomes "MOBILE", and any other value "UNKNOWN".
     */
    private String getNetworkType() {
        int netType = NetUtils.getNetworkState(AdClickManager.getInstance().getContext());
        String connName = "UNKNOWN";
        switch (netType) {
            case 1:
                connName = "WIFI";
                break;
            case 2:
                connName = "MOBILE";
                break;
        }
        return connName;
    }

    /**
     * Logs a warning and returns false until AdClickManager has a config; the public report
     * methods use it as their gate.
     */
    private boolean isInitialized() {
        boolean inited = AdClickManager.getInstance().getConfig() != null;
        if (!inited) {
            Timber.w("Posedion has not inited !");
        }
        return inited;
    }

    /**
     * The database is opened first so AdClickManager can store clicks. The protocol adapter is
     * registered so later logProto calls have a target.
     */
    public void init(@NonNull ConfigObserver configObserver) {
        ClickDatabase.getInstance().init(configObserver.getContext());
        AdClickManager.getInstance().init(configObserver);
        new ApiClient(configObserver.getUrl());
        PoseidonProtocol protocol = new PoseidonProtocol(configObserver.getContext());
        ProtoLogManager.getInstance().registerAdapter(protocol);

    }

    public boolean isAppleActive() {
        return AdClickManager.getInstance().isAppleActive();
    }

    /**
     * Logs an APPLE event with the given code and duration, without the init check that the public
     * reports make.
     */
    protected void reportAppleStatus(int appleCode, int duration) {
        AppleEvent.AppleEventBuilder appleEventBuilder = AppleEvent.newBuilder();
        appleEventBuilder.setAppleCode(appleCode);
        appleEventBuilder.setAppleSize(duration);

        AppleEvent appleEvent = appleEventBuilder.build();
        AdEvent event = buildAppleEvent(appleEvent);

        ProtoLogManager.getInstance()
                .logProto(event.toByteArray(),"poseidon");
    }

    /**
     * Records the click with the observer's own timestamp rather than a caller's time, then logs a
     * CLICK event with the same names.
     */
    public void reportClick(String adName,
                            String partnerName,
                            AdType adType,
                            String adUnitId,
                            int format) {
        if (!isInitialized()) {
            return;
        }

        AdClickManager.getInstance().recordClick(
                adName,
                partnerName,
                AdClickManager.getInstance().getConfig().getTimestamp()
        );

        ClickEvent.ClickEventBuilder eventBuilder = ClickEvent.newBuilder();
        eventBuilder.setAdType(adType.toString());
        eventBuilder.setVendor(partnerName);
        eventBuilder.setPlacementName(adName);
        eventBuilder.setPlacementId(adUnitId);
        ClickEvent clickEvent = eventBuilder.build();
        AdEvent event = buildClickEvent(clickEvent);
        ProtoLogManager.getInstance()
                .logProto(event.toByteArray(), "poseidon");
    }

    /**
     * Copies the arguments into the event unchanged, except adType (its name), adPlatform (through
     * toAdPlatform) and the user id, which comes from config.
     */
    public void reportImpression(
            String adName,
            String partnerName,
            AdType adType,
            String adUnitId,
            String networkAdExId,
            String impressionTitle,
            String impressionDesc,
            String imageUrl,
            String landingUrl,
            String iconUrl,
            String videoUrl,
            String country,
            int position,
            float ecpm,
            String currency,
            String appName,
            String appId,
            String sdkVersion,
            int adPlatform
    ) {

        if (!isInitialized()) {
            return;
        }

        ImpressionEvent.ImpressionEventBuilder eventBuilder = ImpressionEvent.newBuilder();
        eventBuilder.setPlacementName(adName);
        eventBuilder.setVendor(partnerName);
        eventBuilder.setAdType(adType.toString());
        eventBuilder.setPlacementId(adUnitId);
        eventBuilder.setCreativeId(networkAdExId);
        eventBuilder.setTitle(impressionTitle);
        eventBuilder.setDescription(impressionDesc);
        eventBuilder.setImageUrl(imageUrl);
        eventBuilder.setLandingUrl(landingUrl);
        eventBuilder.setIconUrl(iconUrl);
        eventBuilder.setVideoUrl(videoUrl);
        eventBuilder.setCountry(country);
        eventBuilder.setUserId(getUserId());
        eventBuilder.setPosition(position);
        eventBuilder.setEcpm(ecpm);
        eventBuilder.setCurrency(currency);
        eventBuilder.setAppName(appName);
        eventBuilder.setAppId(appId);
        eventBuilder.setSdkVersion(sdkVersion);
        eventBuilder.setAdPlatform(toAdPlatform(adPlatform));

        ImpressionEvent impressionEvent = eventBuilder.build();
        AdEvent event = buildImpressionEvent(impressionEvent);
        ProtoLogManager.getInstance().logProto(event.toByteArray(),"poseidon");
    }
    /**
     * format is mapped as an ad platform with the same 1 and 2 rule as impressions.
     */
    public void reportShouldDisplay(
            String adName,
            AdType adType,
            int format
    ) {
        if (!isInitialized()) {
            return;
        }

        AdsShouldDisplayInfo.ShouldDisplayEventBuilder eventBuilder = AdsShouldDisplayInfo.newBuilder();
        eventBuilder.setPlacementName(adName);
        eventBuilder.setAdType(adType.toString());
        eventBuilder.setAdPlatform(toAdPlatform(format));
        eventBuilder.setUserId(getUserId());

        AdsShouldDisplayInfo shouldDisplayInfo = eventBuilder.build();
        AdEvent event = buildShouldDisplayEvent(shouldDisplayInfo);
        ProtoLogManager.getInstance().logProto(event.toByteArray(), "poseidon");
    }
    /**
     * Like reportAppleStatus, this runs with no init check.
     */
    protected void reportLeppa(int statusCode , int count) {
        LeppaInfo.Builder leppaInfoBuilder = LeppaInfo.newBuilder();
        leppaInfoBuilder.setStatusCode(statusCode);
        leppaInfoBuilder.setCount(count);
        LeppaInfo leppaInfo = leppaInfoBuilder.build();
        AdEvent event = buildLeppaEvent(leppaInfo);
        ProtoLogManager.getInstance().logProto(event.toByteArray(),"poseidon");
    }

    public void reportInit() {
        if (!isInitialized()) {
            return;
        }

        // Asks ProtoLogManager to upload what has been logged on the "poseidon" channel.
        ProtoLogManager.getInstance().requestUpload("poseidon");
        AdClickManager.getInstance().pause();
    }

    /**
     * SESSION_START is logged before resume, which rechecks the session end time and restarts
     * polling.
     */
    public void reportSessionStart() {
        if (!isInitialized()) {
            return;
        }

        AdEvent event = buildSessionStartEvent();
        ProtoLogManager.getInstance().logProto(event.toByteArray(),"poseidon");
        AdClickManager.getInstance().resume();
    }


    /**
     * Evaluates with no records, so only the stored end time decides whether a session continues
     * or ends.
     */
    public void refreshClickStatus() {
        if (!isInitialized()) {
            return;
        }
        AdClickManager.getInstance().evaluateNoClicks();
    }

}
