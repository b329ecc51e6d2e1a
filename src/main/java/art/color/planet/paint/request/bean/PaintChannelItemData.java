/*
 * Gson bean for one channel: its id and a map from language tag to localized display name, as in
 * the sample in the field comment.
 */
package art.color.planet.paint.request.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Map;
import java.util.Objects;

public class PaintChannelItemData {

    /**
     * channel_id : Mandala
     * name : {"zh-Hans":"曼陀罗","zh-Hant":"曼陀羅","th":"แมนดาลา","en":"Mandala","ja":"マンダラ","ar":"ماندالا","pt":"Mandalas","fr":"Mandala","ko":"만다라","de":"Mandala","es":"Mandala"}
     */
    @SerializedName("channel_id")
    public String channelId;
    /**
     * Compared with Map.equals, so a HashSet keeps two items that share an id if any of their
     * translations differ.
     */
    @SerializedName("name")
    public Map<String, String> name;

    /**
     * equals compares both id and names; hashCode uses the same fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PaintChannelItemData item = (PaintChannelItemData) o;
        return Objects.equals(channelId, item.channelId) && Objects.equals(name, item.name);
    }

    @Override
    public int hashCode() {
        // Objects.hash over the same two fields keeps hashCode consistent with equals. Null fields
        // are allowed in both.
        return Objects.hash(channelId, name);
    }

    @Override
    public String toString() {
        return "PaintChannelItemData{" +
                "channelId='" + channelId + '\'' +
                ", name=" + name +
                '}';
    }
}
