/*
 * Extends SmoothRoundedImageView with a pop-in effect: playAnimation scales the drawable up from
 * nothing with an overshoot, while a circular shadow behind it grows and fades in. ObjectAnimator
 * drives the three properties through setImageScale, setShadowRadius and setShadowColor, and each
 * setter triggers a redraw. onDraw reads them to paint the shadow and set the image matrix, but
 * only while the showShadow attribute is on. cancelAnimation and the delayed cancel stop the
 * animation, make the view transparent and unselect it.
 */
package art.color.planet.paint.ui.view;

import timber.log.Timber;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import art.color.planet.paint.by.number.game.puzzle.free.R;

public class ScaleAnimatorImageView extends SmoothRoundedImageView {
    private Paint shadowPaint;
    private float shadowRadius = 0f;
    private float imageScale = 1f;
    private int shadowColor;
    private int defaultShadowColor;
    private boolean showShadow;

    public ScaleAnimatorImageView(@NonNull Context context) {
        this(context, null);
    }

    public ScaleAnimatorImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        getAttributes(attrs);
    }

    /**
     * Creates the shadow paint even without attrs, then reads styleable index 1 as the shadow flag
     * and index 0 as its color. Without attrs the shadow stays off.
     */
    private void getAttributes(AttributeSet attrs) {
        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        if (attrs == null) return;
        TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs, R.styleable.ScaleAnimatorImageView, 0, 0);
        try {
            showShadow = a.getBoolean(1, false);
            shadowColor = a.getColor(0, shadowColor);
            defaultShadowColor = shadowColor;
        } finally {
            a.recycle();
        }
    }

    /**
     * Replaces the alpha of shadowColor with interpolation scaled to 0..255 and clamped. For
     * example, 0.3 gives (int) 76.5 = 76, and the RGB bits are kept.
     */
    private int getColorWithAlpha(float interpolation, int shadowColor) {
        int alpha = (int) (interpolation * 255f);
        alpha = Math.min(255, Math.max(0, alpha));
        return (alpha << 24) + (shadowColor & 0xFFFFFF);
    }

    /**
     * Makes the view transparent through alpha rather than visibility, so it still takes part in
     * layout.
     */
    public void cancelAnimation() {
        clearAnimation();
        setAlpha(0f);
        setSelected(false);
    }

    /**
     * 动画结束三秒后取消动画
     */
    public void cancelAnimationAfterThreeSeconds(final AnimationCancelListener listener) {
        // Must follow playAnimation, since it listens on the current animatorSet. When the set
        // ends, or is cancelled, it waits three seconds, then hides the view and notifies
        // listener. Each call adds one more listener.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ScaleAnimatorImageView.this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clearAnimation();
                        setAlpha(0f);
                        setSelected(false);
                        listener.onAnimationCancel();
                        Timber.tag("animation").d("animation cancel auto");
                    }
                }, 3000);
            }
        });
    }

    /**
     * Null until the first playAnimation; onDraw relies on that to draw a full-size shadow before
     * any animation.
     */
    private AnimatorSet animatorSet;

    /**
     * Also cancels the animator set and sets the radius to zero so no shadow is drawn. Before the
     * first playAnimation it does nothing.
     */
    @Override
    public void clearAnimation() {
        if (animatorSet != null) {
            animatorSet.cancel();
            shadowRadius = 0f;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //添加阴影效果
        if (animatorSet == null) shadowRadius = 0.75f * getWidth();
        // Before any animation has run, the radius is reset to full size on every draw.
        if (showShadow && shadowRadius > 0f) {
            shadowPaint.setColor(shadowColor);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, shadowRadius, shadowPaint);

            Drawable d = getDrawable();
            if (d != null) {
                //添加缩放效果
                float desX = (getWidth() - d.getIntrinsicWidth()) / 2f;
                float desY = (getHeight() - d.getIntrinsicHeight()) / 2f;
                float cx = getWidth() / 2f;
                float cy = getHeight() / 2f;
                // Scales about the view center by imageScale, with preTranslate first moving the
                // drawable to the center. This is done only while a shadow is drawn.
                getImageMatrix().setScale(imageScale, imageScale, cx, cy);
                getImageMatrix().preTranslate(desX, desY);

            }
        }
        super.onDraw(canvas);
    }

    public void playAnimation() {
        // The shadow grows from half of 75% of the width to the full 75%.
        float scaledWidth = 0.75f * getWidth();
        animatorSet = new AnimatorSet();
        // Fades the shadow from fully transparent to 30% alpha of its color. The property name
        // maps to setShadowColor, and all three animators share the 300ms duration set below.
        ObjectAnimator shadowColorValue = ObjectAnimator.ofInt(ScaleAnimatorImageView.this, "shadowColor", getColorWithAlpha(0f, shadowColor), getColorWithAlpha(0.3f, shadowColor));
        shadowColorValue.setEvaluator(new ArgbEvaluator());
        shadowColorValue.setInterpolator(new AccelerateInterpolator());


        ObjectAnimator imageScaleAnim = ObjectAnimator.ofFloat(ScaleAnimatorImageView.this, "imageScale", 0f, 1f);
        ObjectAnimator shadowRadiusAnim = ObjectAnimator.ofFloat(ScaleAnimatorImageView.this, "shadowRadius", scaledWidth * 0.5f, scaledWidth);

        imageScaleAnim.setInterpolator(new OvershootInterpolator(3f));
        animatorSet.setDuration(300);
        animatorSet.playTogether(imageScaleAnim, shadowColorValue, shadowRadiusAnim);
        animatorSet.start();
    }

    public void setImageScale(float imageScale) {
        this.imageScale = imageScale;

        invalidate();
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        this.defaultShadowColor = shadowColor;
        invalidate();
    }

    public void setShadowRadius(float shadowRadius) {
        this.shadowRadius = shadowRadius;
        invalidate();
    }

    /**
     * Called by the delayed cancel once it has hidden the view.
     */
    public interface AnimationCancelListener {
        void onAnimationCancel();
    }

}
