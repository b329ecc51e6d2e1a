package art.color.planet.paint.utils;

/**
 * Colour helpers for views.
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    /** rgb with its alpha replaced by alpha * 255, clamped to 0..255. */
    public static int applyAlpha(float alpha, int rgb) {
        int a = Math.min(255, Math.max(0, (int) (alpha * 255f)));
        return (a << 24) | (rgb & 0xFFFFFF);
    }
}
