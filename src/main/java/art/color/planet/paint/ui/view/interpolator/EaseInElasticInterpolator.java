/*
 * Elastic ease-in: a sine with period 0.3 oscillates under an exponential envelope that grows from
 * near 0 toward 1.
 */
package art.color.planet.paint.ui.view.interpolator;

import android.animation.TimeInterpolator;

public class EaseInElasticInterpolator implements TimeInterpolator {

    @Override
    public float getInterpolation(float input) {
        // Both endpoints are returned exactly instead of being computed.
        if (input == 0) return 0;
        if (input == 1) return 1;
        float p = 0.3f;
        float s = p / 4f;
        // input -= 1 shifts t into [-1, 0]; the phase s = p/4 makes the sine equal -1 near the
        // end, so the value approaches 1.
        return (float) (-(Math.pow(2, 10 * (input -= 1)) * Math.sin((input - s) * (2 * Math.PI / p))));
    }

}
