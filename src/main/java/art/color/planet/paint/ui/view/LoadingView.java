/*
 * Draws a bitmap scaled to the view's height and centered horizontally. When showBounds is set, it
 * also draws a diagonal white gradient over the whole view. The fitted rectangle, bounds and
 * gradient are computed once, on the first draw. setAlwaysLoading only makes the held
 * ValueAnimator repeat forever.
 */
package art.color.planet.paint.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class LoadingView extends View {

    private Bitmap sourceBitmap;
    private Shader gradientShader;
    private Matrix gradientMatrix;
    private Paint bitmapPaint;
    private ValueAnimator loadingAnimator;

    private Paint gradientPaint;
    private int viewWidth;
    private int viewHeight;

    private RectF destRect;
    private Rect viewBounds;
    private boolean showBounds;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingAnimator = ValueAnimator.ofFloat(0f, 1f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Fit by height: a 200x100 bitmap in a 300x50 view gives scale 2, output width 100 and
        // leftOffset 100, so it lands at x 100..200.
        if (destRect.isEmpty()) {
            float bitmapFitWidth = sourceBitmap.getHeight();
            float scale = bitmapFitWidth / ((float) getHeight());
            float outWidth = sourceBitmap.getWidth() / scale;
            float leftOffset = (getWidth() - outWidth) / 2.0f;
            destRect.set(leftOffset, 0, getWidth() - leftOffset, getHeight());

            viewBounds.set(0, 0, getWidth(), getHeight());
            viewWidth = getWidth();
            viewHeight = getHeight();

            if (viewWidth > 0) {
                // Transparent to white to transparent along the view diagonal, clamped beyond its
                // ends.
                gradientShader = new LinearGradient(0, 0, viewWidth, viewHeight, new int[]{0x00ffffff, 0xffffffff, 0x00ffffff}, new float[]{0.0f, 0.5f, 1.0f}, Shader.TileMode.CLAMP);
                gradientPaint.setShader(gradientShader);
                gradientMatrix = new Matrix();
                // Shifting the gradient two view widths left puts the white band outside the view,
                // so at this offset the view shows only the clamped transparent end.
                gradientMatrix.setTranslate(-2 * viewWidth, 0);
                gradientShader.setLocalMatrix(gradientMatrix);
            }


        }
        canvas.drawBitmap(sourceBitmap, null, destRect, bitmapPaint);
        // gradientMatrix stays null when the width was zero on the first draw, and then the
        // gradient is never drawn.
        if (showBounds && gradientMatrix != null) {
            canvas.drawRect(viewBounds, gradientPaint);
        }

    }

    public void setAlwaysLoading(boolean alwaysLoading) {
        // Passing false leaves the repeat count unchanged.
        if (alwaysLoading) {
            loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
    }
}
