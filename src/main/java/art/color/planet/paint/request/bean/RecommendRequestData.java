/*
 * Gson bean shared by the similar and expand recommendation responses: version code, offset and
 * the returned items.
 */
package art.color.planet.paint.request.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecommendRequestData {

    /**
     * version_code : 0
     * offset : 2
     */
    @SerializedName("version_code")
    public long versionCode;
    /**
     * These int and long types match the offset and version_code parameters of both recommendation
     * requests.
     */
    @SerializedName("offset")
    public int offset;
    @SerializedName("items")
    public List<PaintItem> paintList;

    @Override
    public String toString() {
        return "RecommendRequestData{" +
                "paintList=" + paintList +
                ", versionCode=" + versionCode +
                ", offset=" + offset +
                '}';
    }
}
