/*
 * Sends a purchase's raw JSON, together with app and device details, to a server for receipt
 * verification and reports the outcome to one listener. verify builds the body with
 * buildRequestJson and enqueues the call, and each callback branch ends in notifyResult. A success
 * passes the response data on with isOk true. Network and other failures pass null with isOk
 * false. Before the listener runs, notifyResult parses the returned verifyInfo string into a
 * Products object.
 */
package com.calvara.app.billing;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.calvara.app.locale.DeviceInfo;
import com.calvara.app.network2.HttpManager;
import com.calvara.app.network2.JsonRequestBody;
import com.calvara.app.net.model.ApiResponse;
import com.google.gson.Gson;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

class ReceiptVerifier {
    interface Listener {
        void onVerified(boolean isOk, VerifyData verifyData);
    }

    private String purchaseType;
    private String originalJson;
    private Listener listener;

    ReceiptVerifier(String purchaseType, String originalJson, Listener listener) {
        this.purchaseType = purchaseType;
        this.originalJson = originalJson;
        this.listener = listener;
    }

    /**
     * If a put throws JSONException, the fields added so far are kept and the partly filled object
     * is still returned.
     */
    protected JSONObject buildRequestJson(String packageName, int appVersion, String deviceModel, String country) {
        JSONObject json = new JSONObject();
        try {
            json.put("muid", DeviceInfo.getMuid());
            json.put("app_package_name", packageName);
            json.put("app_version", appVersion);
            json.put("purchase_type", purchaseType);
            json.put("original_json", originalJson);
            String brand = Build.BRAND;
            // org.json's put removes the key when given null, so a null brand, model or country is
            // replaced to keep the key in the request.
            if (brand == null) brand = "";
            json.put("phone_brand", brand);
            String model = Build.MODEL;
            if(model == null) model = "";
            json.put("phone_model", model);
            json.put("device_model", deviceModel);
            json.put("device_time_zone", DeviceInfo.getTimeZoneOffsetHours());
            if (TextUtils.isEmpty(country)) country = "";
            json.put("country", country);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    protected void notifyResult(boolean isOk, boolean innerError, @Nullable VerifyData verifyData) {
        // With a null listener nothing is parsed or reported.
        if (listener != null) {
            if (verifyData != null) {
                try {
                    // When verifyInfo is null, Gson returns null and the next line throws. The
                    // catch swallows that and any parse error, so purchaseInfo stays null and the
                    // listener still runs.
                    verifyData.purchaseInfo = new Gson().fromJson(verifyData.verifyInfo, Products.class);
                    verifyData.purchaseInfo.originalJson = verifyData.verifyInfo;
                } catch (Exception e) {
                }
            }
            listener.onVerified(isOk, verifyData);
        }
    }

    void verify(String packageName, int appVersion, String deviceModel, String country) {
        JsonRequestBody body = JsonRequestBody.create(buildRequestJson(packageName, appVersion, deviceModel, country).toString());
        Call<ApiResponse<VerifyData>> call = ApiServiceProvider.getInstance().getService()
                .verify(body);
        call.enqueue(new HttpManager.ResultCallback<ApiResponse<VerifyData>>() {
            @Override
            public void onSuccess(Response<ApiResponse<VerifyData>> response, ApiResponse<VerifyData> object) {
                // object.data may be null. notifyResult then skips parsing and passes null with
                // isOk true.
                notifyResult(true, false, object.data);
            }

            @Override
            public void onIoError(IOException e) {
                notifyResult(false, true, null);
            }

            @Override
            public void onOtherError(Throwable t) {
                notifyResult(false, false, null);
            }
        });
    }
}
