/*
 * Declares the Retrofit GET endpoints the loaders call, each returning its model wrapped in
 * ApiResponse. Every method sends the device id as muid, the app package name and an int timezone,
 * and all but fetchTopCard also send country. The remaining parameters are paging cursors,
 * offsets, dates or version codes. Parameter order differs between methods, and several methods
 * have adjacent parameters of the same type, so a swapped argument still compiles and sends a
 * wrong query value.
 */
package art.color.planet.paint.network;

import art.color.planet.paint.remote.model.ChannelListResponse;
import art.color.planet.paint.remote.model.DailyColorResponse;
import art.color.planet.paint.remote.model.DailyListData;
import art.color.planet.paint.remote.model.DailyResponse;
import art.color.planet.paint.remote.model.ForYouData;
import art.color.planet.paint.remote.model.PaintListResponse;
import art.color.planet.paint.remote.model.PaintRequestData;
import art.color.planet.paint.remote.model.RecommendRequestData;

import com.calvara.app.net.model.ApiResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService {
    /**
     * 获取推荐列表
     * @param distinctId Devices uniquely identify
     * @param packageName App's package name
     * @param cursor List paging parameters
     * @param count List paging parameters
     */
    @GET("v1/clpnt/recommend/u1/get")
    Call<ApiResponse<ForYouData>> fetchRecommend(
            @Query("muid") String distinctId,
            @Query("app_package_name") String packageName,
            @Query("country") String country,
            @Query("timezone") int timeZone,
            @Query("platform") String platform,
            @Query("device_model") String deviceModel,
            @Query("recom_version_code") String recomVersionCode,
            @Query("cursor") long cursor,
            @Query("count") int count,
            @Query("segment_token") int segmentToken);

    /**
     * Unlike the other endpoints, this takes timezone before the package name and sends no
     * country; the long goes out under the query name version_code.
     */
    @GET("v1/clpnt/img_item/u1/top_card")
   Call<ApiResponse<PaintRequestData>> fetchTopCard(
           @Query("muid") String distinctId,
           @Query("timezone") int timeZone,
           @Query("app_package_name") String packageName,
           @Query("version_code") long recomVersionCode
   );

    /**
     * Same query set as fetchSimilarity without item_id; offset is an int while version_code is a
     * long.
     */
    @GET("v1/clpnt/img/recommend/finish/expanding")
    Call<ApiResponse<RecommendRequestData>> fetchFinishExpanding(
            @Query("muid") String distinctId,
            @Query("app_package_name") String packageName,
            @Query("country") String country,
            @Query("timezone") int timeZone,
            @Query("version_code") long versionCode,
            @Query("offset") int offset
    );

    /**
     * item_id is the last parameter, after offset, so callers pass it after the paging value.
     */
    @GET("v1/clpnt/img/recommend/finish/similarity")
    Call<ApiResponse<RecommendRequestData>> fetchSimilarity(
            @Query("muid") String distinctId,
            @Query("app_package_name") String packageName,
            @Query("country") String country,
            @Query("timezone") int timeZone,
            @Query("version_code") long versionCode,
            @Query("offset") int offset,
            @Query("item_id") String itemId
            );

    /**
     * Pages by a long cursor within one date string; here country comes after timezone, the
     * reverse of fetchRecommend.
     */
    @GET("v1/clpnt/daily_tab/u1/get")
    Call<ApiResponse<DailyListData>> fetchDailyTab(
            @Query("muid") String distinctId,
            @Query("app_package_name") String packageName,
            @Query("timezone") int timeZone,
            @Query("country") String country,
            @Query("date") String date,
            @Query("cursor") long cursor);

    /**
     * newest_date and oldest_date bound the days already loaded; direction "new" or "old" picks
     * the end to extend.
     */
    @GET("v1/clpnt/daily_tab/u2/get")
    Call<ApiResponse<art.color.planet.paint.request.bean.DailyListData>> getDailyList(
            @Query("muid") String muid,
            @Query("app_package_name") String packageName,
            @Query("timezone") int timeZone,
            @Query("country") String country,
            @Query("newest_date") String newestDate,
            @Query("oldest_date") String oldestDate,
            @Query("direction") String direction);


    /**
     * Takes only the common device, package, country and timezone values, with no paging or
     * version parameter.
     */
    @GET("v1/clpnt/daily_color/u1/get")
    Call<ApiResponse<DailyColorResponse>> fetchDailyColor(
            @Query("muid") String distinctId,
            @Query("app_package_name") String packageName,
            @Query("country") String country,
            @Query("timezone") int timeZone
    );

    /**
     * Takes a date string like fetchDailyTab, but puts country last instead of before the date.
     */
    @GET("v1/clpnt/daily_tab/u1/notify/update")
    Call<ApiResponse<DailyResponse>> fetchNotifyUpdate(
            @Query("muid") String distinctId,
            @Query("app_package_name") String packageName,
            @Query("timezone") int timeZone,
            @Query("date") String date,
            @Query("country") String country);

    /**
     * channel_id selects the channel; data_version_code and cursor are both longs and sit next to
     * each other, so their order is easy to swap.
     */
    @GET("v1/clpnt/img_item/u2/get")
    Call<ApiResponse<PaintListResponse>> fetchImageItems(
            @Query("muid") String distinctId,
            @Query("app_package_name") String packageName,
            @Query("country") String country,
            @Query("timezone") int timeZone,
            @Query("channel_id") String channelId,
            @Query("data_version_code") long dataVersionCode,
            @Query("cursor") long cursor);

    /**
     * Sends two version values: channel_version_code as a long and app_version as an int.
     */
    @GET("v1/clpnt/channel/u1/list/get")
    Call<ApiResponse<ChannelListResponse>> fetchChannelList(
            @Query("muid") String distinctId,
            @Query("app_package_name") String packageName,
            @Query("country") String country,
            @Query("timezone") int timeZone,
            @Query("channel_version_code") long channelVersionCode,
            @Query("app_version") int appVersion
    );
}
