/*
 * Cubic ease-in: the output is t^3, so t = 0.5 gives 0.125.
 */
package art.color.planet.paint.ui.view.interpolator;

import android.animation.TimeInterpolator;

public class EaseInCubicInterpolator implements TimeInterpolator {

    @Override
    public float getInterpolation(float input) {
        return (input) * (input) * (input);
    }

}
