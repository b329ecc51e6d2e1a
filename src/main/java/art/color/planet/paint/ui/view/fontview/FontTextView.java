/*
 * A text view that applies DEMIBOLD through FontUtils.applyFont when it is built and keeps the
 * current weight so getFontName can report the matching font file name. Subclasses replace the
 * weight by calling setFontType after super().
 */
package art.color.planet.paint.ui.view.fontview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import art.color.planet.paint.utils.FontUtils;

public class FontTextView extends AppCompatTextView {
    private FontUtils.FontWeight type = FontUtils.FontWeight.DEMIBOLD;

    public FontTextView(@NonNull Context context) {
        this(context, null);
    }

    public FontTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        FontUtils.applyFont(this, type);
    }

    public String getFontName() {
        return FontUtils.buildFontFileName(getContext(), type);
    }

    /**
     * Subclass constructors call this after super(), so the stored weight ends up as theirs rather
     * than DEMIBOLD.
     */
    public void setFontType(FontUtils.FontWeight t) {
        type = t;
        FontUtils.applyFont(this, t);
    }
}
