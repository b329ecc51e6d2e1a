/*
 * Loads one page of paint items for a channel. The constructor captures the channel id, data
 * version and cursor, and getRequestCall sends them with device data to getPaintList. onFinished
 * passes the result to the callback unless clearCallback has removed it.
 */
package art.color.planet.paint.request;

import androidx.annotation.Nullable;

import art.color.planet.paint.request.bean.PaintListData;
import art.color.planet.paint.utils.FetchCallback;

import com.calvara.app.net.model.ApiResponse;
import com.calvara.app.locale.DeviceInfo;
import com.calvara.app.core.AppContext;

import retrofit2.Call;

public class PaintListConnection extends BaseConnection<PaintListData> {

    private FetchCallback<PaintListData> callback;
    private String channelId;
    /**
     * Paging position sent as the cursor query value. It is fixed for the life of this object,
     * because nothing changes it after construction, so each page needs a new connection.
     */
    private long cursor = 0;
    private long dataVersionCode = 0;

    public PaintListConnection(String channelId, long dataVersionCode, long cursor, FetchCallback<PaintListData> callback) {
        this.channelId = channelId;
        this.dataVersionCode = dataVersionCode;
        this.cursor = cursor;
        this.callback = callback;
    }

    /**
     * Detaches the callback so that a result arriving later is discarded in onFinished. The
     * request itself is not cancelled here.
     */
    public void clearCallback() {
        callback = null;
    }

    @Override
    protected Call<ApiResponse<PaintListData>> getRequestCall() {

        // A null country becomes an empty string so the parameter is still sent rather than
        // omitted.
        String country = DeviceInfo.getCountry(AppContext.getContext());
        int timeZone = DeviceInfo.getTimeZoneOffsetHours();

        return MyRequestManager.getInstance().requestApi().getPaintList(
                DeviceInfo.getMuid(),
                "art.color.planet.paint.by.number.game.puzzle.free",
                country == null ? "" : country,
                timeZone,
                channelId,
                dataVersionCode,
                cursor
        );
    }

    @Override
    protected void onFinished(boolean success, boolean didUpdate, @Nullable PaintListData info) {
        if (callback != null) {
            callback.finish(success, info);
        }
    }
}
