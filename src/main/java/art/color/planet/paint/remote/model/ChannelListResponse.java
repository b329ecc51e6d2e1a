/*
 * Gson model for a channel list response. It holds an integer "is_update" flag, a channel version
 * code and the ChannelItem list; all three are filled straight from the JSON keys.
 */
package art.color.planet.paint.remote.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChannelListResponse {

    @SerializedName("is_update")
    public int isUpdate;
    @SerializedName("channel_version_code")
    public int channelVersionCode;

    @SerializedName("channels")
    public List<ChannelItem> channels;

    @Override
    public String toString() {
        return "PaintChannelListData{" +
                "isUpdate=" + isUpdate +
                ", channelVersionCode=" + channelVersionCode +
                ", channels=" + channels +
                '}';
    }

}
