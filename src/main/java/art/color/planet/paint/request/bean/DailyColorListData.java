/*
 * Gson bean for the daily color response; hottest_data becomes items.
 */
package art.color.planet.paint.request.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DailyColorListData {

    @SerializedName("hottest_data")
    public List<PaintItem> items;

}
