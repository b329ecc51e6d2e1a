/*
 * Quadratic ease-in-out: half of (2t)^2 below the midpoint, and a mirrored parabola above it.
 */
package art.color.planet.paint.ui.view.interpolator;

import android.animation.TimeInterpolator;

public class EaseInOutQuadInterpolator implements TimeInterpolator {

    @Override
    public float getInterpolation(float input) {
        if ((input *= 2) < 1) return 0.5f * input * (input);
        // --input shifts into [0, 1]; t = 0.75 gives -0.5 * (-0.75 - 1) = 0.875.
        return -0.5f * (--input * (input - 2) - 1);
    }

}
