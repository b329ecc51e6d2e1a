/*
 * Gson bean for one page of a channel's paint items, with the paging cursor, the data version and
 * the new item count.
 */
package art.color.planet.paint.request.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaintListData {

    /**
     * drop : 0
     * new_item_count : 0
     * cursor : 0
     * data_version_code : 1
     * exceed_limit : true/false
     */
    @SerializedName("drop")
    public int drop;
    @SerializedName("new_item_count")
    public int newItemCount;
    /**
     * cursor and dataVersionCode are ints, while PaintListConnection takes both as longs; widening
     * keeps the value.
     */
    @SerializedName("cursor")
    public int cursor;
    @SerializedName("data_version_code")
    public int dataVersionCode;
    @SerializedName("items")
    public List<PaintItem> items;
    @SerializedName("exceed_limit")
    public boolean didLoadAll;

    @Override
    public String toString() {
        return "PaintListData{" +
                "drop=" + drop +
                ", newItemCount=" + newItemCount +
                ", dataVersionCode=" + dataVersionCode +
                ", cursor=" + cursor +
                ", items=" + items +
                ", didLoadAll=" + didLoadAll +
                '}';
    }
}
