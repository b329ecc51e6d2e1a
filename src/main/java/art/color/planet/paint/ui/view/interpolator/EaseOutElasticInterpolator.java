/*
 * Eases out with a sine wave whose swing shrinks as a power of two, so the value overshoots and
 * oscillates around 1.
 */
package art.color.planet.paint.ui.view.interpolator;

import android.animation.TimeInterpolator;

public class EaseOutElasticInterpolator implements TimeInterpolator {
    @Override
    public float getInterpolation(float t) {
        if (t == 0) {
            return 0;
        }
        // The ends are returned exactly because the formula misses them; at t=1 it gives 1 +
        // sin(19.373)/1024 ≈ 1.0005.
        if (t == 1) {
            return 1;
        }
        float p = 0.3f;
        return (float) (1 + (Math.pow(2, -10 * t) * Math.sin((t - p / 4) * (2 * Math.PI / p))));
    }
}
