/*
 * Sine ease-out, sin(t * pi / 2), so t = 0.5 gives about 0.707.
 */
package art.color.planet.paint.ui.view.interpolator;

import android.animation.TimeInterpolator;

public class EaseOutSineInterpolator implements TimeInterpolator {

    @Override
    public float getInterpolation(float input) {
        return (float) (Math.sin(input * (Math.PI / 2)));
    }

}
