/*
 * Retrofit declaration of the receipt-verification POST, which sends a JSON body and expects an
 * ApiResponse wrapping VerifyData.
 */
package com.calvara.app.billing;

import com.calvara.app.network2.JsonRequestBody;
import com.calvara.app.net.model.ApiResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

interface VerifyApi {
    @POST("api/v1/iap/u1/receipt/verify/google")
    Call<ApiResponse<VerifyData>> verify(@Body JsonRequestBody body);
}
