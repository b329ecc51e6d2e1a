package art.color.planet.paint.ui.view.switchcompat;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * The switch of the settings rows (show coloured, vibration, auto-change colour); the screens set
 * its thumb and track drawables.
 */
public class MySwitchCompat extends SwitchCompat {

    public MySwitchCompat(Context context) {
        super(context);
    }

    public MySwitchCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
