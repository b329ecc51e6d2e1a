/*
 * Gson-mapped recommendation data: the EditorArtwork list under "items", a long version code and
 * an integer offset.
 */
package art.color.planet.paint.remote.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecommendRequestData {
    @SerializedName("items")
    public List<EditorArtwork> items;

    @SerializedName("version_code")
    public long versionCode;

    @SerializedName("offset")
    public int offset;

    @Override
    public String toString() {
        return "RecommendRequestData{" +
                "paintList=" + items +
                ", versionCode=" + versionCode +
                ", offset=" + offset +
                '}';
    }
}
