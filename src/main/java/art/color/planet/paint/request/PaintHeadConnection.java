/*
 * Requests the top card data. getRequestCall builds a topCard call from the device id, the
 * time-zone offset, the fixed app package name and the given version code, and onFinished forwards
 * the outcome to the callback. Unlike the channel and list requests, no country is sent.
 */
package art.color.planet.paint.request;

import androidx.annotation.Nullable;

import art.color.planet.paint.request.bean.PaintRequestData;
import art.color.planet.paint.utils.FetchCallback;

import com.calvara.app.locale.DeviceInfo;
import com.calvara.app.net.model.ApiResponse;

import retrofit2.Call;

public class PaintHeadConnection extends BaseConnection<PaintRequestData> {
    private FetchCallback<PaintRequestData> callback;
    private long versionCode = 0;

    public PaintHeadConnection(long versionCode, FetchCallback<PaintRequestData> callback) {
        this.callback = callback;
        this.versionCode = versionCode;
    }

    @Override
    protected Call<ApiResponse<PaintRequestData>> getRequestCall() {
        // Arguments follow topCard's own order, with timezone before the package name, which
        // differs from the other endpoints.
        return MyRequestManager.getInstance().requestApi().topCard(
                DeviceInfo.getMuid(),
                DeviceInfo.getTimeZoneOffsetHours(),
                "art.color.planet.paint.by.number.game.puzzle.free",
                versionCode
        );
    }

    /**
     * start and startSync only delegate to the base class and add no behavior.
     */
    @Override
    public void start() {
        super.start();
    }

    @Override
    public void startSync() {
        super.startSync();
    }

    /**
     * didUpdate is ignored, and a missing callback drops the result.
     */
    @Override
    protected void onFinished(boolean success, boolean didUpdate, @Nullable PaintRequestData info) {
        if (callback != null) {
            callback.finish(success, info);
        }
    }
}
