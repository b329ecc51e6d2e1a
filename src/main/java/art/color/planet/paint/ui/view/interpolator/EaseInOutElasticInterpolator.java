/*
 * Elastic easing at both ends: the first half swings with growing amplitude and the second half
 * decays toward 1, with a period of 0.45 in doubled time.
 */
package art.color.planet.paint.ui.view.interpolator;

import android.animation.TimeInterpolator;

public class EaseInOutElasticInterpolator implements TimeInterpolator {

    @Override
    public float getInterpolation(float input) {
        if (input == 0) return 0;
        // Doubles t in place, so any t >= 1 gives exactly 1.
        if ((input *= 2) >= 2) return 1;
        float p = 0.3f * 1.5f;
        float s = p / 4f;
        if (input < 1)
            return (float) (-0.5 * (Math.pow(2, 10 * (input -= 1)) * Math.sin((input - s) * (2 * Math.PI) / p)));
        // The envelope 2^(-10(x - 1)) shrinks the swings, so the value settles at 1.
        return (float) (0.5 * Math.pow(2, -10 * (input -= 1)) * Math.sin((input - s) * (2 * Math.PI) / p)) + 1;
    }

}
