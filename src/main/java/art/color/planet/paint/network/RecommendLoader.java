/*
 * Requests one page of "for you" recommendations and, before handing them to the callback, stamps
 * every returned item with recommendation details taken from the response. Each load sends a new
 * request built from the stored cursor and recommendation version. The page size is fixed at 30
 * and the device model is chosen by DeviceInfo.isTablet. The stamping changes the same object that
 * ApiLoader then sets on its LiveData.
 */
package art.color.planet.paint.network;

import androidx.annotation.Nullable;

import art.color.planet.paint.remote.model.EditorArtwork;
import art.color.planet.paint.remote.model.ForYouData;
import art.color.planet.paint.remote.model.PaintRecommendInfo;
import art.color.planet.paint.utils.ResultCallback;

import com.calvara.app.locale.DeviceInfo;
import com.calvara.app.net.model.ApiResponse;
import com.calvara.app.config.RemoteConfig;
import com.calvara.app.context.BaseApplication;

import java.util.List;

import retrofit2.Call;

public class RecommendLoader extends ApiLoader<ForYouData>{
    private String recomVersionCode;
    private long cursor;
    private ResultCallback<ForYouData> callback;

    public RecommendLoader(String recomVersionCode,
                           long cursor,
                           ResultCallback<ForYouData> callback) {
        super();
        this.recomVersionCode = recomVersionCode;
        this.cursor = cursor;
        this.callback = callback;
    }

    @Override
    protected Call<ApiResponse<ForYouData>> createCall() {
        String country = DeviceInfo.getCountry(BaseApplication.getInstance());
        if (country == null){
            country = "";
        }
        int timeZone = DeviceInfo.getTimeZoneOffsetHours();
        // platform is always "android", device_model is "pad" or "phone", count is 30 and
        // segment_token comes from the remote config test-user token.
        return ApiClient.getInstance().getService().fetchRecommend(
                DeviceInfo.getMuid(),
                "art.color.planet.paint.by.number.game.puzzle.free",
                country,
                timeZone,
                "android",
                DeviceInfo.isTablet(BaseApplication.getInstance())?"pad":"phone",
                recomVersionCode,
                cursor,
                30,
               RemoteConfig.getTestUserToken());
    }

    /**
     * deliver then skips both the item stamping and the callback, so LiveData observers receive
     * items without recomInfo set.
     */
    public void clearCallback(){
        this.callback = null;
    }

    @Override
    protected void deliver(boolean ok, boolean network, @Nullable ForYouData data) {
        if (callback != null){
            ForYouData responseData = data;
            // attach the recommendation info to every returned item
            if (responseData != null && responseData.recommend.items != null) {
                for (EditorArtwork info : responseData.recommend.items) {
                    // Each item gets its own info object: group, stage and recent scored count
                    // repeat the page-level values, while recomSource comes from the item itself.
                    // For example, a page of 3 items yields 3 objects with the same group and
                    // stage, each with its own source.
                    PaintRecommendInfo recommendInfo = new PaintRecommendInfo();
                    recommendInfo.recommendGroup = responseData.recommend.recommendGroup;
                    recommendInfo.recommendStage = responseData.recommend.recommendStage;
                    recommendInfo.recentScoredItemCount = responseData.recommend.recentScoredItemCount;
                    recommendInfo.recomSource = info.recomSource;
                    info.recomInfo = recommendInfo;
                }
            }
            callback.onResult(ok, responseData);

        }
    }
}
