/*
 * Eases out with a cubic; for example, t=0.5 shifts to -0.5 and gives -0.125 + 1 = 0.875.
 */
package art.color.planet.paint.ui.view.interpolator;

import android.animation.TimeInterpolator;

public class EaseOutCubicInterpolator implements TimeInterpolator {
    @Override
    public float getInterpolation(float t) {
        t--;
        return t * t * t + 1;
    }
}
