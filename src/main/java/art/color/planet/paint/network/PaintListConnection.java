/*
 * Fetches one page of image items for a channel, starting at a given cursor and tagged with a data
 * version code. Each load sends a new request, with device values read at that moment. The result
 * reaches the callback only while one is set. ApiLoader's LiveData receives it either way.
 */
package art.color.planet.paint.network;

import androidx.annotation.Nullable;

import art.color.planet.paint.remote.model.PaintListResponse;
import art.color.planet.paint.utils.ResultCallback;

import com.calvara.app.locale.DeviceInfo;
import com.calvara.app.net.model.ApiResponse;
import com.calvara.app.context.BaseApplication;

import retrofit2.Call;

public class PaintListConnection extends ApiLoader<PaintListResponse> {
    private String channelId;
    private long dataVersionCode;
    /**
     * Fixed for this loader, so fetching the next page needs a new instance with a new cursor.
     */
    private long cursor;
    private ResultCallback<PaintListResponse> callback;

    public PaintListConnection(String channelId,
                               long dataVersionCode,
                               long cursor,
                               ResultCallback<PaintListResponse> callback) {
        super();
        this.channelId = channelId;
        this.dataVersionCode = dataVersionCode;
        this.cursor = cursor;
        this.callback = callback;
    }

    @Override
    protected Call<ApiResponse<PaintListResponse>> createCall() {
        String country = DeviceInfo.getCountry(BaseApplication.getInstance());
        if (country == null){
            country = "";
        }
        // The time zone offset in hours goes out as the timezone query.
        int timeZone = DeviceInfo.getTimeZoneOffsetHours();

        return ApiClient.getInstance().getService()
                .fetchImageItems(
                        DeviceInfo.getMuid(),
                        "art.color.planet.paint.by.number.game.puzzle.free",
                        country,
                        timeZone,
                        channelId,
                        dataVersionCode,
                        cursor
                );
    }

    /**
     * After this, deliver does nothing; the pending Retrofit call is not cancelled and its
     * response still updates result.
     */
    public void clearCallback(){
        this.callback = null;
    }

    @Override
    protected void deliver(boolean ok, boolean network, @Nullable PaintListResponse imageListResponse) {
        // The network flag is not passed on, so callers cannot tell a connection error from any
        // other failure.
        if (callback != null){
            callback.onResult(ok,imageListResponse);
        }
    }
}
