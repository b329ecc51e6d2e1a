/*
 * Maps each EasingType to a new TimeInterpolator with the matching ease-out curve, creating a
 * fresh instance on every call. The enum has ten constants and each has its own branch, so none
 * falls through to the null return.
 */
package art.color.planet.paint.ui.view.interpolator;

import android.animation.TimeInterpolator;

public class InterpolatorFactory {
    /**
     * The constant names, lower-cased as written, are what callers pass to createInterpolator.
     */
    public enum EasingType {
        // easeOut*
        sine, quad, cubic, quart, quint, expo,
        circ, back, elastic, bounce
    }

    public static TimeInterpolator createInterpolator(EasingType easingType) {
        if (easingType == EasingType.sine) {
            return new EaseOutSineInterpolator();
        } else if (easingType == EasingType.quad) {
            return new EaseOutQuadInterpolator();
        } else if (easingType == EasingType.cubic) {
            return new EaseOutCubicInterpolator();
        } else if (easingType == EasingType.quart) {
            return new EaseOutQuartInterpolator();
        } else if (easingType == EasingType.quint) {
            return new EaseOutQuintInterpolator();
        } else if (easingType == EasingType.expo) {
            // expo is served by EnterInterpolator, whose curve is 1 - 2^(-10t).
            return new EnterInterpolator();
        } else if (easingType == EasingType.circ) {
            return new EaseOutCircInterpolator();
        } else if (easingType == EasingType.back) {
            return new EaseOutBackInterpolator();
        } else if (easingType == EasingType.elastic) {
            return new EaseOutElasticInterpolator();
        } else if (easingType == EasingType.bounce) {
            return new EaseOutBounceInterpolator();
        } else {
            // This branch is reached only when easingType is null, so callers passing null get
            // null back instead of an exception.
            return null;
        }
    }
}
