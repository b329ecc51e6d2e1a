package art.color.planet.paint.utils;

import android.graphics.Color;

public class ColorUtils {

    /**
     * The colour's RGB with the given alpha (0..1, clamped).
     */
    public static int applyAlpha(float alpha, int color) {
        int a = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255);
        return Color.argb(a, Color.red(color), Color.green(color), Color.blue(color));
    }
}
