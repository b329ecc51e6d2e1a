/*
 * Builds, but does not start, a 300 ms animator that moves a view vertically by a distance that
 * depends on the device. Showing uses an overshoot curve and hiding uses ExitInterpolator.
 */
package art.color.planet.paint.utils;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import art.color.planet.paint.ui.view.interpolator.ExitInterpolator;

import com.calvara.app.locale.DeviceInfo;

public class ViewSlideAnimator {
    public static Animator createSlideAnimator(View target, boolean visible, final Animator.AnimatorListener listener) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(300);
        // The distance is 400 dp on tablets and 300 dp otherwise, converted to pixels.
        float distance = AppUtils.dpToPx(DeviceInfo.isTablet(target.getContext()) ? 400F : 300F);
        final TimeInterpolator interpolator = visible ? new OvershootInterpolator() : new ExitInterpolator();
        final float startOffset = visible ? 0F : distance;
        final float endOffset = visible ? -distance : 0F;

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // Moves from endOffset at value 0 to startOffset at value 1. For example, with a
                // distance of 300 px, showing runs from -300 to 0, and hiding runs from 0 to 300.
                target.setTranslationY(interpolator.getInterpolation(value) * (startOffset - endOffset) + endOffset);
            }
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        return animator;
    }
}
