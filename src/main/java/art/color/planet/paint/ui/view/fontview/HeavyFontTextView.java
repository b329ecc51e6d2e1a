/*
 * A FontTextView that switches to HEAVY right after construction.
 */
package art.color.planet.paint.ui.view.fontview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import art.color.planet.paint.utils.FontUtils;

public class HeavyFontTextView extends FontTextView {
    /**
     * The superclass applies DEMIBOLD first; this call replaces both the applied font and the
     * stored weight.
     */
    public HeavyFontTextView(@NonNull Context context) {
        super(context);
        setFontType(FontUtils.FontWeight.HEAVY);
    }

    public HeavyFontTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setFontType(FontUtils.FontWeight.HEAVY);
    }

}
