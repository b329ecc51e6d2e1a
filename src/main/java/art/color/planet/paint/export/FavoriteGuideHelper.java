/*
 * Reads and writes one-time guide and progress flags in the default Prefs store. Each setter
 * writes the same key its getter reads.
 */
package art.color.planet.paint.export;

import com.calvara.app.locale.Prefs;

public class FavoriteGuideHelper {
    /**
     * The two key constants are public so other code can address these flags directly. The
     * remaining keys exist only as literals inside this class.
     */
    public static final String SPKEY_SHOWGUIDER_FROMFAVORITESCARD = "SPKEY_SHOWGUIDER_FROMFAVORITESCARD";
    public static final String SPKEY_ISADDFAVORITESGUIDER_SHOWED = "SPKEY_ISADDFAVORITESGUIDER_SHOWED";

    public static boolean isAddFavoritesGuideShown() {
        return Prefs.getDefault().getBoolean(SPKEY_ISADDFAVORITESGUIDER_SHOWED, false);
    }

    public static boolean isChangeColorFinished() {
        return Prefs.getDefault().getBoolean("finish_change_color_once", false);
    }

    public static boolean isPaintColorFinished() {
        return Prefs.getDefault().getBoolean("finish_paint_color_once", false);
    }

    /**
     * Unlike the other flags, this one defaults to true, so it reports a first visit until
     * setFirstIntoFavorite(false) is stored.
     */
    public static boolean isFirstIntoFavorite() {
        return Prefs.getDefault().getBoolean("FAVORITE_IS_FIRST_INTO_FAVORITE", true);
    }

    public static boolean isFavoritesCardGuideShown() {
        return Prefs.getDefault().getBoolean(SPKEY_SHOWGUIDER_FROMFAVORITESCARD, false);
    }

    public static boolean isTipGuideShown() {
        return Prefs.getDefault().getBoolean("use_tip_guide_showed", false);
    }public static void setAddFavoritesGuideShown(boolean show) {
        Prefs.getDefault().putBoolean(SPKEY_ISADDFAVORITESGUIDER_SHOWED, show);
    }

    public static void setChangeColorFinished(boolean show) {
        Prefs.getDefault().putBoolean("finish_change_color_once",show);
    }

    public static void setPaintColorFinished(boolean show) {
        Prefs.getDefault().putBoolean("finish_paint_color_once",show);
    }

    public static void setFirstIntoFavorite(boolean show) {
        Prefs.getDefault().putBoolean("FAVORITE_IS_FIRST_INTO_FAVORITE",show);
    }

    public static void setFavoritesCardGuideShown(boolean show) {
        Prefs.getDefault().putBoolean(SPKEY_SHOWGUIDER_FROMFAVORITESCARD, show);
    }

    public static void setTipGuideShown(boolean show) {
        Prefs.getDefault().putBoolean("use_tip_guide_showed", show);
    }
}
