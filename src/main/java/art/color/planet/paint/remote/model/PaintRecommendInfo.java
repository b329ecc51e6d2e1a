/*
 * Serializable Gson model for the recommendation details attached to an EditorArtwork through its
 * recomInfo field. It holds the group, stage and source strings plus a recent scored-item count.
 */
package art.color.planet.paint.remote.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaintRecommendInfo implements Serializable {

    @SerializedName("recommend_group")
    public String recommendGroup;
    @SerializedName("recommend_stage")
    public String recommendStage;
    @SerializedName("recom_source")
    public String recomSource;
    @SerializedName("recent_scored_item_count")
    public int recentScoredItemCount;

    @Override
    public String toString() {
        return "PaintRecommendInfo{" +
                "recomSource='" + recomSource + '\'' +
                ", recommendStage='" + recommendStage + '\'' +
                ", recomendGroup='" + recommendGroup + '\'' +
                ", recentScoredItemCount=" + recentScoredItemCount +
                '}';
    }
}
