/*
 * A ConstraintLayout that overrides dispatchSetPressed with an empty body. When the layout becomes
 * pressed, its children keep their own pressed state instead of following it.
 */
package art.color.planet.paint.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

public class UnpressedConstraintLayout extends ConstraintLayout {

    public UnpressedConstraintLayout(Context context) {
        this(context, null);
    }

    public UnpressedConstraintLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        // pressed state is not passed on to children
    }

}
