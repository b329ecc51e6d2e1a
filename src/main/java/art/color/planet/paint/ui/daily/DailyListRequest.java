/*
 * Fetches one page of the daily list through the shared API service, sending the device id, a
 * fixed package string, the time zone offset, the region, the stored newest and oldest dates and a
 * direction. createCall builds that request, and deliver passes every outcome to the callback.
 * clearCallback lets the owner detach a request it no longer wants, so a late response is dropped
 * silently.
 */
package art.color.planet.paint.ui.daily;

import androidx.annotation.Nullable;

import art.color.planet.paint.network.ApiClient;
import art.color.planet.paint.network.ApiLoader;
import art.color.planet.paint.request.bean.DailyListData;
import art.color.planet.paint.utils.ResultCallback;

import com.calvara.app.core.AppContext;
import com.calvara.app.locale.DeviceInfo;
import com.calvara.app.net.model.ApiResponse;

import retrofit2.Call;

class DailyListRequest extends ApiLoader<DailyListData> {
    /**
     * Nullable because clearCallback sets it to null to detach this request.
     */
    @Nullable
    private ResultCallback<DailyListData> callback;
    private final String newestDate;
    private final String oldestDate;
    private final String order;

    public DailyListRequest(
            String newestDate,
            String oldestDate,
            Boolean isOld,
            ResultCallback<DailyListData> callback) {
        super();

        this.newestDate = newestDate;
        this.oldestDate = oldestDate;
        // true asks the server for pages older than the stored window ("old"), and false asks for
        // newer ones ("new").
        this.order = isOld ? "old" : "new";
        this.callback = callback;
    }

    @Override
    protected Call<ApiResponse<DailyListData>> createCall() {

        int timeZone = DeviceInfo.getTimeZoneOffsetHours();

        String region = DeviceInfo.getCountry(AppContext.getContext());

        // A missing country is sent as an empty string rather than null.
        if (region == null) {
            region = "";
        }

        return ApiClient.getInstance().getService().getDailyList(
                DeviceInfo.getMuid(),
                "art.color.planet.paint.by.number.game.puzzle.free",
                timeZone,
                region,
                newestDate,
                oldestDate,
                this.order);
    }

    /**
     * Results are delivered on failure too, network error or not. Only clearCallback stops
     * delivery.
     */
    @Override
    protected void deliver(boolean success, boolean network, @Nullable DailyListData result) {
        if (callback != null) {
            callback.onResult(success, result);
        }
    }

    public void clearCallback() {
        callback = null;
    }
}
