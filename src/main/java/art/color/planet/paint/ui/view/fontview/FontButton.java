/*
 * A button that starts at the DEMIBOLD font weight, passed to FontUtils.applyFont in the
 * constructor, and lets callers switch weights later. getFontName returns the file name FontUtils
 * builds for the weight currently stored.
 */
package art.color.planet.paint.ui.view.fontview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import art.color.planet.paint.utils.FontUtils;

public class FontButton extends AppCompatButton {
    private FontUtils.FontWeight type = FontUtils.FontWeight.DEMIBOLD;

    public FontButton(@NonNull Context context) {
        this(context, null);
    }

    public FontButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        FontUtils.applyFont(this, type);
    }

    public String getFontName() {
        return FontUtils.buildFontFileName(getContext(), type);
    }

    /**
     * The weight is stored first, so getFontName always matches the font last applied.
     */
    public void setFontType(FontUtils.FontWeight t) {
        type = t;
        FontUtils.applyFont(this, t);
    }
}
