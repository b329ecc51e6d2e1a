/*
 * Renders an SvgDocument as a zoomable Drawable that switches between a cached RGB_565 bitmap and
 * a recorded Picture of the same artwork, and overlays each unfilled region's number as centred
 * black text. Labels are sorted into 24 zoom buckets by text size, so smaller labels appear only
 * at higher integer zoom levels. The host calls setScale and setMoving, which pick the base
 * drawable, notify a layer-type listener and add or wipe numbers baked into the bitmap.
 * updateImage, updateHitColor and updateBackgroundColor re-record the Picture and patch the bitmap
 * in place. The matrix filled at construction maps SVG coordinates to picture pixels and also
 * turns the pixel text limits into SVG units.
 */
package art.color.planet.paint.paint.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.ColorRes;

import art.color.planet.paint.paint.svg.RenderOptions;
import art.color.planet.paint.paint.svg.SvgDocument;
import art.color.planet.paint.paint.svg.SvgPaintUtils;
import art.color.planet.paint.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class SVGLayerDrawable extends Drawable {
    /**
     * Number modes: 0 records every large-enough label into one Picture, re-recorded on each
     * zoom-level change; 1 also bakes buckets into the bitmap and draws the single Picture only
     * from zoom 5; 2 keeps one Picture per bucket and draws buckets up to the zoom level; 3 bakes
     * buckets 1 to 4 into the bitmap and draws the per-bucket Pictures from zoom 5.
     */
    public static final int DRAW_NUMBER_TYPE_ONE_NUMBER_PICTURE = 0;
    public static final int DRAW_NUMBER_TYPE_ONE_NUMBER_PICTURE_WITH_BITMAP = 1;
    public static final int DRAW_NUMBER_TYPE_SOME_NUMBER_PICTURE = 2;
    public static final int DRAW_NUMBER_TYPE_SOME_NUMBER_PICTURE_WITH_BITMAP = 3;

    /**
     * Label size limits in screen pixels; the text code turns them into SVG units by multiplying
     * by 3 and dividing by the matrix x scale.
     */
    private static final int MAX_TEXT_PX = AppUtils.dpToPx(20f);
    private static final int MIN_TEXT_PX = AppUtils.dpToPx(8f);
    /**
     * calculateTextSize divides a path's text size by this: length / √2 is the side of a square
     * whose diagonal is that length.
     */
    private static final float SQRT_2 = (float) Math.sqrt(2);

    /**
     * Fill drawn under the artwork in the bitmap and in each re-recorded Picture; it is passed
     * directly to drawColor.
     */
    private int svgBackgroundColor;
    private SvgDocument svg;

    private Picture picture;
    private PictureDrawable pictureDrawable;
    private BitmapDrawable bitmapDrawable;

    /**
     * Either bitmapDrawable or pictureDrawable; starts as the bitmap, is switched in
     * onMovingOrScaleChange and is drawn first in draw().
     */
    private Drawable currentDrawable;
    private ChangeLayerTypeListener changeLayerTypeListener;
    private int drawNumberType = DRAW_NUMBER_TYPE_SOME_NUMBER_PICTURE_WITH_BITMAP;
    /**
     * Filled by svg.renderPicture in init with the SVG-to-picture transform; label canvases draw
     * through it, and getMatrix hands out this same instance.
     */
    private Matrix matrix = new Matrix();
    /**
     * Scratch array for matrix.getValues; values[MSCALE_X] is read by the text-size code, so it
     * must be filled before createNumberData or updateNumberPictureDrawable run, which init does.
     */
    private float[] values = new float[9];
    private boolean isMoving = false;
    /**
     * Current view zoom from setScale; stays 1 until the first call.
     */
    private float scaleValue = 1;
    /**
     * Last integer zoom level, at least 1, for which numbers were synced. Field initializers run
     * in order, so this reads scaleValue after it is set to 1 and starts at 1.
     */
    private int scaleValueWithInt = getScaleValueWithInt();
    /**
     * Upper cap on label size in SVG units, set once in init; minTextSize is the mode-0 lower
     * limit recomputed on each recording.
     */
    private float maxTextSize;
    private float minTextSize;
    /**
     * Shared by every drawing step; each step sets its own color, text size or shader, and the
     * shader steps reset it to null afterwards.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    //svgPathLists的索引为scale - 1， 因为scale始终大于0
    private List<SvgDocument.SvgPath>[] svgPathLists;
    /**
     * Labelled path to its 1-based bucket; updateImage uses it to re-record only the bucket
     * holding the changed path.
     */
    private Map<SvgDocument.SvgPath, Integer> svgPathToScaleMap;
    /**
     * Labelled path to its region group key, which getRegionNumbers turns into the number shown.
     */
    private Map<SvgDocument.SvgPath, Integer> svgPathToColorMap;
    /**
     * Single label layer for modes 0 and 1; the drawable is created once and keeps wrapping
     * numberPicture, which is re-recorded in place.
     */
    private PictureDrawable numberPictureDrawable;
    private Picture numberPicture;
    /**
     * Per-bucket label layers indexed by bucket - 1, 24 slots, created lazily.
     */
    private Picture[] numberPictures;
    private PictureDrawable[] numberPictureDrawables;

    /**
     * Uses black as the fill under the artwork.
     */
    public SVGLayerDrawable(Context context, SvgDocument svg, RenderOptions options) {
        this.svgBackgroundColor = Color.BLACK;
        initSvgLayerDrawable(context, svg, options);
    }

    public SVGLayerDrawable(Context context, SvgDocument svg, @ColorRes int svgBackgroundColor, RenderOptions options) {
        this.svgBackgroundColor = svgBackgroundColor;
        initSvgLayerDrawable(context, svg, options);
    }

    /**
     * Lets the host switch its view layer type; receives View.LAYER_TYPE_HARDWARE when the bitmap
     * becomes the base and View.LAYER_TYPE_SOFTWARE for the Picture.
     */
    public interface ChangeLayerTypeListener {

        void changeLayerType(int layerType);
    }

    /**
     * Must run before any other method: renders the document once, which also fills matrix,
     * rasterises that Picture over the background into a bitmap that becomes the base layer, then
     * builds the label data for the current mode.
     */
    public void initSvgLayerDrawable(Context context, SvgDocument svg, RenderOptions options) {
        this.svg = svg;
        //绘制一次并返回矩阵
        picture = svg.renderPicture(options, matrix);
        pictureDrawable = new PictureDrawable(picture);
        pictureDrawable.setBounds(0, 0, picture.getWidth(), picture.getHeight());
        //得到位图
        int width = picture.getWidth();
        int height = picture.getHeight();
        // RGB_565 has no alpha channel, so the background is drawn first to give every pixel a
        // defined value before the picture goes on top.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas bitmapCanvas = new Canvas(bitmap);
        bitmapCanvas.drawColor(svgBackgroundColor);
        bitmapCanvas.drawPicture(picture, new Rect(0, 0, width, height));
        bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
        bitmapDrawable.setBounds(0, 0, width, height);
        currentDrawable = bitmapDrawable;
        //文字
        matrix.getValues(values);
        // Example: if MAX_TEXT_PX were 60 and the x scale 2, labels would be capped at 60 × 3 / 2
        // = 90 SVG units.
        maxTextSize = MAX_TEXT_PX * 3f / values[Matrix.MSCALE_X];
        if (drawNumberType == DRAW_NUMBER_TYPE_ONE_NUMBER_PICTURE) {
            updateNumberPictureDrawable();
        } else if (drawNumberType == DRAW_NUMBER_TYPE_ONE_NUMBER_PICTURE_WITH_BITMAP) {
            updateNumberPictureDrawable();
            createNumberData();
            // Only bucket 1 is baked here because scaleValue is still 1.
            drawNumberToBitmap(1);
        } else if (drawNumberType == DRAW_NUMBER_TYPE_SOME_NUMBER_PICTURE) {
            createNumberData();
            createNumberPictureDrawables();
        } else if (drawNumberType == DRAW_NUMBER_TYPE_SOME_NUMBER_PICTURE_WITH_BITMAP) {
            createNumberData();
            drawNumberToBitmap(1);
            createNumberPictureDrawables();
        }
    }

    /**
     * Sorts every unfilled path that has a text size into a zoom bucket. It replaces all arrays
     * and maps, so any earlier per-bucket Pictures are dropped. Paths without a text position are
     * still bucketed; the drawing methods skip them.
     */
    private void createNumberData() {
        svgPathLists = new List[24];
        svgPathToScaleMap = new HashMap<>();
        svgPathToColorMap = new HashMap<>();
        numberPictures = new Picture[24];
        numberPictureDrawables = new PictureDrawable[24];
        SparseArray<List<SvgDocument.SvgPath>> classifiedPaths = svg.getRegionGroups();
        SparseIntArray PaintColorIndexMap = svg.getRegionNumbers();
        for (int i = 0; i < classifiedPaths.size(); i++) {
            int color = classifiedPaths.keyAt(i);
            // Each group key serves both as the map key and, through getRegionNumbers, as the
            // lookup for the number text.
            Iterator<SvgDocument.SvgPath> it = svg.getRegionGroups().get(color).iterator();
            while (it.hasNext()) {
                SvgDocument.SvgPath number = it.next();
                if (!number.isFilled() && number.getTextSize() != null) {
                    String text = String.valueOf(PaintColorIndexMap.get(color));
                    float textSize = calculateTextSize(text, number.getTextSize());
                    // Bucket 1 holds labels big enough at zoom 1; higher buckets hold smaller
                    // labels that need more zoom.
                    int scale = calculateScale(textSize);
                    if (svgPathLists[scale - 1] == null) {
                        svgPathLists[scale - 1] = new ArrayList<>();
                    }
                    svgPathLists[scale - 1].add(number);
                    svgPathToScaleMap.put(number, scale);
                    svgPathToColorMap.put(number, color);
                }
            }
        }
    }

    /**
     * Records bucket Pictures for all 24 buckets; the callee returns early for empty buckets.
     */
    private void createNumberPictureDrawables() {
        for (int i = 0; i < svgPathLists.length; i++) {
            updateNumberPictureDrawable((i + 1));
        }
    }

    /**
     * Re-records every unfilled, positioned label whose size passes the current zoom's lower limit
     * into the single Picture.
     */
    private void updateNumberPictureDrawable() {
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        if (numberPicture == null)
            numberPicture = new Picture();
        Canvas bitmapCanvas = numberPicture.beginRecording(picture.getWidth(), picture.getHeight());
        bitmapCanvas.setMatrix(matrix);
        // The cast truncates, so zoom 2.9 divides by 2 and anything below 1 divides by 1. Example:
        // at zoom 3 the limit is a third of its zoom-1 value, so smaller labels join.
        minTextSize = (MIN_TEXT_PX * 1f) / (int) (scaleValue < 1 ? 1 : scaleValue) * 3f / values[Matrix.MSCALE_X];
        SparseArray<List<SvgDocument.SvgPath>> classifiedPaths = svg.getRegionGroups();
        SparseIntArray PaintColorIndexMap = svg.getRegionNumbers();
        for (int i = 0; i < classifiedPaths.size(); i++) {
            int color = classifiedPaths.keyAt(i);
            Iterator<SvgDocument.SvgPath> it = svg.getRegionGroups().get(color).iterator();
            while (it.hasNext()) {
                SvgDocument.SvgPath number = it.next();
                if (!number.isFilled() && number.getTextSize() != null && number.getTextPosition() != null) {
                    String text = String.valueOf(PaintColorIndexMap.get(color));
                    float textSize = calculateTextSize(text, number.getTextSize());
                    // From zoom 24 every label is drawn regardless of size.
                    if (scaleValue >= 24 || textSize >= minTextSize) {
                        paint.setTextSize(textSize);
                        // Ascent is negative and descent positive, so subtracting half their sum
                        // shifts the baseline to centre the glyphs on the text position; e.g.
                        // ascent -10 and descent 3 move it down 3.5.
                        bitmapCanvas.drawText(text, number.getTextPosition().x, number.getTextPosition().y - (paint.descent() + paint.ascent()) / 2, paint);
                    }
                }
            }
        }
        numberPicture.endRecording();
        // Created once; later recordings reuse the same Picture, so this drawable shows them
        // without being rebuilt.
        if (numberPictureDrawable == null) {
            numberPictureDrawable = new PictureDrawable(numberPicture);
            numberPictureDrawable.setBounds(0, 0, picture.getWidth(), picture.getHeight());
        }
    }

    /**
     * The parameter is a 1-based bucket number; null, as updateImage passes for an unlabelled
     * path, or an empty bucket returns without recording. The bucket Picture is recorded from
     * scratch with every label in it and no size filter, since bucket membership already sets the
     * minimum zoom.
     */
    private void updateNumberPictureDrawable(Integer color) {
        if (color == null || svgPathLists[color - 1] == null)
            return;
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        if (numberPictures[color - 1] == null)
            numberPictures[color - 1] = new Picture();
        Canvas bitmapCanvas = numberPictures[color - 1].beginRecording(picture.getWidth(), picture.getHeight());
        bitmapCanvas.setMatrix(matrix);
        SparseIntArray PaintColorIndexMap = svg.getRegionNumbers();
        for (int i = 0; i < svgPathLists[color - 1].size(); i++) {
            SvgDocument.SvgPath number = svgPathLists[color - 1].get(i);
            if (!number.isFilled() && number.getTextSize() != null && number.getTextPosition() != null) {
                // Region key saved by createNumberData; a path without one is skipped.
                Integer color2 = svgPathToColorMap.get(number);
                if (color2 == null) {
                    continue;
                }
                String text = String.valueOf(PaintColorIndexMap.get(color2));
                float textSize = calculateTextSize(text, number.getTextSize());
                paint.setTextSize(textSize);
                bitmapCanvas.drawText(text, number.getTextPosition().x, number.getTextPosition().y - (paint.descent() + paint.ascent()) / 2, paint);
            }
        }
        numberPictures[color - 1].endRecording();
        if (numberPictureDrawables[color - 1] == null) {
            numberPictureDrawables[color - 1] = new PictureDrawable(numberPictures[color - 1]);
            numberPictureDrawables[color - 1].setBounds(0, 0, picture.getWidth(), picture.getHeight());
        }
    }

    /**
     * Paints one bucket's labels directly into the bitmap pixels, where they stay until
     * wipeNumberFromBitmap covers them or the bitmap is repainted. Requires createNumberData to
     * have run, since it reads svgPathLists.
     */
    private void drawNumberToBitmap(int color) {
        if (svgPathLists[color - 1] == null)
            return;
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        Bitmap bitmap = bitmapDrawable.getBitmap();
        Canvas bitmapCanvas = new Canvas(bitmap);
        bitmapCanvas.setMatrix(matrix);
        SparseIntArray PaintColorIndexMap = svg.getRegionNumbers();
        for (int i = 0; i < svgPathLists[color - 1].size(); i++) {
            SvgDocument.SvgPath number = svgPathLists[color - 1].get(i);
            if (!number.isFilled() && number.getTextSize() != null && number.getTextPosition() != null) {
                Integer color2 = svgPathToColorMap.get(number);
                if (color2 == null) {
                    continue;
                }
                String text = String.valueOf(PaintColorIndexMap.get(color2));
                float textSize = calculateTextSize(text, number.getTextSize());
                paint.setTextSize(textSize);
                bitmapCanvas.drawText(text, number.getTextPosition().x, number.getTextPosition().y - (paint.descent() + paint.ascent()) / 2, paint);
            }
        }
    }

    /**
     * Removes one bucket's baked labels by repainting each unfilled path in it with its own color,
     * or the pattern shader when its style is a pattern, so the region fill covers the text.
     * Buckets above 24 are ignored.
     */
    private void wipeNumberFromBitmap(int color) {
        if (color - 1 >= svgPathLists.length || svgPathLists[color - 1] == null)
            return;
        Bitmap bitmap = bitmapDrawable.getBitmap();
        Canvas bitmapCanvas = new Canvas(bitmap);
        bitmapCanvas.setMatrix(matrix);
        for (int i = 0; i < svgPathLists[color - 1].size(); i++) {
            SvgDocument.SvgPath path = svgPathLists[color - 1].get(i);
            if (!path.isFilled()) {
                if (path.getPaintStyle() != null && path.getPaintStyle().isPattern()) {
                    paint.setShader(SvgPaintUtils.PATTERN_SHADER);
                } else {
                    paint.setShader(null);
                }
                paint.setColor(path.getColor());
                bitmapCanvas.drawPath(path.getPath(), paint);
            }
        }
        // Later fills and text on the shared paint must not inherit the pattern.
        paint.setShader(null);
    }

    /**
     * Returns the smallest integer k for which size × k reaches the minimum label size in SVG
     * units, capped at 24. Example: with a minimum of 12 units, size 5 gives ceil(2.4) = 3, so the
     * label shows from zoom 3; any size of 12 or more gives 1. Size 0 gives infinity, which the
     * cast turns into Integer.MAX_VALUE and the cap into 24.
     */
    private int calculateScale(float size) {
        int scale = (int) Math.ceil(MIN_TEXT_PX * 3f / values[Matrix.MSCALE_X] / size);
        if (scale > 24) {
            scale = 24;
        }
        return scale;
    }

    /**
     * Example: a text size of 20 gives 14.14; the three-character text "123" shrinks that to
     * 11.31; with maxTextSize 10 the result is 10.
     */
    private float calculateTextSize(String text, float length) {
        float size = length / SQRT_2;
        if (text.length() > 2) {
            size = size * 0.8f;
        }
        if (size > maxTextSize) {
            size = maxTextSize;
        }
        return size;
    }

    public int getDrawNumberType() {
        return drawNumberType;
    }

    /**
     * Hands out the live matrix, so any change to it affects all later label drawing.
     */
    public Matrix getMatrix() {
        return matrix;
    }

    public void setChangeLayerTypeListener(ChangeLayerTypeListener changeLayerTypeListener) {
        this.changeLayerTypeListener = changeLayerTypeListener;
    }

    /**
     * Base layer first, then the label layers the current mode keeps outside the bitmap.
     */
    @Override
    public void draw(@NotNull Canvas canvas) {
        currentDrawable.draw(canvas);
        if (drawNumberType == DRAW_NUMBER_TYPE_ONE_NUMBER_PICTURE) {
            numberPictureDrawable.draw(canvas);
        } else if (drawNumberType == DRAW_NUMBER_TYPE_ONE_NUMBER_PICTURE_WITH_BITMAP) {
            if (scaleValue >= 5) {
                numberPictureDrawable.draw(canvas);
            }
        } else if (drawNumberType == DRAW_NUMBER_TYPE_SOME_NUMBER_PICTURE) {
            // Below zoom 1 only bucket 1 is shown, matching the level-1 floor used elsewhere.
            if (scaleValue <= 1) {
                if (numberPictureDrawables[0] != null)
                    numberPictureDrawables[0].draw(canvas);
            } else {
                // Example: zoom 3.7 draws buckets 1, 2 and 3; past 24 the loop keeps counting but
                // skips every step.
                for (int i = 1; i <= (int) scaleValue; i++) {
                    if (i >= 25)
                        continue;
                    if (numberPictureDrawables[i - 1] != null)
                        numberPictureDrawables[i - 1].draw(canvas);
                }
            }
        } else if (drawNumberType == DRAW_NUMBER_TYPE_SOME_NUMBER_PICTURE_WITH_BITMAP) {
            // Below zoom 5 these labels are already baked into the bitmap, so no Picture is drawn.
            if (scaleValue >= 5) {
                for (int i = 1; i <= (int) scaleValue; i++) {
                    if (i >= 25)
                        continue;
                    if (numberPictureDrawables[i - 1] != null)
                        numberPictureDrawables[i - 1].draw(canvas);
                }
            }
        }
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        // Reported as translucent regardless of content; setAlpha and setColorFilter have no
        // effect.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicHeight() {
        // Intrinsic size is the rendered Picture's size, the same as every layer's bounds.
        return picture.getHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return picture.getWidth();
    }

    /**
     * Returns true when the base layer switched or label layers were rebuilt, so callers can
     * decide to redraw. Below zoom 5 the bitmap is the base; from 5 to under 15 the bitmap is used
     * while moving and the Picture when still; from 15 the Picture. The listener is called only on
     * an actual switch.
     */
    private boolean onMovingOrScaleChange() {
        boolean effectChange = false;
        if (scaleValue < 5) {
            if (currentDrawable != bitmapDrawable) {
                currentDrawable = bitmapDrawable;
                changeLayerType(View.LAYER_TYPE_HARDWARE);
                effectChange = true;
            }
        } else if (scaleValue < 15) {
            if (isMoving) {
                if (currentDrawable != bitmapDrawable) {
                    currentDrawable = bitmapDrawable;
                    changeLayerType(View.LAYER_TYPE_HARDWARE);
                    effectChange = true;
                }
            } else {
                if (currentDrawable != pictureDrawable) {
                    currentDrawable = pictureDrawable;
                    changeLayerType(View.LAYER_TYPE_SOFTWARE);
                    effectChange = true;
                }
            }
        } else {
            if (currentDrawable != pictureDrawable) {
                currentDrawable = pictureDrawable;
                changeLayerType(View.LAYER_TYPE_SOFTWARE);
                effectChange = true;
            }
        }
        // Number layers are only rebuilt when the integer zoom level changes; a zoom below 1
        // counts as level 1.
        if (scaleValueWithInt != Math.max(1, getScaleValueWithInt())) {
            if (drawNumberType == DRAW_NUMBER_TYPE_ONE_NUMBER_PICTURE) {
                updateNumberPictureDrawable();
            } else if (drawNumberType == DRAW_NUMBER_TYPE_ONE_NUMBER_PICTURE_WITH_BITMAP) {
                if (scaleValue >= 5) {
                    updateNumberPictureDrawable();
                }
                // When zooming in, the buckets for the levels passed are added to the bitmap.
                // When zooming out, the buckets for the levels left are wiped.
                syncNumbersInBitmap(scaleValueWithInt, getScaleValueWithInt());
            } else if (drawNumberType == DRAW_NUMBER_TYPE_SOME_NUMBER_PICTURE_WITH_BITMAP) {
                syncNumbersInBitmap(scaleValueWithInt, getScaleValueWithInt());
            }
            // Stored with the same floor of 1 as the comparison above, so a zoom below 1 does not
            // trigger another rebuild.
            scaleValueWithInt = Math.max(1, getScaleValueWithInt());
            effectChange = true;
        }
        return effectChange;
    }

    /**
     * Without a listener the switch only changes which drawable is drawn.
     */
    private void changeLayerType(int layerType) {
        if (changeLayerTypeListener != null) {
            changeLayerTypeListener.changeLayerType(layerType);
        }
    }

    private int getScaleValueWithInt() {
        return (int) scaleValue;
    }

    /**
     * The bitmap only ever holds buckets 1 to 4, so both levels are clamped to 4. Example: 2 to 7
     * gives from 2, to 4 and draws buckets 3 and 4; 6 to 1 gives from 4, to 1 and wipes 4, 3 and
     * 2, leaving bucket 1.
     */
    private void syncNumbersInBitmap(int oldScaleInt, int newScaleInt) {
        int from = Math.min(oldScaleInt, 4);
        int to = Math.min(Math.max(newScaleInt, 1), 4);
        for (int i = from + 1; i <= to; i++) {
            drawNumberToBitmap(i);
        }
        for (int i = from; i > to; i--) {
            wipeNumberFromBitmap(i);
        }
    }

    /**
     * Also refreshes values, which the text-size code reads.
     */
    public float getMatrixScaleValue() {
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Switches mode: wipes the old buckets 1 to 4 from the bitmap if they exist, then rebuilds the
     * data for the new mode and, in bitmap modes, bakes buckets 1 up to the truncated zoom (only 1
     * below zoom 1, at most 4).
     */
    public void setDrawNumberType(int drawNumberType) {
        this.drawNumberType = drawNumberType;
        if (svgPathLists != null) {
            for (int i = 1; i <= 4; i++) {
                wipeNumberFromBitmap(i);
            }
        }
        // Modes 0 and 2 leave the bitmap without labels after the wipe above.
        if (drawNumberType == DRAW_NUMBER_TYPE_ONE_NUMBER_PICTURE) {
            updateNumberPictureDrawable();
        } else if (drawNumberType == DRAW_NUMBER_TYPE_ONE_NUMBER_PICTURE_WITH_BITMAP) {
            updateNumberPictureDrawable();
            // updateNumberPictureDrawable runs first because it reads the document directly and
            // does not need the buckets.
            createNumberData();
            if (scaleValue < 5) {
                if (scaleValue < 1) {
                    drawNumberToBitmap(1);
                } else {
                    for (int i = 1; i <= (int) scaleValue; i++) {
                        drawNumberToBitmap(i);
                    }
                }
            } else {
                for (int i = 1; i <= 4; i++) {
                    drawNumberToBitmap(i);
                }
            }
        } else if (drawNumberType == DRAW_NUMBER_TYPE_SOME_NUMBER_PICTURE) {
            createNumberData();
            createNumberPictureDrawables();
        } else if (drawNumberType == DRAW_NUMBER_TYPE_SOME_NUMBER_PICTURE_WITH_BITMAP) {
            createNumberData();
            if (scaleValue < 5) {
                if (scaleValue < 1) {
                    drawNumberToBitmap(1);
                } else {
                    for (int i = 1; i <= (int) scaleValue; i++) {
                        drawNumberToBitmap(i);
                    }
                }
            } else {
                for (int i = 1; i <= 4; i++) {
                    drawNumberToBitmap(i);
                }
            }
            createNumberPictureDrawables();
        }
    }

    /**
     * The caller should redraw when this returns true.
     */
    public boolean setScale(float scaleValue) {
        this.scaleValue = scaleValue;
        return onMovingOrScaleChange();
    }

    public boolean setMoving(boolean moving) {
        isMoving = moving;
        return onMovingOrScaleChange();
    }

    /**
     * Does nothing if the color is unchanged. Otherwise re-records the Picture with the new fill
     * followed by svg.fitToCanvas, repaints the whole bitmap from it, which also covers every
     * baked label, then re-bakes the labels in bitmap modes.
     */
    public void updateBackgroundColor(int backgroundColor) {
        if (backgroundColor == svgBackgroundColor)
            return;
        svgBackgroundColor = backgroundColor;
        //更新记录
        Picture picture = pictureDrawable.getPicture();
        Canvas pictureCanvas = picture.beginRecording(picture.getWidth(), picture.getHeight());
        pictureCanvas.drawColor(svgBackgroundColor);
        Matrix matrix = svg.fitToCanvas(pictureCanvas);
        picture.endRecording();
        Bitmap bitmap = bitmapDrawable.getBitmap();
        Canvas bitmapCanvas = new Canvas(bitmap);
        bitmapCanvas.drawColor(svgBackgroundColor);
        bitmapCanvas.drawPicture(picture, new Rect(0, 0, picture.getWidth(), picture.getHeight()));
        bitmapCanvas.setMatrix(matrix);
        if (drawNumberType == DRAW_NUMBER_TYPE_ONE_NUMBER_PICTURE_WITH_BITMAP || drawNumberType == DRAW_NUMBER_TYPE_SOME_NUMBER_PICTURE_WITH_BITMAP) {
            // Starting from 0 bakes buckets 1 up to the current level, at most 4.
            syncNumbersInBitmap(0, scaleValueWithInt);
        }
    }

    /**
     * Re-records the Picture from the document and patches the bitmap: paths in hitColorPaths are
     * filled with the first one's color and paths in currentHitColorPaths are painted with the
     * pattern shader, both only where the style has no color. In bitmap modes their labels are
     * redrawn because these fills covered them.
     */
    public void updateHitColor(List<SvgDocument.SvgPath> hitColorPaths, List<SvgDocument.SvgPath> currentHitColorPaths) {
        //更新记录
        Picture picture = pictureDrawable.getPicture();
        Canvas pictureCanvas = picture.beginRecording(picture.getWidth(), picture.getHeight());
        pictureCanvas.drawColor(svgBackgroundColor);
        Matrix matrix = svg.fitToCanvas(pictureCanvas);
        picture.endRecording();
        Bitmap bitmap = bitmapDrawable.getBitmap();
        Canvas bitmapCanvas = new Canvas(bitmap);
        bitmapCanvas.setMatrix(matrix);
        if (hitColorPaths.size() > 0) {
            paint.setColor(hitColorPaths.get(0).getColor());
        }
        //旧额路径设置为填充色
        for (SvgDocument.SvgPath path : hitColorPaths) {
            if (path.getPaintStyle() != null && path.getPaintStyle().getColor() == null) {
                bitmapCanvas.drawPath(path.getPath(), paint);
            }
        }
        //新的路径设置为突显色
        paint.setShader(SvgPaintUtils.PATTERN_SHADER);
        for (SvgDocument.SvgPath path : currentHitColorPaths) {
            if (path.getPaintStyle() != null && path.getPaintStyle().getColor() == null) {
                bitmapCanvas.drawPath(path.getPath(), paint);
            }
        }
        paint.setShader(null);
        if (drawNumberType == DRAW_NUMBER_TYPE_ONE_NUMBER_PICTURE_WITH_BITMAP || drawNumberType == DRAW_NUMBER_TYPE_SOME_NUMBER_PICTURE_WITH_BITMAP) {
            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.CENTER);
            SparseIntArray PaintColorIndexMap = svg.getRegionNumbers();
            //旧的路径添加数字
            for (SvgDocument.SvgPath number : hitColorPaths) {
                if (number.getPaintStyle() == null || number.getPaintStyle().getColor() != null)
                    continue;
                Integer color2 = svgPathToColorMap.get(number);
                if (color2 == null || number.getTextSize() == null || number.getTextPosition() == null) {
                    continue;
                }
                String text = String.valueOf(PaintColorIndexMap.get(color2));
                //根据路径的长度计算文字尺寸
                float textSize = calculateTextSize(text, number.getTextSize());
                float scale = calculateScale(textSize);
                // Redraws only labels whose bucket is baked at this zoom: below 5 and no higher
                // than the zoom (1 when below 1). Example: zoom 2.5 allows buckets 1 and 2.
                if (scale < 5 && scale <= (scaleValue < 1 ? 1 : scaleValue)) {
                    paint.setTextSize(textSize);
                    bitmapCanvas.drawText(text, number.getTextPosition().x, number.getTextPosition().y - (paint.descent() + paint.ascent()) / 2, paint);
                }
            }
            //新的路径添加数字
            for (SvgDocument.SvgPath number : currentHitColorPaths) {
                if (number.getPaintStyle() == null || number.getPaintStyle().getColor() != null)
                    continue;
                Integer color2 = svgPathToColorMap.get(number);
                if (color2 == null || number.getTextSize() == null || number.getTextPosition() == null) {
                    continue;
                }
                String text = String.valueOf(PaintColorIndexMap.get(color2));
                //根据路径的长度计算文字尺寸
                float textSize = calculateTextSize(text, number.getTextSize());
                float scale = calculateScale(textSize);
                if (scale < 5 && scale <= (scaleValue < 1 ? 1 : scaleValue)) {
                    paint.setTextSize(textSize);
                    bitmapCanvas.drawText(text, number.getTextPosition().x, number.getTextPosition().y - (paint.descent() + paint.ascent()) / 2, paint);
                }
            }
        }
    }

    /**
     * Re-records the Picture, fills one path in the bitmap with the given color, then refreshes
     * the label layers that can include that path: the single Picture in mode 0 (and in mode 1
     * from zoom 5), or just that path's bucket Picture in modes 2 and 3.
     */
    public void updateImage(int color, SvgDocument.SvgPath path) {
        //更新记录
        Picture picture = pictureDrawable.getPicture();
        Canvas pictureCanvas = picture.beginRecording(picture.getWidth(), picture.getHeight());
        pictureCanvas.drawColor(svgBackgroundColor);
        Matrix matrix = svg.fitToCanvas(pictureCanvas);
        picture.endRecording();
        Bitmap bitmap = bitmapDrawable.getBitmap();
        Canvas bitmapCanvas = new Canvas(bitmap);
        bitmapCanvas.setMatrix(matrix);
        paint.setColor(color);
        bitmapCanvas.drawPath(path.getPath(), paint);
        //绘制文字
        if (drawNumberType == DRAW_NUMBER_TYPE_ONE_NUMBER_PICTURE) {
            updateNumberPictureDrawable();
        } else if (drawNumberType == DRAW_NUMBER_TYPE_ONE_NUMBER_PICTURE_WITH_BITMAP) {
            if (scaleValue >= 5) {
                updateNumberPictureDrawable();
            }
        } else if (drawNumberType == DRAW_NUMBER_TYPE_SOME_NUMBER_PICTURE) {
            // An unlabelled path has no bucket, so the lookup gives null and the callee returns
            // without recording.
            updateNumberPictureDrawable(svgPathToScaleMap.get(path));
        } else if (drawNumberType == DRAW_NUMBER_TYPE_SOME_NUMBER_PICTURE_WITH_BITMAP) {
            updateNumberPictureDrawable(svgPathToScaleMap.get(path));
        }
    }
}
