/*
 * Requests the top card data for a version code and forwards the outcome to a ResultCallback.
 * createCall passes muid, hour offset, package name and version code in the order fetchTopCard
 * declares, with no country. There is no in-flight guard, so every load sends a request.
 */
package art.color.planet.paint.network;

import androidx.annotation.Nullable;

import art.color.planet.paint.remote.model.PaintRequestData;
import art.color.planet.paint.utils.ResultCallback;

import retrofit2.Call;

import com.calvara.app.locale.DeviceInfo;
import com.calvara.app.net.model.ApiResponse;

public class TopCardLoader extends ApiLoader<PaintRequestData> {
    private ResultCallback<PaintRequestData> callback;
    private long versionCode;
    public TopCardLoader(long versionCode, ResultCallback<PaintRequestData> callback) {
        super();
        this.callback = callback;
        this.versionCode = versionCode;
    }

    @Override
    protected Call<ApiResponse<PaintRequestData>> createCall() {
        return ApiClient.getInstance().getService().fetchTopCard(
                DeviceInfo.getMuid(),
                DeviceInfo.getTimeZoneOffsetHours(),
                "art.color.planet.paint.by.number.game.puzzle.free",
                versionCode
        );
    }

    @Override
    public void load() {
        // Adds nothing to ApiLoader.load; the request and all result paths are the inherited ones.
        super.load();
    }

    @Override
    protected void deliver(boolean ok, boolean network, @Nullable PaintRequestData imageListResponse) {
        // Passes ok and the data; the network flag goes unused here.
        if (callback != null){
            callback.onResult(ok,imageListResponse);
        }
    }
}
