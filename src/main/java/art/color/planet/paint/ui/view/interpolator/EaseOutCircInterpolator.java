/*
 * Eases out along a quarter circle; for example, t=0.5 shifts to -0.5 and gives √0.75 ≈ 0.866.
 */
package art.color.planet.paint.ui.view.interpolator;

import android.animation.TimeInterpolator;

public class EaseOutCircInterpolator implements TimeInterpolator {
    @Override
    public float getInterpolation(float t) {
        // Any input above 2 makes 1 - t² negative after this shift, and Math.sqrt then returns
        // NaN.
        t--;
        return (float) Math.sqrt(1 - t * t);
    }
}
