/*
 * Fetches the list of paint channels. getRequestCall builds a Retrofit getChannelList call from
 * device data and the channel version passed in, and onFinished hands the success flag and parsed
 * data to the callback. Both methods override BaseConnection.
 */
package art.color.planet.paint.request;

import androidx.annotation.Nullable;

import art.color.planet.paint.request.bean.PaintChannelListData;
import art.color.planet.paint.utils.FetchCallback;

import com.calvara.app.net.model.ApiResponse;
import com.calvara.app.locale.DeviceInfo;
import com.calvara.app.core.AppContext;

import retrofit2.Call;

public class PaintChannelListConnection extends BaseConnection<PaintChannelListData> {

    private FetchCallback<PaintChannelListData> callback;
    /**
     * Sent as channel_version_code; the constructor always replaces the initial 0 with the
     * caller's value.
     */
    private long channelVersionCode = 0;

    public PaintChannelListConnection(long channelVersionCode, FetchCallback<PaintChannelListData> callback) {
        this.channelVersionCode = channelVersionCode;
        this.callback = callback;
    }

    @Override
    protected Call<ApiResponse<PaintChannelListData>> getRequestCall() {
        // A null country is sent as an empty string so the query still carries the country
        // parameter, because Retrofit leaves out query parameters whose value is null.
        String country = DeviceInfo.getCountry(AppContext.getContext());
        // The installed app's integer version code, sent as app_version.
        int appVersion = DeviceInfo.getVersionCode(AppContext.getContext());
        return MyRequestManager.getInstance().requestApi().getChannelList(
                DeviceInfo.getMuid(),
                "art.color.planet.paint.by.number.game.puzzle.free",
                country == null ? "" : country,
                DeviceInfo.getTimeZoneOffsetHours(),
                channelVersionCode,
                appVersion
        );
    }

    /**
     * didUpdate is ignored; the callback only sees success and info, and info may be null. Without
     * a callback the result is dropped.
     */
    @Override
    protected void onFinished(boolean success, boolean didUpdate, @Nullable PaintChannelListData info) {
        if (callback != null) {
            callback.finish(success, info);
        }
    }
}
