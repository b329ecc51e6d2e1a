/*
 * Exponential ease-in, 2^(10(t - 1)); t = 0.5 gives 2^-5 = 0.03125.
 */
package art.color.planet.paint.ui.view.interpolator;

import android.animation.TimeInterpolator;

public class EaseInExpoInterpolator implements TimeInterpolator {

    @Override
    public float getInterpolation(float input) {
        // Without this check, t = 0 would give 2^-10, about 0.001, instead of 0.
        if (input == 0) return 0;
        return (float) Math.pow(2, 10 * (input - 1));
    }

}
