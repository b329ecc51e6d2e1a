/*
 * Gson bean for the daily update check: whether there is an update and how many new items it
 * brings.
 */
package art.color.planet.paint.request.bean;

import com.google.gson.annotations.SerializedName;

public class DailyNotifyData {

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
