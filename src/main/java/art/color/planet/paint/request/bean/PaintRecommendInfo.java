/*
 * Serializable Gson bean holding an item's recommendation source, stage, group and recent scored
 * item count, the same keys ForYouListData.RecommendData carries for the whole feed. PaintItem
 * holds one of these as recomInfo.
 */
package art.color.planet.paint.request.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaintRecommendInfo implements Serializable {
    @SerializedName("recom_source")
    public String recomSource;
    @SerializedName("recommend_stage")
    public String recommendStage;
    @SerializedName("recommend_group")
    public String recomendGroup;
    @SerializedName("recent_scored_item_count")
    public int recentScoredItemCount;

    @Override
    public String toString() {
        return "PaintRecommendInfo{" +
                "recomSource='" + recomSource + '\'' +
                ", recommendStage='" + recommendStage + '\'' +
                ", recomendGroup='" + recomendGroup + '\'' +
                ", recentScoredItemCount=" + recentScoredItemCount +
                '}';
    }
}
