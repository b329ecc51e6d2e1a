/*
 * Requests one page of the daily tab and hands the outcome to a callback. The date and cursor are
 * fixed at construction, and createCall combines them with the device time zone offset, the
 * country, the device id and a fixed string. The base class invokes deliver, which passes on only
 * the success flag and the data and ignores fromNetwork. After release, results are dropped.
 */
package art.color.planet.paint.ui.daily;

import androidx.annotation.Nullable;

import art.color.planet.paint.network.ApiClient;
import art.color.planet.paint.network.ApiLoader;
import art.color.planet.paint.remote.model.DailyListData;
import art.color.planet.paint.utils.ResultCallback;

import com.calvara.app.context.BaseApplication;
import com.calvara.app.locale.DeviceInfo;
import com.calvara.app.net.model.ApiResponse;

import retrofit2.Call;

class DailyListConnection extends ApiLoader<DailyListData> {

    private ResultCallback<DailyListData> resultCallback;
    private String requestDate = "";
    private long requestCursor = 0L;

    public DailyListConnection(String lastDate, long lastCursor, ResultCallback<DailyListData> resultCallback) {
        this.requestDate = lastDate;
        this.requestCursor = lastCursor;
        this.resultCallback = resultCallback;
    }

    @Override
    protected Call<ApiResponse<DailyListData>> createCall() {
        final int timeZone = DeviceInfo.getTimeZoneOffsetHours();
        String country = DeviceInfo.getCountry(BaseApplication.getInstance());
        // A missing country becomes an empty string, so the request always carries a country
        // value.
        if (country == null) {
            country = "";
        }
        return ApiClient.getInstance().getService().fetchDailyTab(DeviceInfo.getMuid(), "art.color.planet.paint.by.number.game.puzzle.free", timeZone, country,
                requestDate, requestCursor);
    }

    /**
     * Clearing the callback makes any later deliver a no-op, which lets the owner detach without
     * cancelling the call.
     */
    public void release() {
        this.resultCallback = null;
    }

    @Override
    protected void deliver(boolean success, boolean fromNetwork, @Nullable DailyListData data) {
        if (resultCallback != null) {
            resultCallback.onResult(success, data);
        }
    }
}
