/*
 * Requests the daily notification for one date and keeps the pending Call, so it can be cancelled
 * and so a second start is refused while one is still running.
 */
package art.color.planet.paint.request;

import androidx.annotation.Nullable;

import art.color.planet.paint.request.bean.DailyNotifyData;
import art.color.planet.paint.utils.FetchCallback;

import com.calvara.app.net.model.ApiResponse;
import com.calvara.app.locale.DeviceInfo;
import com.calvara.app.core.AppContext;

import retrofit2.Call;

public class DailyNotifyConnection extends BaseConnection<DailyNotifyData> {
    private FetchCallback<DailyNotifyData> callback ;
    private String date ;
    private Call<ApiResponse<DailyNotifyData>> call ;
    public DailyNotifyConnection(String date, FetchCallback<DailyNotifyData> callback) {
        this.date = date ;
        this.callback = callback;
    }

    /**
     * Acts only on a stored call, so it does nothing before the first start or after onFinished
     * has cleared the call.
     */
    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Returns null while a call is stored, which makes start and startSync return without sending
     * anything. onFinished clears the field, so the next start builds a fresh call.
     */
    @Override
    protected Call<ApiResponse<DailyNotifyData>> getRequestCall() {
        if (call != null) {
            return null;
        }
        String country = DeviceInfo.getCountry(AppContext.getContext());
        if (country == null) {
            country = "";
        }
        call = MyRequestManager.getInstance().requestApi().getDailyNotify(
                DeviceInfo.getMuid(),
                "art.color.planet.paint.by.number.game.puzzle.free",
                DeviceInfo.getTimeZoneOffsetHours(),
                date,
                country
        );
        return call;
    }

    @Override
    protected void onFinished(boolean requestSecceed, boolean apiError, @Nullable DailyNotifyData data) {
        if (callback != null) {
            callback.finish(requestSecceed, data);
        }
        call = null;
    }
}
