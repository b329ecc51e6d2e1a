/*
 * Requests recommendation items from the finish-expanding endpoint for a fixed version code and
 * offset, and forwards the outcome to a ResultCallback. It stores the pending call and refuses to
 * build another until deliver clears it. Repeated load calls while a request is pending therefore
 * send nothing.
 */
package art.color.planet.paint.network;

import androidx.annotation.Nullable;

import art.color.planet.paint.remote.model.RecommendRequestData;
import art.color.planet.paint.utils.ResultCallback;

import com.calvara.app.locale.DeviceInfo;
import com.calvara.app.net.model.ApiResponse;
import com.calvara.app.context.BaseApplication;

import retrofit2.Call;

public class FinishExpandingLoader extends ApiLoader<RecommendRequestData> {
    private Call<ApiResponse<RecommendRequestData>> call;
    
    /**
     * Fixed at construction together with offset, so requesting another offset needs a new loader.
     */
    private long versionCode;
    private int offset;
    private ResultCallback<RecommendRequestData> callback;

    public FinishExpandingLoader(long versionCode,
                                 int offset,
                                 ResultCallback<RecommendRequestData> callback) {
        super();
        this.versionCode = versionCode;
        this.offset = offset;
        this.callback = callback;
    }

    @Override
    protected Call<ApiResponse<RecommendRequestData>> createCall() {
        // a request is already in flight
        if (call != null) return null;
        String country = DeviceInfo.getCountry(BaseApplication.getInstance());
        // A null country is replaced inline with an empty value, matching the separate null checks
        // in the other loaders.
        call = ApiClient.getInstance()
                .getService()
                .fetchFinishExpanding(
                        DeviceInfo.getMuid(), 
                        "art.color.planet.paint.by.number.game.puzzle.free",
                        country == null ? "":country,
                        DeviceInfo.getTimeZoneOffsetHours(),
                        versionCode,
                        offset
                );
        return call;
    }

    @Override
    protected void deliver(boolean ok, boolean network, @Nullable RecommendRequestData responseData) {
        if (callback != null){
            callback.onResult(ok,responseData);
        }
        // Cleared only after the callback returns, so a load started from inside the callback is
        // still refused as in flight.
        call = null;
    }
}
