/*
 * Quartic ease-in-out: half of (2t)^4 below the midpoint, and a mirrored quartic above it reaching
 * 1 at t = 1.
 */
package art.color.planet.paint.ui.view.interpolator;

import android.animation.TimeInterpolator;

public class EaseInOutQuartInterpolator implements TimeInterpolator {

    @Override
    public float getInterpolation(float input) {
        if ((input *= 2) < 1) return 0.5f * input * (input) * (input) * (input);
        // t = 0.75 gives an input of -0.5 and -0.5 * (0.0625 - 2) = 0.96875.
        return -0.5f * ((input -= 2) * (input) * (input) * (input) - 2);
    }

}
