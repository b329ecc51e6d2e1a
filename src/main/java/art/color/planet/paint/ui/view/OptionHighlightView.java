/*
 * Draws a color option as a textured rounded tile. A repeating bitmap shader, picked by the
 * Background given to setShaderColor, fills the view, a mask image is laid over it at full size,
 * and when checked a check image sits in the bottom-right corner. Sizing callbacks set radius from
 * the measured width and raise rebuild flags, which onDraw clears as it lazily rebuilds the shader
 * and bitmaps. Nothing is painted until setShaderColor has been called, and cached bitmaps are
 * recycled on detach and decoded again on the next draw.
 */
package art.color.planet.paint.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;

import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.helper.bitmap.BitmapResizer;
import art.color.planet.paint.utils.PaintBackgroundUtils.Background;

/**
 * 颜色选项的高亮背景view
 */
public class OptionHighlightView extends AppCompatRadioButton {

    /**
     * Divisor of the diameter that gives the tile step; for a width of 60, radius is 30, step is
     * ceil(60/6) = 10, spot tiles are 20x20 and other tiles are 30x40.
     */
    private static final int unitSize = 6;

    private Paint paint;
    private float radius = 0;
    private Shader fillShader;
    /**
     * Set by size or color changes and cleared in onDraw when the matching object is rebuilt.
     */
    private boolean needUpdateFillShader = false;
    private boolean needReBuildMaskBitmap = false;
    private Bitmap maskBitmap;
    private boolean needReBuildSelectedBitmap = false;
    private Bitmap selectedBitmap;
    /**
     * Destination of the check image, recomputed only when selectedBitmap is rebuilt.
     */
    RectF drawSelectedBitmapRect;

    private Background hightLightColor;

    public OptionHighlightView(@NonNull Context context) {
        this(context, null);
    }

    public OptionHighlightView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OptionHighlightView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(@NonNull Context context) {
        fillShader = new Shader();
        paint = new Paint();
    }

    /**
     * Decodes the current Background's drawable in RGB_565 and wraps it in a repeating shader:
     * Gray tiles at decoded size, the four spot backgrounds are scaled to a square of 2*step, and
     * all others to 3*step by 4*step. It needs hightLightColor set, which onDraw checks first.
     */
    private void updateShader() {
        final int step = (int) Math.ceil(radius * 2 / unitSize);
        // Reset drops the old shader and flags, so antialiasing must be enabled again after it.
        paint.reset();
        paint.setAntiAlias(true);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap srcBitmap = BitmapFactory.decodeResource(getResources(), hightLightColor.getDrawableRes(), options);
        if (Background.Gray == hightLightColor) {
            fillShader = new BitmapShader(srcBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        } else {
            Bitmap shaderBitmap;
            if (Background.GraySpot == hightLightColor
                    || Background.BlueSpot == hightLightColor
                    || Background.PinkSpot == hightLightColor
                    || Background.OrangeSpot == hightLightColor
            ) {
                shaderBitmap = BitmapResizer.resize(srcBitmap, step * 2, step * 2);
            } else {
                shaderBitmap = BitmapResizer.resize(srcBitmap, step * 3, step * 4);
            }
            fillShader = new BitmapShader(shaderBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }
        paint.setShader(fillShader);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != maskBitmap && !maskBitmap.isRecycled()) {
            maskBitmap.recycle();
        }
        // Nulling after recycling makes onDraw decode a fresh mask if the view is attached again.
        maskBitmap = null;

        if (null != selectedBitmap && !selectedBitmap.isRecycled()) {
            selectedBitmap.recycle();
        }
        selectedBitmap = null;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Returning here leaves needUpdateFillShader pending until a color arrives.
        if (hightLightColor == null) {
            return;
        }
        if (needUpdateFillShader) {
            needUpdateFillShader = false;
            updateShader();
        }
        // The float drawRoundRect overload needs API 21; older devices get square corners. Since
        // radius is half the width, a square view draws as a circle.
        if (Build.VERSION.SDK_INT >= 21) {
            canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, paint);
        } else {
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
        // The mask is decoded once and reused until a size change flags a rebuild.
        if (null == maskBitmap || needReBuildMaskBitmap) {
            needReBuildMaskBitmap = false;
            if (null != maskBitmap && !maskBitmap.isRecycled()) {
                maskBitmap.recycle();
            }
            maskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.painting_option_highlight_mask);
            maskBitmap = BitmapResizer.resize(maskBitmap, getWidth(), getHeight());
        }
        // Skips drawing a bitmap that has already been recycled rather than failing on it.
        if (!maskBitmap.isRecycled()) {
            canvas.drawBitmap(maskBitmap, 0, 0, null);
        }
        if (isChecked()) {
            if (null == selectedBitmap || needReBuildSelectedBitmap) {
                needReBuildSelectedBitmap = false;
                if (null != selectedBitmap && !selectedBitmap.isRecycled()) {
                    selectedBitmap.recycle();
                }
                selectedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.high_right);
                // The check image side is 0.64 of the radius, so radius 30 gives 19.2.
                selectedBitmap = BitmapResizer.resize(selectedBitmap, radius * 0.64f, radius * 0.64f);
                drawSelectedBitmapRect = new RectF();
                // Anchored to the bottom-right corner using the resized bitmap's real size.
                drawSelectedBitmapRect.set(getWidth() - selectedBitmap.getWidth(), getHeight() - selectedBitmap.getHeight(), getWidth(), getHeight());
            }
            if (!selectedBitmap.isRecycled()) {
                canvas.drawBitmap(selectedBitmap, null, drawSelectedBitmapRect, null);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the width drives the radius; the height is ignored.
        radius = getMeasuredWidth() / 2f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        final float newRadius = getMeasuredWidth() / 2f;
        // On first layout oldw is 0, so the flags are set; a change in height alone flags nothing.
        if (newRadius != oldw / 2f) {
            radius = newRadius;
            needUpdateFillShader = true;
            needReBuildMaskBitmap = true;
            needReBuildSelectedBitmap = true;
        }
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // When detached, no invalidate is needed because the next draw after attaching reads
        // isChecked.
        if (isAttachedToWindow()) {
            invalidate();
        }
    }

    public void setShaderColor(@NonNull Background hightLightColor) {
        this.hightLightColor = hightLightColor;
        // The shader is not built here but on the next onDraw, after the view has its size.
        needUpdateFillShader = true;
        if (isAttachedToWindow()) {
            invalidate();
        }
    }

}
