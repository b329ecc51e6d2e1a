/*
 * Back easing at both ends: the input is doubled, the first half dips below 0 and the second half
 * overshoots past 1 before settling.
 */
package art.color.planet.paint.ui.view.interpolator;

import android.animation.TimeInterpolator;

public class EaseInOutBackInterpolator implements TimeInterpolator {

    private static final float overshoot = 2.5949094f;

    @Override
    public float getInterpolation(float input) {
        if ((input *= 2) < 1) {
            return (input) * (input) * ((overshoot + 1) * (input) - overshoot) * 0.5f;
        }
        // Shifting by 2 mirrors the first curve; t = 0.5 gives (-1)(-1)(-3.595 + 2.595) * 0.5 + 1
        // = 0.5.
        return (input -= 2) * (input) * ((overshoot + 1) * (input) + overshoot) * 0.5f + 1;
    }

}
