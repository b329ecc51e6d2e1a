/*
 * Requests expanded recommendations at a given version and offset, and keeps the Retrofit call it
 * builds so the request can be cancelled. getRequestCall only builds a call when none is stored.
 * onFinished clears the stored call after the callback has run, which lets the object build a
 * fresh call next time.
 */
package art.color.planet.paint.request;

import androidx.annotation.Nullable;

import art.color.planet.paint.request.bean.RecommendRequestData;
import art.color.planet.paint.utils.FetchCallback;

import com.calvara.app.net.model.ApiResponse;
import com.calvara.app.locale.DeviceInfo;
import com.calvara.app.core.AppContext;

import retrofit2.Call;

public class RecommendExpandConnection extends BaseConnection<RecommendRequestData> {

    private FetchCallback<RecommendRequestData> callback;
    private long versionCode = 0;
    private int offset = 0;
    /**
     * Set in getRequestCall and cleared in onFinished; a non-null value means a call has been
     * built and has not yet finished.
     */
    private Call<ApiResponse<RecommendRequestData>> call;

    public RecommendExpandConnection(long versionCode, int offset, FetchCallback<RecommendRequestData> callback) {
        this.versionCode = versionCode;
        this.offset = offset;
        this.callback = callback;
    }

    /**
     * Cancels the stored call if one exists. The field stays set, so getRequestCall keeps
     * returning null until onFinished runs.
     */
    public void cancel() {
        if (null != call) {
            call.cancel();
        }
    }

    @Override
    protected Call<ApiResponse<RecommendRequestData>> getRequestCall() {
        // Returns null instead of a second call while one is outstanding.
        if (call != null) {
            return null;
        }

        String country = DeviceInfo.getCountry(AppContext.getContext());
        call = MyRequestManager.getInstance().requestApi().getExpandRecommends(
                DeviceInfo.getMuid(),
                "art.color.planet.paint.by.number.game.puzzle.free",
                country == null ? "" : country,
                DeviceInfo.getTimeZoneOffsetHours(),
                versionCode,
                offset
        );
        return call;
    }

    @Override
    protected void onFinished(boolean success, boolean didUpdate, @Nullable RecommendRequestData info) {
        if (callback != null) {
            callback.finish(success, info);
        }
        // Cleared only after the callback returns, so during the callback getRequestCall still
        // returns null.
        call = null;
    }
}
