/*
 * Retrofit interface declaring GET endpoints, each returning a Call that wraps an ApiResponse of a
 * bean type. Every method sends muid, timezone and app_package_name; the others add country,
 * version codes, cursors, offsets, dates or ids as query parameters. The connection classes reach
 * these through MyRequestManager.getInstance().requestApi(). Retrofit builds the implementation
 * from the annotations, so query names and return types must match what the server sends and what
 * the beans declare.
 */
package art.color.planet.paint.request;

import art.color.planet.paint.request.bean.DailyColorListData;
import art.color.planet.paint.request.bean.DailyListData;
import art.color.planet.paint.request.bean.DailyNotifyData;
import art.color.planet.paint.request.bean.ForYouListData;
import art.color.planet.paint.request.bean.PaintChannelListData;
import art.color.planet.paint.request.bean.PaintListData;
import art.color.planet.paint.request.bean.PaintRequestData;
import art.color.planet.paint.request.bean.RecommendRequestData;

import com.calvara.app.net.model.ApiResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RequestApi {

    /**
     * This signature puts timezone before the package name. Callers pass arguments by position, so
     * order matters here even though the query names do not depend on it.
     */
    @GET("v1/clpnt/img_item/u1/top_card")
    Call<ApiResponse<PaintRequestData>>
    topCard(@Query("muid") String muid,
            @Query("timezone") int timezone,
            @Query("app_package_name") String pkgName,
            @Query("version_code") long versionCode
    );

    /**
     * channel_version_code is a long here, while PaintChannelListData returns it as an int.
     * app_version is the app's integer version code.
     */
    @GET("v1/clpnt/channel/u1/list/get")
    Call<ApiResponse<PaintChannelListData>>
    getChannelList(
            @Query("muid") String muid,
            @Query("app_package_name") String pkgName,
            @Query("country") String country,
            @Query("timezone") int timezone,
            @Query("channel_version_code") long channelVersionCode,
            @Query("app_version") int appVersionCode
    );

    /**
     * cursor and data_version_code are longs here, while PaintListData holds them as ints; an int
     * widens to these without loss.
     */
    @GET("v1/clpnt/img_item/u2/get")
    Call<ApiResponse<PaintListData>>
    getPaintList(
            @Query("muid") String muid,
            @Query("app_package_name") String pkgName,
            @Query("country") String country,
            @Query("timezone") int timezone,
            @Query("channel_id") String channelId,
            @Query("data_version_code") long dataVersionCode,
            @Query("cursor") long cursor
    );

    /**
     * recom_version_code is a String, matching ForYouListData.RecommendData.recomVersionCode.
     * cursor is a long, while that bean's cursor is an int. count and segment_token are plain
     * ints.
     */
    @GET("v1/clpnt/recommend/u1/get")
    Call<ApiResponse<ForYouListData>>
    getForYouList(
            @Query("muid") String muid,
            @Query("app_package_name") String pkgName,
            @Query("country") String country,
            @Query("timezone") int timezone,
            @Query("platform") String platform,
            @Query("device_model") String deviceModel,
            @Query("recom_version_code") String recomVersionCode,
            @Query("cursor") long cursor,
            @Query("count") int count,
            @Query("segment_token") int segmentToken,
            @Query("app_version") int appVersionCode
    );

    /**
     * Takes the same parameters as getExpandRecommends plus item_id, which names the item to find
     * similar ones for. version_code and offset match the field types of RecommendRequestData.
     */
    @GET("v1/clpnt/img/recommend/finish/similarity")
    Call<ApiResponse<RecommendRequestData>>
    getSimilarRecommends(
            @Query("muid") String muid,
            @Query("app_package_name") String pkgName,
            @Query("country") String country,
            @Query("timezone") int timezone,
            @Query("version_code") long versionCode,
            @Query("offset") int offset,
            @Query("item_id") String itemId
    );

    @GET("v1/clpnt/img/recommend/finish/expanding")
    Call<ApiResponse<RecommendRequestData>>
    getExpandRecommends(
            @Query("muid") String muid,
            @Query("app_package_name") String pkgName,
            @Query("country") String country,
            @Query("timezone") int timezone,
            @Query("version_code") long versionCode,
            @Query("offset") int offset
    );

    /**
     * newest_date, oldest_date and direction are strings, and DailyListData returns its newest and
     * oldest dates as strings too. Here timezone comes before country, unlike most endpoints.
     */
    @GET("v1/clpnt/daily_tab/u2/get")
    Call<ApiResponse<DailyListData>>
    getDailyList(
            @Query("muid") String muid,
            @Query("app_package_name") String pkgName,
            @Query("timezone") int timezone,
            @Query("country") String country,
            @Query("newest_date") String newestDate,
            @Query("oldest_date") String oldestDate,
            @Query("direction") String direction
    );

    /**
     * Takes only the common device parameters plus country, with no paging or version.
     */
    @GET("v1/clpnt/daily_color/u1/get")
    Call<ApiResponse<DailyColorListData>>
    getDailyColorList(
            @Query("muid") String muid,
            @Query("app_package_name") String pkgName,
            @Query("country") String country,
            @Query("timezone") int timezone
    );

    /**
     * date comes before country in this signature, so positional callers must keep that order.
     */
    @GET("v1/clpnt/daily_tab/u1/notify/update")
    Call<ApiResponse<DailyNotifyData>>
    getDailyNotify(
            @Query("muid") String muid,
            @Query("app_package_name") String pkgName,
            @Query("timezone") int timezone,
            @Query("date") String date,
            @Query("country") String country
    );

}
