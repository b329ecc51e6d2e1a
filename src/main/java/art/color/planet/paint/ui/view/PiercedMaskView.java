/*
 * Draws a translucent black mask over the whole view with a hole cut along maskPath, and lets
 * touches inside the hole pass through to views underneath. onDraw and dispatchTouchEvent read the
 * same path, so setMaskPath changes both what shows and what can be tapped.
 */
package art.color.planet.paint.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

public class PiercedMaskView extends View {

    static final String TAG = PiercedMaskView.class.getSimpleName();

    private Path maskPath;

    private Paint paint;
    private PorterDuffXfermode clearXfermode;

    public PiercedMaskView(Context context) {
        this(context, null);
    }

    public PiercedMaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    protected void initPaints() {
        // 类似常用的style的paint.clear，效果为挖空，在view上保留一个孔，刚好供点击事件响应(针形贴图)
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLEAR erases the layer's pixels wherever the path is drawn.
        clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    }

    /**
     * 判断点是否落在镂空路径内
     */
    private boolean isPointInMask(float x, float y) {
        // Turns the path into a Region clipped to its own bounds and tests the point after
        // truncating it to ints. A null or empty path contains no point.
        if (maskPath != null && !maskPath.isEmpty()) {
            RectF bounds = new RectF();
            maskPath.computeBounds(bounds, true);

            Region r = new Region();
            r.setPath(maskPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            return r.contains((int) x, (int) y);
        }
        return false;
    }

    /**
     * 设置路径 {@link Path} 用作遮挡
     */
    public void setMaskPath(Path maskPath) {
        // Redraws so the new hole shows at once.
        this.maskPath = maskPath;
        invalidate();
    }

    /**
     * Returning false for points in the hole leaves the event unconsumed, so views behind this one
     * can receive it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean isOpenUp = isPointInMask(event.getX(), event.getY());
        Log.w(TAG, "patchTouchEvent [" + event.getX() + "," + event.getY() + "] isOpenUp:" + isOpenUp);
        return isOpenUp ? false : super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 关键代码，创建一个图层
        int saveFlags = Canvas.ALL_SAVE_FLAG;
        // The offscreen layer makes CLEAR erase only the mask drawn here, not what lies beneath
        // the view.
        int sc = canvas.saveLayer(0f, 0f, getWidth(), getHeight(), null, saveFlags);

        // Alpha 0xB3 makes the mask about 70% opaque black.
        int maskColor = 0xb3000000;
        canvas.drawColor(maskColor);

        if (maskPath != null && !maskPath.isEmpty()) {
            paint.setXfermode(clearXfermode);
            canvas.drawPath(maskPath, paint);
            paint.setXfermode(null);
        }

        // 回滚统一的图层，并将图层内容drawImage到canvas中
        canvas.restoreToCount(sc);
    }
}
