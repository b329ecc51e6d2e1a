/*
 * Gson model whose "hottest_data" array becomes a list of EditorArtwork.
 */
package art.color.planet.paint.remote.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DailyColorResponse {
    @SerializedName("hottest_data")
    public List<EditorArtwork> hottestList;
}
