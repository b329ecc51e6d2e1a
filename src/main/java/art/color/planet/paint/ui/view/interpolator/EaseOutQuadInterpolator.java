/*
 * Eases out with a parabola; for example, t=0.5 gives 0.5 × 1.5 = 0.75, and t=0 and t=1 give 0 and
 * 1.
 */
package art.color.planet.paint.ui.view.interpolator;

import android.animation.TimeInterpolator;

public class EaseOutQuadInterpolator implements TimeInterpolator {
    @Override
    public float getInterpolation(float t) {
        return t * (2 - t);
    }
}
