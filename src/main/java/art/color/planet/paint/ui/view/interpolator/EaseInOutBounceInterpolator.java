/*
 * Builds a bounce at both ends from the ease-out bounce curve, with each half squeezed into half
 * of the output range.
 */
package art.color.planet.paint.ui.view.interpolator;

import android.animation.TimeInterpolator;

public class EaseInOutBounceInterpolator implements TimeInterpolator {

    private static final float overshoot = 1.70158f;

    EaseOutBounceInterpolator out = new EaseOutBounceInterpolator();

    @Override
    public float getInterpolation(float input) {
        // The first half is mirrored in time and value; the second half passes 2t - 1, so t = 0.5
        // starts it at 0.
        if ((input) < 0.5) {
            return (1 - out.getInterpolation(1 - (input * 2))) * 0.5f;
        } else {
            return out.getInterpolation((input * 2) - 1) * 0.5f + 0.5f;
        }
    }

}
