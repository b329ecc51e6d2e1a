package art.color.planet.paint.paint.svg;

import android.graphics.Bitmap;
import android.graphics.Typeface;

@SuppressWarnings("unused")
public class SvgResourceResolver {

    @SuppressWarnings("unused")
    public boolean hasTypeface(String name) {
        // Should be implemented in inherited class
        throw null;
    }

    @SuppressWarnings("unused")
    public String getFontPath(String name) {
        // Should be implemented in inherited class
        throw null;
    }

    @SuppressWarnings("unused")
    public Typeface loadTypeface(String name, int style, String unsupportedParameters) {
        // Should be implemented in inherited class
        throw null;
    }

    @SuppressWarnings("unused")
    public Bitmap loadBitmap(String name) {
        // Should be implemented in inherited class
        throw null;
    }
}
