/*
 * Joins two quarter circles at t = 0.5: it rises slowly on doubled input, then levels off toward
 * 1.
 */
package art.color.planet.paint.ui.view.interpolator;

import android.animation.TimeInterpolator;

public class EaseInOutCircInterpolator implements TimeInterpolator {

    @Override
    public float getInterpolation(float input) {
        // For example, t = 0.25 gives -0.5 * (sqrt(0.75) - 1), about 0.067.
        if ((input *= 2) < 1) return (float) (-0.5 * (Math.sqrt(1 - input * input) - 1));
        return (float) (0.5 * (Math.sqrt(1 - (input -= 2) * (input)) + 1));
    }

}
