/*
 * Chooses the paint-screen highlight background from a fixed set of styles, each stored by a
 * numeric code and mapped to a drawable. getBackground returns the saved style, or BlueSpot when
 * none is found. The lookup reads the current code key first. Only when that gives no style does
 * it convert an older two-color preference pair into a code.
 */
package art.color.planet.paint.utils;

import android.graphics.Color;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import art.color.planet.paint.by.number.game.puzzle.free.R;

import com.calvara.app.locale.Prefs;

public class PaintBackgroundUtils {
    public static enum Background {
        Gray(16), GraySpot(17), BlueSpot(18), PinkSpot(19), OrangeSpot(20),
        YellowStar(21), PinkHeart(22), OrangeCircle(23);
        /**
         * These codes, 16 to 23, are the values written to preferences, so changing one makes
         * already stored choices fall back to the default.
         */
        private final int code;

        Background(int code) {
            this.code = code;
        }

        @DrawableRes
        public int getDrawableRes() {
            switch (this) {
                case GraySpot:
                    return R.drawable.highlight_area_02;
                case BlueSpot:
                    return R.drawable.highlight_area_03;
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
                // Gray has no case of its own and uses this first drawable.
                default:
                    return R.drawable.highlight_area_01;
            }
        }


        public int getCode() {
            return code;
        }

        @Nullable
        public static Background fromCode(int code) {
            for (Background background : values()) {
                if (background.getCode() == code) {
                    return background;
                }
            }
            // Unknown codes give null, including the -1 read when nothing is saved.
            return null;
        }
    }

    @NonNull
    public static Background getBackground() {
        Background background = loadSavedBackground();
        return background != null ? background : Background.BlueSpot;
    }

    @Nullable
    private static Background loadSavedBackground() {
        Background background = loadHitColorBackground();
        if (background != null) {
            return background;
        }
        int p1 = Prefs.getDefault().getInt("paint_bg_hint_first", -1);
        int p2 = Prefs.getDefault().getInt("paint_bg_hint_second", -1);
        // The old keys are removed on every pass that reaches this point, matched or not, so the
        // conversion is attempted only once.
        Prefs.getDefault().remove("paint_bg_hint_first");
        Prefs.getDefault().remove("paint_bg_hint_second");
        if (p1 == -1 || p2 == -1) {
            return null;
        }
        // Each comma-separated pair is split, with the first color compared to p1 and the second
        // to p2. A match is saved under the new key, so later calls find it directly.
        if (p1 == Color.parseColor("#BDBEBF,#BDBEBF".split(",")[0])
                && p2 == Color.parseColor("#BDBEBF,#BDBEBF".split(",")[1])) {
            background = Background.Gray;
            saveBackground(background);
        } else if (p1 == Color.parseColor("#C9C9C9,#AAAAAA".split(",")[0])
                && p2 == Color.parseColor("#C9C9C9,#AAAAAA".split(",")[1])) {
            background = Background.GraySpot;
            saveBackground(background);
        } else if (p1 == Color.parseColor("#FFFFFF,#7AA5E8".split(",")[0])
                && p2 == Color.parseColor("#FFFFFF,#7AA5E8".split(",")[1])) {
            background = Background.BlueSpot;
            saveBackground(background);
        }
        // A pair that matches none of the three leaves background null, and getBackground then
        // uses BlueSpot.
        return background;
    }

    @Nullable
    private static Background loadHitColorBackground() {
        return Background.fromCode(Prefs.getDefault().getInt("PAINT_BG_HIT_COLOR", -1));
    }

    public static void saveBackground(@NonNull Background background) {
        Prefs.getDefault().putInt("PAINT_BG_HIT_COLOR", background.getCode());
    }
}
