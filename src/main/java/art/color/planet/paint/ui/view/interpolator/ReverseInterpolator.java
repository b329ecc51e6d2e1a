/*
 * An ease-in-out quartic curve: the first half rises as a fourth power and the second half mirrors
 * it. For example, 0.25 gives 0.03125 and 0.75 gives 0.96875.
 */
package art.color.planet.paint.ui.view.interpolator;

import android.animation.TimeInterpolator;

public class ReverseInterpolator implements TimeInterpolator {

    @Override
    public float getInterpolation(float t) {
        t *= 2;
        if (t < 1) {
            return 0.5f * t * t * t * t;
        }
        t -= 2;
        return (2 - t * t * t * t) * 0.5f;
    }
}
