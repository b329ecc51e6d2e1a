/*
 * Gson model for a channel: an id from "channel_id" and a string-to-string map from "name". equals
 * and hashCode compare both fields through Objects, so null fields are handled. Two items are
 * equal only when the ids and all map entries match.
 */
package art.color.planet.paint.remote.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;
import java.util.Objects;

public class ChannelItem {

    @SerializedName("channel_id")
    public String channelId;
    @SerializedName("name")
    public Map<String, String> name;

    @Override
    public String toString() {
        return "PaintChannelItemData{" +
                "channelId='" + channelId + '\'' +
                ", name=" + name +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ChannelItem that = (ChannelItem) o;
        return Objects.equals(channelId, that.channelId) && Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(channelId, name);
    }
}
