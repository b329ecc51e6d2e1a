/*
 * A FontTextView that switches to BOLD right after construction.
 */
package art.color.planet.paint.ui.view.fontview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import art.color.planet.paint.utils.FontUtils;

public class BoldFontTextView extends FontTextView {
    /**
     * The superclass constructor first applies DEMIBOLD; setFontType then replaces it and updates
     * the stored weight that getFontName uses.
     */
    public BoldFontTextView(@NonNull Context context) {
        super(context);
        setFontType(FontUtils.FontWeight.BOLD);
    }

    public BoldFontTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setFontType(FontUtils.FontWeight.BOLD);
    }
}
