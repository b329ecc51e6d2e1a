package com.calvara.app.network2;

import androidx.annotation.NonNull;

import com.calvara.app.base.connection.PostJsonBody;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Signs the JSON posted to the app's server: adds the signature key ("skv") and the signature of
 * the JSON ("sig") as headers, as the behaviour upload does in its form parts.
 */
public class RequestInterceptor implements Interceptor {
    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody body = request.body();
        String json = null;
        if (body instanceof JsonRequestBody) {
            json = ((JsonRequestBody) body).getJson();
        } else if (body instanceof PostJsonBody) {
            json = ((PostJsonBody) body).getContent();
        }
        if (json == null || ApiConfig.baseUrl == null) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder()
                .header("skv", ApiConfig.baseUrl)
                .header("sig", SignatureUtils.sign(json))
                .build());
    }
}
