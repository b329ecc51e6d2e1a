/*
 * Sine ease-in, 1 - cos(t * pi / 2); t = 0.5 gives about 0.293.
 */
package art.color.planet.paint.ui.view.interpolator;

import android.animation.TimeInterpolator;

public class EaseInSineInterpolator implements TimeInterpolator {

    @Override
    public float getInterpolation(float input) {
        return (float) (1 - Math.cos(input * (Math.PI / 2)));
    }

}
