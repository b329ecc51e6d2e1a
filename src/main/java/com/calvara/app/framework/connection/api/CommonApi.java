/*
 * Declares Retrofit calls for three POST endpoints, with paths relative to the base URL of the
 * Retrofit instance that creates this interface. Register and update send a PostJsonBody as the
 * body, while feedback sends form fields; each reply is wrapped in ApiResponse.
 */
package com.calvara.app.framework.connection.api;

import com.calvara.app.base.connection.PostJsonBody;
import com.calvara.app.net.model.ApiResponse;
import com.calvara.app.framework.connection.result.FeedbackResult;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CommonApi {

    /**
     * The payload type is Object, so callers get no typed fields from the reply.
     */
    @POST("api/v1/user/u2/register")
    Call<ApiResponse<Object>> register(@Body PostJsonBody jsonBody);

    @POST("api/v1/user/u2/update")
    Call<ApiResponse<Object>> update(@Body PostJsonBody jsonBody);

    /**
     * Form-encoded, so each argument becomes one named field and the int, long, boolean and
     * JSONObject values are sent as text.
     */
    @FormUrlEncoded
    @POST("api/v1/feedback/create")
    Call<ApiResponse<FeedbackResult>> feedback(
            // 设备信息唯一标识符
            @Field("muid") String muid,
            @Field("bundle_id") String bundleId,
            // 应用版本号
            @Field("version_code") int versionCode,
            // 系统当前语言（简写）
            @Field("locale") String locale,
            // 应用安装时间（时间戳）
            @Field("install_timestamp") long installTimestamp,
            // 是否是付费版
            @Field("is_paid") boolean isPaid,
            // 反馈内容
            @Field("content") String content,
            // Json Object 格式，可以存放多个参数
            @Field("custom_field") JSONObject customJson
    );
}
