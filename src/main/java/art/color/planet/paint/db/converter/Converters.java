/*
 * Converts values that the Room tables keep as text: string lists to and from comma-joined
 * strings, and remote model objects or artwork lists to and from JSON, using a fresh Gson on each
 * call. The DAO implementations call these on every bind and every cursor read, so each writer is
 * paired with a reader, and the empty or null text a writer produces decides what its reader
 * returns.
 */
package art.color.planet.paint.db.converter;

import android.text.TextUtils;

import androidx.room.TypeConverter;

import art.color.planet.paint.remote.model.ChannelItem;
import art.color.planet.paint.remote.model.EditorArtwork;
import art.color.planet.paint.remote.model.PaintRecommendInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class Converters {
    // Splits a comma-separated string; empty segments are kept.
    @TypeConverter
    public static List<String> splitCsv(String value) {
        // A null column yields an empty list, never null, so callers can iterate without a check.
        if (value == null) {
            return new ArrayList<>();
        }
        char[] chars = value.toCharArray();
        int count = 0;
        for (char c : chars) {
            if (c == ',') {
                count++;
            }
        }
        // The first pass only counts commas to size the list; for "a,,b" the count is 2, giving
        // capacity 3 and the result [a, "", b].
        if (count > 0) {
            ArrayList<String> arrayList = new ArrayList<String>(count + 1);
            StringBuilder current = new StringBuilder();
            for (char c : value.toCharArray()) {
                if (c == ',') {
                    arrayList.add(current.toString());
                    current = new StringBuilder();
                } else {
                    current.append(c);
                }
            }
            // Text after the last comma is added here, so a trailing comma leaves a final empty
            // element: "a," gives [a, ""].
            arrayList.add(current.toString());
            return arrayList;
        } else if (value.length() > 0) {
            ArrayList<String> arrayList = new ArrayList<String>();
            arrayList.add(value);
            return arrayList;
        } else {
            return new ArrayList<String>();
        }
    }

    /**
     * There is no empty check and no catch, so malformed JSON throws a Gson syntax exception out
     * of the cursor read.
     */
    @TypeConverter
    public static ChannelItem jsonToChannelPayload(String data) {
        return new Gson().fromJson(data, ChannelItem.class);
    }

    @TypeConverter
    public static List<EditorArtwork> jsonToItems(String data) {
        // Empty text, which itemsToJson writes for an empty list, comes back as null rather than
        // an empty list; unparsable JSON is also turned into null by the catch below.
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            Gson gson = new Gson();
            return gson.fromJson(data, new TypeToken<List<EditorArtwork>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }

    @TypeConverter
    public static String itemsToJson(List<EditorArtwork> artworks) {
        if (artworks == null || artworks.isEmpty()) {
            return "";
        }
        Gson gson = new Gson();
        return gson.toJson(artworks);
    }

    @TypeConverter
    public static PaintRecommendInfo jsonToRecomInfo(String dataStr) {
        // Empty text, which recomInfoToJson writes for null, maps back to null; any other
        // malformed text still throws because nothing is caught.
        if (TextUtils.isEmpty(dataStr)) {
            return null;
        }
        return new Gson().fromJson(dataStr, PaintRecommendInfo.class);
    }

    /**
     * Gson writes a null object as the text null, which jsonToChannelPayload parses back to null.
     */
    @TypeConverter
    public static String channelPayloadToJson(ChannelItem channelItem) {
        return new Gson().toJson(channelItem);
    }

    @TypeConverter
    public static String recomInfoToJson(PaintRecommendInfo info) {
        if (info == null) {
            return "";
        }
        return new Gson().toJson(info);
    }

    // Joins the list with commas; the inverse of splitCsv.
    @TypeConverter
    public static String joinCsv(List<String> list) {
        if (list != null && list.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                sb.append(list.get(i));
                // The separator goes only between elements: [a, b] gives "a,b". A list holding one
                // empty string gives "", which splitCsv reads back as an empty list.
                if (i < list.size() - 1) {
                    sb.append(',');
                }
            }
            return sb.toString();
        }
        return "";
    }
}
