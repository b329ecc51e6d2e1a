/*
 * Quartic ease-in: t^4, so t = 0.5 gives 0.0625.
 */
package art.color.planet.paint.ui.view.interpolator;

import android.animation.TimeInterpolator;

public class EaseInQuartInterpolator implements TimeInterpolator {

    @Override
    public float getInterpolation(float input) {
        return (input) * (input) * (input) * (input);
    }

}
