/*
 * Sets up the process-wide application object: attachBaseContext records the instance, the base
 * URL and this launch's LaunchInfo, and onCreate then picks a log tree, initialises Prefs, runs
 * initSdks once and loads or creates the installation id. In the main process only, onCreate also
 * configures analytics, Kochava attribution and a painting-session tracker. Launch history is kept
 * per process as JSON records of the first launch and the previous launch, and static getters
 * expose it along with the process name. Each attribution callback is reduced to a "key=value;"
 * string that is stored, so an unchanged result is not reported twice. The session tracker
 * registers the server-time receiver when a session starts and removes it when the session ends.
 */
package com.calvara.app.context;

import timber.log.Timber;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.FacebookSdk;
import com.calvara.app.analytics.AnalyticsTracker;
import com.calvara.app.base.session.GVSessionMgr;
import com.calvara.app.base.session.PaintingSessionTracker;
import com.calvara.app.config.RemoteConfig;
import com.calvara.app.config.RemoteConfig2;
import com.calvara.app.network.ApiClient;
import com.calvara.app.network.UserInfoUploader;
import com.calvara.app.network2.HttpManager;
import com.calvara.app.locale.DeviceInfo;
import com.calvara.app.locale.Prefs;
import com.calvara.app.locale.RuntimeFlags;
import com.calvara.app.locale.ServerTime;
import com.calvara.app.util.AppEnvironment;
import com.calvara.app.poseidon.PoseidonHelper;
import com.calvara.app.privacy.consent.ConsentRegionChecker;
import com.kochava.base.AttributionUpdateListener;
import com.kochava.base.ConsentStatusChangeListener;
import com.kochava.base.Tracker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base application: keeps launch info, the installation id and the process name, and
 * starts logging, remote config, analytics and Kochava attribution.
 */
public abstract class BaseApplication extends Application {
    /**
     * Created in onCreate in every process, but the receiver is registered and unregistered only
     * by the session listener, which exists only in the main process.
     */
    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver serverTimeReceiver;
    private PaintingSessionTracker sessionMonitor;
    /**
     * Set by setInstance from attachBaseContext, before onCreate runs; readProcessName and
     * isMainProcess call through it, so it must be set before either is used.
     */
    protected static BaseApplication instance;
    /**
     * Filled lazily by getProcessName; while it stays null or empty, each call tries the lookup
     * again, so a failed early read does not stick.
     */
    private static String processName;
    /**
     * currentLaunchInfo describes this launch, firstLaunchInfo the first recorded launch and
     * lastLaunchInfo the launch before this one; loadLaunchInfo fills all three.
     */
    private static LaunchInfo currentLaunchInfo;
    private static LaunchInfo firstLaunchInfo;
    private static LaunchInfo lastLaunchInfo;
    /**
     * Null until isMainProcess first runs, after which it holds that answer for the life of the
     * process.
     */
    private static Boolean isMainProcessCache;
    /**
     * Kept under a preference key, so the same id is reused on every launch until the app's data
     * is cleared.
     */
    private static String installationId;
    /**
     * Static, so the body of initSdks runs at most once per process, however many times it is
     * called.
     */
    private static boolean initialized;
    public static String baseUrl;

    public static String getProcessName() {
        if (TextUtils.isEmpty(processName)) {
            processName = readProcessName();
        }
        return processName;
    }

    public static LaunchInfo getCurrentLaunchInfo() {
        return currentLaunchInfo;
    }

    public static LaunchInfo getFirstLaunchInfo() {
        return firstLaunchInfo;
    }

    public static LaunchInfo getLastLaunchInfo() {
        return lastLaunchInfo;
    }

    /**
     * Reuses the stored UUID and creates and saves a random one only when none is stored. It needs
     * Prefs.init to have run, which onCreate does before calling it.
     */
    private void loadInstallationId() {
        installationId = Prefs.getDefault().getString("gv.app.application.installation_uuid", "");
        if (TextUtils.isEmpty(installationId)) {
            installationId = UUID.randomUUID().toString();
            Prefs.getDefault().putString("gv.app.application.installation_uuid", installationId);
        }
    }

    public static boolean isMainProcess() {
        if (isMainProcessCache == null) {
            // A process name that cannot be read counts as the main process; otherwise the name
            // must equal the package name, which a process declared with its own android:process
            // name does not.
            isMainProcessCache = TextUtils.isEmpty(getProcessName()) || TextUtils.equals(getProcessName(), instance.getPackageName());
        }
        return isMainProcessCache;
    }

    /**
     * Builds the event parameters and a matching "key=value;" string from a Kochava attribution
     * JSON, and logs the event only when that string differs from the one saved by the previous
     * callback.
     */
    private void handleAttribution(JSONObject attributionJson) {
        if (attributionJson == null) {
            Timber.d("Attribution message is null|empty");
            return;
        }
        Map<String, String> attributionMap = new HashMap<>();
        StringBuilder discovery = new StringBuilder();
        attributionMap.put("source", "Kochava");
        discovery.append("source").append("=").append("Kochava").append(";");
        // Only the exact string "false" marks the install as organic; a missing field or any other
        // value counts as attributed.
        boolean isAttribution = !"false".equals(attributionJson.optString("attribution", "true"));
        if (isAttribution) {
            String source = attributionJson.optString("network");
            if (TextUtils.isEmpty(source)) {
                source = "Unknown";
            }
            attributionMap.put("media_source", source);
            discovery.append("media_source").append("=").append(source).append(";");
            // The match ignores case, and only this network adds a channel, set to "Unknown" when
            // google_property is empty.
            if ("Google Adwords".equalsIgnoreCase(source)) {
                String google_property = attributionJson.optString("google_property");
                if (TextUtils.isEmpty(google_property)) {
                    google_property = "Unknown";
                }
                attributionMap.put("channel", google_property);
                discovery.append("channel").append("=").append(google_property).append(";");
            }
            // The country is recorded only for attributed installs, and only when the field is
            // present and non-empty.
            String country = attributionJson.optString("country");
            if (!TextUtils.isEmpty(country)) {
                DeviceInfo.setKochavaCountry(country);
            }
        } else {
            attributionMap.put("media_source", "organic");
            discovery.append("media_source").append("=").append("organic").append(";");
        }

        Prefs prefs = Prefs.open("Kochava_SharedPreference");
        String old = prefs.getString("libGVFramework_KochavaPublisher", null);
        // Example: if two callbacks both yield "source=Kochava;media_source=organic;", the event
        // is logged once, because the second callback finds the saved string equal and returns
        // here.
        if (TextUtils.equals(discovery.toString(), old)) {
            return;
        }
        prefs.putString("libGVFramework_KochavaPublisher", discovery.toString());
        Timber.d("Attribution message: %s", attributionJson.toString());
        if (attributionMap.size() > 0) {
            AnalyticsTracker.logFlurryEventWithParams("AttributionCallback", attributionMap);
        }
    }

    /**
     * Tries the kernel's cmdline file for this pid first, then the list of running processes;
     * returns null when both fail.
     */
    private static String readProcessName() {
        String processName = null;
        try {
            // try to read from "/proc/pid/cmdline"
            File file = new File("/proc/" + android.os.Process.myPid() + "/cmdline");
            BufferedReader cmdlineReader = new BufferedReader(new FileReader(file));
            // cmdline separates arguments with NUL bytes and has no newline, so readLine returns
            // all of it and trim strips the trailing NULs, since trim removes every char at or
            // below U+0020. An empty file makes readLine return null, which throws into the catch
            // and leads on to the second lookup.
            processName = cmdlineReader.readLine().trim();
            cmdlineReader.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (TextUtils.isEmpty(processName)) {
            // try to read from activity manager.
            ActivityManager am = (ActivityManager) instance.getSystemService(Context.ACTIVITY_SERVICE);
            // getRunningAppProcesses may return null, and then the name stays null.
            List<ActivityManager.RunningAppProcessInfo> procInfoList = am.getRunningAppProcesses();
            if (procInfoList != null) {
                int pid = android.os.Process.myPid();
                for (ActivityManager.RunningAppProcessInfo procInfo : procInfoList) {
                    if (procInfo.pid == pid) {
                        processName = procInfo.processName;
                        break;
                    }
                }
            }
        }

        return processName;
    }

    /**
     * The application instance. Can be safely cast to {@link BaseApplication}.
     */
    public static Context getInstance() {
        return instance;
    }

    /**
     * Sets the application instance once; later calls leave it unchanged.
     *
     * @param application app instance
     */
    protected static void setInstance(BaseApplication application) {
        if (instance == null) {
            instance = application;
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The process name lookup below falls back on the instance.
        setInstance(this);
        baseUrl = getDefaultBaseUrl();
        applyBaseUrl(baseUrl);
        // Runs before onCreate, so launch info is ready before initSdks, which reloads it only
        // when currentLaunchInfo is still null; a second load would record a second launch.
        loadLaunchInfo();
    }

    /**
     * Overridable hook; the default only stores the URL in the static baseUrl.
     */
    public void applyBaseUrl(String url) {
        setBaseUrl(url);
    }

    /**
     * Read in onCreate to set RuntimeFlags, which in turn picks Timber's debug tree or GVLogTree
     * and sets Facebook's debug flag.
     */
    protected abstract boolean isDebugMode();

    /**
     * Subclasses override this to supply the URL that attachBaseContext applies.
     */
    protected String getDefaultBaseUrl() {
        return "";
    }

    /**
     * Initialises remote config first, because the HTTP manager and the API client are built from
     * the domain and the two keys read from it. It then installs the listener that decides on the
     * second-day-open event.
     */
    public void initSdks() {
        if (initialized) {
            return;
        }
        initialized = true;
        if (currentLaunchInfo == null) {
            loadLaunchInfo();
        }
        RemoteConfig2.getInstance().init(this, AppEnvironment.isUpgrade());
        String domain = RemoteConfig.getString("", "YiBanDomain");
        String libGV_YanZhengK = RemoteConfig.getString("", "LianJie@SZ", "YanZheng@K");
        String libGV_WoShouK = RemoteConfig.getString("", "LianJie@SZ", "WoShou@K");
        HttpManager.getInstance().init(this, libGV_WoShouK, libGV_YanZhengK);
        ApiClient.getInstance().initialize(domain);
        // The pref "log_second_day_open" acts as a state: absent means not yet decided, a non-zero
        // value is the local midnight of the first day, and 0 means done or not eligible.
        GVSessionMgr.getInstance().initialize(new GVSessionMgr.SessionStartListener() {
            @Override
            public void onSessionStarted() {
                if (Prefs.getDefault().contains("log_second_day_open")) {
                    long lastTime = Prefs.getDefault().getLong("log_second_day_open", 0);
                    if (lastTime == 0) {
                        return;
                    }
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.MILLISECOND, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    long now = calendar.getTimeInMillis();
                    // Both values are local midnights, so a gap under one day means the same
                    // calendar day; a second session on the first day returns here and keeps
                    // waiting.
                    if (now - lastTime < 86400000) {
                        return;
                    }
                    // Example: a stored Monday 00:00 and a session on Tuesday give a gap of
                    // 86400000 ms, so the event fires; if the first return comes on Wednesday, the
                    // gap is 172800000 ms and nothing is sent.
                    if (now - lastTime < 172800000) {
                        AnalyticsTracker.trackKochavaEvent("2nd_day_open");
                        AnalyticsTracker.logFacebookEvent("2nd_day_open");
                    }
                    // Cleared once the first day has passed, so the event is tried at most once
                    // and a late return also ends the wait.
                    Prefs.getDefault().putLong("log_second_day_open", 0);
                } else {
                    // The wait starts only when the first recorded version code equals the current
                    // one, meaning the app has not been updated since its first recorded launch;
                    // otherwise 0 is stored and the event never fires.
                    if (getFirstLaunchInfo().getAppVersionCode() == getCurrentLaunchInfo().getAppVersionCode()) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.MILLISECOND, 0);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.HOUR_OF_DAY, 0);
                        long now = calendar.getTimeInMillis();
                        Prefs.getDefault().putLong("log_second_day_open", now);
                        return;
                    }
                    Prefs.getDefault().putLong("log_second_day_open", 0);
                }
            }
        });
    }

    /**
     * Reads the first and the previous launch, rebuilds a missing one from the other, then builds
     * this launch and stores it as the latest. Each call records a new launch and raises the id,
     * so it must run only once per process.
     */
    public void loadLaunchInfo() {
        SharedPreferences launchPrefs = getSharedPreferences(getProcessName() + "_launch_info", Context.MODE_PRIVATE);
        File firstLaunchFlagFile = new File(getFilesDir() + "launchinfoupdateflag");
        // One-time move: copies both entries from the process's "_preferences" file into its
        // "_launch_info" file, then creates the flag file so that later launches skip this step.
        if (!firstLaunchFlagFile.exists()) {
            SharedPreferences defPrefs = getSharedPreferences(getProcessName() + "_preferences", Context.MODE_PRIVATE);
            SharedPreferences launchInfoSharedPreferences = getSharedPreferences(getProcessName() + "_launch_info", Context.MODE_PRIVATE);
            String firstInfoJson = defPrefs.getString("gv.app.application.first_launch_info", null);
            // commit writes synchronously, so the copied values are saved before the flag file is
            // created; a null value removes the key, so a missing entry stays missing.
            launchInfoSharedPreferences.edit().putString("gv.app.application.first_launch_info", firstInfoJson).commit();
            String lastInfoJson = defPrefs.getString("gv.app.application.last_launch_info", null);
            launchInfoSharedPreferences.edit().putString("gv.app.application.last_launch_info", lastInfoJson).commit();
            try {
                firstLaunchFlagFile.createNewFile();
            } catch (Exception e) {
            }
        }
        // parseJson returns null for an absent or malformed entry, so either record may be null
        // here.
        firstLaunchInfo = LaunchInfo.parseJson(launchPrefs.getString("gv.app.application.first_launch_info", null));
        lastLaunchInfo = LaunchInfo.parseJson(launchPrefs.getString("gv.app.application.last_launch_info", null));
        // If only one record survived, it serves as both first and last and is written back.
        if (firstLaunchInfo == null && lastLaunchInfo != null) {
            firstLaunchInfo = lastLaunchInfo;
            launchPrefs.edit().putString("gv.app.application.first_launch_info", firstLaunchInfo.toString()).apply();
        } else if (firstLaunchInfo != null && lastLaunchInfo == null) {
            lastLaunchInfo = firstLaunchInfo;
            launchPrefs.edit().putString("gv.app.application.last_launch_info", lastLaunchInfo.toString()).apply();
        }
        currentLaunchInfo = new LaunchInfo();
        currentLaunchInfo.appVersionCode = DeviceInfo.getVersionCode(this);
        currentLaunchInfo.appVersion = DeviceInfo.getVersionName(this);
        currentLaunchInfo.osVersion = AppEnvironment.getOsVersion();

        // Nothing is stored yet, so this is launch 1 and it becomes both the first and the last
        // launch.
        if (firstLaunchInfo == null && lastLaunchInfo == null) {
            currentLaunchInfo.launchId = 1;
            launchPrefs.edit().putString("gv.app.application.last_launch_info", currentLaunchInfo.toString()).apply();
            lastLaunchInfo = currentLaunchInfo;
            firstLaunchInfo = lastLaunchInfo;
            launchPrefs.edit().putString("gv.app.application.first_launch_info", firstLaunchInfo.toString()).apply();
        } else if (firstLaunchInfo != null && lastLaunchInfo != null) {
            // Example: a stored last launchId of 4 gives this launch 5. The stored "last" entry
            // now holds launch 5, while lastLaunchInfo still points to launch 4 for the rest of
            // this process.
            currentLaunchInfo.launchId = lastLaunchInfo.launchId + 1;
            launchPrefs.edit().putString("gv.app.application.last_launch_info", currentLaunchInfo.toString()).apply();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Must come before a tree is planted, because the choice of tree reads RuntimeFlags.
        RuntimeFlags.setEnabled(isDebugMode());

        if (RuntimeFlags.getEnabled()) {
            Timber.plant(new Timber.DebugTree());
        } else {
            Timber.plant(new GVLogTree());
        }
        Timber.d("Application onCreate start, process name = %s", getProcessName());

        if (BaseApplication.getInstance() == null) {
            BaseApplication.setInstance(this);
        }
        // Comes before loadInstallationId and before any session start, because both it and the
        // second-day listener from initSdks read Prefs.getDefault().
        Prefs.init(this);

        FacebookSdk.setIsDebugEnabled(RuntimeFlags.getEnabled());

        initSdks();
        loadInstallationId();
        AppEnvironment.recordInstallTime();

        localBroadcastManager = LocalBroadcastManager.getInstance(BaseApplication.getInstance());
        serverTimeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Reached through a local broadcast with action "action_on_server_time_changed",
                // which is only listened for between session start and session end.
                PoseidonHelper.getInstance().updateAppleState();
            }
        };

        // Analytics, Kochava and the session tracker run only in the main process, so other
        // processes of the app skip them.
        if (BaseApplication.isMainProcess()) {
            AnalyticsTracker.initAnalytics(this);
            // The Kochava app GUID comes from remote config, which initSdks has just initialised.
            String kok = RemoteConfig.getString("", "FenXiTools", "GuiYin@K");
            Tracker.configure(new Tracker.Configuration(this)
                    .setAppGuid(kok)
                    .setIntelligentConsentManagement(true)
                    .setConsentStatusChangeListener(new ConsentStatusChangeListener() {
                        @Override
                        public void onConsentStatusChange() {
                        }
                    })
                    .setAttributionUpdateListener(new AttributionUpdateListener() {
                        @Override
                        public void onAttributionUpdated(@NonNull String attributionStr) {
                            try {
                                // A malformed attribution string is printed and dropped; a valid
                                // one goes on to handleAttribution.
                                JSONObject attributionObj = new JSONObject(attributionStr);
                                Timber.d("onAttributionUpdated: %s", attributionObj.toString());
                                handleAttribution(attributionObj);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }));
            ConsentRegionChecker.applyConsentState();

            sessionMonitor = new PaintingSessionTracker(new PaintingSessionTracker.SessionListener() {
                @Override
                public void onSessionStart(int i) {
                    // Each session start resets the server-time offset and refreshes remote config
                    // before the receiver is registered.
                    ServerTime.resetTimeOffset();
                    RemoteConfig2.getInstance().refresh();
                    AnalyticsTracker.logFlurryEvent("App_Opened");
                    UserInfoUploader.fetchAdvertisingId();
                    // Paired with the unregister in onSessionEnd, so the receiver is active only
                    // while a session runs.
                    localBroadcastManager.registerReceiver(serverTimeReceiver, new IntentFilter("action_on_server_time_changed"));
                    PoseidonHelper.getInstance().onSessionStart();
                }

                @Override
                public void onSessionEnd(int i) {
                    localBroadcastManager.unregisterReceiver(serverTimeReceiver);
                    PoseidonHelper.getInstance().onSessionEnd();
                }
            });
            // No session is tracked until this call; onTerminate stops the tracker.
            sessionMonitor.start();
            Timber.d("main process application created");
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // sessionMonitor is set only in the main process.
        if (sessionMonitor != null) {
            sessionMonitor.stop();
        }
    }

    /**
     * Replaces the static URL for the whole process.
     */
    public void setBaseUrl(String baseUrl2) {
        baseUrl = baseUrl2;
    }
}
