/*
 * Gson model for one page of daily artworks. It holds a drop flag, a date, an integer paging
 * cursor and a list of date-grouped items. Each DailyGroup pairs a date string with its
 * EditorArtwork list.
 */
package art.color.planet.paint.remote.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DailyListData {

    @SerializedName("drop")
    public boolean drop;
    @SerializedName("date")
    public String date;
    @SerializedName("cursor")
    public int cursor;
    @SerializedName("daily_data")
    public List<DailyGroup> dailyData;

    @Override
    public String toString() {
        return "DailyListData{" +
                "drop=" + drop +
                ", date='" + date + '\'' +
                ", cursor=" + cursor +
                ", dataList=" + dailyData +
                '}';
    }

    /**
     * Nested static so Gson can create it without an outer DailyListData instance; its toString
     * labels itself "Data".
     */
    public static class DailyGroup {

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


}
