/*
 * Keeps one process-wide OkHttp client that init builds once, along with the base URL and API key
 * stored in ApiConfig; getClient and newBuilder throw until init has run. ResultCallback adapts
 * Retrofit callbacks: onSuccess only for responses whose ApiResponse body reports code 200, and
 * failures go to onIoError or onOtherError, which both fall back to onError.
 */
package com.calvara.app.network2;

import android.app.Application;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.calvara.app.net.model.ApiResponse;
import com.calvara.app.locale.FileUtils;
import com.calvara.app.locale.RuntimeFlags;

import util.logging.Logger2;

public final class HttpManager {

    private HttpManager(){}

    /**
     * The holder class is loaded on the first getInstance call, so the instance is created lazily
     * and the JVM runs that creation once even with concurrent callers.
     */
    private static class SingletonHolder {
        private static final HttpManager INSTANCE = new HttpManager();
    }

    public static HttpManager getInstance() {
        return HttpManager.SingletonHolder.INSTANCE;
    }

    /**
     * Read and written under this instance's lock in init and getClient.
     */
    private OkHttpClient client;

    public OkHttpClient.Builder newBuilder() {
        // Derives a builder sharing the client's settings, so it inherits the interceptors and
        // cache; like getClient it throws before init.
        return getClient().newBuilder();
    }

    public synchronized OkHttpClient getClient() {
        if (this.client == null) {
            throw new RuntimeException("Manager Need Build First!");
        } else {
            return this.client;
        }
    }

    public String getBaseUrl() {
        return ApiConfig.baseUrl;
    }

    public String getApiKey() {
        return ApiConfig.apiKey;
    }

    public synchronized void init(@NonNull Application application,  @NonNull String baseUrl, @NonNull String apiKey) {
        // A second init only warns, and the first base URL, key and client stay in place.
        if (this.client != null) {
            Logger2.warn("HttpClient has aleadly build!");
        } else {
            setConfig(baseUrl, apiKey);
            File file = FileUtils.getCacheFile(application, "request-cache");
            // Interceptors run in the order added (RequestInterceptor, ConnectivityInterceptor,
            // then the optional logger), so the logger sees requests as the first two left them.
            // The response cache is capped at 52428800 bytes, which is 50 MiB.
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .addInterceptor(new RequestInterceptor())
                    .addInterceptor(new ConnectivityInterceptor(application))
                    .connectTimeout(15L, TimeUnit.SECONDS)
                    .cache(new Cache(file, 52428800L))
                    .followRedirects(true);
            HttpLoggingInterceptor httpLoggingInterceptor = null;
            // Full request and response bodies are logged only when RuntimeFlags is enabled.
            if (RuntimeFlags.getEnabled()) {
                httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(@NonNull String message) {
                        Logger2.debug(message);
                    }
                });
                ((HttpLoggingInterceptor) httpLoggingInterceptor).setLevel(HttpLoggingInterceptor.Level.BODY);
            }
            if (httpLoggingInterceptor != null) {
                builder.addInterceptor(httpLoggingInterceptor);
            }
            this.client = builder.build();
        }
    }

    /**
     * Unlike init this is unsynchronized and may run at any time, replacing the values the getters
     * return without rebuilding the client.
     */
    public void setConfig(@NonNull String baseUrl, @NonNull String key) {
        ApiConfig.baseUrl = baseUrl;
        ApiConfig.apiKey = key;
    }

    public static abstract class ResultCallback<T> implements Callback<T> {

        public abstract void onSuccess(Response<T> response, T data);

        /**
         * Default sink for both error hooks; it does nothing unless overridden.
         */
        public void onError() {}

        public void onIoError(IOException e) {
            this.onError();
        }

        public void onOtherError(Throwable throwable) {
            this.onError();
        }

        public void onFailure(Call<T> call, Throwable throwable) {
            // A cancelled call produces no callback at all, and a null call counts as not
            // cancelled.
            if (call == null || !call.isCanceled()) {
                // I/O failures go to onIoError, any other throwable to onOtherError.
                if (throwable instanceof IOException) {
                    this.onIoError((IOException) throwable);
                } else {
                    this.onOtherError(throwable);
                }
            }

        }

        public void onResponse(Call<T> call, Response<T> response) {
            if (response == null) {
                // A null response is reported as an unexpected error rather than passed on.
                this.onOtherError(new RuntimeException("Unexpected response empty"));
            } else {
                T data = response.body();
                boolean successful = response.isSuccessful();
                // Only successful responses whose body is an ApiResponse are examined; a null body
                // or a non-2xx status is reported as an error.
                if (successful && data instanceof ApiResponse) {
                    ApiResponse temp = (ApiResponse) data;
                    Logger2.debugFormat("okhttp-resultdata %s", temp.toString());
                    // A body with no status is reported as an error, so onSuccess needs status code
                    // 200 in the body as well as HTTP success.
                    if (temp.meta != null) {
                        int code = temp.meta.code;
                        // Example: HTTP 200 with meta.code 401 logs the body's error message and
                        // type, then calls onOtherError.
                        if (code == 200) {
                            this.onSuccess(response, data);
                        } else {
                            Logger2.warn("Unexpected response, code: %s, error msg: %s, error_type: %s", code, temp.meta.errorMessage, temp.meta.errorType);
                            this.onOtherError(new RuntimeException("Unexpected response " + response));
                        }
                    } else {
                        this.onOtherError(new RuntimeException("Unexpected response " + response));
                    }
                } else if (!successful || data == null) {
                    this.onOtherError(new RuntimeException("Unexpected response " + response));
                }
            }
        }
    }
}
