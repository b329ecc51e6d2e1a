/*
 * Eases out exponentially; for example, t=0.5 gives 1 - 2⁻⁵ = 0.96875.
 */
package art.color.planet.paint.ui.view.interpolator;

import android.animation.TimeInterpolator;

public class EnterInterpolator implements TimeInterpolator {
    @Override
    public float getInterpolation(float t) {
        // t=1 is returned as exactly 1 because the formula alone gives 1 - 2⁻¹⁰ ≈ 0.999.
        return t == 1.0f ? 1 : (float) (1 - (Math.pow(2, -10 * t)));
    }
}
