/*
 * Serializable Gson model whose only content is the "recommend" object. That object holds a page
 * of recommended artworks with its paging and recommendation state.
 */
package art.color.planet.paint.remote.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ForYouData implements Serializable {

    @SerializedName("recommend")
    public ForYouListData recommend;

    /**
     * Holds the paging cursor, drop flag and exceed-limit flag, plus the recommendation version,
     * stage, group and recent scored-item count, alongside the EditorArtwork items. toString
     * prints exceedLimit under the label "didLoadAll".
     */
    public static class ForYouListData implements Serializable {

        @SerializedName("drop")
        public boolean drop;
        @SerializedName("recom_version_code")
        public String recomVersionCode;
        @SerializedName("cursor")
        public int cursor;
        @SerializedName("exceed_limit")
        public boolean exceedLimit;
        @SerializedName("recommend_stage")
        public String recommendStage;
        @SerializedName("recommend_group")
        public String recommendGroup;
        @SerializedName("recent_scored_item_count")
        public int recentScoredItemCount;
        @SerializedName("items")
        public List<EditorArtwork> items;

        @Override
        public String toString() {
            return "ForYouListData{" +
                    "drop=" + drop +
                    ", recomVersionCode='" + recomVersionCode + '\'' +
                    ", cursor=" + cursor +
                    ", items=" + items +
                    ", didLoadAll=" + exceedLimit +
                    ", recommendStage='" + recommendStage + '\'' +
                    ", recommendGroup='" + recommendGroup + '\'' +
                    ", recentScoredItemCount=" + recentScoredItemCount +
                    '}';
        }
    }

}
