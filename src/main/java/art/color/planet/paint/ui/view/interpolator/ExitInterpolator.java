/*
 * Eases in by first dipping below 0 and then speeding up to exactly 1. For example, t=0.4 gives
 * about -0.099.
 */
package art.color.planet.paint.ui.view.interpolator;

import android.animation.TimeInterpolator;

public class ExitInterpolator implements TimeInterpolator {
    @Override
    public float getInterpolation(float t) {
        return t * t * ((2.70158f * t) - 1.70158f);
    }
}
