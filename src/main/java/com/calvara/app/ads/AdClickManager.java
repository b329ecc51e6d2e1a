/*
 * Tracks ad clicks and decides when to start or end a session flagged "appled" in preferences.
 * While that session is active the observer is muted. Each click goes to ClickDatabase, and the
 * last-hour query feeds evaluateClicks. There the total clicks, and the highest count per
 * placement and per vendor, are compared with stored limits, and a session starts as soon as any
 * of them reaches its limit. A polling Runnable calls checkAndFetchConfig every getHeight()
 * seconds, which posts the MUID to the server; the reply can start a session or replace the
 * limits. Session state (flag, code, size, end time) and the limits live in Prefs, so they outlast
 * the process, and init must run first because most methods dereference config.
 */
package com.calvara.app.ads;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.calvara.app.locale.DeviceInfo;
import com.calvara.app.locale.Prefs;
import com.calvara.app.network2.HttpManager;
import com.calvara.app.network2.JsonRequestBody;
import com.calvara.app.net.model.ApiResponse;
import com.calvara.app.poseidon.PoseidonHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class AdClickManager {
    /**
     * Set by init; supplies the context, URL, current timestamp, visibility and skip flags,
     * default limits and the session duration.
     */
    private ConfigObserver config = null;

    /**
     * Returns true only if a running process with this package's name reports
     * IMPORTANCE_FOREGROUND. It returns false with no context, a null process list or a
     * NullPointerException during the lookup.
     */
    private boolean isProcessForeground() {
        Context context = getContext();
        if (context == null) {
            return false;
        }

        final String packageName = context.getPackageName();
        final ActivityManager activityManager
                = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        try {
            List<ActivityManager.RunningAppProcessInfo> processes
                    = activityManager.getRunningAppProcesses();

            if (processes == null) {
                return false;
            }

            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(packageName)
                        && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                    return true;
            }
        } catch (NullPointerException e) {
            return false;
        }

        return false;
    }

    private boolean isAppled() {
        final Prefs prefs = Prefs.getDefault();
        // Defaults to false, so no session is active until startAppleSession sets the flag; being
        // in Prefs, it survives a restart.
        return prefs.getBoolean("appled", false);
    }

    /**
     * Set while a config request is in flight so polling never stacks a second request; both
     * callbacks clear it.
     */
    private boolean requesting = false;

    private boolean isAppForeground() {
        if (isProcessForeground()) {
            return true;
        }
        return false;
    }

    /**
     * Synchronized with startAppleSession so the flag check and flip cannot interleave. It does
     * nothing in the background or when no session is active. Otherwise it clears the flag,
     * reports onLEPPA with the stored code and size, and unmutes the observer, leaving the end
     * time as it is.
     */
    private synchronized void endAppleSession() {
        if(!isAppForeground() || !isAppled()) return;
        setAppled(false);

        PoseidonHelper.getInstance().onLEPPA(getAppleCode(), getAppleSize());

        if (config != null) {
            config.setMuted(false);
        }
    }

    /**
     * Each gate returns early: background, not visible, skippable, a session already active, or a
     * request already pending.
     */
    private void checkAndFetchConfig() {
        if (!isAppForeground()) {
            return;
        }

        if (!config.isVisible()) {
            return;
        }

        if (config != null && config.isSkippable()) {
            return;
        }

        if (isAppled()) {
            return;
        }

        if (requesting) {
            return;
        }
        // Marked before enqueue so a poll firing before the reply sees the pending request.
        requesting = true;
        String muid = DeviceInfo.getMuid();
        apiClient.getService()
                .postApple(JsonRequestBody.create(ApiClient.buildMuidJson(muid).toString()))
                .enqueue(new HttpManager.ResultCallback<ApiResponse<RemoteConfig>>() {
                    @Override
                    public void onError() {
                        requesting = false;
                    }

                    @Override
                    public void onSuccess(Response<ApiResponse<RemoteConfig>> response, ApiResponse<RemoteConfig> data) {
                        // Cleared first so a later poll can request again even when a gate below
                        // returns.
                        requesting = false;

                        // The gates are checked again because the app may have left the foreground
                        // or the config may have changed while the request was in flight.
                        if (!isAppForeground()) {
                            return;
                        }

                        if (!config.isVisible()) {
                            return;
                        }

                        if (config != null && config.isSkippable()) {
                            return;
                        }
                        RemoteConfig configResult = data.data;
                        if (null == configResult) {
                            return;
                        }
                        // An odd status starts a session; otherwise only the click limits are refreshed
                        if (configResult.status % 2 == 1) {
                            // Code and size are written only while no session is active, so a
                            // running session keeps the values it started with.
                            if (!isAppled()) {
                                setAppleCode(configResult.appleCode);
                            }
                            if (!isAppled()) {
                                setAppleSize(configResult.appleSize);
                            }
                            startAppleSession();
                        } else if (configResult.adClickCountLimit != getAdClickCountLimit()
                                || configResult.adClickAbCountLimit != getAdClickAbCountLimit()) {
                            // Stored only when either limit differs, then the click history is
                            // read again so the new limits apply at once.
                            setAdClickCountLimit(configResult.adClickCountLimit);
                            setAdClickAbCountLimit(configResult.adClickAbCountLimit);
                            requestClickHistory();
                        }
                    }
                });

    }


    /**
     * The no-argument Handler binds to the looper of the thread that first builds the singleton,
     * so that thread needs a looper.
     */
    private Handler handler = new Handler();

    /**
     * Checks, then reposts itself, so once started it keeps polling; a getHeight() of 30 gives a
     * 30000 ms delay.
     */
    private Runnable triggerLoad = new Runnable() {
        @Override
        public void run() {
            checkAndFetchConfig();
            handler.postDelayed(this, config.getHeight() * 1000L);
        }
    };
    private void setAdClickAbCountLimit(int limit) {
        final Prefs prefs = Prefs.getDefault();
        prefs.putInt("ad_click_ab_count_limit", limit);
    }

    /**
     * Ignored during an active session, keeping the code reported at the end the same as the one
     * reported at the start.
     */
    private void setAppleCode(int code) {
        if (isAppled()) {
            return;
        }
        final Prefs prefs = Prefs.getDefault();
        prefs.putInt("apple_code", code);
    }

    /**
     * Milliseconds on the clock of config.getTimestamp(); writing 0 makes the end time already
     * passed.
     */
    private void setAppleEndTime(long time) {
        final Prefs prefs = Prefs.getDefault();
        prefs.putLong("apple_end_time", time);
    }

    private void setAppleSize(int size) {
        if (isAppled()) {
            return;
        }
        final Prefs prefs = Prefs.getDefault();
        prefs.putInt("apple_size", size);
    }

    private void setAppled(boolean value) {
        final Prefs prefs = Prefs.getDefault();
        prefs.putBoolean("appled", value);
    }

    private void setAdClickCountLimit(int limit) {
        final Prefs prefs = Prefs.getDefault();
        prefs.putInt("ad_click_count_limit", limit);
    }
    /**
     * Built by init from the observer's URL; null before that.
     */
    private ApiClient apiClient;

    /**
     * Removes every pending message on handler, including the previous poll, then runs one check
     * at once, so repeated resumes leave a single polling chain.
     */
    private void restartPolling() {
        handler.removeCallbacksAndMessages(null);
        triggerLoad.run();
    }

    /**
     * Does nothing in the background or if a session is already active. The end time is extended
     * only if it has passed: with timestamp 100000 and size 60, an expired end becomes 160000,
     * while an unexpired one is kept.
     */
    private synchronized void startAppleSession() {
        if (!isAppForeground()) {
            return;
        }
        long ts = config.getTimestamp();

        if (isAppled()) {
            return;
        }
        setAppled(true);
        if (getAppleEndTime() <= ts) {
            setAppleEndTime(ts + ((long) getAppleSize()) * 1000);
        }

        PoseidonHelper.getInstance().onAPPLE(getAppleCode(), getAppleSize());

        if (config != null) {
            config.setMuted(true);
        }
    }

    /**
     * Receives the last hour's records, or null. With null the limit checks are skipped and only
     * the stored end time is compared with now.
     */
    private void evaluateClicks(List<ClickRecord> records) {
        if (!isAppForeground()) {
            return;
        }

        // A hidden config zeroes the end time so the session ends and the fallback check below
        // cannot restart it.
        if (!config.isVisible()) {
            setAppleEndTime(0L);
            endAppleSession();
            return;
        }

        // A skippable config ends any session but keeps its end time.
        if (config != null && config.isSkippable()) {
            endAppleSession();
            return;
        }

        // The do-while(false) lets each break jump straight to the end-time check after the loop.
        do {
            if (records == null) {
                break;
            }

            int limit = getAdClickCountLimit();

            // A limit of 10 or less disables this check. With a limit of 15, fifteen clicks in the
            // last hour start a session with code 1000 lasting getDuration() seconds.
            if (limit > 10) {
                if (records.size() >= limit) {
                    setAppleCode(1000);
                    setAppleSize(config.getDuration());
                    startAppleSession();
                    return;
                }
            }

            if (config == null) {
                break;
            }

            // Counts clicks per placement and per vendor, skipping records whose vendor is null or
            // empty.
            Map<String, Integer> placements = new HashMap<>();
            Map<String, Integer> partners = new HashMap<>();

            for (ClickRecord record : records) {
                if (TextUtils.isEmpty(record.vendor)) {
                    continue;
                }

                Integer placementIntger = placements.get(record.placementName);
                if (placementIntger != null) {
                    placements.put(record.placementName, placementIntger + 1);
                } else {
                    placements.put(record.placementName, 1);
                }
                Integer partnerIntger = partners.get(record.vendor);
                if (partnerIntger != null) {
                    partners.put(record.vendor, partnerIntger + 1);
                } else {
                    partners.put(record.vendor, 1);
                }

                // The maxima are recomputed after each record, so the check below fires as soon as
                // a count reaches the limit partway through the list.
                int max = 0;
                for (Integer value : placements.values()) {
                    if (value > max) {
                        max = value;
                    }
                }
                int max2 = 0;
                for (Integer value : partners.values()) {
                    if (value > max2) {
                        max2 = value;
                    }
                }

                int abLimit = getAdClickAbCountLimit();

                // Example: with abLimit 12, the twelfth click on one placement gives code 1001,
                // and on one vendor gives 1002; the placement check runs first.
                if (abLimit > 10) {
                    if (max >= abLimit) {
                        setAppleCode(1001);
                        setAppleSize(config.getDuration());
                        startAppleSession();
                        return;
                    }

                    if (max2 >= abLimit) {
                        setAppleCode(1002);
                        setAppleSize(config.getDuration());
                        startAppleSession();
                        return;
                    }
                }
            }
        } while (false);

        // If no limit was reached, a session continues while its end time is still ahead and ends
        // once it has passed.
        if (getAppleEndTime() > config.getTimestamp()) {
            startAppleSession();
        } else {
            endAppleSession();
        }
    }

    private int getAdClickAbCountLimit() {
        final Prefs prefs = Prefs.getDefault();
        // The default comes from the observer, so getWidth() applies until a config reply stores a
        // value.
        return prefs.getInt("ad_click_ab_count_limit", config.getWidth());
    }

    private int getAppleCode() {
        final Prefs prefs = Prefs.getDefault();
        return prefs.getInt("apple_code", 1000);
    }

    private long getAppleEndTime() {
        final Prefs prefs = Prefs.getDefault();
        return prefs.getLong("apple_end_time", 0);
    }

    private int getAppleSize() {
        final Prefs prefs = Prefs.getDefault();
        // Seconds; startAppleSession multiplies this by 1000 to get the end time.
        return prefs.getInt("apple_size", config.getDuration());
    }

    private int getAdClickCountLimit() {
        final Prefs prefs = Prefs.getDefault();
        return prefs.getInt("ad_click_count_limit", config.getCount());
    }

    private AdClickManager() {
    }

    private volatile static AdClickManager instance;

    /**
     * Double-checked locking on the volatile field builds a single instance across threads.
     */
    public static AdClickManager getInstance() {
        if (instance == null) {
            synchronized (AdClickManager.class) {
                if (instance == null) {
                    instance = new AdClickManager();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before the other methods; calling it again replaces both the observer and the API
     * client.
     */
    public void init(@NonNull ConfigObserver config) {
        this.config = config;
        this.apiClient = new ApiClient(config.getUrl());
    }

    /**
     * The stored flag counts only while the config is visible and not skippable.
     */
    public boolean isAppleActive() {
        if (!config.isVisible()) {
            return false;
        }
        if (config != null && config.isSkippable()) {
            return false;
        }
        return isAppled();
    }

    /**
     * A null vendor, or one listed in getTags(), is ignored. The insert and the query both run on
     * the database thread in posting order, so the new click is included in the count.
     */
    public void recordClick(String placementName, String vendor, long timestamp) {
        if (vendor == null) {
            return;
        }
        if (config!=null && config.getTags().contains(vendor)) {
            return;
        }
       ClickDatabase.getInstance().recordClickAsync(placementName, vendor, timestamp);
        requestClickHistory();
    }

    public void pause() {
    }

    public void resume() {
        evaluateNoClicks();
        restartPolling();
    }

    /**
     * The records, and so evaluateClicks, run on the database thread, where any exception is
     * caught by queryClicksAsync.
     */
    void requestClickHistory() {
        ClickDatabase.getInstance().queryClicksAsync(
                config.getTimestamp(), new ClickDatabase.ClickQueryCallback() {
                    @Override
                    public void onClicksLoaded(List<ClickRecord> records) {
                        evaluateClicks(records);
                    }
                }
        );
    }

    public void evaluateNoClicks() {
        evaluateClicks(null);
    }

    /**
     * Ends an active session now, as evaluateClicks does when the config stops being visible.
     */
    public void sendLeppa() {
        setAppleEndTime(0L);
        endAppleSession();
    }

    /**
     * Dereferences config, so it throws if init has not run.
     */
    public Context getContext() {
        return config.getContext();
    }

    public ConfigObserver getConfig() {
        return config;
    }

    /**
     * The app keeps no segment, ad or campaign tag for these logs (its pay-success log sends them
     * empty too), so the optional fields stay unset.
     */
    public String getApSegmentName() {
        return "";
    }

    public String getAdsTag() {
        return "";
    }

    public String getCampaignTag() {
        return "";
    }
}
