/*
 * Retrofit interface that POSTs a JSON event body to the apple service path and expects a wrapped
 * RemoteConfig response.
 */
package com.calvara.app.ads;

import com.calvara.app.network2.JsonRequestBody;
import com.calvara.app.net.model.ApiResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

interface AppleApi {
    @POST("v1/poseidon/api/service/apple")
    Call<ApiResponse<RemoteConfig>> postApple(@Body JsonRequestBody event);
}
