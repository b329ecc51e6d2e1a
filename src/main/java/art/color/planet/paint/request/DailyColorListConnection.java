/*
 * Builds the daily color list request from the device id, the app package, the country and the
 * time zone offset in hours, and hands the result to a FetchCallback.
 */
package art.color.planet.paint.request;

import androidx.annotation.Nullable;

import art.color.planet.paint.request.bean.DailyColorListData;
import art.color.planet.paint.utils.FetchCallback;

import com.calvara.app.net.model.ApiResponse;
import com.calvara.app.locale.DeviceInfo;
import com.calvara.app.core.AppContext;

import retrofit2.Call;

public class DailyColorListConnection extends BaseConnection<DailyColorListData> {

    private FetchCallback<DailyColorListData> callback ;

    public DailyColorListConnection(FetchCallback<DailyColorListData> callback) {
        this.callback = callback;
    }

    @Override
    protected Call<ApiResponse<DailyColorListData>> getRequestCall() {
        int tz = DeviceInfo.getTimeZoneOffsetHours();
        String country = DeviceInfo.getCountry(AppContext.getContext());
        // A missing country is sent as an empty string rather than null.
        if (country == null) {
            country = "";
        }
        return MyRequestManager.getInstance().requestApi().getDailyColorList(
                DeviceInfo.getMuid(),
                "art.color.planet.paint.by.number.game.puzzle.free",
                country,
                tz);
    }

    /**
     * apiError is not passed on, and without a callback the result is dropped.
     */
    @Override
    protected void onFinished(boolean requestSecceed, boolean apiError, @Nullable DailyColorListData data) {
        if (callback != null) {
            callback.finish(requestSecceed, data);
        }
    }
}
