/*
 * Gson bean for the top card response: an update flag, a version code and a list of CategoryData
 * read from the items key.
 */
package art.color.planet.paint.request.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaintRequestData {

    /**
     * is_update : 1
     * version_code : 0
     */
    @SerializedName("is_update")
    public int isUpdate;
    /**
     * A long, matching the version_code parameter of topCard.
     */
    @SerializedName("version_code")
    public long versionCode;
    @SerializedName("items")
    public List<CategoryData> categoryList;

    @Override
    public String toString() {
        return "PaintRequestData{" +
                "isUpdate=" + isUpdate +
                ", versionCode=" + versionCode +
                ", categoryList=" + categoryList +
                '}';
    }
}
