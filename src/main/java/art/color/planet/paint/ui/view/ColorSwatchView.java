/*
 * Draws a color swatch: a white base, a two-color checkerboard in a rounded rectangle, an optional
 * border in the second color, a highlight mask bitmap and, when selected, a check bitmap in the
 * bottom-right corner. Both setColors and onSizeChanged rebuild the checkerboard through
 * buildTileShader, and onDraw paints with whatever tilePaint holds at that moment. The view owns
 * its two bitmaps: it recycles and nulls them on detach and decodes them again on attach.
 */
package art.color.planet.paint.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.utils.AppUtils;
import art.color.planet.paint.utils.PaintBackgroundUtils;

public class ColorSwatchView extends View {
    private Paint borderPaint, tilePaint;
    private int borderColor, borderWidth;
    private int cornerRadius = AppUtils.dpToPx(4);
    /**
     * Side of one checker square in pixels. setUnitWidth changes it, but the pattern only picks it
     * up at the next buildTileShader call, such as a size change.
     */
    private int tileSize = AppUtils.dpToPx(24);
    private Shader tileShader;
    private int firstColor;
    private int secondColor;
    private Bitmap selectBitmap, highlightBitmap;
    private RectF selectBounds;
    private boolean showSelected;
    private boolean showBorder = true;

    private BitmapFactory.Options decodeOptions;

    public ColorSwatchView(@NonNull Context context) {
        this(context, null);
    }

    public ColorSwatchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorSwatchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderColor = 0;
        showSelected = false;
        borderWidth = AppUtils.dpToPx(1);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tileShader = new Shader();

        // Runs before the paint setup below and creates tilePaint and the checker shader.
        // borderPaint must already exist here, because setColors sets its color.
        setColors(PaintBackgroundUtils.getSavedFirstColor(), PaintBackgroundUtils.getSavedSecondColor());

        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inScaled = true;

        selectBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.high_right, decodeOptions);
        // The check bitmap is scaled to a square of 20 dp or 19 dp, depending on
        // AppUtils.isAgreed.
        setSelectBitmapSize(AppUtils.dpToPx(AppUtils.isAgreed(context) ?  20 : 19));
        highlightBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.painting_option_highlight_mask);
        selectBounds = new RectF();

        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(secondColor);
        borderPaint.setStrokeWidth(borderWidth);
    }

    /**
     * Replaces selectBitmap with a copy scaled to size by size pixels, scaling each axis on its
     * own. For a 60×30 source and a size of 40, the factors are 0.667 and 1.333, so the aspect
     * ratio is not kept. selectBitmap must already be decoded.
     */
    private void setSelectBitmapSize(int size) {
        int bWidth = selectBitmap.getWidth();
        int bHeight = selectBitmap.getHeight();
        float scaleValueW = (float) size / bWidth;
        float scaleValueH = (float) size / bHeight;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleValueW, scaleValueH);
        selectBitmap = Bitmap.createBitmap(selectBitmap, 0, 0, bWidth, bHeight, matrix, true);
    }

    public boolean isShowSelected() {
        return showSelected;
    }

    public void setColors(int color1, int color2) {
        this.firstColor = color1;
        this.secondColor = color2;
        borderPaint.setColor(secondColor);
        buildTileShader();
    }

    /**
     * Builds a new tilePaint whose shader repeats a tile made of 2×2 squares: firstColor at
     * top-left and bottom-right, secondColor at the other two. With a tileSize of 24 px the tile
     * is 48×48 px, and REPEAT extends the pattern across the whole view. Each call also switches
     * the view to a software layer using this paint.
     */
    public void buildTileShader() {
        tilePaint = new Paint();
        tilePaint.setAntiAlias(true);
        tilePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        setLayerType(View.LAYER_TYPE_SOFTWARE, tilePaint);

        // RGB_565 stores no alpha, so every square of the tile is opaque.
        Bitmap drawBmp = Bitmap.createBitmap(tileSize * 2, tileSize * 2, Bitmap.Config.RGB_565);
        Canvas tilingCanvas = new Canvas(drawBmp);

        tilePaint.setColor(firstColor);
        tilingCanvas.drawRect(0, 0, tileSize, tileSize, tilePaint);
        tilingCanvas.drawRect(tileSize, tileSize, tileSize * 2, tileSize * 2, tilePaint);

        tilePaint.setColor(secondColor);
        tilingCanvas.drawRect(tileSize, 0, tileSize * 2, tileSize, tilePaint);
        tilingCanvas.drawRect(0, tileSize, tileSize, tileSize * 2, tilePaint);

        tileShader = new BitmapShader(drawBmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        tilePaint.setShader(tileShader);
    }

    public int getFirstColor() {
        return firstColor;
    }

    public int getSecondColor() {
        return secondColor;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Decoding here restores the bitmaps that onDetachedFromWindow recycled and nulled, at the
        // same sizes the constructor used.
        if (selectBitmap == null) {
            selectBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.high_right, decodeOptions);
            setSelectBitmapSize(AppUtils.dpToPx(AppUtils.isAgreed(getContext()) ?  20 : 19));
        }
        if (highlightBitmap == null) {
            highlightBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.painting_option_highlight_mask);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Bitmaps are recycled on detach and decoded again when the view is reattached.
        if (selectBitmap != null && !selectBitmap.isRecycled()) {
            selectBitmap.recycle();
        }
        selectBitmap = null;

        if (highlightBitmap != null && !highlightBitmap.isRecycled()) {
            highlightBitmap.recycle();
        }
        highlightBitmap = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // White is painted first, so the area outside the rounded corners shows white.
        canvas.drawColor(0xffffffff);
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawRoundRect(0, 0, getWidth(), getHeight(),
                    cornerRadius, cornerRadius, tilePaint);
            if (showBorder) {
                // The stroke is inset by half its width so the whole line stays inside the view.
                // With a 2 px border, it runs from 1 px to the width minus 1 px.
                canvas.drawRoundRect(borderWidth / 2.0f, borderWidth / 2.0f,
                        getWidth() - borderWidth / 2.0f, getHeight() - borderWidth / 2.0f,
                        cornerRadius, cornerRadius, borderPaint);
            }
        } else {
            // Below Lollipop the float-coordinate drawRoundRect overload does not exist, so square
            // corners are drawn instead.
            canvas.drawRect(0, 0, getWidth(), getHeight(), tilePaint);
            if (showBorder) {
                canvas.drawRect(0, 0, getWidth(), getHeight(), borderPaint);
            }
        }
        if (highlightBitmap != null && !highlightBitmap.isRecycled()) {
            canvas.drawBitmap(highlightBitmap, 0, 0, tilePaint);
        }
        if (showSelected) {
            int bWidth = selectBitmap.getWidth();
            int bHeight = selectBitmap.getHeight();
            // Anchors the check bitmap, at its own size, to the bottom-right corner. For a 100×100
            // view and a 40 px bitmap, the bounds run from 60,60 to 100,100.
            selectBounds.set(getWidth() - bWidth, getHeight() - bHeight, getWidth(), getHeight());
            canvas.drawBitmap(selectBitmap, null, selectBounds, null);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        buildTileShader();
    }

    public void setIsShowSelected(boolean showSelected) {
        this.showSelected = showSelected;
        invalidate();
    }

    public void setRadius(int radius) {
        this.cornerRadius = radius;
    }

    public void setUnitWidth(int unitWidth) {
        this.tileSize = unitWidth;
    }

}
