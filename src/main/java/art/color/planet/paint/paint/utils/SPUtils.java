/*
 * Each getter reads one fixed key from the default Prefs store and each setter writes that same
 * key, so the class itself holds no state and a value persists across launches. Every getter
 * defaults to false except isFirstIntoFavorite, which defaults to true. A flag reads as its
 * default until its setter has been called at least once.
 */
package art.color.planet.paint.paint.utils;

import com.calvara.app.locale.Prefs;

/**
 * Static accessors for one-time guide and tutorial flags kept in the default Prefs
 * store. Each flag has its own key; changing a key string makes every installed user read the
 * default again.
 */
public class SPUtils {
    private static final String PREF_KEY_USE_TIP_GUIDE_SHOWED = "use_tip_guide_showed";
    private static final String PREF_KEY_FINISH_CHANGE_COLOR_ONCE = "finish_change_color_once";
    private static final String PREF_KEY_FINISH_PAINT_COLOR_ONCE = "finish_paint_color_once";
    /**
     * The key string is the constant's own name, unlike the lowercase keys above; values already
     * stored under it stay readable only while it is unchanged.
     */
    private static final String SPKEY_ISADDFAVORITESGUIDER_SHOWED = "SPKEY_ISADDFAVORITESGUIDER_SHOWED";
    private static final String FAVORITE_IS_FIRST_INTO_FAVORITE = "FAVORITE_IS_FIRST_INTO_FAVORITE";
    private static final String SPKEY_SHOWGUIDER_FROMFAVORITESCARD = "SPKEY_SHOWGUIDER_FROMFAVORITESCARD";

    /**
     * Returns false on a fresh install, until setUseTipGuideShowed(true) has been written.
     */
    public static boolean isUseTipGuideShowed() {
        return Prefs.getDefault().getBoolean(PREF_KEY_USE_TIP_GUIDE_SHOWED, false);
    }

    public static void setUseTipGuideShowed(boolean useTipGuideShowed) {
        Prefs.getDefault().putBoolean(PREF_KEY_USE_TIP_GUIDE_SHOWED, useTipGuideShowed);
    }

    /**
     * Writes the same key that isFinishChangeColorOnce reads, even though this setter's name has
     * no "Once" suffix.
     */
    public static void setFinishChangeColor(boolean finishChangeColor) {
        Prefs.getDefault().putBoolean(PREF_KEY_FINISH_CHANGE_COLOR_ONCE, finishChangeColor);
    }

    public static boolean isFinishChangeColorOnce() {
        return Prefs.getDefault().getBoolean(PREF_KEY_FINISH_CHANGE_COLOR_ONCE, false);
    }


    /**
     * Pairs with isFinishPaintColorOnce below, which reads the same key.
     */
    public static void setFinishPaintColor(boolean finishPaintColor) {
        Prefs.getDefault().putBoolean(PREF_KEY_FINISH_PAINT_COLOR_ONCE, finishPaintColor);
    }

    public static boolean isFinishPaintColorOnce() {
        return Prefs.getDefault().getBoolean(PREF_KEY_FINISH_PAINT_COLOR_ONCE, false);
    }

    /**
     * 将收藏添加到画作的引导标志是否展示过
     */
    public static void setAddFavoritesGuiderShowed(boolean showed) {
        Prefs.getDefault().putBoolean(SPKEY_ISADDFAVORITESGUIDER_SHOWED, showed);
    }

    /**
     * 将收藏添加到画作的引导标志是否展示过
     */
    public static boolean isAddFavoritesGuiderShowed() {
        return Prefs.getDefault().getBoolean(SPKEY_ISADDFAVORITESGUIDER_SHOWED, false);
    }

    /**
     * Writing false here is what turns off the true default read by isFirstIntoFavorite.
     */
    public static void setFirstIntoFavorite(boolean isFirstIntoFavorite) {
        Prefs.getDefault().putBoolean(FAVORITE_IS_FIRST_INTO_FAVORITE, isFirstIntoFavorite);
    }

    /**
     * The only flag that defaults to true, so a fresh install reads true until
     * setFirstIntoFavorite(false) is stored.
     */
    public static boolean isFirstIntoFavorite() {
        return Prefs.getDefault().getBoolean(FAVORITE_IS_FIRST_INTO_FAVORITE, true);
    }

    static public void setIsShowGuiderFromFavoritesCard(boolean isShow) {
        Prefs.getDefault().putBoolean(SPKEY_SHOWGUIDER_FROMFAVORITESCARD, isShow);
    }

    static public boolean isShowGuiderFromFavoritesCard() {
        // Defaults to false, so the guider reads as not requested until
        // setIsShowGuiderFromFavoritesCard(true) is written.
        return Prefs.getDefault().getBoolean(SPKEY_SHOWGUIDER_FROMFAVORITESCARD, false);
    }
}
