/*
 * Traces a quarter circle, 1 - sqrt(1 - t^2), which rises slowly at first and steeply near the
 * end.
 */
package art.color.planet.paint.ui.view.interpolator;

import android.animation.TimeInterpolator;

public class EaseInCircInterpolator implements TimeInterpolator {

    @Override
    public float getInterpolation(float input) {
        // For example, t = 0.6 gives 1 - sqrt(0.64) = 0.2.
        return (float) (1 - Math.sqrt(1 - (input) * (input)));
    }
}
