/*
 * ImageView that clips its drawing to a smooth-cornered rectangle from SuperSmoothCornerPathUtils
 * and can draw a vector mask over the image. The clip path is rebuilt in onSizeChanged and
 * setCornerRadius and is read in draw. A static one-entry cache, shared by all instances, keeps
 * the last bounds, radius and path, so views of equal size and radius get the same Path object.
 */
package art.color.planet.paint.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.utils.SuperSmoothCornerPathUtils;

public class SmoothRoundedImageView extends AppCompatImageView {

    /**
     * The initial 40 is replaced in init by a dimension resource.
     */
    protected float mCornerRadius = 40;
    protected final RectF mDrawBounds = new RectF();
    private Path roundPath;

    /**
     * The cache holds only the most recent entry, so views alternating between sizes rebuild the
     * path each time. The Path it returns is shared between views and must not be modified.
     */
    private static RectF preDrawBounds;
    private static float preCornerRadius = -1;
    private static Path preRoundPath;

    private boolean showGuessBoxMask = false;


    public SmoothRoundedImageView(@NonNull Context context) {
        this(context, null);
    }

    public SmoothRoundedImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothRoundedImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(@NonNull Context context) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mCornerRadius = context.getResources().getDimensionPixelSize(R.dimen.library_paintitem_corner_radius);
    }

    protected Path buildRoundedPath(@NonNull RectF drawBounds, float cornerRadius) {
        // Example: two 200x200 views with the same radius both receive the Path built by the first
        // call.
        if (preDrawBounds == null || !preDrawBounds.equals(drawBounds) || preCornerRadius != cornerRadius) {
            // Copied because mDrawBounds is modified in place later; storing the reference would
            // make equals() always succeed.
            preDrawBounds = new RectF(drawBounds);
            preCornerRadius = cornerRadius;
            preRoundPath = SuperSmoothCornerPathUtils.buildSketchRoundedRect(
                    drawBounds.left,
                    drawBounds.top,
                    drawBounds.right,
                    drawBounds.bottom,
                    cornerRadius,
                    cornerRadius,
                    true,
                    true,
                    true,
                    true
            );
        }

        return preRoundPath;
    }

    @Override
    public void draw(Canvas canvas) {
        if (getDrawable() instanceof BitmapDrawable) {
            BitmapDrawable drawable = (BitmapDrawable) (getDrawable());
            Bitmap bitmap = drawable.getBitmap();
            // Drawing is skipped entirely, with no clip or mask, because drawing a recycled bitmap
            // throws.
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }
        }

        // Paired with restore() so that the clip applies only to this view's own drawing.
        canvas.save();
        // roundPath is set only in onSizeChanged or setCornerRadius, so it is null until then
        // and clipping is skipped.
        if (roundPath != null) {
            canvas.clipPath(roundPath);
        }
        super.draw(canvas);

        // Drawn after the image and inside the clip, so the mask gets the same rounded corners.
        // Its bounds come from mDrawBounds, which is empty until onSizeChanged.
        if (showGuessBoxMask && getDrawable() != null) {
            float maxX = getDrawBounds().width();
            float maxY = getDrawBounds().height();

            VectorDrawableCompat vectorDrawableCompat = VectorDrawableCompat.create(getResources(), R.drawable.guess_box_mask, null);
            if (vectorDrawableCompat != null) {
                // 绘制mask
                vectorDrawableCompat.setBounds(0, 0, (int) maxX, (int) maxY);
                vectorDrawableCompat.draw(canvas);
            }
        }

        canvas.restore();
    }

    public float getCornerRadius() {
        return mCornerRadius;
    }

    public RectF getDrawBounds() {
        return mDrawBounds;
    }

    public boolean isShowGuessBoxMask() {
        return showGuessBoxMask;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mDrawBounds.set(0, 0, getWidth(), getHeight());
        roundPath = buildRoundedPath(mDrawBounds, mCornerRadius);
        invalidate();
    }

    /**
     * Before the first size change, this builds a path for empty bounds; onSizeChanged then
     * rebuilds it with the real size.
     */
    public void setCornerRadius(float radius) {
        if (mCornerRadius == radius) {
            return;
        }
        mCornerRadius = radius;
        roundPath = buildRoundedPath(mDrawBounds, radius);
        invalidate();
    }

    public void setShowGuessBoxMask(boolean showGuessBoxMask) {
        if (this.showGuessBoxMask == showGuessBoxMask) {
            return;
        }
        this.showGuessBoxMask = showGuessBoxMask;
        invalidate();
    }
}
