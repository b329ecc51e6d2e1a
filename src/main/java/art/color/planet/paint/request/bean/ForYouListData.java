/*
 * Gson bean for the recommendation feed, wrapping one RecommendData with paging state, items and
 * recommendation tags. Both classes are Serializable, which also requires PaintItem to be
 * Serializable, as it is.
 */
package art.color.planet.paint.request.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ForYouListData implements Serializable {
    @SerializedName("recommend")
    public RecommendData recommendData;

    public static class RecommendData implements Serializable {
        @SerializedName("drop")
        public boolean drop;
        /**
         * Kept as a String to match the recom_version_code parameter of getForYouList.
         */
        @SerializedName("recom_version_code")
        public String recomVersionCode;
        /**
         * An int here, while getForYouList takes a long cursor; the value widens without loss.
         */
        @SerializedName("cursor")
        public int cursor;
        @SerializedName("items")
        public List<PaintItem> items;
        /**
         * exceed_limit is read into didLoadAll, the same mapping PaintListData uses.
         */
        @SerializedName("exceed_limit")
        public boolean didLoadAll;
        @SerializedName("recommend_stage")
        public String recommendStage;
        @SerializedName("recommend_group")
        public String recommendGroup;
        @SerializedName("recent_scored_item_count")
        public int recentScoredItemCount;

        @Override
        public String toString() {
            return "ForYouListData{" +
                    "drop=" + drop +
                    ", recomVersionCode='" + recomVersionCode + '\'' +
                    ", cursor=" + cursor +
                    ", items=" + items +
                    ", didLoadAll=" + didLoadAll +
                    ", recommendStage='" + recommendStage + '\'' +
                    ", recommendGroup='" + recommendGroup + '\'' +
                    ", recentScoredItemCount=" + recentScoredItemCount +
                    '}';
        }
    }
}
