/*
 * Requests items similar to a given item id at a version code and offset, and reports to a
 * ResultCallback. The stored call is both an in-flight guard and the handle that cancel uses.
 * Unlike the other guarded loaders, deliver clears the field before invoking the callback, so the
 * callback may start a new load on the same instance.
 */
package art.color.planet.paint.network;

import androidx.annotation.Nullable;

import art.color.planet.paint.remote.model.RecommendRequestData;
import art.color.planet.paint.utils.ResultCallback;

import com.calvara.app.locale.DeviceInfo;
import com.calvara.app.net.model.ApiResponse;
import com.calvara.app.context.BaseApplication;

import retrofit2.Call;

public class SimilarityLoader extends ApiLoader<RecommendRequestData> {
    private Call<ApiResponse<RecommendRequestData>> call;
    
    /**
     * Sent last, as item_id, after the offset.
     */
    private String itemId;
    private long versionCode;
    private int offset;
    private ResultCallback<RecommendRequestData> callback;

    public SimilarityLoader(String itemId,
                            long versionCode,
                            int offset,
                            ResultCallback<RecommendRequestData> callback) {
        super();
        this.itemId = itemId;
        this.versionCode = versionCode;
        this.offset = offset;
        this.callback = callback;
    }

    @Override
    protected Call<ApiResponse<RecommendRequestData>> createCall() {
        // a request is already in flight
        if (call != null) return null;
        String country = DeviceInfo.getCountry(BaseApplication.getInstance());
        if (country == null){
            country = "";
        }
        call = ApiClient.getInstance().getService()
                .fetchSimilarity(
                        DeviceInfo.getMuid(),
                        "art.color.planet.paint.by.number.game.puzzle.free",
                        country,
                        DeviceInfo.getTimeZoneOffsetHours(),
                        versionCode,
                        offset,
                        itemId
                );

        return call;
    }

    /**
     * Does nothing if no request is pending; the guard is reset only when deliver runs.
     */
    public void cancel (){
        if (call != null) call.cancel();
    }

    @Override
    protected void deliver(boolean ok, boolean network, @Nullable RecommendRequestData responseData) {
        // Reset first, so a load started from inside the callback is accepted and not dropped as
        // in flight.
        call = null;
        if (callback != null){
            callback.onResult(ok,responseData);
        }
    }
}
