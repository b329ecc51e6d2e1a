package art.color.planet.paint.ui.view.interpolator;

import android.animation.TimeInterpolator;

/**
 * Eases out past the end and then settles back. For example, t=0 gives 0, t=0.8 gives about 1.046
 * and t=1 gives 1.
 */
public class EaseOutBackInterpolator implements TimeInterpolator {
    @Override
    public float getInterpolation(float t) {
        t--;
        return t * t * ((2.70158f * t) + 1.70158f) + 1;
    }
}
