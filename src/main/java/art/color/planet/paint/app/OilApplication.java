/*
 * Application class that sets up the rest of the app. onCreate logs, calls
 * DexBridge.appClassOnCreateBefore and then the long-named static method. That method runs the
 * platform onCreate, starts Firebase and Crashlytics, sets the shared AppContext and, only in the
 * main process, sets up notifications, the database, file storage, session tracking, ads and
 * billing. Memory callbacks trim the ImageLoader cache, and onTerminate tears down ads and the
 * session tracker in the main process. A single static AppExecutors instance serves the whole
 * process.
 */
package art.color.planet.paint.app;

import com.calvara.app.locale.DeviceInfo;
import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import art.color.planet.paint.ad.AdsManager;
import art.color.planet.paint.config.FileUtils;
import art.color.planet.paint.db.AppDatabase;
import art.color.planet.paint.db.helper.DBUpdateHelper;
import art.color.planet.paint.iap.IAPBillingConfig;
import art.color.planet.paint.notification.NotificationHelper;
import art.color.planet.paint.repository.DataRepository;
import art.color.planet.paint.utils.VersionUpdater;

import com.calvara.app.base.session.PaintingSessionTracker;
import com.calvara.app.billing.GVBilling;
import com.calvara.app.config.RemoteConfig;
import com.calvara.app.core.AppContext;
import com.calvara.app.poseidon.PoseidonHelper;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class OilApplication extends AppContext {
    /**
     * Created when the class loads, so getExecutors gives every caller the same executors.
     */
    private static final AppExecutors executors = new AppExecutors();
    /**
     * Set only in the main process, which is why onTerminate checks it for null.
     */
    private PaintingSessionTracker sessionTracker;

    /**
     * Two independent reflective steps, each with its own catch, so a failure in the first still
     * lets the second run.
     */
    private void disableHiddenApiWarning() {
        try {
            Class.forName("android.content.pm.PackageParser$Package").getDeclaredConstructor(String.class)
                    .setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            // Setting this ActivityThread flag to true makes the platform treat the hidden-API
            // warning as already shown.
            Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static AppExecutors getExecutors() {
        return executors;
    }

    public static void safedk_OilApplication_onCreate_7c83c0bb956e3eabf36d8fbf12a4c9df(OilApplication oilApplication) {
        // Runs the platform Application.onCreate through superOnCreate, because a static method
        // cannot call super.
        oilApplication.superOnCreate();
        FirebaseApp.initializeApp(oilApplication);
        FirebaseAnalytics.getInstance(oilApplication);

        // Crashlytics reports are tagged with the id from DeviceInfo.getMuid().
        FirebaseCrashlytics.getInstance().setUserId(DeviceInfo.getMuid());

        // The shared context is set only when nothing has set it yet.
        if (AppContext.getContext() == null) {
            AppContext.setContext(oilApplication);
        }

        oilApplication.disableHiddenApiWarning();

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        boolean isMainProcess = AppContext.isMainProcess();

        // Other processes skip every step below.
        if (isMainProcess) {
            NotificationHelper.createNotificationChannel();
            DBUpdateHelper.init();

            VersionUpdater.checkVersionUpgrade();

            FileUtils.init(oilApplication);

            // The tracker is kept in a field so onTerminate can stop it. It is given a
            // SessionListener bound to this application.
            oilApplication.sessionTracker = new PaintingSessionTracker(new SessionListener(oilApplication));
            oilApplication.sessionTracker.start();

            PoseidonHelper.getInstance().init(new SubscribeRedirectFragment());

            AdsManager.init(oilApplication);

            oilApplication.initBilling();

            // The check runs asynchronously. A failed task or an empty instance id is recorded to
            // Crashlytics as a non-fatal IllegalStateException with no message.
            FirebaseAnalytics.getInstance(oilApplication).getAppInstanceId().addOnCompleteListener(
                    task -> {
                        String instanceId = task.isSuccessful() ? task.getResult() : null;
                        if (TextUtils.isEmpty(instanceId)) {
                            FirebaseCrashlytics.getInstance().recordException(new IllegalStateException());
                        }
                    });
        }
    }

    private void initBilling() {
        IAPBillingConfig billingListener = new IAPBillingConfig();
        // The same IAPBillingConfig object goes in two argument positions, along with a domain
        // read from remote config under "YiBanDomain".
        GVBilling.init(this, billingListener,
                RemoteConfig.getString("", "YiBanDomain"), billingListener, null);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed through both the AndroidX class and the older support-library
        // class.
        MultiDex.install(this);
        android.support.multidex.MultiDex.install(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Any exception from clearing the image cache is swallowed, so this callback never throws.
        try {
            ImageLoader.with(this).clearMemory();
        } catch (Exception e) {
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        // Ads and session tracking are set up only in the main process, so only the main process
        // tears them down.
        if (AppContext.isMainProcess()) {
            AdsManager.destroy(this);
            if (sessionTracker != null) {
                sessionTracker.stop();
            }
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        try {
            // Exceptions are swallowed here as in onLowMemory, and the trim level is passed on
            // unchanged.
            ImageLoader.with(this).trimMemory(level);
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate() {
        // The log line and the DexBridge hook run before any of the app's own setup.
        Logger.d("SafeDK|SafeDK: App> Lart/color/planet/paint/app/OilApplication;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        safedk_OilApplication_onCreate_7c83c0bb956e3eabf36d8fbf12a4c9df(this);
    }

    public DataRepository getAppRepository() {
        // The repository is built on the AppDatabase instance obtained for this application.
        return DataRepository.getInstance(getDatabase());
    }


    private AppDatabase getDatabase() {
        return AppDatabase.getInstance(this);
    }

    private void superOnCreate() {
        super.onCreate();
    }

    @Override
    protected boolean isEnabled() {
        return false;
    }
}
