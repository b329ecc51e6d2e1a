/*
 * An ease-in-out cubic curve: the first half rises as a cube and the second half mirrors it. For
 * example, 0.25 gives 0.0625, 0.5 gives 0.5 and 0.75 gives 0.9375.
 */
package art.color.planet.paint.ui.view.interpolator;

import android.animation.TimeInterpolator;

public class EaseInOutCubicInterpolator implements TimeInterpolator {
    @Override
    public float getInterpolation(float t) {
        t *= 2;
        if (t < 1) {
            return 0.5f * t * t * t;
        }
        t -= 2;
        return 0.5f * t * t * t + 1;
    }
}
