/*
 * Singleton holding the app's configuration: bundled defaults from LocalConfig overlaid with a
 * downloaded XML file, refreshed from a remote address in the background. init must be called
 * first; it records the context and files directory, builds the local config, merges any cached
 * download into it and starts a load. A RemoteConfigLoader thread makes a conditional HTTP request
 * and posts its result to the main thread. There a changed file is merged again and the registered
 * listeners are told.
 */
package com.calvara.app.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.calvara.app.locale.FileUtils;
import com.calvara.app.locale.Prefs;
import com.calvara.app.locale.RuntimeFlags;
import com.calvara.app.network.ApiClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Request;

public class RemoteConfig2 {
    private Context context;
    private String packageName;
    private File filesDir;
    /**
     * Listeners are called in registration order on the main thread, and only after a load that
     * replaced the cached file.
     */
    private List<ConfigListener> listeners = new ArrayList<>();

    private RemoteConfigLoader loader;

    private LocalConfig localConfig;

    /**
     * @return 配置缓存文件的名字。
     */
    public static String getCacheFileName() {
        return "ConfigCache.xml";
    }

    protected void addListener(ConfigListener listener) {
        listeners.add(listener);
    }

    protected void removeListener(ConfigListener listener) {
        listeners.remove(listener);
    }

    public void refresh() {
        startLoad(0);
    }

    @NonNull
    protected List<?> getList(String... ids) {
        return localConfig.getList(ids);
    }

    interface Listener {
        void onLoaded(boolean success, boolean updated);
    }

    static class RemoteConfigLoader extends Thread {
        private Listener listener;
        private String packageName;
        private File cacheDir;
        private File targetFile;

        public RemoteConfigLoader(@NonNull String packageName, @NonNull File cacheDir,
                                  @NonNull File targetFile, Listener listener) {
            this.packageName = packageName;
            this.cacheDir = cacheDir;
            this.listener = listener;
            this.targetFile = targetFile;
        }

        /**
         * The result is posted to the main looper, so the listener that clears loader and merges
         * config runs on the main thread, not on this one.
         */
        private void notifyResult(final boolean success, final boolean updated) {
            if (listener != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onLoaded(success, updated);
                    }
                });
            }
        }

        @Override
        public void run() {
            // With no address the loader reports an unchanged config, so loader is cleared and a
            // later startLoad can run.
            String address = RemoteConfig.getString("", "YuanDuan@SZ", "YuanDuan@Address");
            if (TextUtils.isEmpty(address)) {
                notifyResult(true, false);
                return;
            }
            Request.Builder builder = new Request.Builder().url(address);
            Prefs prefs = Prefs.open(packageName + "_RemoteConfig");
            // Stored Last-Modified and ETag values make the request conditional, so an unchanged
            // file answers 304. If reading them throws, both are reset.
            try {
                if (prefs.contains("Last-Modified")) {
                    builder.header("If-Modified-Since", prefs.getString("Last-Modified", ""));
                }
                if (prefs.contains("ETag")) {
                    builder.header("If-None-Match", prefs.getString("ETag", ""));
                }
            } catch (Exception e) {
                prefs.putString("Last-Modified", "");
                prefs.putString("ETag", "");
            }
            Request request = builder.build();
            File tmpFile = new File(cacheDir, "T-" + RemoteConfig2.getCacheFileName());
            ApiClient.CacheResult result = ApiClient.getInstance().downloadIfModified(request, tmpFile.getPath());
            if (result != null) {
                if (result.getCode() == 200) {
                    // The cache file is overwritten only on a 200, so any other outcome leaves the
                    // previous copy in place.
                    FileUtils.copyFile(tmpFile.getPath(), targetFile.getPath());
                    // The validators are saved after the copy, so the next request is conditional
                    // on the file now in the cache.
                    prefs.putString("Last-Modified", result.getLastModified());
                    prefs.putString("ETag", result.getEtag());
                    notifyResult(true, true);
                } else if (result.getCode() == 304) {
                    notifyResult(true, false);
                } else {
                    notifyResult(false, false);
                }
            } else {
                notifyResult(false, false);
            }
        }
    }

    private RemoteConfig2() {
    }

    private String getPrefsName() {
        return packageName + "_config";
    }

    private Prefs getPrefs() {
        return Prefs.open(getPrefsName());
    }

    /**
     * volatile together with the double check in getInstance lets threads see a fully built
     * instance without locking on every call.
     */
    private volatile static RemoteConfig2 instance;

    public static RemoteConfig2 getInstance() {
        if (instance == null) {
            synchronized (RemoteConfig2.class) {
                if (instance == null) {
                    instance = new RemoteConfig2();
                }
            }
        }
        return instance;
    }

    synchronized private void startLoad(final int retry) {
        // Only one load runs at a time; a refresh made while one is running is dropped.
        if (loader != null) return;

        loader = new RemoteConfigLoader(packageName, filesDir, getCacheFile(), new Listener() {
            @Override
            public void onLoaded(boolean success, boolean updated) {
                // Clearing loader first lets the retry below, or a later refresh, start a new
                // loader.
                loader = null;
                if (success) {
                    if (updated) {
                        localConfig.merge(context, new FileConfig(context));
                        for (ConfigListener listener : listeners) {
                            listener.onUpdated();
                        }
                    }
                } else {
                    // retry counts from 0, so the first call plus up to three retries make at most
                    // four attempts. A failure with retry 3 stops.
                    if (retry < 3) {
                        startLoad(retry + 1);
                    }
                }
            }
        });
        loader.start();
    }

    public File getCacheFile() {
        return new File(filesDir, getCacheFileName());
    }

    protected int getTestUserToken() {
        Prefs prefs = getPrefs();
        int token = prefs.getInt("test_user_token", -1);
        // -1 means no token is stored yet. A new token is drawn from 0 to 999 and persisted, so
        // the device keeps the same HuaFen range across runs.
        if (token == -1) {
            token = new Random().nextInt(1000);
            prefs.putInt("test_user_token", token);
        }
        return token;
    }

    public void init(@NonNull Context context, boolean forceLoad) {
        this.context = context;
        this.packageName = context.getPackageName();
        this.filesDir = context.getFilesDir();
        if (forceLoad) {
            // forceLoad drops the stored validators and the cached file, so the next download is
            // unconditional.
            Prefs.open(context.getPackageName() + "_RemoteConfig").clear();
            File file = getCacheFile();
            if (file.exists()) {
                file.delete();
            }
        }
        // localConfig is assigned before FileConfig is built because FileConfig reads its asset
        // name through RemoteConfig, which reads localConfig.
        localConfig = new LocalConfig(context);
        localConfig.merge(context, new FileConfig(context));
        refresh();
    }

    /**
     * Debug builds only: puts the user in the HuaFen range of the given token and reloads.
     */
    protected void setTestUserToken(int token) {
        // Tokens outside 0 to 999, the range getTestUserToken draws from, are ignored. The merge
        // re-reads the cache file, so the new range applies without a download.
        if (RuntimeFlags.getEnabled() && token >= 0 && token < 1000) {
            getPrefs().putInt("test_user_token", token);
            localConfig.merge(context, new FileConfig(context));
        }
    }

    @NonNull
    protected Map<String, Object> getConfigMap() {
        // Returns the live merged map rather than a copy, so changes made by callers affect later
        // reads.
        return localConfig.getAll();
    }

    @NonNull
    protected Map<String, Object> getMap(String... ids) {
        return localConfig.getMap(ids);
    }

    protected boolean exists(String... ids) {
        return localConfig.exists(ids);
    }

    protected float getFloat(float defaultValue, String... ids) {
        return localConfig.getFloat(defaultValue, ids);
    }

    protected boolean getBoolean(boolean defaultValue, String... ids) {
        return localConfig.getBoolean(defaultValue, ids);
    }

    protected int getInt(int defaultValue, String... ids) {
        return localConfig.getInt(defaultValue, ids);
    }

    protected String getString(String defaultValue, String... ids) {
        return localConfig.getString(defaultValue, ids);
    }
}
