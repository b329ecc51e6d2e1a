/*
 * Draws a row of twelve rounded squares, one per entry in colors, as a segmented progress bar.
 * setProgress turns a 0..1 fraction into filledCount, the index of the segment being filled, and
 * clipWidth, a pixel position along the whole row. onDraw colors every segment up to filledCount
 * and covers the current one with the track color from clipWidth onward. It draws the remaining
 * segments in the track color. The view measures itself to exactly the row width and one segment
 * high.
 */
package art.color.planet.paint.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import art.color.planet.paint.by.number.game.puzzle.free.R;

public class ProgressLoadingView extends View {
    /**
     * Gives the left-to-right color of each segment; its length also sets the segment count and
     * total width.
     */
    private final String[] colors = new String[]{
            "#FFE94937",
            "#FFF89839",
            "#FFF5D516",
            "#FFDBE923",
            "#FF92E229",
            "#FF4BCD98",
            "#FF52D2E4",
            "#FF48BEE7",
            "#FF4E87EA",
            "#FF5C5AE9",
            "#FFB862EF",
            "#FFEF62CF",
    };

    private int segmentSize;
    private int segmentGap;
    private Paint trackPaint;//画背景
    private Paint fillPaint;
    private Path segmentPath;
    private RectF segmentRect;//原始区域
    private float cornerRadius;//圆角半径
    private float totalWidth;//总宽度
    private float progress;

    public float getProgress() {
        return progress;
    }

    public ProgressLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressLoadingView);
        // Reads styleable indices 2 and 0 directly, with defaults of 20px segments and 10px gaps.
        segmentSize = a.getDimensionPixelSize(2,20);
        segmentGap = a.getDimensionPixelSize(0,10);
        a.recycle();
        initLayout();
    }

    private void initLayout() {

        String trackColor = "#E1DDE6";
        int color = Color.parseColor(trackColor);
        trackPaint = new Paint();
        trackPaint.setColor(color);

        fillPaint = new Paint();
        segmentPath = new Path();
        // The corner radius is 5/13 of the segment size, for example 100/13 ≈ 7.69px for 20px
        // segments.
        cornerRadius = 5 * segmentSize / (8 + 5f);
        // currentX is still 0 here, so the rectangle starts as the first segment and is one
        // segment high.
        segmentRect = new RectF(currentX, 0, currentX + segmentSize, segmentSize);
        // With the defaults this is 12 * 20 + 11 * 10 = 350px, the same width onMeasure reports.
        totalWidth = segmentSize * colors.length + segmentGap * (colors.length - 1);

        fillPaint.setAntiAlias(true);
        trackPaint.setAntiAlias(true);
    }

    private int currentX = 0;
    private int accumulatedX = 0;
    private int rightEdge = 0;
    private float clipWidth = 0;//剪切宽度
    private int filledCount = 0;//几几个被填充了

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // These fields persist between frames, so every draw starts again from the left.
        currentX = 0;
        accumulatedX = 0;
        canvas.save();
        canvas.clipRect(0, 0, totalWidth, segmentSize);
        //每个单位遍历
        for (int i = 0; i < colors.length; i++) {

            //应该被填充的部分
            if (i <= filledCount) {
                // Segments up to and including filledCount get their own color, and currentX
                // advances one segment plus one gap each time.
                fillPaint.setColor(Color.parseColor(colors[i]));
                segmentRect.left = currentX;
                segmentRect.right = currentX + segmentSize;
                segmentPath.addRoundRect(segmentRect, cornerRadius, cornerRadius, Path.Direction.CCW);
                canvas.drawPath(segmentPath, fillPaint);
                currentX += segmentSize + segmentGap;
                segmentPath.reset();
            }

            //如果是当前用来走的线
            if (i == filledCount) {
                // Covers the current segment with the track color from clipWidth to its right
                // edge, clipped to its rounded shape. For example, with the defaults and progress
                // 0.3: filledCount is 3 and clipWidth is 105. Segment 3 spans 90..110, so 90..105
                // stays colored and 105..110 shows track.
                canvas.save();
                segmentRect.left = i * segmentSize + i * segmentGap;
                segmentRect.right = segmentRect.left + segmentSize;
                segmentPath.addRoundRect(segmentRect, cornerRadius, cornerRadius, Path.Direction.CCW);
                canvas.clipPath(segmentPath);
                segmentRect.left = clipWidth;
                canvas.drawRect(segmentRect, trackPaint);
                canvas.restore();
                segmentPath.reset();
            }

            //剩下的背景
            if (i > filledCount) {
                // accumulatedX and rightEdge were set at the end of the previous iteration, so
                // they hold this segment's left and right edges.
                segmentRect.left = accumulatedX;
                segmentRect.right = rightEdge;
                canvas.drawPath(segmentPath, trackPaint);
                canvas.drawRoundRect(segmentRect, cornerRadius, cornerRadius, trackPaint);
            }
            //累计位置
            accumulatedX += segmentSize + segmentGap;
            rightEdge = accumulatedX + segmentSize;
        }


        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = segmentSize * colors.length + segmentGap * (colors.length - 1);
        setMeasuredDimension(width,segmentSize);
    }

    /**
     * Values above 1 are stored and returned by getProgress but do not change the drawing. At
     * exactly 1, filledCount is 12, so every segment is colored and no partial segment remains.
     */
    public void setProgress(float progress) {

        this.progress = progress;
        if (progress <= 1) {
            clipWidth = totalWidth * progress;//获取span
            filledCount = (int) (colors.length * progress);
            invalidate();
        }
    }
}
