/*
 * Gson bean for the channel list response: an update flag, the channel data version and the
 * channel entries.
 */
package art.color.planet.paint.request.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaintChannelListData {

    /**
     * is_update : 1
     * channel_version_code : 0
     * channels : [{"channel_id":"Mandala","name":{"zh-Hans":"曼陀罗","zh-Hant":"曼陀羅","th":"แมนดาลา","en":"Mandala","ja":"マンダラ","ar":"ماندالا","pt":"Mandalas","fr":"Mandala","ko":"만다라","de":"Mandala","es":"Mandala"}}]
     */
    @SerializedName("is_update")
    public int isUpdate;
    /**
     * Declared as an int, while PaintChannelListConnection sends its version as a long; an int
     * value widens without loss.
     */
    @SerializedName("channel_version_code")
    public int channelVersionCode;
    @SerializedName("channels")
    public List<PaintChannelItemData> channels;

    @Override
    public String toString() {
        return "PaintChannelListData{" +
                "isUpdate=" + isUpdate +
                ", channelVersionCode=" + channelVersionCode +
                ", channels=" + channels +
                '}';
    }
}
