/*
 * Eases out as four parabolic arcs, like a ball bouncing to rest.
 */
package art.color.planet.paint.ui.view.interpolator;

import android.animation.TimeInterpolator;

public class EaseOutBounceInterpolator implements TimeInterpolator {
    @Override
    public float getInterpolation(float t) {
        // Each arc peaks at 1 where it meets the next; for example, t=1/2.75 gives
        // 7.5625·(1/2.75)² = 1.
        if (t < (1 / 2.75f)) {
            return 1 * 7.5625f * t * t;
        } else if (t < (2 / 2.75f)) {
            float postFix = t - (1.5f / 2.75f);
            return 1 * (7.5625f * (postFix) * postFix + 0.75f);
        } else if (t < (2.5f / 2.75f)) {
            float postFix = t - (2.25f / 2.75f);
            return 1 * (7.5625f * (postFix) * postFix + 0.9375f);
        } else {
            // The offsets 0.75, 0.9375 and 0.984375 raise each later arc closer to 1; t=1 gives
            // 0.015625 + 0.984375 = 1.
            float postFix = t - (2.625f / 2.75f);
            return 1 * (7.5625f * (postFix) * postFix + 0.984375f);
        }
    }
}
