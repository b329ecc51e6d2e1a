/*
 * Fetches the channel list for a channel version code, adding the app's own version code, country
 * and hour offset from DeviceInfo. It has no in-flight guard, so each load sends a new request.
 * The outcome goes to an optional ResultCallback.
 */
package art.color.planet.paint.network;

import androidx.annotation.Nullable;

import art.color.planet.paint.remote.model.ChannelListResponse;
import art.color.planet.paint.utils.ResultCallback;

import com.calvara.app.locale.DeviceInfo;
import com.calvara.app.net.model.ApiResponse;
import com.calvara.app.context.BaseApplication;

import retrofit2.Call;

public class PaintChannelConnection extends ApiLoader<ChannelListResponse> {
    /**
     * Sent as the channel_version_code query, although the constructor parameter that fills it is
     * called dataVersionCode.
     */
    private long versionCode;
    private ResultCallback<ChannelListResponse> callback;

    public PaintChannelConnection(long dataVersionCode, ResultCallback<ChannelListResponse> callback) {
        super();
        this.versionCode = dataVersionCode;
        this.callback = callback;
    }

    @Override
    protected Call<ApiResponse<ChannelListResponse>> createCall() {
        String country = DeviceInfo.getCountry(BaseApplication.getInstance());
        // This int goes out as app_version, separate from the long channel version held in
        // versionCode.
        int appVersion = DeviceInfo.getVersionCode(BaseApplication.getInstance());
        int timeZone = DeviceInfo.getTimeZoneOffsetHours();

        return ApiClient.getInstance().getService()
                .fetchChannelList(
                        DeviceInfo.getMuid(),
                        "art.color.planet.paint.by.number.game.puzzle.free",
                        country == null ? "":country,
                        timeZone,
                        versionCode,
                        appVersion
                );
    }

    @Override
    protected void deliver(boolean ok, boolean network, @Nullable ChannelListResponse imageListResponse) {
        // Only ok and the data reach the callback; the network flag is dropped.
        if (callback != null){
            callback.onResult(ok,imageListResponse);
        }
    }
}
