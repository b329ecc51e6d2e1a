/*
 * Gson bean for one category in the top card response, holding the category name and its item
 * list. A static lookup maps each category key to the Android string resource id of its display
 * name. The map is filled once in the static initializer when the class loads, and lookups use the
 * exact key.
 */
package art.color.planet.paint.request.bean;

import art.color.planet.paint.by.number.game.puzzle.free.R;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分类
 * */
public class CategoryData {

    public static final String CATEGORY_KEY_CONSTELLATIONS = "Constellations";//图片分区：星座
    public static final String CATEGORY_KEY_MANDALA = "Mandala";//图片分区：曼陀罗
    public static final String CATEGORY_KEY_ANIMALS = "Animals";//图片分区：动物
    public static final String CATEGORY_KEY_FLOWERS = "Flowers";//图片分区：花
    public static final String CATEGORY_KEY_SCENERY = "Scenery";//图片分区：风景
    public static final String CATEGORY_KEY_PEOPLE = "People";//图片分区：人物
    public static final String CATEGORY_KEY_CARTOON = "Cartoon";//图片分区：卡通
    public static final String CATEGORY_KEY_FOOD = "Food";//图片分区：食物
    public static final String CATEGORY_KEY_HOLIDAYS = "Holidays";//图片分区：节日
    public static final String CATEGORY_KEY_BUILDINGS = "Buildings";//图片分区：建筑
    public static final String CATEGORY_KEY_TRANSPORTATION = "Transportation";//图片分区：交通
    public static final String CATEGORY_KEY_FANTASY = "Fantasy";//图片分区：幻想

    public static final String CATEGORY_KEY_ALL = "All";//图片分区：全部

    /**
     * Holds twelve entries, one for each key constant above except CATEGORY_KEY_ALL. So get("All")
     * returns null, and so does get("mandala"), because HashMap keys are matched case-sensitively.
     * It is a public HashMap, so entries put by any caller are seen by every user of the class.
     */
    public static final Map<String, Integer> CATEGORY_NAME_ID_MAP = new HashMap<>();
    static {
        CATEGORY_NAME_ID_MAP.put(CATEGORY_KEY_CONSTELLATIONS, R.string.gvessel_mainpage_category_constellations);
        CATEGORY_NAME_ID_MAP.put(CATEGORY_KEY_MANDALA, R.string.gvessel_mainpage_category_mandala);
        CATEGORY_NAME_ID_MAP.put(CATEGORY_KEY_ANIMALS, R.string.gvessel_mainpage_category_animals);
        CATEGORY_NAME_ID_MAP.put(CATEGORY_KEY_FLOWERS, R.string.gvessel_mainpage_category_flowers);
        CATEGORY_NAME_ID_MAP.put(CATEGORY_KEY_SCENERY, R.string.gvessel_mainpage_category_scenery);
        CATEGORY_NAME_ID_MAP.put(CATEGORY_KEY_PEOPLE, R.string.gvessel_mainpage_category_people);
        CATEGORY_NAME_ID_MAP.put(CATEGORY_KEY_CARTOON, R.string.gvessel_mainpage_category_cartoon);
        CATEGORY_NAME_ID_MAP.put(CATEGORY_KEY_FOOD, R.string.gvessel_mainpage_category_food);
        CATEGORY_NAME_ID_MAP.put(CATEGORY_KEY_HOLIDAYS, R.string.gvessel_mainpage_category_holidays);
        CATEGORY_NAME_ID_MAP.put(CATEGORY_KEY_BUILDINGS, R.string.gvessel_mainpage_category_buildings);
        CATEGORY_NAME_ID_MAP.put(CATEGORY_KEY_TRANSPORTATION, R.string.gvessel_mainpage_category_transportation);
        CATEGORY_NAME_ID_MAP.put(CATEGORY_KEY_FANTASY, R.string.gvessel_mainpage_category_fantasy);
    }

    /**
     * Gson fills these from "data" and "category_name"; either one stays null when its key is
     * absent from the response.
     */
    @SerializedName("data")
    public List<PaintItem> paintList;//数据列表
    @SerializedName("category_name")
    public String categoryName;//分类名称
    @Override
    public String toString() {
        return "CategoryData{" +
                "categoryName='" + categoryName + '\'' +
                ", paintList=" + paintList +
                '}';
    }
}
