/*
 * Requests one page of the recommended list, 30 items from the given cursor, tagged with the
 * recommend version code, device type, app version and test user token. Before the page reaches
 * the FetchCallback, each item is stamped with its recommendation context.
 */
package art.color.planet.paint.request;

import androidx.annotation.Nullable;

import art.color.planet.paint.request.bean.ForYouListData;
import art.color.planet.paint.request.bean.PaintItem;
import art.color.planet.paint.request.bean.PaintRecommendInfo;
import art.color.planet.paint.utils.FetchCallback;

import com.calvara.app.net.model.ApiResponse;
import com.calvara.app.locale.DeviceInfo;
import com.calvara.app.config.GVConfig;
import com.calvara.app.core.AppContext;

import retrofit2.Call;

public class ForYouListConnection extends BaseConnection<ForYouListData> {
    private FetchCallback<ForYouListData> callback;

    private String recomVersionCode;
    private long cursor;

    public ForYouListConnection(String recomVersionCode, long cursor, FetchCallback<ForYouListData> callback) {
        this.recomVersionCode = recomVersionCode;
        this.cursor = cursor;
        this.callback = callback;
    }

    /**
     * Once cleared, a later result is neither decorated nor delivered.
     */
    public void clearCallback() {
        this.callback = null ;
    }


    @Override
    protected Call<ApiResponse<ForYouListData>> getRequestCall() {
        String country = DeviceInfo.getCountry(AppContext.getContext());
        if (country == null) {
            country = "";
        }
        int tz = DeviceInfo.getTimeZoneOffsetHours();
        int appVersion = DeviceInfo.getVersionCode(AppContext.getContext());
        // Tablets are sent as pad, and every other device as phone.
        String deviceType = "phone";
        if (DeviceInfo.isTablet(AppContext.getContext())) {
            deviceType = "pad";
        }

        return MyRequestManager.getInstance().requestApi().getForYouList(
                DeviceInfo.getMuid(),
                "art.color.planet.paint.by.number.game.puzzle.free",
                country,
                tz,
                "android",
                deviceType,
                recomVersionCode,
                cursor,
                30,
                GVConfig.getTestUserToken(),
                appVersion
        );
    }

    /**
     * Only when a callback is set and items exist, each item gets its own PaintRecommendInfo. It
     * holds the list-level group, stage and recent scored count plus the item's own recomSource.
     * The items are changed in place before the callback sees them.
     */
    @Override
    protected void onFinished(boolean requestSecceed, boolean apiError, @Nullable ForYouListData data) {
        if (callback != null) {
            if (data != null && data.recommendData.items != null) {
                // 给每个绘画加一个推荐的数据
                for (PaintItem paintItem : data.recommendData.items) {
                    PaintRecommendInfo recomInfo = new PaintRecommendInfo();
                    recomInfo.recomendGroup = data.recommendData.recommendGroup;
                    recomInfo.recommendStage = data.recommendData.recommendStage;
                    recomInfo.recentScoredItemCount = data.recommendData.recentScoredItemCount ;
                    recomInfo.recomSource = paintItem.recomSource;
                    paintItem.recomInfo = recomInfo ;
                }
            }


            callback.finish(requestSecceed, data);
        }
    }
}
