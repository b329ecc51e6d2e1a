/*
 * Gson model for a paged artwork list. Unlike DailyListData, "drop" here is an int. toString
 * prints exceedLimit labelled "didLoadAll", next to the cursor, data version code and new-item
 * count.
 */
package art.color.planet.paint.remote.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaintListResponse {

    @SerializedName("drop")
    public int drop;
    @SerializedName("new_item_count")
    public int newItemCount;
    @SerializedName("data_version_code")
    public int dataVersionCode;
    @SerializedName("cursor")
    public int cursor;
    @SerializedName("exceed_limit")
    public boolean exceedLimit;
    @SerializedName("items")
    public List<EditorArtwork> items;

    @Override
    public String toString() {
        return "PaintListData{" +
                "drop=" + drop +
                ", newItemCount=" + newItemCount +
                ", dataVersionCode=" + dataVersionCode +
                ", cursor=" + cursor +
                ", items=" + items +
                ", didLoadAll=" + exceedLimit +
                '}';
    }
}
