/*
 * Part of the server replacement (stands in for the app's content backend): the catalogue of the
 * pictures made for the project, read from stubs/server-data/catalogue.json (pictures, channels,
 * top card, daily days, hottest list, recommendations, editor's-choice lists, ad-click limits).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Catalogue {
    final JsonObject root;
    final Map<String, JsonObject> pictures = new LinkedHashMap<>();

    Catalogue(File dataDir) throws IOException {
        root = JsonParser.parseString(new String(
                Files.readAllBytes(new File(dataDir, "catalogue.json").toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
        for (JsonElement picture : root.getAsJsonArray("pictures")) {
            JsonObject object = picture.getAsJsonObject();
            pictures.put(object.get("id").getAsString(), object);
        }
    }

    /** One picture as the app's item bean (EditorArtwork / PaintItem), its files on baseUrl. */
    JsonObject item(String id, String baseUrl) {
        JsonObject picture = pictures.get(id);
        if (picture == null) {
            throw new IllegalArgumentException("no picture " + id);
        }
        JsonObject item = new JsonObject();
        item.addProperty("item_id", id);
        item.addProperty("url", baseUrl + "pictures/" + id + ".zip");
        item.addProperty("thumb_url", baseUrl + "thumbs/" + id + ".png");
        item.addProperty("is_new", picture.get("is_new").getAsInt());
        item.addProperty("image_type", picture.get("image_type").getAsString());
        item.addProperty("is_lock", picture.get("is_lock").getAsBoolean());
        return item;
    }

    JsonObject channel(String channelId) {
        for (JsonElement channel : root.getAsJsonArray("channels")) {
            if (channel.getAsJsonObject().get("channel_id").getAsString().equals(channelId)) {
                return channel.getAsJsonObject();
            }
        }
        return null;
    }

    int pageSize() {
        return root.get("page_size").getAsInt();
    }

    static List<String> ids(JsonArray array) {
        List<String> ids = new ArrayList<>();
        for (JsonElement element : array) {
            ids.add(element.isJsonObject() ? element.getAsJsonObject().get("id").getAsString() : element.getAsString());
        }
        return ids;
    }
}
