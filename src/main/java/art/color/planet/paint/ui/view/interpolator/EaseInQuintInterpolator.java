/*
 * Quintic ease-in: t^5, so t = 0.5 gives 0.03125.
 */
package art.color.planet.paint.ui.view.interpolator;

import android.animation.TimeInterpolator;

public class EaseInQuintInterpolator implements TimeInterpolator {

    @Override
    public float getInterpolation(float input) {
        return (input) * (input) * (input) * (input) * (input);
    }

}
