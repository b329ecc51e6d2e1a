/*
 * Retrofit declarations for two multipart POST endpoints that take behavior logs. Plain form
 * fields travel in the part map and the log payloads travel as a list of file parts.
 */
package com.calvara.app.behavior;

import com.calvara.app.net.model.ApiResponse;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

interface BehaviorApi {
    @Multipart
    @POST("api/v3/behavior/get_next/untight")
    Call<ApiResponse<Object>> getNextUntight(@PartMap Map<String, RequestBody> requestBodyMap, @Part List<MultipartBody.Part> dataParts);

    /**
     * The typed response carries a hash, which the batch sender compares against the hashes of the
     * records it sent.
     */
    @Multipart
    @POST("api/v3/behavior/get_next")
    Call<ApiResponse<HashResponse>> getNext(@PartMap Map<String, RequestBody> requestBodyMap, @Part List<MultipartBody.Part> dataParts);
}
