/*
 * Requests the daily color data each time load runs, filling in device id, fixed package name,
 * country and hour offset from DeviceInfo when createCall runs. It has no in-flight guard, so each
 * load call enqueues a new request. Results go to an optional ResultCallback through deliver.
 */
package art.color.planet.paint.network;

import androidx.annotation.Nullable;

import art.color.planet.paint.remote.model.DailyColorResponse;
import art.color.planet.paint.utils.ResultCallback;

import com.calvara.app.locale.DeviceInfo;
import com.calvara.app.net.model.ApiResponse;
import com.calvara.app.context.BaseApplication;

import retrofit2.Call;

public class DailyColorConnection extends ApiLoader<DailyColorResponse>{

    /**
     * May be null; deliver then does nothing, and only ApiLoader's LiveData reports the outcome.
     */
    private ResultCallback<DailyColorResponse> callback;

    public DailyColorConnection(ResultCallback<DailyColorResponse> callback) {
        super();
        this.callback = callback;
    }

    @Override
    protected Call<ApiResponse<DailyColorResponse>> createCall() {
        // The time zone offset in hours is sent as the timezone query.
        int timeZone = DeviceInfo.getTimeZoneOffsetHours();
        String country = DeviceInfo.getCountry(BaseApplication.getInstance());
        // A missing country is replaced before the call is built, so the country query is still
        // sent instead of Retrofit dropping a null query value.
        if (country == null){
            country = "";
        }
        return ApiClient.getInstance().getService()
                .fetchDailyColor(
                        DeviceInfo.getMuid(),
                        "art.color.planet.paint.by.number.game.puzzle.free",
                        country,
                        timeZone);
    }

    @Override
    protected void deliver(boolean ok, boolean network, @Nullable DailyColorResponse responseData) {
        // The network flag is ignored; only ok and the data reach the callback.
        if (callback != null){
            callback.onResult(ok,responseData);
        }
    }
}
