/*
 * Builds a Retrofit service for AppleApi on HttpManager's shared client with Gson conversion, and
 * supplies the {"muid": ...} body used for config requests.
 */
package com.calvara.app.ads;

import androidx.annotation.NonNull;

import com.calvara.app.network2.HttpManager;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

class ApiClient {
    private AppleApi service;

    public ApiClient(@NonNull String baseUrl) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(HttpManager.getInstance().getClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        service = retrofit.create(AppleApi.class);
    }

    /**
     * If put fails, the JSONException is printed and an empty object is returned instead.
     */
    public static JSONObject buildMuidJson(@NonNull String muid) {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("muid", muid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonParams;
    }

    public AppleApi getService() {
        return service;
    }
}
