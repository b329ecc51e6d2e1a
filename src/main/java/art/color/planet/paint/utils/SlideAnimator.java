package art.color.planet.paint.utils;

import com.calvara.app.locale.DeviceInfo;
import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import art.color.planet.paint.ui.view.interpolator.EaseInBackInterpolator;

public class SlideAnimator {

    /**
     * Returns an unstarted animator that changes only translationY; the caller starts it.
     */
    public static Animator createSlideAnimator(final View view, boolean visible, Animator.AnimatorListener listener) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        int duration = 300;
        valueAnimator.setDuration(duration);
        // Travel is 400 dp on tablets and 300 dp otherwise.
        float distant = AppUtils.dpToPx(DeviceInfo.isTablet(view.getContext()) ? 400f : 300f);
        // visible ? slide in : slide out
        final TimeInterpolator interpolator = visible ? new OvershootInterpolator() : new EaseInBackInterpolator();
        final float startValue = visible ? 0 : distant;
        final float endValue = visible ? -distant : 0;
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                f = interpolator.getInterpolation(f);
                // f = 0 puts the view at endValue and f = 1 at startValue. For example, showing on a
                // phone runs from -300 dp to 0. Overshoot values above 1 briefly carry the view
                // past startValue.
                view.setTranslationY(endValue + f * (startValue - endValue));
            }
        });
        if (listener != null) {
            valueAnimator.addListener(listener);
        }
        return valueAnimator;
    }
}
