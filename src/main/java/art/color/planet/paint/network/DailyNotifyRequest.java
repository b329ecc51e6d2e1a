/*
 * Sends the daily-tab update notice for one date and forwards the outcome to a ResultCallback. The
 * call field is an in-flight guard: createCall stores the call it builds and returns null while
 * one is pending. Repeated load calls therefore send nothing until deliver clears the field after
 * a response or an error.
 */
package art.color.planet.paint.network;

import androidx.annotation.Nullable;

import art.color.planet.paint.remote.model.DailyResponse;
import art.color.planet.paint.utils.ResultCallback;

import com.calvara.app.locale.DeviceInfo;
import com.calvara.app.net.model.ApiResponse;
import com.calvara.app.context.BaseApplication;

import retrofit2.Call;

public class DailyNotifyRequest extends ApiLoader<DailyResponse> {
    /**
     * Non-null from createCall until deliver runs. Both of those run on the main thread, where
     * ApiClient dispatches Retrofit callbacks.
     */
    private Call<ApiResponse<DailyResponse>> call;
    
    private String date;
    private ResultCallback<DailyResponse> callback;

    public DailyNotifyRequest(String date, ResultCallback<DailyResponse> callback) {
        super();
        this.date = date;
        this.callback = callback;
    }

    @Override
    protected Call<ApiResponse<DailyResponse>> createCall() {
        // a request is already in flight
        if (call != null) return null;
        String country = DeviceInfo.getCountry(BaseApplication.getInstance());
        if (country == null){
            country = "";
        }

        call = ApiClient.getInstance().getService().fetchNotifyUpdate(
                DeviceInfo.getMuid(),
                "art.color.planet.paint.by.number.game.puzzle.free",
                DeviceInfo.getTimeZoneOffsetHours(),
                date,
                country);
        return call;
    }

    @Override
    protected void deliver(boolean ok, boolean network, @Nullable DailyResponse responseData) {
        if (callback != null){
            callback.onResult(ok,responseData);
        }
        // Cleared only after the callback returns, so a load started from inside the callback
        // still finds a call in flight and is dropped.
        call = null;
    }
}
