/*
 * Quintic ease-in-out: half of (2t)^5 below the midpoint; above it, the shifted odd power is added
 * to 2 and halved.
 */
package art.color.planet.paint.ui.view.interpolator;

import android.animation.TimeInterpolator;

public class EaseInOutQuintInterpolator implements TimeInterpolator {

    @Override
    public float getInterpolation(float input) {
        if ((input *= 2) < 1) return 0.5f * input * (input) * (input) * (input) * (input);
        // t = 0.75 gives 0.5 * (-0.03125 + 2) = 0.984375.
        return 0.5f * ((input -= 2) * (input) * (input) * (input) * (input) + 2);
    }

}
