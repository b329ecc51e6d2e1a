/*
 * Mirrors the ease-out bounce curve, so the bounces come at the start: the output is 1 minus the
 * ease-out value at 1 - t.
 */
package art.color.planet.paint.ui.view.interpolator;

import android.animation.TimeInterpolator;

public class EaseInBounceInterpolator implements TimeInterpolator {
    private static final float overshoot = 1.70158f;

    /**
     * Each instance keeps its own ease-out bounce helper, which the mirrored formula calls.
     */
    EaseOutBounceInterpolator out = new EaseOutBounceInterpolator();

    @Override
    public float getInterpolation(float input) {
        return 1 - out.getInterpolation(1 - input);
    }
}
