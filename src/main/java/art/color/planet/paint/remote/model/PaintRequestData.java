/*
 * Gson-mapped data for a category request or result. It holds an integer "is_update" flag, a long
 * version code and the CategoryData list under "items".
 */
package art.color.planet.paint.remote.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaintRequestData {
    @SerializedName("is_update")
    public int isUpdate;

    @SerializedName("version_code")
    public long versionCode;

    @SerializedName("items")
    public List<CategoryData> items;

    @Override
    public String toString() {
        return "PaintRequestData{" +
                "isUpdate=" + isUpdate +
                ", versionCode=" + versionCode +
                ", categoryList=" + items +
                '}';
    }
}
