/*
 * An image view that cuts its own corners into a smooth rounded shape by erasing pixels.
 * onSizeChanged builds roundPath from the rounded shape plus the full bounds with an even-odd
 * fill, which leaves only the area outside the rounded shape. draw renders the image into an
 * offscreen layer, lets subclasses add content through afterDrawCanvas, then paints roundPath in
 * CLEAR mode so those corner areas become transparent. Below Lollipop no corners are cut.
 */
package art.color.planet.paint.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.utils.RoundedPathUtils;

public class SuperRoundCornersImageView extends AppCompatImageView {

    private PorterDuffXfermode xfermode;
    private Paint thePaint;
    private Path roundPath;

    /**
     * Corner radius in pixels, 20 unless the XML attribute or setCornerRadius sets it. The four
     * flags choose which corners get rounded.
     */
    protected float SKETCH_ROUND_RECT_RADIUS = 20;
    protected boolean ROUND_TL = true;
    protected boolean ROUND_TR = true;
    protected boolean ROUND_BL = true;
    protected boolean ROUND_BR = true;

    public SuperRoundCornersImageView(@NonNull Context context) {
        super(context);
        init(null);
    }

    public SuperRoundCornersImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SuperRoundCornersImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void getAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        // Styleable entries are read by position: index 4 gives the radius, and indexes 2, 3, 0
        // and 1 give the top-left, top-right, bottom-left and bottom-right flags.
        TypedArray attributeArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.SuperRoundCornersImageView, 0, 0);

        try {
            SKETCH_ROUND_RECT_RADIUS = attributeArray.getDimensionPixelOffset(4, 20);
            ROUND_TL = attributeArray.getBoolean(2, true);
            ROUND_TR = attributeArray.getBoolean(3, true);
            ROUND_BL = attributeArray.getBoolean(0, true);
            ROUND_BR = attributeArray.getBoolean(1, true);
        } finally {
            attributeArray.recycle();
        }

    }

    private void init(AttributeSet attrs) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        getAttributes(attrs);
        thePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thePaint.setDither(true);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    }

    protected void afterDrawCanvas(Canvas canvas){}

    protected Path createSmoothCornersPath() {
        return RoundedPathUtils.createSmoothRectPath(
            0, 0, getWidth(), getHeight(),
            SKETCH_ROUND_RECT_RADIUS, SKETCH_ROUND_RECT_RADIUS,
            ROUND_TL, ROUND_TR, ROUND_BL, ROUND_BR);
    }

    @Override
    public void draw(Canvas canvas) {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            super.draw(canvas);
            afterDrawCanvas(canvas);
            return;
        }

        if (getDrawable() instanceof BitmapDrawable) {
            BitmapDrawable bm = (BitmapDrawable) getDrawable();
            // A recycled or missing bitmap makes the view draw nothing at all, since drawing a
            // recycled bitmap throws.
            if (bm.getBitmap() == null || bm.getBitmap().isRecycled()){
                return;
            }
        }

        // Draw into an offscreen layer so the CLEAR path only cuts this view's content
        final int saved;
        // On API 21 the layer covers the whole canvas; on other levels it is bounded to the view's
        // size.
        if (Build.VERSION.SDK_INT == 21) {
            saved = canvas.saveLayer(null, null);
        } else {
            saved = canvas.saveLayer(0, 0,
                    getWidth(),
                    getHeight(),
                    null, Canvas.ALL_SAVE_FLAG);
        }

        super.draw(canvas);

        afterDrawCanvas(canvas);

        // Nothing is cut until the first onSizeChanged has built the path.
        if (null != roundPath && !roundPath.isEmpty()) {
            thePaint.setXfermode(xfermode);
            canvas.drawPath(roundPath, thePaint);
        }

        // The xfermode is cleared before restoring so the shared paint does not keep CLEAR.
        // restoreToCount then composites the erased layer onto the real canvas.
        thePaint.setXfermode(null);
        canvas.restoreToCount(saved);
    }

    public float getCornerRadius() {
        return SKETCH_ROUND_RECT_RADIUS;
    }

    public void setCornerRadius(float cornerRadius) {
        SKETCH_ROUND_RECT_RADIUS = cornerRadius;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        roundPath = createSmoothCornersPath();
        // Adding the full rectangle with EVEN_ODD turns the fill inside out. Points inside both
        // shapes cancel out, so a point in a corner outside the curve is filled and cleared, while
        // the center is kept.
        roundPath.addRect(0, 0, w, h, Path.Direction.CCW);
        roundPath.setFillType(Path.FillType.EVEN_ODD);
    }
}
