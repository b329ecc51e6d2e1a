/*
 * Eases out with a fifth power; for example, t=0.5 shifts to -0.5 and gives -0.03125 + 1 =
 * 0.96875.
 */
package art.color.planet.paint.ui.view.interpolator;

import android.animation.TimeInterpolator;

public class EaseOutQuintInterpolator implements TimeInterpolator {
    @Override
    public float getInterpolation(float t) {
        t--;
        return t * t * t * t * t + 1;
    }
}
