/*
 * Uploads a list of ProtoLogRecord as one multipart request through a Retrofit BehaviorApi. Each
 * submit method numbers the records B0, B1, and so on through toBehaviorMap. A post method then
 * attaches each record's bytes as a file part under its key. It adds text parts for a JSON
 * description keyed by the same names ('data'), a signature of that JSON ('sig') and the shared
 * base URL ('skv'). The full variant sends hashes and a force flag and expects a HashResponse; the
 * simple variant sends only file names and proto classes.
 */
package com.calvara.app.behavior;

import androidx.annotation.NonNull;

import com.calvara.app.network2.HttpManager;
import com.calvara.app.network2.SignatureUtils;
import com.calvara.app.net.model.ApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BehaviorUploader {

    private final BehaviorApi api;
    public BehaviorUploader(@NonNull String urlPart){
        // Starts from the shared HttpManager client's builder and sets connect, read and write
        // timeouts to 30 seconds each. urlPart becomes the Retrofit base URL, which Retrofit
        // requires to end in '/'.
        final OkHttpClient client = HttpManager.getInstance().newBuilder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(urlPart)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        api = retrofit.create(BehaviorApi.class);
    }

    /**
     * Keys follow list order, so three records give B0, B1 and B2, and LinkedHashMap keeps that
     * order for both the parts and the JSON array. A null or empty list yields an empty map.
     */
    private LinkedHashMap<String, ProtoLogRecord> toBehaviorMap(List<ProtoLogRecord> behaviors) {
        LinkedHashMap<String, ProtoLogRecord> map = new LinkedHashMap<>();
        if (behaviors!=null && !behaviors.isEmpty()) {
            int count = 0;
            for (ProtoLogRecord behavior: behaviors) {
                map.put("B" + count, behavior);
                ++count;
            }
        }
        return map;
    }

    private void postBehaviors(String muid, boolean rawMode, LinkedHashMap<String, ProtoLogRecord> map, HttpManager.ResultCallback<ApiResponse<HashResponse>> callback) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        String json = "";
        // With no records, no parts are added and json stays empty, but the request is still sent
        // with its skv, sig and data fields.
        if (!map.isEmpty()) {
            for(String key: map.keySet()) {
                byte[] data = map.get(key).getData();
                // The part name and file name are both the key, matching the 'filename' value
                // written for the same record in the JSON.
                parts.add(MultipartBody.Part.createFormData(key, key, RequestBody.create(MediaType.parse("multipart/form-data"), data)));
            }
            json = buildBehaviorJson(muid, rawMode, map).toString();
        }
        // skv is the shared HttpManager base URL, not this uploader's urlPart, and the signature
        // covers only the JSON text, not the binary parts.
        String skv = HttpManager.getInstance().getBaseUrl();
        String sig = SignatureUtils.sign(json);
        Map<String, RequestBody> params = new HashMap<>();
        params.put("skv", RequestBody.create(MediaType.parse("text/plain"), skv));
        params.put("sig", RequestBody.create(MediaType.parse("text/plain"), sig));
        params.put("data", RequestBody.create(MediaType.parse("text/plain"), json));
        // enqueue is asynchronous, so this returns before any response and the outcome reaches
        // only the callback.
        api.getNext(params, parts).enqueue(callback);
    }

    /**
     * Builds the same request as postBehaviors but uses buildSimpleBehaviorJson and the
     * getNextUntight endpoint, with an untyped response body.
     */
    private void postSimpleBehaviors(String muid, LinkedHashMap<String, ProtoLogRecord> map, HttpManager.ResultCallback<ApiResponse<Object>> callback) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        String json = "";
        if (!map.isEmpty()) {
            for(String key: map.keySet()) {
                byte[] data = map.get(key).getData();
                parts.add(MultipartBody.Part.createFormData(key, key, RequestBody.create(MediaType.parse("multipart/form-data"), data)));
            }
            json = buildSimpleBehaviorJson(muid, map).toString();
        }
        String skv = HttpManager.getInstance().getBaseUrl();
        String sig = SignatureUtils.sign(json);
        Map<String, RequestBody> params = new HashMap<>();
        params.put("skv", RequestBody.create(MediaType.parse("text/plain"), skv));
        params.put("sig", RequestBody.create(MediaType.parse("text/plain"), sig));
        params.put("data", RequestBody.create(MediaType.parse("text/plain"), json));
        api.getNextUntight(params, parts).enqueue(callback);
    }

    /**
     * Produces {muid, force, behaviors:[{prev_hash, filename, hash, proto_cls}]}, with one entry
     * per key in map order; rawMode is sent as force.
     */
    protected JSONObject buildBehaviorJson(String muid, boolean rawMode, LinkedHashMap<String, ProtoLogRecord> map)
    {
        JSONObject responseJson = new JSONObject();

        try {
            responseJson.put("muid", muid);
            responseJson.put("force", rawMode);

            JSONArray gzipJsonArray = new JSONArray();
            for (String key : map.keySet()){
                ProtoLogRecord behavior = map.get(key);
                JSONObject temp = new JSONObject();
                temp.put("prev_hash",behavior.getPrevHash());
                temp.put("filename",key);
                temp.put("hash", behavior.getHash());
                temp.put("proto_cls",behavior.getProtoCls());
                gzipJsonArray.put(temp);
            }
            responseJson.put("behaviors", gzipJsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return responseJson;
    }

    /**
     * Same shape as buildBehaviorJson, but without force and with only filename and proto_cls in
     * each entry.
     */
    protected JSONObject buildSimpleBehaviorJson(String muid, LinkedHashMap<String, ProtoLogRecord> map)
    {
        JSONObject responseJson = new JSONObject();

        try {
            responseJson.put("muid", muid);

            JSONArray gzipJsonArray = new JSONArray();
            for (String key : map.keySet()){
                ProtoLogRecord behavior = map.get(key);
                JSONObject temp = new JSONObject();
                temp.put("filename",key);
                temp.put("proto_cls",behavior.getProtoCls());
                gzipJsonArray.put(temp);
            }
            responseJson.put("behaviors", gzipJsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return responseJson;
    }

    public void submitBehaviors(final @NonNull List<ProtoLogRecord> behaviors, boolean rawMode, final HttpManager.ResultCallback<ApiResponse<HashResponse>> callback, String muid) {
        postBehaviors(muid, rawMode, toBehaviorMap(behaviors), callback);
    }

    public void submitSimpleBehaviors(final @NonNull List<ProtoLogRecord> behaviors, final HttpManager.ResultCallback<ApiResponse<Object>> callback, String muid) {
        postSimpleBehaviors(muid, toBehaviorMap(behaviors), callback);
    }
}
