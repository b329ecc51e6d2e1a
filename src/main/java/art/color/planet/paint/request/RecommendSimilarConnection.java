/*
 * Requests recommendations similar to one item, sending the item id with the version, offset and
 * device data to getSimilarRecommends. The built call is stored so that cancel can stop it, and
 * while it is stored getRequestCall returns null. onFinished clears the stored call before
 * notifying the callback.
 */
package art.color.planet.paint.request;

import androidx.annotation.Nullable;

import art.color.planet.paint.request.bean.RecommendRequestData;
import art.color.planet.paint.utils.FetchCallback;

import com.calvara.app.net.model.ApiResponse;
import com.calvara.app.locale.DeviceInfo;
import com.calvara.app.core.AppContext;

import retrofit2.Call;

public class RecommendSimilarConnection extends BaseConnection<RecommendRequestData> {

    /**
     * The call in flight, or null; set in getRequestCall and cleared in onFinished.
     */
    private Call<ApiResponse<RecommendRequestData>> call;
    private String itemId;
    private FetchCallback<RecommendRequestData> callback;
    private long versionCode;
    private int offset = 0;

    public RecommendSimilarConnection(String itemId, long versionCode, int offset, FetchCallback<RecommendRequestData> callback) {
        this.itemId = itemId;
        this.versionCode = versionCode;
        this.offset = offset;
        this.callback = callback;
    }

    /**
     * Does nothing when no call is stored. Cancelling does not clear the field.
     */
    public void cancel() {
        if (null != call) {
            call.cancel();
        }
    }

    @Override
    protected Call<ApiResponse<RecommendRequestData>> getRequestCall() {
        // Returns null rather than build a second call while one is outstanding.
        if (call != null) {
            return null;
        }

        String country = DeviceInfo.getCountry(AppContext.getContext());
        call = MyRequestManager.getInstance().requestApi().getSimilarRecommends(
                DeviceInfo.getMuid(),
                "art.color.planet.paint.by.number.game.puzzle.free",
                country == null ? "" : country,
                DeviceInfo.getTimeZoneOffsetHours(),
                versionCode,
                offset,
                itemId
        );
        return call;
    }

    @Override
    protected void onFinished(boolean success, boolean didUpdate, @Nullable RecommendRequestData info) {
        // Cleared before the callback, unlike the expand request, so a getRequestCall made from
        // inside the callback builds a new call.
        call = null;
        if (callback != null) {
            callback.finish(success, info);
        }
    }
}
