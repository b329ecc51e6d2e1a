/*
 * Draws a grey circular overlay, centred on the view, on top of a rounded image to show click and
 * long-click feedback. There are two independent masks: a click mask whose radius and alpha grow
 * or shrink together, and a long-click mask whose radius and alpha are driven by ObjectAnimator
 * through the two public setters. onDraw paints both over the image after every invalidate. The
 * show methods return animators without starting them, so the caller must start them, while the
 * refresh methods jump straight to a final state.
 */
package art.color.planet.paint.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import art.color.planet.paint.utils.ColorUtils;

public class LibraryCornersImageView extends SmoothRoundedImageView {
    /**
     * One Paint shared by both draw methods; each call resets it so settings from one mask never
     * leak into the other.
     */
    private Paint maskPaint;
    private float radius = 0;
    @ColorInt
    private final int BASEMASKCOLOR = 0xCCCCCC;
    @ColorInt
    private int curMaskColor = BASEMASKCOLOR;
    private ValueAnimator clickValueAnimator;
    /**
     * Click-mask alpha, kept between 0 and maxAlpha in proportion to radius / maxRadius.
     */
    private float curAlpha = 0f;
    private float maxAlpha = 0.3f;
    private final int CLICK_ANIMATION_DURATIONTIME = 300;
    private float longClickMaskRadius = 0;
    private float longClickMaskAlpha = 0;
    private final int LONGCLICKMASKANIMA_DURATIONTIME = 300;

    public LibraryCornersImageView(@NonNull Context context) {
        super(context);
    }

    public LibraryCornersImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LibraryCornersImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void drawLongClickMask(Canvas canvas) {
        if (maskPaint != null) {
            maskPaint.reset();
        } else {
            maskPaint = new Paint();
        }
        // The color comes from ColorUtils.applyAlpha with the current long-click alpha and a base
        // color of 0.
        int color = ColorUtils.applyAlpha(longClickMaskAlpha, 0);
        maskPaint.setColor(color);
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setStrokeWidth(8.0f);
        maskPaint.setAntiAlias(true);
        // The centre is computed in floats so an odd size such as 101 px gives 50.5 rather than
        // 50.
        canvas.drawCircle(getWidth() * 1f / 2, getHeight() * 1f / 2, longClickMaskRadius, maskPaint);
    }

    private void drawMask(Canvas canvas) {
        if (maskPaint != null) {
            maskPaint.reset();
        } else {
            maskPaint = new Paint();
        }
        maskPaint.setColor(curMaskColor);
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setStrokeWidth(8.0f);
        maskPaint.setAntiAlias(true);
        canvas.drawCircle(getWidth() * 1f / 2, getHeight() * 1f / 2, radius, maskPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first, then the click mask, then the long-click mask on top, so the
        // long-click circle covers the click circle.
        super.onDraw(canvas);
        drawMask(canvas);
        drawLongClickMask(canvas);
    }

    /**
     * Sets the click mask at once, with no animation: full cover at maxAlpha for true, or radius 0
     * and alpha 0 for false. Any running click animator is cancelled first so it cannot overwrite
     * the snapped values.
     */
    public void refreshClickMask(boolean needGrey) {
        if (clickValueAnimator != null) {
            clickValueAnimator.cancel();
            clickValueAnimator = null;
        }
        // Half the diagonal is the smallest centred radius that reaches every corner; a 300x400
        // view gives sqrt(90000+160000)/2 = 250.
        float maxRadius = (float) (Math.sqrt(getWidth() * getWidth() + getHeight() * getHeight()) / 2);
        this.radius = needGrey ? maxRadius : 0;
        curAlpha = needGrey ? maxAlpha : 0f;
        curMaskColor = ColorUtils.applyAlpha(curAlpha, BASEMASKCOLOR);
        invalidate();
    }

    /**
     * Clears the long-click mask instantly, for either value of needGrey.
     */
    public void refreshLongClickMask(boolean needGrey) {
        longClickMaskRadius = 0;
        longClickMaskAlpha = 0;
        invalidate();
    }

    /**
     * ObjectAnimator finds this setter through the property name "longClickMaskAlpha", so renaming
     * it breaks the long-click animations.
     */
    public void setLongClickMaskAlpha(float longClickMaskAlpha) {
        this.longClickMaskAlpha = longClickMaskAlpha;
    }

    /**
     * Reached by reflection through the property name "longClickMaskRadius" in the animators
     * below.
     */
    public void setLongClickMaskRadius(float longClickMaskRadius) {
        this.longClickMaskRadius = longClickMaskRadius;
    }

    public ValueAnimator showClickAnimator(boolean needGrey) {
        if (clickValueAnimator != null) {
            clickValueAnimator.cancel();
            clickValueAnimator = null;
        }
        // Growing covers only the distance left to maxRadius and shrinking covers the current
        // radius, so an interrupted animation continues from where it stopped. Example: maxRadius
        // 250, radius 100, needGrey true gives delta 150. At v = 0.5 the radius is 175 and the
        // alpha is 175/250 * 0.3 = 0.21.
        float maxRadius = (float) (Math.sqrt(getWidth() * getWidth() + getHeight() * getHeight()) / 2);
        float spread = maxRadius;
        if (needGrey) {
            spread = maxRadius - radius;
        } else {
            spread = radius;
        }
        final float delta = spread;
        // Captured once so each frame is computed from the starting radius, not from the radius
        // the previous frame wrote.
        final float startRadius = radius;
        clickValueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        clickValueAnimator.setDuration(CLICK_ANIMATION_DURATIONTIME);
        clickValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (float) animation.getAnimatedValue();
                float gain = delta * v;
                if (needGrey) {
                    radius = startRadius + gain;
                    // Clamped so radius never passes the covering radius, whatever the gain.
                    radius = Math.min(radius, maxRadius);
                } else {
                    radius = startRadius - gain;
                    radius = Math.max(radius, 0);
                }
                // Alpha follows radius linearly, so the mask darkens as it spreads and fades as it
                // shrinks.
                curAlpha = (radius / maxRadius) * maxAlpha;
                curMaskColor = ColorUtils.applyAlpha(curAlpha, BASEMASKCOLOR);
                if (needGrey && radius >= maxRadius) {
                    radius = maxRadius;
                    invalidate();
                    return;
                } else if (!needGrey && radius <= 0) {
                    radius = 0;
                }
                invalidate();
            }
        });
        // Returned unstarted and also kept in clickValueAnimator, so the next call or
        // refreshClickMask can cancel it.
        return clickValueAnimator;
    }

    public ValueAnimator showLongClickMaskAnimation(boolean needGrey) {
        // Only the shrinking branch uses spread; growing always runs from 0 to maxRadius with
        // alpha going from 0 to 0.55.
        float maxRadius = (float) (Math.sqrt(getWidth() * getWidth() + getHeight() * getHeight()) / 2);
        float spread = maxRadius;
        if (needGrey) {
            spread = maxRadius - longClickMaskRadius;
        } else {
            spread = longClickMaskRadius;
        }
        PropertyValuesHolder radusPropertyValuesHolder = null;
        PropertyValuesHolder alphaPropertyValuesHolder = null;
        if (needGrey) {
            radusPropertyValuesHolder = PropertyValuesHolder.ofFloat("longClickMaskRadius", 0.0f, maxRadius);
            alphaPropertyValuesHolder = PropertyValuesHolder.ofFloat("longClickMaskAlpha", 0.0f, 0.55f);
        } else {
            radusPropertyValuesHolder = PropertyValuesHolder.ofFloat("longClickMaskRadius", spread, 0.0f);
            alphaPropertyValuesHolder = PropertyValuesHolder.ofFloat("longClickMaskAlpha", 0.55f, 0.0f);
        }
        // Animates both properties on this view through their setters. The setters do not redraw,
        // so the update listener calls invalidate on each frame.
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(this, radusPropertyValuesHolder, alphaPropertyValuesHolder);
        objectAnimator.setDuration(LONGCLICKMASKANIMA_DURATIONTIME);
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });
        return objectAnimator;
    }

    /**
     * Shows the long-click mask at full radius and fades its alpha up to 0.55 and back to 0. No
     * duration is set, so the animator uses its default. When it ends, radius and alpha are reset
     * to 0.
     */
    public ValueAnimator showVisiableThenGoneMaskAnimator() {
        float maxRadius = (float) (Math.sqrt(getWidth() * getWidth() + getHeight() * getHeight()) / 2);
        this.longClickMaskRadius = maxRadius;
        ObjectAnimator maskBlinkAnim = ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat("longClickMaskAlpha", 0.0f, 0.55f, 0.0f));
        maskBlinkAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                invalidate();
            }
        });
        maskBlinkAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                longClickMaskRadius = 0;
                longClickMaskAlpha = 0;
            }
        });
        return maskBlinkAnim;
    }
}
