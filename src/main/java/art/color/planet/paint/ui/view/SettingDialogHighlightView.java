/*
 * Renders the same two-color checkerboard swatch as HighlightView, but with a fixed square size,
 * colors taken from ThemeColors at construction, a mask image drawn over the fill, and a badge
 * flush in the bottom-right corner. setColors replaces both colors, the border color and the
 * shader, and the constructor calls it. As a result tilePaint is ready before the first layout.
 */
package art.color.planet.paint.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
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
import art.color.planet.paint.utils.ThemeColors;

public class SettingDialogHighlightView extends View {

    private int firstColor;
    private int secondColor;
    private Paint tilePaint;
    /**
     * radius, unitWidth and borderWidth are pixel values computed through AppUtils.w when the
     * instance is created.
     */
    private int radius = AppUtils.w(4f);
    private int unitWidth = AppUtils.w(24f);
    private int borderColor = Color.TRANSPARENT;
    private int borderWidth = AppUtils.w(1f);
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean showSelected = false;
    private boolean showBorder = true;
    /**
     * Replaced by a BitmapShader on the first createTileShader call, which the constructor makes
     * through setColors.
     */
    private Shader tileShader = new Shader();
    private BitmapFactory.Options decodeOptions;
    private Bitmap selectBitmap;
    private Bitmap maskBitmap;
    private RectF selectBounds;

    public SettingDialogHighlightView(@NonNull Context context) {
        this(context, null);
    }

    public SettingDialogHighlightView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingDialogHighlightView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Field initializers have already run here, so unitWidth and borderPaint exist when
        // setColors builds the tile and sets the border color.
        setColors(ThemeColors.getFirstColor(), ThemeColors.getSecondColor());

        decodeOptions = new BitmapFactory.Options();
        // 确保是需要再放大的
        decodeOptions.inScaled = true;

        selectBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.high_right, decodeOptions);
        // Tablets get a 20 instead of a 19 AppUtils.w badge.
        setSelectBitmapSize(AppUtils.w(AppUtils.isTablet(context) ? 20f : 19f));
        maskBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.painting_option_highlight_mask);

        selectBounds = new RectF();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        // The border uses the second color, as setColors sets it.
        borderPaint.setColor(secondColor);
        borderPaint.setStrokeWidth(borderWidth);
    }

    /**
     * Scales each axis on its own to targetWidth, so the badge always comes out square: a 40x30
     * bitmap with target 20 is scaled by 0.5 and about 0.667 to 20x20.
     */
    private void setSelectBitmapSize(int targetWidth) {
        int width = selectBitmap.getWidth();
        int height = selectBitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(targetWidth / (float) width, targetWidth / (float) height);
        selectBitmap = Bitmap.createBitmap(selectBitmap, 0, 0, width, height, matrix, true);
    }

    public boolean isShowSelected() {
        return showSelected;
    }

    /**
     * Does not invalidate, so new colors appear on the next draw; each call builds a new paint and
     * tile bitmap.
     */
    public void setColors(int firstColor, int secondColor) {
        this.firstColor = firstColor;
        this.secondColor = secondColor;
        borderPaint.setColor(secondColor);
        createTileShader();
    }

    /**
     * Uses the same 2x2 tile as HighlightView, repeated as a checkerboard, but unitWidth stays at
     * its AppUtils.w(24f) default. Each square therefore keeps that size whatever the view size.
     */
    public void createTileShader() {
        tilePaint = new Paint();
        tilePaint.setAntiAlias(true);
        tilePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        setLayerType(LAYER_TYPE_SOFTWARE, tilePaint);

        // 2x2 checkerboard tile in the two colors
        Bitmap shaderBitmap = Bitmap.createBitmap(unitWidth * 2, unitWidth * 2, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(shaderBitmap);
        tilePaint.setColor(firstColor);
        canvas.drawRect(0, 0, unitWidth, unitWidth, tilePaint);
        canvas.drawRect(unitWidth, unitWidth, unitWidth * 2, unitWidth * 2, tilePaint);
        tilePaint.setColor(secondColor);
        canvas.drawRect(unitWidth, 0, unitWidth * 2, unitWidth, tilePaint);
        canvas.drawRect(0, unitWidth, unitWidth, unitWidth * 2, tilePaint);

        tileShader = new BitmapShader(shaderBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        tilePaint.setShader(tileShader);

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
            canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, tilePaint);

            if (showBorder) {
                // Inset by half the stroke so the border stays inside the view; it is drawn in the
                // second color.
                canvas.drawRoundRect(borderWidth / 2.0f, borderWidth / 2.0f, getWidth() - borderWidth / 2.0f, getHeight() - borderWidth / 2.0f, radius, radius, borderPaint);
            }
        } else {
            canvas.drawRect(0, 0, getWidth(), getHeight(), tilePaint);
            if (showBorder) {
                canvas.drawRect(0, 0, getWidth(), getHeight(), borderPaint);
            }
        }

        // The mask is drawn unscaled at the top-left corner through tilePaint, and skipped once it
        // is recycled.
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            canvas.drawBitmap(maskBitmap, 0, 0, tilePaint);
        }

        if (showSelected) {
            int width = selectBitmap.getWidth();
            int height = selectBitmap.getHeight();
            // Unlike HighlightView there is no margin: the badge's right and bottom edges meet the
            // view's.
            selectBounds.set(getWidth() - width, getHeight() - height, getWidth(), getHeight());
            canvas.drawBitmap(selectBitmap, null, selectBounds, null);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // unitWidth is not recomputed here, so resizing changes how many squares show, not their
        // size.
        createTileShader();
    }

    public void setIsShowSelected(boolean showSelected) {
        this.showSelected = showSelected;

        invalidate();
    }

    /**
     * Stored only; takes effect on the next draw.
     */
    public void setRadius(int radius) {
        this.radius = radius;
    }

    /**
     * Used at the next createTileShader, from onSizeChanged or setColors; nothing is redrawn here.
     */
    public void setUnitWidth(int unitWidth) {
        this.unitWidth = unitWidth;
    }
}
