/*
 * Draws a round color swatch that can show a selection ring with a progress arc. setColor stores
 * the fill and derives two ring colors from its luminance, onMeasure sizes the circle to leave
 * room for the ring, and onDraw paints the fill, then either a gray outline for light colors or
 * the selection ring. Two 150 ms ValueAnimators change animatedBorderWidth and progress, redrawing
 * each frame; starting either one, or clearing the selection, cancels both first.
 */
package art.color.planet.paint.paint.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.utils.AppUtils;

public class BrushView extends View {
    private boolean isLightColor = false;
    private boolean isSelected = false;
    private float circleRadius;
    /**
     * Current width of the selection ring, grown from 0 to selectedBorderWidth by
     * animateSelection.
     */
    private float animatedBorderWidth;
    private ValueAnimator selectAnimator;
    private ValueAnimator progressAnimator;
    private OnSelectedAnimationEndListener selectionListener;

    /**
     * Fraction of the ring covered by the arc; 1 draws a full circle.
     */
    private float progress = 0;
    private float progressTarget = 0;

    @ColorInt
    private int selectedColor;
    @ColorInt
    private int selectedBorderColor = 0x19000000;
    @ColorInt
    private int lightBorderColor = 0x19000000;

    private final float selectedBorderWidth;
    private final float lightBorderWidth;

    public BrushView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BrushView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        Resources resources = context.getResources();
        selectedBorderWidth = resources.getDimension(R.dimen.paint_color_item_selected_border_width);
        lightBorderWidth = resources.getDimension(R.dimen.paint_color_item_light_color_border_width);
    }

    private void cancelAnimations() {
        if (selectAnimator != null) {
            selectAnimator.cancel();
        }

        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
    }

    /**
     * Mixes color2 over color1 using color2's alpha as the weight and returns an opaque color;
     * color1's alpha is ignored. For example, a red channel of 200 under 0xCCFFFFFF (alpha 204,
     * ratio 0.8) becomes 200*0.2 + 255*0.8 = 244.
     */
    private int blendColors(@ColorInt int color1, @ColorInt int color2) {

        int color1R = Color.red(color1);
        int color1G = Color.green(color1);
        int color1B = Color.blue(color1);

        int color2R = Color.red(color2);
        int color2G = Color.green(color2);
        int color2B = Color.blue(color2);

        float blendRatio = Color.alpha(color2) / 255f;

        return Color.rgb(
                blendChannel(color1R, color2R, blendRatio),
                blendChannel(color1G, color2G, blendRatio),
                blendChannel(color1B, color2B, blendRatio));
    }

    private int blendChannel(int color1, int color2, float blendRatio) {
        return (int)(color1 * (1f - blendRatio) + color2 * blendRatio);
    }

    private void drawFill(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(selectedColor);

        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, circleRadius, paint);
    }

    private void drawLightBorder(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFE9E9E9);
        paint.setStrokeWidth(lightBorderWidth);

        // The stroke is centered on the path, so adding half its width puts the whole outline just
        // outside the fill.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, circleRadius + (lightBorderWidth / 2f), paint);
    }

    private void drawSelectedBorder(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        float centerX = width / 2f;
        float centerY = height / 2f;

        // As with the light outline, the ring sits outside the fill; at full width its outer edge
        // reaches circleRadius + selectedBorderWidth, which onMeasure made half the smaller view
        // side.
        float selectedBorderRadius = circleRadius + (animatedBorderWidth / 2f);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(selectedBorderColor);
        paint.setStrokeWidth(animatedBorderWidth);

        canvas.drawCircle(centerX, centerY, selectedBorderRadius, paint);

        RectF rectF = new RectF(centerX - selectedBorderRadius, centerY - selectedBorderRadius,
                centerX + selectedBorderRadius, centerY + selectedBorderRadius);

        // 270 degrees is the top of the circle, since Android angles start at 3 o'clock and run
        // clockwise; progress 0.25 sweeps 90 degrees.
        int startAngle = 270;
        int sweepAngle = (int) (progress * 360);

        Paint percentPaint = new Paint();
        percentPaint.setStyle(Paint.Style.STROKE);
        percentPaint.setAntiAlias(true);
        percentPaint.setColor(lightBorderColor);
        percentPaint.setStrokeWidth(animatedBorderWidth);

        canvas.drawArc(rectF, startAngle, sweepAngle, false, percentPaint);
    }

    public int getBrushSelectedBorderColor() {
        return selectedBorderColor;
    }

    public void clearSelection() {
        // Cancelling a running selection animation fires the listener with canceled true;
        // animatedBorderWidth is left as is because animateSelection restarts it from 0.
        cancelAnimations();
        isSelected = false;
        invalidate();
    }

    public void setColor(@ColorInt int color, float progress, float target) {
        selectedColor = color;
        this.progress = progress;
        this.progressTarget = target;

        // Colors with luminance of at least 220 get the gray outline when not selected.
        double lightThreshold = 220;
        double luminance = AppUtils.luminance(color);
        isLightColor = luminance >= lightThreshold;

        double darkColorLuminance = 170;
        // At luminance 170 or more both ring colors are the fill blended with translucent black,
        // below it with translucent white; both results are opaque.
        boolean isDarkColor = AppUtils.luminance(color) >= darkColorLuminance;

        selectedBorderColor = blendColors(color, isDarkColor ? 0x19000000 : 0xCCFFFFFF);
        lightBorderColor = blendColors(color, isDarkColor ? 0x80000000 : 0x66FFFFFF);
        invalidate();
    }

    /**
     * Only stores the values without redrawing; call animateProgress to move progress toward
     * target, or trigger a redraw some other way.
     */
    public void setProgress(float progress, float target) {
        this.progress = progress;
        this.progressTarget = target;
    }

    public void animateProgress() {
        // This also cancels a running selection animation, which stops the ring width where it is.
        cancelAnimations();

        progressAnimator = ValueAnimator.ofFloat(progress, progressTarget);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        progressAnimator.setDuration(150);
        progressAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawFill(canvas);

        // The light outline and the selection ring are exclusive; both are drawn after the fill so
        // they sit on top.
        if (!isSelected && isLightColor) {
            drawLightBorder(canvas);
        }

        if (isSelected) {
            drawSelectedBorder(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Reserves a ring width on each side: a 48 px view with a 4 px border gives (48 - 8) / 2 =
        // 20; a view narrower than two border widths gives 0.
        circleRadius = (Math.min(getMeasuredWidth(), getMeasuredHeight()) - selectedBorderWidth * 2) / 2;
        if (circleRadius < 0) {
            circleRadius = 0;
        }
    }

    public void animateSelection() {
        cancelAnimations();

        selectAnimator = ValueAnimator.ofFloat(0, selectedBorderWidth);
        selectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animatedBorderWidth = (float) animation.getAnimatedValue();
                invalidate();
            }
        });

        selectAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                selectAnimator = null;

                if (selectionListener != null) {
                    selectionListener.onFinished(cancelled);
                }
            }

            // isSelected turns on only once the animation starts, and the ring then grows from
            // width 0.
            @Override
            public void onAnimationStart(Animator animation) {
                isSelected = true;
            }
        });

        selectAnimator.setDuration(150);
        selectAnimator.start();
    }

    /**
     * Shows the ring at full width with no animation and without calling the selection listener.
     */
    public void selectImmediately() {
        cancelAnimations();

        animatedBorderWidth = selectedBorderWidth;
        isSelected = true;

        invalidate();
    }

    public void setOnSelectedAnimationEndListener(OnSelectedAnimationEndListener listener) {
        this.selectionListener = listener;
    }

    public interface OnSelectedAnimationEndListener {
        void onFinished(boolean canceled);
    }
}
