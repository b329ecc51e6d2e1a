/*
 * Sine ease-in-out, 0.5 * (1 - cos(pi * t)); t = 0.25 gives about 0.146.
 */
package art.color.planet.paint.ui.view.interpolator;

import android.animation.TimeInterpolator;

public class EaseInOutSineInterpolator implements TimeInterpolator {

    @Override
    public float getInterpolation(float input) {
        return (float) (0.5 * (1 - Math.cos(Math.PI * input)));
    }

}
