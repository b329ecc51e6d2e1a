/*
 * Exponential ease-in-out with exact endpoints; the doubled input chooses the rising half or the
 * mirrored half.
 */
package art.color.planet.paint.ui.view.interpolator;

import android.animation.TimeInterpolator;

public class EaseInOutExpoInterpolator implements TimeInterpolator {

    @Override
    public float getInterpolation(float input) {
        if (input == 0) return 0;
        if (input == 1) return 1;
        // t = 0.5 gives 0.5 * (-1 + 2) = 0.5, and t = 0.25 gives 0.5 * 2^-5, about 0.0156.
        return (float) (0.5 * ((input *= 2) < 1 ? Math.pow(2, 10 * (input - 1)) : (-Math.pow(2, -10 * (input - 1)) + 2)));
    }

}
