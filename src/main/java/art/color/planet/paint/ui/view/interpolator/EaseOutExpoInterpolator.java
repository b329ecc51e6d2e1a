/*
 * Exponential ease-out, 1 - 2^(-10t); t = 0.1 already gives 0.5.
 */
package art.color.planet.paint.ui.view.interpolator;

import android.animation.TimeInterpolator;

public class EaseOutExpoInterpolator implements TimeInterpolator {

    @Override
    public float getInterpolation(float input) {
        // Without this check, t = 1 would give 1 - 2^-10 instead of exactly 1.
        if (input == 1) return 1;
        return (float) (-Math.pow(2, -10 * input) + 1);
    }

}
