/*
 * Builds a 300 ms vertical drop animation: showing slides the view down from above into place, and
 * hiding slides it down out of place. The animator is returned unstarted, so the caller must start
 * it.
 */
package art.color.planet.paint.utils;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import art.color.planet.paint.ui.view.interpolator.EaseInBackInterpolator;

public class DropAnimatorUtils {

    public static Animator buildDropAnimation(final View target, boolean showing, Animator.AnimatorListener listener) {
        int mDuration = 300;
        ValueAnimator animator = showing ? ValueAnimator.ofFloat(0f, 1f) : ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(mDuration);
        final float dropFactor = Utils.pxFromDp(Utils.isTabletDevice(target.getContext()) ? 400f : 300f);
        final TimeInterpolator interpolator = showing ? new OvershootInterpolator() : new EaseInBackInterpolator();
        final float endY = showing ? 0 : dropFactor;
        final float startY = showing ? -dropFactor : 0;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Translation is startY plus the interpolated fraction times the span. When
                // showing, fraction 0 gives -dropFactor and 1 gives 0, and OvershootInterpolator
                // briefly pushes past 0 before settling.
                target.setTranslationY(interpolator.getInterpolation((Float) animation.getAnimatedValue()) * (endY - startY) + startY);
            }
        });
        if (listener != null) animator.addListener(listener);
        return animator;
    }
}
