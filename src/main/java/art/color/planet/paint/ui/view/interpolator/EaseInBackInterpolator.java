/*
 * Eases in with a backward dip: progress t maps to t^2 * ((s+1)t - s), so the output goes below 0
 * before reaching exactly 1 at t = 1.
 */
package art.color.planet.paint.ui.view.interpolator;

import android.animation.TimeInterpolator;

public class EaseInBackInterpolator implements TimeInterpolator {
    private static final float overshoot = 1.70158f;

    @Override
    public float getInterpolation(float input) {
        // At t = 0.5 this gives 0.25 * (1.35079 - 1.70158), about -0.088.
        return (input) * (input) * ((overshoot + 1) * (input) - overshoot);
    }
}
