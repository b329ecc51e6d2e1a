/*
 * Draws a 70% black dim over the whole view with a transparent rounded square cut out around a
 * hole, and lets touches inside that square reach views beneath. setHole() stores the centre and
 * half side, then redraws. onDraw() fills an offscreen layer and clears the hole path from it.
 * dispatchTouchEvent() declines events inside the hole's bounds.
 */
package art.color.planet.paint.ui.view.favorguide;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.utils.RoundedPathUtils;

public class FavoriteGuideMaskView extends View {
    Paint paint;
    protected float holeX = 0;
    protected float holeY = 0;
    /**
     * Half the side of the square hole; 0 or less means no hole and no pass-through.
     */
    protected float holeRadius = 0;
    protected float cornerRadius = 20;
    protected boolean roundTopLeft = true;
    protected boolean roundTopRight = true;
    protected boolean roundBottomRight = true;
    protected boolean roundBottomLeft = true;

    public FavoriteGuideMaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /*
     * Read the attributes from the layout
     */
    private void loadAttributes(AttributeSet attrs) {
        if (attrs == null) return;
        final TypedArray array = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.oneAttrId, 0, 0);
        try {
            // Reads the first attribute of the styleable as the corner radius, defaulting to 20
            // px.
            cornerRadius = (float) array.getDimensionPixelOffset(0, 20);
        } finally {
            array.recycle();
        }
    }

    private boolean isInsideHole(float x, float y) {
        if (holeRadius <= 0) return false;

        // Bounds test on the square, ignoring the rounded corners: centre (100, 100) with radius
        // 40 accepts 60 to 140 on both axes, corners included.
        return x >= holeX - holeRadius &&  x <= holeX + holeRadius
                && y >= holeY - holeRadius && y <= holeY + holeRadius;
    }

    protected Path createHolePath(float left, float top, float right, float bottom) {
        return RoundedPathUtils.createSmoothRectPath(left, top, right, bottom, cornerRadius, cornerRadius, roundTopLeft, roundTopRight, roundBottomRight, roundBottomLeft);
    }

    protected void init(AttributeSet attrs) {
        loadAttributes(attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isInsideHole(ev.getX(), ev.getY())) {
            // Returning false refuses the event, so the parent can deliver it to a view below the
            // hole.
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setHole(float x, float y, float originWidth) {
        holeX = x;
        holeY = y;
        holeRadius = originWidth ;

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An offscreen layer makes CLEAR erase only this view's dim, so content beneath shows
        // through the hole.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);

        // 绘制暗色背景
        canvas.drawColor(0xB3000000); // 70%透明度的黑色

        // 如果有孔洞，绘制透明区域
        if (holeRadius > 0) {
            float _offset = 0;
            float w = holeRadius;
            Path holePath = createHolePath(holeX - w - _offset, holeY - w - _offset, holeX + w + _offset, holeY + w + _offset);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawPath(holePath, paint);
            // The mode is reset so the shared paint draws normally the next time.
            paint.setXfermode(null);
        }

        canvas.restoreToCount(saveCount);
    }
}
