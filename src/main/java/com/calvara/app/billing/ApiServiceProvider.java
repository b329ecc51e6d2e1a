/*
 * Lazily builds and caches one Retrofit client for the VerifyApi interface behind a process-wide
 * singleton. setBaseUrl must be called with a non-empty URL before getService. The first
 * getService call builds the service with the shared HttpManager client and a Gson converter, and
 * every later call returns that same instance.
 */
package com.calvara.app.billing;

import android.text.TextUtils;

import com.calvara.app.network2.HttpManager;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

class ApiServiceProvider {
    private static volatile ApiServiceProvider instance;
    /**
     * Volatile so the double-checked build in getService publishes a fully built service to other
     * threads.
     */
    private volatile VerifyApi retrofitService;
    private String baseUrl;

    private ApiServiceProvider() {
    }

    static ApiServiceProvider getInstance() {
        if (instance == null) {
            synchronized (ApiServiceProvider.class) {
                if (instance == null) {
                    instance = new ApiServiceProvider();
                }
            }
        }
        return instance;
    }

    void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    VerifyApi getService() {
        if (TextUtils.isEmpty(baseUrl)) {
            // Also thrown when baseUrl is null, since TextUtils.isEmpty treats null as empty.
            throw new NullPointerException("Please init commonDomainUrl first!");
        }
        if (retrofitService == null) {
            synchronized (ApiServiceProvider.class) {
                if (retrofitService == null) {
                    // Built once with whatever baseUrl is set at that moment; a later setBaseUrl
                    // does not rebuild it.
                    retrofitService = new Retrofit.Builder().baseUrl(baseUrl)
                            .client(HttpManager.getInstance().getClient())
                            .addConverterFactory(GsonConverterFactory.create()).build()
                            .create(VerifyApi.class);
                }
            }
        }
        return retrofitService;
    }
}
