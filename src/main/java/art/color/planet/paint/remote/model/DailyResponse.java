/*
 * Gson model for a daily update check: a boolean "update" and an integer "new_item_count".
 */
package art.color.planet.paint.remote.model;

import com.google.gson.annotations.SerializedName;

public class DailyResponse {

    @SerializedName("update")
    public boolean update;
    @SerializedName("new_item_count")
    public int newItemCount;

    @Override
    public String toString() {
        return "DailyNotifyData{" +
                "update=" + update +
                ", newItemCount=" + newItemCount +
                '}';
    }
}
