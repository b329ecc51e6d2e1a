package art.color.planet.paint.helper.bitmap;

import android.graphics.Bitmap;

/**
 * Scales bitmaps to the size they are drawn at.
 */
public class BitmapResizer {

    private BitmapResizer() {
    }

    /** A filtered copy of the bitmap scaled to width x height (rounded to whole pixels). */
    public static Bitmap resize(Bitmap bitmap, float width, float height) {
        return Bitmap.createScaledBitmap(bitmap, Math.round(width), Math.round(height), true);
    }
}
