/*
 * Reads and stores the user's chosen highlight background for the painting page as a
 * HightLightColor. The current choice is kept as the enum id under PAINT_BG_HIT_COLOR. When that
 * key holds no known id, getSelectedPaintHitColorCompatibility reads a pair of colour ints kept
 * under two older keys and deletes both keys. If the pair equals one of three known pairs, it
 * saves the matching enum id under the current key. getPaintHintColor falls back to BlueSpot when
 * nothing resolves, so callers never get null.
 */
package art.color.planet.paint.utils;

import android.graphics.Color;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import art.color.planet.paint.by.number.game.puzzle.free.R;

import com.calvara.app.locale.Prefs;

/**
 * 绘画页面用户侧设定的高亮背景颜色
 *
 */
public class HighlightBgUtils {

    /**
     * Older keys held two colour ints instead of an id; they are read only during migration and
     * deleted there.
     */
    public static final String PAINT_BG_HIT_COLOR_FIRST = "paint_bg_hint_first";
    public static final String PAINT_BG_HIT_COLOR_SECOND = "paint_bg_hint_second";
    /**
     * Holds HightLightColor.getId(), so stored values are the ids 16 to 23, not ordinals.
     */
    public static final String PAINT_BG_HIT_COLOR = "PAINT_BG_HIT_COLOR";

    /**
     * Each constant is "first,second"; the two halves are split on the comma, parsed with
     * Color.parseColor and compared with the two older ints.
     */
    private static final String OLDCOLOR_GRAY = "#BDBEBF,#BDBEBF";
    private static final String OLDCOLOR_GRAYSPOT = "#C9C9C9,#AAAAAA";
    private static final String OLDCOLOR_BLUESPOT = "#FFFFFF,#7AA5E8";


    /**
     * 记录底部画笔背景色的选择
     * Gray ; GraySpot ; BlueSpot ; PinkSpot ; OrangeSpot ; YellowStar ; PinkHeart ; OrangeCircle ;
     */
    public enum HightLightColor {
        /**
         * These ids are written to preferences, so changing one makes stored choices resolve to
         * null and fall back to BlueSpot.
         */
        Gray(16), GraySpot(17), BlueSpot(18), PinkSpot(19), OrangeSpot(20), YellowStar(21), PinkHeart(22), OrangeCircle(23),
        ;

        public int getId() {
            return id;
        }

        private final int id;

        HightLightColor(int colorId) {
            id = colorId;
        }

        @Nullable
        public static HightLightColor getHightLight(int id) {
            // Linear scan over all eight constants; -1 (no stored value) or any id outside 16 to
            // 23, such as 24, returns null.
            for (HightLightColor value : HightLightColor.values()) {
                if (value.getId() == id) {
                    return value;
                }
            }
            return null;
        }

        @DrawableRes
        public int getHightLightDrawable() {
            switch (this) {
                case BlueSpot:
                    return R.drawable.highlight_area_03;
                case GraySpot:
                    return R.drawable.highlight_area_02;
                case PinkSpot:
                    return R.drawable.highlight_area_04;
                case OrangeSpot:
                    return R.drawable.highlight_area_05;
                case YellowStar:
                    return R.drawable.highlight_area_06;
                case PinkHeart:
                    return R.drawable.highlight_area_07;
                case OrangeCircle:
                    return R.drawable.highlight_area_08;
                // Only Gray reaches this branch, since every other constant has its own case.
                default:
                    return R.drawable.highlight_area_01;
            }
        }

    }

    @NonNull
    public static HightLightColor getPaintHintColor() {
        // Null here means neither the current key nor the older pair matched.
        HightLightColor paintHitColor = getSelectedPaintHitColorCompatibility();
        return paintHitColor != null ? paintHitColor : HightLightColor.BlueSpot;
    }

    @Nullable
    private static HightLightColor getSelectedPaintHitColorCompatibility() {
        HightLightColor paintHitColor = getSelectedPaintHitColorFromLocal();
        if (paintHitColor != null) {
            return paintHitColor;
        }
        // -1 is the fallback passed in, so -1 marks a key with no stored value.
        int bgHintFirst = Prefs.getDefault().getInt(PAINT_BG_HIT_COLOR_FIRST, -1);
        int bgHintSecond = Prefs.getDefault().getInt(PAINT_BG_HIT_COLOR_SECOND, -1);

        // Both older keys are removed before matching, so an unmatched pair is dropped and later
        // calls skip straight to null.
        Prefs.getDefault().remove(PAINT_BG_HIT_COLOR_FIRST);
        Prefs.getDefault().remove(PAINT_BG_HIT_COLOR_SECOND);
        // Both halves must be present; a lone first or second value is ignored.
        if (bgHintFirst != -1 && bgHintSecond != -1) {
            if (bgHintFirst == Color.parseColor(OLDCOLOR_GRAY.split(",")[0])
                    && bgHintSecond == Color.parseColor(OLDCOLOR_GRAY.split(",")[1])) {
                // Saving the id means the next call resolves through
                // getSelectedPaintHitColorFromLocal and skips this block.
                setPaintHintColor(HightLightColor.Gray);
                return HightLightColor.Gray;
            }
            if (bgHintFirst == Color.parseColor(OLDCOLOR_GRAYSPOT.split(",")[0])
                    && bgHintSecond == Color.parseColor(OLDCOLOR_GRAYSPOT.split(",")[1])) {
                setPaintHintColor(HightLightColor.GraySpot);
                return HightLightColor.GraySpot;
            }
            if (bgHintFirst == Color.parseColor(OLDCOLOR_BLUESPOT.split(",")[0])
                    && bgHintSecond == Color.parseColor(OLDCOLOR_BLUESPOT.split(",")[1])) {
                setPaintHintColor(HightLightColor.BlueSpot);
                return HightLightColor.BlueSpot;
            }
        }

        return null;
    }

    @Nullable
    private static HightLightColor getSelectedPaintHitColorFromLocal() {
        int id = Prefs.getDefault().getInt(PAINT_BG_HIT_COLOR, -1);
        return HightLightColor.getHightLight(id);
    }


    /**
     * Overwrites any earlier choice; the older keys are not touched here.
     */
    public static void setPaintHintColor(@NonNull HightLightColor paintHitColor) {
        Prefs.getDefault().putInt(PAINT_BG_HIT_COLOR, paintHitColor.getId());
    }


}
