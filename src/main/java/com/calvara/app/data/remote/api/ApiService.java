/*
 * Declares the Retrofit endpoints for sending user feedback and for registering or updating a
 * user. Each method returns an unexecuted Call whose response body is read as an ApiResponse, and
 * the caller must execute or enqueue it.
 */
package com.calvara.app.data.remote.api;

import com.calvara.app.network2.JsonRequestBody;
import com.calvara.app.net.model.ApiResponse;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {

    /**
     * Sent as a form-encoded POST, so each parameter becomes one named form field.
     */
    @FormUrlEncoded
    @POST("api/v1/feedback/create")
    Call<ApiResponse<Object>> submitFeedback(
            @Field("muid") String muid,
            @Field("bundle_id") String bundleId,
            @Field("version_code") int versionCode,
            @Field("locale") String locale,
            @Field("install_timestamp") long installTimestamp,
            @Field("is_paid") boolean isPaid,
            @Field("content") String content,
            @Field("custom_field") JSONObject customField);

    /**
     * Register and update both post a prebuilt JSON body instead of form fields.
     */
    @POST("api/v1/user/u2/register")
    Call<ApiResponse<Object>> registerUser(@Body JsonRequestBody requestBody);

    @POST("api/v1/user/u2/update")
    Call<ApiResponse<Object>> updateUser(@Body JsonRequestBody requestBody);
}
