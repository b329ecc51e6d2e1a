package art.color.planet.paint.ui.daily;

import com.calvara.app.locale.DeviceInfo;
import art.color.planet.paint.utils.AppUtils;
import androidx.annotation.Nullable;

import art.color.planet.paint.network.ApiClient;
import art.color.planet.paint.network.BaseRequest;
import art.color.planet.paint.request.bean.DailyListData;
import art.color.planet.paint.utils.ResultCallback;

import com.calvara.app.core.AppContext;
import com.calvara.app.net.model.ApiResponse;
import com.calvara.app.core.util.LocaleHelper;

import retrofit2.Call;

/**
 * Fetches one page of the daily list. The order is "old" for loading more and "new" for
 * refreshing.
 */
class DailyListRequest extends BaseRequest<DailyListData> {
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
        this.order = isOld ? "old" : "new";
        this.callback = callback;
    }

    @Override
    protected Call<ApiResponse<DailyListData>> createCall() {

        int versionCode = DeviceInfo.getVersionCode(AppContext.getContext());

        String region = LocaleHelper.getRegion(AppContext.getContext());

        // A missing region is sent as an empty string rather than null.
        if (region == null) {
            region = "";
        }

        return ApiClient.getInstance().getApiService().getDailyList(
                AppUtils.getOs(),
                "art.color.planet.paint.by.number.game.puzzle.free",
                versionCode,
                region,
                newestDate,
                oldestDate,
                this.order);
    }

    /**
     * Results are delivered even when the request was cancelled. Only clearCallback stops
     * delivery.
     */
    @Override
    protected void onFinished(boolean success, boolean cancelled, @Nullable DailyListData result) {
        if (callback != null) {
            callback.onResult(success, result);
        }
    }

    /**
     * Drops the listener only. The request itself keeps running.
     */
    public void clearCallback() {
        callback = null;
    }
}
