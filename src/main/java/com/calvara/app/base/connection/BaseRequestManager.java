/*
 * A process-wide singleton that holds one OkHttpClient. initHttpClient must build the client once
 * before any getter is used, or the getter throws. The signature and hash keys live in
 * HttpManager, not in this class. The nested Callback sorts Retrofit results into success, network
 * error and unexpected error. By default, both error kinds end in onError.
 */
package com.calvara.app.base.connection;

import android.app.Application;

import androidx.annotation.NonNull;

import com.calvara.app.net.model.ApiResponse;
import com.calvara.app.base.utils.FileUtils;
import com.calvara.app.locale.RuntimeFlags;
import com.calvara.app.network2.ConnectivityInterceptor;
import com.calvara.app.network2.HttpManager;
import com.calvara.app.network2.RequestInterceptor;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

public final class BaseRequestManager {

    /**
     * The name of the cache subdirectory passed to FileUtils.getCacheDir.
     */
    public static final String CACHE_REQUEST_1 = "request-cache";
    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes; it fits in an int before being widened to long.
     */
    public static final long REQUEST_DISK_CACHE_SIZE = 50 * 1024 * 1024;

    private OkHttpClient okHttpClient;

    private BaseRequestManager() { }

    public static BaseRequestManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * It is synchronized like initHttpClient, so a thread that calls after the build sees the
     * built client.
     */
    public synchronized OkHttpClient getGVFWClient() {
        if (okHttpClient == null)
            throw new RuntimeException("Manager Need Build First!");
        else
            return okHttpClient;
    }

    public OkHttpClient.Builder getEagerGVFWClientBuilder() {
        // newBuilder shares the base client's connection pool and dispatcher; it throws if the
        // client has not been built.
        return getGVFWClient().newBuilder();
    }

    public String getSigKey() {
        return HttpManager.getInstance().getBaseUrl();
    }

    public String getObfuscatedHashKey() {
        return HttpManager.getInstance().getApiKey();
    }

    /**
     * These are the static keys HttpManager holds, so they are shared process-wide and can be replaced
     * after the client is built.
     */
    public void resetTheKeys(@NonNull String signature, @NonNull String hashKey) {
        HttpManager.getInstance().setConfig(signature, hashKey);
    }

    public synchronized void initHttpClient(@NonNull Application application, @NonNull String signature, @NonNull String hashKey) {
        if (okHttpClient != null) {
            // A second call is logged and ignored, even with different keys; use resetTheKeys to
            // change them.
            Timber.e("HttpClient has aleadly build!");
            return;
        }

        resetTheKeys(signature, hashKey);

        File cacheDir = FileUtils.getCacheDir(application, CACHE_REQUEST_1);

        // Application interceptors run in the order they are added, so RequestInterceptor runs
        // first, then ConnectivityInterceptor, and logging, added last, sees the request after
        // both.
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .addInterceptor(new RequestInterceptor())
                .addInterceptor(new ConnectivityInterceptor(application))
                .connectTimeout(15, TimeUnit.SECONDS)
                .cache(new Cache(cacheDir, REQUEST_DISK_CACHE_SIZE))
                .followRedirects(true);

        HttpLoggingInterceptor logging = null;
        // BODY level logs headers and full bodies, and only when RuntimeFlags is enabled.
        if (RuntimeFlags.getEnabled()) {
            logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(@NonNull String message) {
                    Timber.d(message);
                }
            });
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        }

        if (logging != null) {
            client.addInterceptor(logging);
        }

        okHttpClient = client.build();
    }

    private static class SingletonHolder {
        private static final BaseRequestManager INSTANCE = new BaseRequestManager();
    }

    /**
     * Subclasses implement success and may override networkError, unexpectedError or onError. If
     * they override either error method without calling super, onError is skipped.
     */
    public abstract static class Callback<T> implements retrofit2.Callback<T> {
        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            if (response == null) {
                // A null response is treated as an unexpected error rather than a crash.
                unexpectedError(new RuntimeException("Unexpected response empty"));
                return;
            }

            T object = response.body();
            // A successful response whose body is not a ApiResponse is reported as an unexpected error.
            // The same holds for an HTTP error status and for a null meta.
            if (response.isSuccessful() && object instanceof ApiResponse) {
                ApiResponse result = (ApiResponse) object;
                Timber.v("okhttp-resultdata %s", result.toString());
                if (result.meta != null) {
                    // meta.code is an application status inside the body, checked separately from
                    // the HTTP status.
                    if (result.meta.code == 200) {
                        success(response, object);
                    } else {
                        Timber.e("Unexpected response, code: %s, error msg: %s, error_type: %s",
                                result.meta.code, result.meta.errorMessage, result.meta.errorType);
                        unexpectedError(new RuntimeException("Unexpected response " + response));
                    }
                } else {
                    unexpectedError(new RuntimeException("Unexpected response " + response));
                }
            } else {
                unexpectedError(new RuntimeException("Unexpected response " + response));
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            // Canceled calls report nothing, not even onError.
            if (call != null && call.isCanceled()) return;

            // An IOException counts as a network error; any other throwable counts as unexpected.
            if (t instanceof IOException) networkError((IOException) t);
            else unexpectedError(t);
        }

        public abstract void success(Response<T> response, T object);

        public void networkError(IOException e) {
            onError();
        }

        public void unexpectedError(Throwable t) {
            onError();
        }

        public void onError() {
        }
    }
}
