/*
 * Draws a white ring and, inside it, a white pie slice whose angle follows a progress fraction;
 * setProgress stores the value and invalidates so onDraw redraws the slice.
 */
package art.color.planet.paint.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends View {

    private int strokeWidth;
    private float progress;
    private Paint paint;
    private RectF arcBounds;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        arcBounds = new RectF();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 绘制白色镂空圆圈
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(Color.WHITE);
        int circleX = getWidth() / 2;
        int circleY = getHeight() / 2;
        // The radius comes from the width alone, so the ring fills the view only when the view is
        // square.
        int radius = getWidth() / 2;
        canvas.drawCircle(circleX, circleY, radius, paint);

        // 绘制白色进度
        paint.setStyle(Paint.Style.FILL);
        // The pie bounds are set on the first draw while still empty and reused afterwards, even
        // if the view is later resized.
        if (arcBounds.isEmpty()) {
            arcBounds.set(
                circleX - radius,
                circleY - radius,
                circleX + radius,
                circleY + radius
            );
        }

        // Progress is a fraction of a full turn: 0.25 gives 90 degrees, drawn clockwise from the
        // -90 start at the top of the circle.
        float sweepAngle = progress * 360;
        canvas.drawArc(
            arcBounds,
            -90,
            sweepAngle,
            true,
            paint
        );
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }
}
