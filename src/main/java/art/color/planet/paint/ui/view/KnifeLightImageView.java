/*
 * Paints a tilted filled band in a configurable colour over the image and slides it across once
 * per playKnifeLightAnimation call. onSizeChanged builds the band's rectangle fully left of the
 * view and works out how far it must travel. onDraw rotates the band about its bottom-left corner
 * and shifts it right by the current animated offset. slopeRadius is used as degrees, by both
 * Math.toRadians and Matrix.preRotate.
 */
package art.color.planet.paint.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.utils.AppUtils;

public class KnifeLightImageView extends AppCompatImageView {

    private final Matrix matrix = new Matrix();
    private Paint mPaint;
    private Path lightPath;
    private final RectF lightRectF = new RectF();
    /**
     * The current horizontal shift in pixels, running from 0 to moveDistance during an animation.
     */
    private float lightXiuXiu;
    private int lightWidth;
    /**
     * Stays 0 until the first onSizeChanged, so an animation started before layout moves nothing.
     */
    private float moveDistance;
    private float slopeRadius = 45;  // 默认倾斜45度

    public KnifeLightImageView(@NonNull Context context) {
        this(context, null);
    }

    public KnifeLightImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void setLightXiuXiu(float val) {
        lightXiuXiu = val;
        invalidate();
    }

    protected void initView() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(getResources().getColor(R.color.favorite_photo_knife_light_white));
        mPaint.setStyle(Paint.Style.FILL);
        lightPath = new Path();
        lightXiuXiu = 0;
        lightWidth = AppUtils.dpToPx(50f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The path is rebuilt from lightRectF on every frame, so the transform never builds up
        // across draws.
        lightPath.reset();
        lightPath.addRect(lightRectF, Path.Direction.CCW);

        matrix.reset();
        matrix.preRotate(slopeRadius, lightRectF.left, lightRectF.bottom);
        matrix.postTranslate(lightXiuXiu, 0);
        lightPath.transform(matrix);
        lightPath.close();
        canvas.drawPath(lightPath, mPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: 45 degrees, lightWidth 150, size 600x300. lightHight = (300 + 106.07) / 0.7071
        // ≈ 574.3, and cutOff ≈ 106.07 + 406.1 ≈ 512.1. The rectangle therefore spans x -512.1 to
        // -362.1 and y -274.3 to 300, and moveDistance is about 1112.1.
        double radians = Math.toRadians(slopeRadius);
        float lightCos = (float) (lightWidth * Math.cos(radians));
        float lightSin = (float) (lightWidth * Math.sin(radians));
        float lightHight = (float) ((h + lightSin) / Math.cos(radians));
        float lightHightCos = (float) (lightHight * Math.sin(radians));
        float cutOff = lightCos + lightHightCos;
        moveDistance = w + cutOff;
        lightRectF.left = -cutOff;
        lightRectF.top = -(lightHight - h);
        lightRectF.right = lightRectF.left + lightWidth;
        lightRectF.bottom = lightRectF.top + lightHight;
    }

    public void playKnifeLightAnimation(long delay) {
        playKnifeLightAnimation(1000, delay);
    }

    public void playKnifeLightAnimation(long duration, long delay) {
        // Each call starts a new animator, and earlier ones keep running. The default overload
        // uses 1000 ms.
        ValueAnimator objectAnimator = ValueAnimator.ofFloat(0, moveDistance);
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setLightXiuXiu((float) animation.getAnimatedValue());
            }
        });
        objectAnimator.setDuration(duration);
        objectAnimator.setStartDelay(delay);
        objectAnimator.start();
    }

    public void setLightColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    /**
     * Only invalidates. The band's rectangle and travel distance are recomputed only on the next
     * onSizeChanged, which also holds for setSlopeRadius.
     */
    public void setLightWidth(int width) {
        this.lightWidth = width;
        invalidate();
    }

    public void setSlopeRadius(float slopeRadius) {
        this.slopeRadius = slopeRadius;
        invalidate();
    }

}
