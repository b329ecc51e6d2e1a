/*
 * Eases out with a fourth power; for example, t=0.5 shifts to -0.5 and gives 1 - 0.0625 = 0.9375.
 */
package art.color.planet.paint.ui.view.interpolator;

import android.animation.TimeInterpolator;

public class EaseOutQuartInterpolator implements TimeInterpolator {
    @Override
    public float getInterpolation(float t) {
        t--;
        return 1 - (t * t * t * t);
    }
}
