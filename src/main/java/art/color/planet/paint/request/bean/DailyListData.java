/*
 * Gson bean for one page of the daily tab. It holds the date range the page covers, a drop flag
 * and a list of per-date groups, each pairing a date string with its EditorArtwork items. Dates
 * stay strings as received.
 */
package art.color.planet.paint.request.bean;

import art.color.planet.paint.remote.model.EditorArtwork;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DailyListData {

    /**
     * Parsed as a boolean here, whereas PaintListData reads its drop key as an int.
     */
    @SerializedName("drop")
    public boolean drop;
    @SerializedName("newest_date")
    public String newestDate;
    @SerializedName("oldest_date")
    public String oldestDate;
    @SerializedName("daily_data")
    public List<Data> dataList;

    public static class Data{
        @SerializedName("date")
        public String date;
        @SerializedName("items")
        public List<EditorArtwork> items;

        @Override
        public String toString() {
            return "Data{" +
                    "date='" + date + '\'' +
                    ", items=" + items +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "DailyListData{" +
                "drop=" + drop +
                ", newestDate='" + newestDate + '\'' +
                ", oldestDate='" + oldestDate + '\'' +
                ", dataList=" + dataList +
                '}';
    }
}
