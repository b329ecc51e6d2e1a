/*
 * Abstract Application base that starts the shared framework in every process. attachBaseContext
 * stores the config file name and builds launch info. onCreate then sets up logging, the static
 * context and Prefs, and calls init(), which prepares config, HTTP clients and the session
 * manager. Launch history is kept per process as first, last and current GVLaunchInfo records,
 * with launchId counting up across starts. Only the main process starts the tracker SDK, analytics
 * and a session observer. The session callbacks fetch remote config, register or unregister a
 * server-time receiver and forward to PoseidonHelper.
 */
package com.calvara.app.framework;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.FacebookSdk;
import com.calvara.app.analytics.AnalyticsTracker;
import com.calvara.app.base.connection.BaseRequestManager;
import com.calvara.app.base.session.GVSessionMgr;
import com.calvara.app.base.session.GVSessionObserver;
import com.calvara.app.locale.Prefs;
import com.calvara.app.locale.DeviceInfo;
import com.calvara.app.locale.RuntimeFlags;
import com.calvara.app.base.utils.ServerTimeUtils;
import com.calvara.app.config.GVConfig;
import com.calvara.app.config.GVConfigManager;
import com.calvara.app.framework.connection.RequestManager;
import com.calvara.app.framework.connection.RequestUtils;
import com.calvara.app.gvtools.gdpr.GVGDPRUtils;
import com.calvara.app.poseidon.PoseidonHelper;
import com.calvara.app.utils.GVVersionControlUtils;
import com.kochava.tracker.Tracker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import timber.log.Timber;

public abstract class GVApplication extends Application implements GVSessionObserver.OnSessionChangeListener {

    /**
     * Set from onCreate through setContext, which keeps the first instance assigned; the
     * ActivityManager fallback in searchProcessName reads it.
     */
    protected static GVApplication context;
    public static String configFileName;

    /**
     * Static guard so the body of init() runs once per process, however many times it is called.
     */
    private static boolean isInit = false;

    private GVSessionObserver innerSessionObserver;

    private static String installationUUID;

    /**
     * Boxed so that null means not yet computed; isMainProcess fills it on first call and reuses
     * it afterwards.
     */
    private static Boolean isMainProcess;
    private static String processName;

    /**
     * After initLaunchInfo, last holds the previous launch's record; on a first run, first, last
     * and current are all the same object.
     */
    private static GVLaunchInfo firstLaunchInfo;
    private static GVLaunchInfo lastLaunchInfo;
    private static GVLaunchInfo currentLaunchInfo;

    public static final String KEY_PREF_FIRST_LAUNCH_INFO = "gv.app.application.first_launch_info";
    public static final String KEY_PREF_LAST_LAUNCH_INFO = "gv.app.application.last_launch_info";

    public static Context getContext() {
        return context;
    }

    public static GVLaunchInfo getCurrentLaunchInfo() {
        return currentLaunchInfo;
    }

    public static GVLaunchInfo getFirstLaunchInfo() {
        return firstLaunchInfo;
    }

    public static String getInstallationUUID() {
        return installationUUID;
    }

    public static GVLaunchInfo getLastLaunchInfo() {
        return lastLaunchInfo;
    }

    public static String getProcessName() {
        if(TextUtils.isEmpty(processName)) {
            processName = searchProcessName(); // 如果调用太早 就会出错
        }
        return processName;
    }

    private BroadcastReceiver serverTimeChangeReceiver;
    private LocalBroadcastManager localBroadcastManager;

    /**
     * Reads the stored UUID and creates and saves a random one only when it is absent or empty, so
     * later launches reuse the same value.
     */
    private void initInstallationUUID() {
        installationUUID = Prefs.getDefault().getString("gv.app.application.installation_uuid", "");
        if(TextUtils.isEmpty(installationUUID)) {
            installationUUID = UUID.randomUUID().toString();
            Prefs.getDefault().putString("gv.app.application.installation_uuid", installationUUID);
        }
    }

    public static boolean isMainProcess() {
        if(isMainProcess == null) {
            // An empty process name counts as the main process, as does a name equal to the
            // package name; any other name returns false.
            isMainProcess = TextUtils.isEmpty(getProcessName())
                    || TextUtils.equals(getProcessName(), context.getPackageName());
        }
        return isMainProcess;
    }

    private static String searchProcessName() {
        // Read current process name from cmdline file first.
        String processName = null;

        File cmdlineFile = new File("/proc/" + android.os.Process.myPid() + "/cmdline");
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(cmdlineFile));
            // The cmdline file ends in NUL bytes, and trim removes them along with surrounding
            // whitespace because it strips every char at or below a space.
            processName = bufferedReader.readLine().trim();
            bufferedReader.close();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        if (TextUtils.isEmpty(processName)) {
            // When we cannot get process name from cmdline file.
            // We then get process name from Activity Manager.
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = activityManager.getRunningAppProcesses();
            if (runningAppProcessInfoList != null) {

                int currentPid = android.os.Process.myPid();
                for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcessInfoList) {
                    if (runningAppProcessInfo.pid == currentPid) {
                        processName = runningAppProcessInfo.processName;
                        break;
                    }
                }
            }
        }

        // Null when neither source works, for example when the running-process list is null or has
        // no entry with this pid.
        return processName;
    }

    /**
     * 用于GVAppFramework外部调用
     */
    protected static void setContext(GVApplication application) {
        // Later calls are ignored, so the static context always stays the first instance assigned.
        if (GVApplication.context == null) {
            GVApplication.context = application;
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // getConfigFileName returns an empty string unless a subclass overrides it.
        configFileName = getConfigFileName();
        frameworkInit(configFileName);

        // Launch info is built here, before onCreate, and is stored in plain SharedPreferences
        // rather than Prefs, which isn't initialised yet.
        initLaunchInfo();
    }

    /**
     * Subclasses return their build's debug flag; onCreate copies it into RuntimeFlags and uses it
     * to choose the Timber tree.
     */
    protected abstract boolean getAppBuildConfigDebug();

    protected String getConfigFileName() {
        return "";
    }

    public void frameworkInit(String configFileName) {
        setConfigFileName(configFileName);
    }

    /**
     * Called from onCreate after Prefs.init, which the session callback below relies on; the null
     * check rebuilds launch info if attachBaseContext left it unset.
     */
    public void init() {

        if (isInit) {
            return;
        }
        isInit = true;

        if (currentLaunchInfo == null) {
            initLaunchInfo();
        }

        // Config must be loaded before the lookups below, which read the base URL and the two key
        // values for the HTTP client.
        GVConfigManager.getInstance().init(this, GVVersionControlUtils.isFirstLaunchSinceUpgrade());

        String baseUrl = GVConfig.optString("", "YiBanDomain");

        String publicKey = GVConfig.optString("", "LianJie@SZ", "YanZheng@K");
        String privateKey = GVConfig.optString("", "LianJie@SZ", "WoShou@K");

        // initHttpClient takes the private key before the public key.
        BaseRequestManager.getInstance().initHttpClient(this, privateKey, publicKey);
        RequestManager.getInstance().init(baseUrl);

        GVSessionMgr.getInstance().init(new GVSessionMgr.HelperCallback() {
            @Override
            public void logSecondDayOpen() {

                // The key works as a three-state marker: absent means the first call, a positive
                // midnight timestamp means waiting, and 0 means finished or not eligible.
                if (Prefs.getDefault().contains("log_second_day_open")) {
                    long lastTimestamp = Prefs.getDefault().getLong("log_second_day_open", 0);
                    if (lastTimestamp == 0) {
                        // 已经打过第二日打开点了,不再处理了
                        return;
                    }

                    Calendar today = Calendar.getInstance();
                    today.set(Calendar.MILLISECOND, 0);
                    today.set(Calendar.SECOND, 0);
                    today.set(Calendar.MINUTE, 0);
                    today.set(Calendar.HOUR_OF_DAY, 0);

                    // Both values are local midnights, so the difference is a count of days. A
                    // stored Monday midnight checked on Tuesday gives 86400000, which fails the
                    // first test and fires both events. Checked on Wednesday it gives 172800000,
                    // which only resets the marker.
                    long dayDifference = today.getTimeInMillis() - lastTimestamp;

                    if (dayDifference < 86400000L) {
                        // 还是同一天,以后再判断
                        return;
                    } else if (dayDifference < 86400000L * 2) {
                        // 第二天
                        AnalyticsTracker.trackKochavaEvent("2nd_day_open");
                        AnalyticsTracker.logFacebookEvent("2nd_day_open");

                    }

                    // 不论后面几天，都不处理
                    Prefs.getDefault().putLong("log_second_day_open", 0);
                } else {
                    // An install whose first recorded launch had a different version code stores
                    // 0, so it never reports the event.
                    if (getFirstLaunchInfo().getAppVersionCode() == getCurrentLaunchInfo().getAppVersionCode()) {
                        // 如果启动时，第一次启动的个版本版本号和当前启动时的版本号相同，才记录时间
                        Calendar today = Calendar.getInstance();
                        today.set(Calendar.MILLISECOND, 0);
                        today.set(Calendar.SECOND, 0);
                        today.set(Calendar.MINUTE, 0);
                        today.set(Calendar.HOUR_OF_DAY, 0);

                        long todayTimeInMillis = today.getTimeInMillis();
                        Prefs.getDefault().putLong("log_second_day_open", todayTimeInMillis);
                    } else {
                        // 如果不相等，就不统计
                        Prefs.getDefault().putLong("log_second_day_open", 0);

                    }
                }
            }
        }, true);
    }

    /**
     * 初始化LaunchInfo
     */
    public void initLaunchInfo() {
        // The file name includes the process name, so each process keeps its own launch history
        // and its own launchId sequence.
        SharedPreferences launchInfoSP = getSharedPreferences(getProcessName() + "_launch_info", Context.MODE_PRIVATE);

        // One-time migration: until the flag file exists, both records are copied from the
        // process's default preferences file. commit writes synchronously, so the copy is on disk
        // before the flag is created. A missing source value is written as null, which removes the
        // key.
        File launchInfoCompatFlagFile = new File(getFilesDir() + "launchinfoupdateflag");
        if (!launchInfoCompatFlagFile.exists()) {
            SharedPreferences appAllSP = getSharedPreferences(getProcessName() + "_preferences", Context.MODE_PRIVATE);
            SharedPreferences launchInfoSP2 = getSharedPreferences(getProcessName() + "_launch_info", Context.MODE_PRIVATE);
            launchInfoSP2.edit().putString(KEY_PREF_FIRST_LAUNCH_INFO, appAllSP.getString(KEY_PREF_FIRST_LAUNCH_INFO, null)).commit();
            launchInfoSP2.edit().putString(KEY_PREF_LAST_LAUNCH_INFO, appAllSP.getString(KEY_PREF_LAST_LAUNCH_INFO, null)).commit();

            try {
                launchInfoCompatFlagFile.createNewFile();
            } catch (Exception ignored) {
            }
        }

        // 获得第一次和上一次的启动信息
        firstLaunchInfo = GVLaunchInfo.parseFromString(launchInfoSP.getString(KEY_PREF_FIRST_LAUNCH_INFO, null));
        lastLaunchInfo = GVLaunchInfo.parseFromString(launchInfoSP.getString(KEY_PREF_LAST_LAUNCH_INFO, null));

        // 兼容这的两个信息的同步问题
        if (firstLaunchInfo == null && lastLaunchInfo != null) {
            // 只有上一次的启动信息，用它补上第一次的
            firstLaunchInfo = lastLaunchInfo;
            launchInfoSP.edit().putString(KEY_PREF_FIRST_LAUNCH_INFO, firstLaunchInfo.toString()).apply();
        } else if (firstLaunchInfo != null && lastLaunchInfo == null) {
            // 只有第一次的启动信息，用它补上上一次的
            lastLaunchInfo = firstLaunchInfo;
            launchInfoSP.edit().putString(KEY_PREF_LAST_LAUNCH_INFO, lastLaunchInfo.toString()).apply();
        }

        // 对当前的启动信息赋值和存储
        currentLaunchInfo = new GVLaunchInfo();
        currentLaunchInfo.appVersionCode = DeviceInfo.getVersionCode(this);
        currentLaunchInfo.appVersionName = DeviceInfo.getVersionName(this);
        currentLaunchInfo.osVersion = GVVersionControlUtils.getOSVersionCode();

        // After the repair above, first and last are either both null or both set, so exactly one
        // branch below runs.
        if (firstLaunchInfo == null && lastLaunchInfo == null) {
            // 第一次启动,存储启动信息  launchId: 1
            currentLaunchInfo.launchId = 1;
            // On a first run both records are stored as this launch, and all three fields point to
            // one object.
            launchInfoSP.edit().putString(KEY_PREF_LAST_LAUNCH_INFO, currentLaunchInfo.toString()).apply();

            firstLaunchInfo = currentLaunchInfo;
            launchInfoSP.edit().putString(KEY_PREF_FIRST_LAUNCH_INFO, firstLaunchInfo.toString()).apply();

            // 方便后面使用
            lastLaunchInfo = currentLaunchInfo;
        } else if (firstLaunchInfo != null && lastLaunchInfo != null) {
            // For example, a previous launchId of 7 gives 8, which becomes the stored last record;
            // the first record is not rewritten here.
            currentLaunchInfo.launchId = lastLaunchInfo.launchId + 1;
            launchInfoSP.edit().putString(KEY_PREF_LAST_LAUNCH_INFO, currentLaunchInfo.toString()).apply();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The flag must be set before a tree is chosen; the release tree keeps only error-level
        // logs.
        RuntimeFlags.setEnabled(getAppBuildConfigDebug());
        if (RuntimeFlags.getEnabled()) {
            Timber.plant(new TimberDebugTree());
        } else {
            Timber.plant(new TimberReleaseTree());
        }
        Timber.d("Application onCreate start, process name = %s", getProcessName());

        if (getContext() == null) {
            setContext(this);
        }

        // Prefs.init must come before init() and initInstallationUUID, because both read Prefs.
        Prefs.init(this);
        FacebookSdk.setIsDebugEnabled(RuntimeFlags.getEnabled());


        init();

        initInstallationUUID();

        GVVersionControlUtils.updateInstallTime();
        // Uses the static context, which is this instance or an earlier one kept by setContext.
        localBroadcastManager = LocalBroadcastManager.getInstance(getContext());

        // Created in every process, but it is registered and unregistered only through the session
        // callbacks below.
        serverTimeChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PoseidonHelper.getInstance().updateAppleState();
            }
        };

        // Secondary processes skip the tracker SDK, analytics, the GDPR update and the session
        // observer.
        if (isMainProcess()) {

            String kochavaGuid = GVConfig.optString("", "FenXiTools", "GuiYin@K");
            Tracker.getInstance().startWithAppGuid(this, kochavaGuid);

            AnalyticsTracker.initAnalytics(this);
            GVGDPRUtils.updateGrantState();

            // Passing this as the listener routes session changes to the onSession methods below.
            innerSessionObserver = new GVSessionObserver(this);
            innerSessionObserver.startObserving();

            Timber.d("main process application created");
        }
    }

    @Override
    public void onSessionForeground() {

    }

    @Override
    public void onSessionBackground() {

    }

    @Override
    public void onSessionEnd(int sessionId, long sessionDuration) {
        // Unregistering stops server-time broadcasts from triggering Poseidon updates between
        // sessions.
        localBroadcastManager.unregisterReceiver(serverTimeChangeReceiver);

        PoseidonHelper.getInstance().onSessionEnd();
    }

    @Override
    public void onSessionStart(int sessionId) {
        ServerTimeUtils.onSessionStartInvoke();

        GVConfigManager.getInstance().fetchRemote();

        AnalyticsTracker.logFlurryEvent("App_Opened");

        RequestUtils.register();

        // Until onSessionEnd, each action_on_server_time_changed broadcast makes PoseidonHelper
        // update its state.
        localBroadcastManager.registerReceiver(serverTimeChangeReceiver,
                new IntentFilter("action_on_server_time_changed"));

        PoseidonHelper.getInstance().onSessionStart();

    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated process environments, so on devices the
        // observer is not stopped here.
        super.onTerminate();
        if (innerSessionObserver != null) {
            innerSessionObserver.stopObserving();
        }
    }

    public void setConfigFileName(String configFileName) {
        // Writes the static field that every instance shares.
        GVApplication.configFileName = configFileName;
    }
}
