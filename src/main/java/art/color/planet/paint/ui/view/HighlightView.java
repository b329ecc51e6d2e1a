/*
 * Shows a preview swatch: a repeating two-color checkerboard fills the view, rounded on API 21+,
 * with an optional border and a badge bitmap in the bottom-right corner. onSizeChanged derives the
 * square size from the view size and rebuilds the shader, so the fill paint exists only after the
 * first size change. setIsShowSelected toggles the badge and invalidates.
 */
package art.color.planet.paint.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.utils.AppUtils;

public class HighlightView extends View {

    private int firstColor;
    private int secondColor;
    private Shader tileShader;
    private Paint fillPaint;
    private int unitWidth;
    private int borderWidth;
    private int radius;
    private boolean showBorder;
    private Paint strokePaint;

    private boolean showSelected;
    private Bitmap selectBitmap;
    private RectF selectBounds;

    public HighlightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.high_right);
        selectBounds = new RectF();
    }

    /**
     * Builds a 2x2 tile of unitWidth squares, with the first color at top-left and bottom-right
     * and the second color on the other diagonal; REPEAT tiling turns it into a checkerboard
     * across the whole view.
     */
    public void createTileShader() {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        setLayerType(LAYER_TYPE_SOFTWARE, fillPaint);

        // 2x2 checkerboard tile in the two colors
        Bitmap shaderBitmap = Bitmap.createBitmap(unitWidth * 2, unitWidth * 2, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(shaderBitmap);
        fillPaint.setColor(firstColor);
        canvas.drawRect(0, 0, unitWidth, unitWidth, fillPaint);
        canvas.drawRect(unitWidth, unitWidth, unitWidth * 2, unitWidth * 2, fillPaint);
        fillPaint.setColor(secondColor);
        canvas.drawRect(unitWidth, 0, unitWidth * 2, unitWidth, fillPaint);
        canvas.drawRect(0, unitWidth, unitWidth, unitWidth * 2, fillPaint);

        tileShader = new BitmapShader(shaderBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        fillPaint.setShader(tileShader);

    }

    public int getFirstColor() {
        return firstColor;
    }

    public int getSecondColor() {
        return secondColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        canvas.drawColor(Color.WHITE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, fillPaint);

            if (showBorder) {
                // The border rectangle is inset by half the stroke width so the whole stroke,
                // which straddles its path, stays inside the view.
                canvas.drawRoundRect(borderWidth / 2.0f, borderWidth / 2.0f, getWidth() - borderWidth / 2.0f, getHeight() - borderWidth / 2.0f, radius, radius, strokePaint);
            }
        } else {
            canvas.drawRect(0, 0, getWidth(), getHeight(), fillPaint);
            if (showBorder) {
                canvas.drawRect(0, 0, getWidth(), getHeight(), strokePaint);
            }
        }


        if (showSelected) {
            int width = selectBitmap.getWidth();
            int height = selectBitmap.getHeight();
            // The badge keeps its own bitmap size and sits AppUtils.w(6.4f) in from the right and
            // bottom edges.
            int left = getWidth() - width - AppUtils.w(6.4f);
            int top = getHeight() - height - AppUtils.w(6.4f);
            selectBounds.set(left, top, left + width, top + height);
            canvas.drawBitmap(selectBitmap, null, selectBounds, null);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int roundWidth = Math.max(w, h);
        // One sixth of the longer side, rounded: a 120x90 view gives unitWidth 20 and a 40x40
        // tile, so six squares span the width.
        unitWidth = Math.round(roundWidth / 6.0f);

        createTileShader();
    }

    public void setIsShowSelected(boolean showSelected) {
        this.showSelected = showSelected;

        invalidate();
    }

    /**
     * Only stores the value; the new radius shows on the next redraw, which this setter does not
     * request.
     */
    public void setRadius(int radius) {
        this.radius = radius;
    }

    /**
     * The value is used at the next createTileShader call, but onSizeChanged overwrites it with
     * its own one-sixth value before rebuilding.
     */
    public void setUnitWidth(int unitWidth) {
        this.unitWidth = unitWidth;
    }
}
