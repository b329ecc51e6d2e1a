/*
 * A Lottie view for the special-hint animation. When AppUtils.isAgreed holds, it sizes itself from
 * the screen width. It is enabled only during the middle part of its playback. playAnimation
 * replaces earlier listeners and disables the view, then enables it only while the animated value
 * lies between frames 18 and 329 of 341. On end it disables again and calls the supplied callback,
 * while a cancel also hides it.
 */
package art.color.planet.paint.paint.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import art.color.planet.paint.ui.view.MyLottieAnimationView;
import art.color.planet.paint.utils.AppUtils;

public class SpecialHintLottieView extends MyLottieAnimationView {

    public SpecialHintLottieView(Context context) {
        this(context, null);
    }

    public SpecialHintLottieView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SpecialHintLottieView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    /**
     * Scales the given size by 1.2 times the screen width over 600 dp, capped at 1.45 times the
     * size. For example, 200 px on a 360 dp screen gives 144, while on a 900 dp screen the 360 is
     * capped to 290.
     */
    private int getCustomSize(Context context, int i) {
        float screenWidthDp = AppUtils.getScreenWidthDp(context);
        return Math.min((int) (1.2f * ((float) i) * (screenWidthDp / 600.0f)), (int) (((float) i) * 1.45f));
    }

    @Override
    protected void onMeasure(int i, int i2) {
        if (AppUtils.isAgreed(getContext())) {
            int size = View.MeasureSpec.getSize(i);
            int size2 = View.MeasureSpec.getSize(i2);
            // 1073741824 is MeasureSpec.EXACTLY, so the scaled sizes are imposed rather than
            // offered as limits.
            super.onMeasure(View.MeasureSpec.makeMeasureSpec(getCustomSize(getContext(), size), 1073741824), View.MeasureSpec.makeMeasureSpec(getCustomSize(getContext(), size2), 1073741824));
            return;
        }
        super.onMeasure(i, i2);
    }

    public void playAnimation(final SpecialHintAnimationEnd specialHintAnimationEnd) {
        // Clearing first keeps listeners from earlier calls from stacking up.
        removeAllUpdateListeners();
        addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private float totalFrames = 341.0f;
            private float enableStartFrame = 18.0f;
            private float enableEndFrame = 329.0f;
            // The animated value is compared as a fraction of the 341 frames, so the window runs
            // from about 0.053 to 0.965.
            private float enableStart = 18.0f / 341.0f;
            private float enableEnd = 329.0f / 341.0f;

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (valueAnimator != null && valueAnimator.getAnimatedValue() != null) {
                    float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                    boolean z = false;
                    if (floatValue >= this.enableStart && floatValue <= this.enableEnd) {
                        z = true;
                    }
                    SpecialHintLottieView.this.setEnabled(z);
                }
            }
        });
        removeAllAnimatorListeners();
        addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animator) {
                SpecialHintLottieView.this.setEnabled(false);
                // 4 is View.INVISIBLE, so the view keeps its layout space.
                SpecialHintLottieView.this.setVisibility(4);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                SpecialHintLottieView.this.setEnabled(false);
                if (specialHintAnimationEnd != null) {
                    specialHintAnimationEnd.onEnd();
                }
            }
        });
        // Stays disabled until the update listener first sees a value inside the window.
        setEnabled(false);
        super.playAnimation();
    }

    public interface SpecialHintAnimationEnd {
        void onEnd();
    }
}
