/*
 * Loads the app's config through ConfigStore from a locally cached file and keeps that file fresh
 * by downloading it on a background thread. init must run first, because it sets the context,
 * files directory and store that the other instance methods use. It then optionally wipes the
 * saved validators and the cached file, loads the store and starts a fetch. Each fetch posts its
 * outcome to the main thread, where a changed file triggers a reload and notifies every registered
 * listener, and a failure starts another fetch. A per-user test token from 0 to 999 is kept in a
 * package-scoped preferences file.
 */
package com.calvara.app.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.calvara.app.base.utils.FileUtils;
import com.calvara.app.locale.Prefs;
import com.calvara.app.locale.RuntimeFlags;
import com.calvara.app.framework.connection.RequestManager;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Request;

public class GVConfigManager {
    /**
     * Lazily created singleton; volatile so the double-checked locking in getInstance publishes a
     * fully built instance.
     */
    private static volatile GVConfigManager INSTANCE;

    /**
     * Number of extra attempts after a failed download, so one fetchRemote() call makes up to four
     * downloads.
     */
    private static final int DOWNLOAD_RETRY_MAX_COUNT = 3;
    private static final String PREF_TEST_USER_TOKEN = "test_user_token";

    private ConfigStore config;
    private Context context;
    private DownloadThread downloadThread;
    private File filesDir;
    private String packageNameStr;
    private List<GVOnConfigChangeListener> onConfigChangeListeners = new ArrayList<>();

    private String getConfigPreferencesFileName() {
        // For example, package a.b gives the preferences file a.b_config, which holds the
        // test-user token.
        return packageNameStr + "_config";
    }

    private Prefs getGVPreferenceHelper() {
        return Prefs.open(getConfigPreferencesFileName());
    }

    public static GVConfigManager getInstance() {
        if (INSTANCE == null) {
            synchronized (GVConfigManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new GVConfigManager();
                }
            }
        }

        return INSTANCE;
    }

    private GVConfigManager() {
    }

    protected void addOnConfigChangeListener(@NonNull GVOnConfigChangeListener listener) {
        onConfigChangeListeners.add(listener);
    }

    protected boolean exists(@NonNull String... keyPath) {
        // Throws NullPointerException if init has not run, because config is only set there; the
        // same holds for every read method below.
        return config.exists(keyPath);
    }

    public void fetchRemote() {
        fetchRemote(0);
    }

    @NonNull
    protected Map<String, ?> getConfigMap() {
        Map<String, ?> ret = config.getAll();

        // Callers are promised a non-null map, so a null from the store becomes an empty map.
        return ret == null ? new HashMap<>() : ret;
    }

    @NonNull
    protected List<?> getList(@NonNull String... keyPath) {
        return config.getList(keyPath);
    }

    public File getLocalCacheFile() {
        return new File(filesDir, getLocalCacheFileName());
    }

    @NonNull
    protected Map<String, ?> getMap(@NonNull String... keyPath) {
        return config.getMap(keyPath);
    }

    protected int getTestUserToken() {
        Prefs preferenceHelper = getGVPreferenceHelper();
        // -1 marks a token that has never been stored.
        int testUserToken = preferenceHelper.getInt(PREF_TEST_USER_TOKEN, -1);

        if (testUserToken == -1) {
            Random random = new Random();
            // nextInt(1000) gives 0 to 999; storing it returns the same token on later calls until
            // setSegmentToken replaces it.
            testUserToken = random.nextInt(1000);

            preferenceHelper.putInt(PREF_TEST_USER_TOKEN, testUserToken);
        }

        return testUserToken;
    }

    public void init(@NonNull Context context, boolean clear) {
        this.context = context;
        packageNameStr = context.getPackageName();
        filesDir = context.getFilesDir();

        // Wiping both the validators and the cached file makes the next download unconditional, so
        // the server sends a full copy instead of 304.
        if (clear) {
            // Clear etag first
            Prefs etagHelper = Prefs.open(context.getPackageName() + "_RemoteConfig");
            etagHelper.clear();

            // Then clear downloaded cache
            File localCacheFile = getLocalCacheFile();

            if (localCacheFile.exists()) {
                localCacheFile.delete();
            }
        }

        // Load config
        config = new ConfigStore(context);
        // Loads from the local cache, which may be stale or absent; fetchRemote then refreshes it
        // in the background.
        config.load(
                context,
                new LocalCacheSource(context)
        );

        // Start download thread
        fetchRemote();
    }

    protected boolean optBoolean(boolean defValue, @NonNull String... keyPath) {
        return config.optBoolean(defValue, keyPath);
    }

    protected float optFloat(float defValue, @NonNull String... keyPath) {
        return config.optFloat(defValue, keyPath);
    }

    protected int optInteger(int defValue, @NonNull String... keyPath) {
        return config.optInteger(defValue, keyPath);
    }

    protected String optString(String defValue, @NonNull String... keyPath) {
        return config.optString(defValue, keyPath);
    }

    protected void removeOnConfigChangeListener(@NonNull GVOnConfigChangeListener listener) {
        onConfigChangeListeners.remove(listener);
    }

    protected void setSegmentToken(int segmentToken) {
        // Accepted only when runtime flags are enabled and the value lies in the 0 to 999 range
        // that getTestUserToken produces; otherwise the call does nothing.
        if (RuntimeFlags.getEnabled() && segmentToken >= 0 && segmentToken < 1000) {
            Prefs preferenceHelper = getGVPreferenceHelper();

            preferenceHelper.putInt(PREF_TEST_USER_TOKEN, segmentToken);

            // Reload config
            config.load(
                    context,
                    new LocalCacheSource(context)
            );
        }
    }

    /**
     * Synchronized and guarded by downloadThread, so only one download runs at a time; a call made
     * during a download returns without queueing another.
     */
    synchronized private void fetchRemote(int retryCount) {
        if (downloadThread != null) return;

        // Start download thread
        downloadThread = new DownloadThread(packageNameStr, filesDir, getLocalCacheFile(), new DownloadCallback() {
            @Override
            public void onResult(boolean result, boolean updated) {
                // Discard download thread
                downloadThread = null;

                // downloadThread is cleared first so the retry below passes the guard in
                // fetchRemote. Trace: attempts 0, 1 and 2 fail and each retries at once with no
                // delay; attempt 3 fails, 3 < 3 is false, and fetching stops until fetchRemote()
                // is called again.
                if (result) {
                    // Download success
                    if (updated) {
                        // The local cache has been updated, reload config
                        config.load(
                                context,
                                new LocalCacheSource(context)
                        );

                        // And notify
                        for (GVOnConfigChangeListener listener : onConfigChangeListeners) {
                            // Listeners run on the main thread, after the store has reloaded the
                            // new file.
                            listener.onChange();
                        }
                    }
                } else {
                    // Download failed
                    if (retryCount < DOWNLOAD_RETRY_MAX_COUNT) {
                        // Restart download process
                        fetchRemote(retryCount + 1);
                    }
                }
            }
        });
        downloadThread.start();
    }

    public static String getLocalCacheFileName() {
        // Name of the cache file in the app's files directory; each download is first written to a
        // copy named with a T- prefix beside it.
        return "ConfigCache.xml";
    }

    /**
     * Downloads the remote config file with conditional headers and reports through the callback
     * whether it succeeded and whether the cache changed.
     */
    static class DownloadThread extends Thread {
        private File cacheDir;
        private DownloadCallback callback;
        private File localCacheFile;
        private String packageName;

        public DownloadThread(@NonNull String packageName, @NonNull File cacheDir, @NonNull File localCacheFile, DownloadCallback callback) {
            this.packageName = packageName;
            this.cacheDir = cacheDir;
            this.callback = callback;
            this.localCacheFile = localCacheFile;
        }

        private void postResult(boolean success, boolean updated) {
            if (callback != null) {
                // Posting to the main looper makes onResult, including the reload and listener
                // calls inside it, run on the main thread instead of this worker thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(success, updated);
                        }
                    }
                });
            }
        }

        @Override
        public void run() {
            // The address is read through GVConfig, that is from RemoteConfig2's config, not from
            // the manager's ConfigStore.
            String url = GVConfig.optString("", ConfigConst.KEY_REMOTE_GROUP, ConfigConst.KEY_PLIST_URL);

            if (TextUtils.isEmpty(url)) {
                // No configured address counts as success without an update, so no retry is
                // scheduled.
                postResult(true, false);
                return;
            }

            Request.Builder builder = new Request.Builder().url(url);
            Prefs etagHelper = Prefs.open(packageName + "_RemoteConfig");

            try {
                // Validators saved from the last 200 response make the request conditional, which
                // lets the server answer 304 when nothing changed.
                if (etagHelper.contains("Last-Modified")) {
                    builder.header("If-Modified-Since", etagHelper.getString("Last-Modified", ""));
                }

                if (etagHelper.contains("ETag")) {
                    builder.header("If-None-Match", etagHelper.getString("ETag", ""));
                }
            } catch (Exception e) {
                etagHelper.putString("Last-Modified", "");
                etagHelper.putString("ETag", "");
            }

            Request request = builder.build();
            // Writing to a separate T- file leaves the existing cache untouched until the response
            // is known to be a 200.
            File downloadFile = new File(cacheDir, "T-" + getLocalCacheFileName());
            RequestManager.DownloadFileResult fileResult = RequestManager.getInstance().downloadFileWithResult(request, downloadFile.getPath());

            if (fileResult != null) {
                // A 200 copies the file into the cache, saves the new validators and reports an
                // update. A 304 reports success with no change. Any other code, or a null result,
                // reports failure, which makes fetchRemote retry.
                if (fileResult.getCode() == HttpURLConnection.HTTP_OK) {
                    // Copy the downloaded file into the local cache
                    FileUtils.copyFileUsingFileChannel(downloadFile.getPath(), localCacheFile.getPath());

                    // Save ETag, Last-Modified info
                    etagHelper.putString("Last-Modified", fileResult.getLastModified());
                    etagHelper.putString("ETag", fileResult.getETag());

                    postResult(true, true);
                } else if (fileResult.getCode() == HttpURLConnection.HTTP_NOT_MODIFIED) {
                    postResult(true, false);
                } else {
                    postResult(false, false);
                }
            } else {
                postResult(false, false);
            }
        }
    }

    /**
     * result is true when the download succeeded or was not needed; updated is true only when the
     * cache file was replaced.
     */
    interface DownloadCallback {
        void onResult(boolean result, boolean updated);
    }
}
