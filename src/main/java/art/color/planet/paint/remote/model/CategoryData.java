/*
 * Gson model for one artwork category: a name from "category_name" and its artworks from "data". A
 * static table maps the twelve known category names to localized title string resources. The table
 * is filled once during class initialization. Lookups are case-sensitive, so a name such as
 * "animals" or any unlisted category returns null from get, and callers must handle that.
 */
package art.color.planet.paint.remote.model;

import art.color.planet.paint.by.number.game.puzzle.free.R;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryData {


    @SerializedName("category_name")
    public String categoryName;

    @SerializedName("data")
    public List<EditorArtwork> paintList;

    @Override
    public String toString() {
        return "CategoryData{" +
                "categoryName='" + categoryName + '\'' +
                ", paintList=" + paintList +
                '}';
    }

    /**
     * Keys must match the server's category_name values exactly; each value is a string resource
     * id for the title.
     */
    public static final Map<String, Integer> categoryTitleIds;

    static {
        // Runs once when the class is first initialized, before any lookup can read the map.
        categoryTitleIds = new HashMap<>();
//            Constellations,Mandala,Animals,Flowers,Scenery,People,Cartoon,Food,Holidays,Buildings,Transportation,Fantasy
        categoryTitleIds.put("Constellations", R.string.gvessel_mainpage_category_constellations);
        categoryTitleIds.put("Mandala", R.string.gvessel_mainpage_category_mandala);
        categoryTitleIds.put("Animals", R.string.gvessel_mainpage_category_animals);

        categoryTitleIds.put("Flowers", R.string.gvessel_mainpage_category_flowers);
        categoryTitleIds.put("Scenery", R.string.gvessel_mainpage_category_scenery);
        categoryTitleIds.put("People", R.string.gvessel_mainpage_category_people);

        categoryTitleIds.put("Cartoon", R.string.gvessel_mainpage_category_cartoon);
        categoryTitleIds.put("Food", R.string.gvessel_mainpage_category_food);
        categoryTitleIds.put("Holidays", R.string.gvessel_mainpage_category_holidays);

        categoryTitleIds.put("Buildings", R.string.gvessel_mainpage_category_buildings);
        categoryTitleIds.put("Transportation", R.string.gvessel_mainpage_category_transportation);
        categoryTitleIds.put("Fantasy", R.string.gvessel_mainpage_category_fantasy);
    }

}
