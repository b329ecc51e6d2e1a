/*
 * Renders an SvgDocument once into a vector Picture and an RGB_565 bitmap copy, and draws
 * whichever of the two suits the current zoom, with region numbers laid over it. Labels are sorted
 * into 24 levels by how small they appear, so a level's numbers show only once the zoom reaches
 * it. Depending on mode, they are recorded into per-level Pictures or one numbers Picture, or
 * drawn straight into the bitmap. Callers build the drawable, which runs init, then call setZoom
 * or setPreferBitmap, whose true result means a redraw is due. paintRegion and drawRegions fill
 * regions in the bitmap and refresh the numbers they affect. All drawing shares one Paint and the
 * matrix filled in by rendering.
 */
package art.color.planet.paint.graphics.drawable;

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
import android.util.SparseIntArray;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.paint.svg.RenderOptions;
import art.color.planet.paint.paint.svg.SvgDocument;
import art.color.planet.paint.paint.svg.SvgPaintUtils;
import art.color.planet.paint.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Like android.graphics.drawable.PictureDrawable, but supports multiple cached representations
 * depending on the zoom level
 */
public class SvgLayerDrawable extends Drawable {
    // Vector representation of the drawable.
    private PictureDrawable pictureDrawable;

    // Bitmap representation of the drawable. Allows direct painting of
    // individual regions into the cached bitmap.
    private BitmapDrawable bitmapDrawable;

    // Rendered picture of the svg
    private Picture picture;

    // Picture of the region numbers
    private Picture zoomedPicture;

    // Drawable of the number picture
    private PictureDrawable zoomedDrawable;

    /**
     * The current drawable, chosen by zoom level:
     * zoom < 5.0 -> bitmapDrawable
     * 5.0 <= zoom < 15.0 -> bitmapDrawable if preferBitmap, else pictureDrawable
     * zoom >= 15.0 -> pictureDrawable
     */
    private Drawable currentDrawable;

    // Svg document used for rendering
    private SvgDocument svg;
    /**
     * Shared by every drawing method, each of which overwrites the color, text size and alignment
     * it needs. After a pattern fill the shader is set back to null, so later fills and text are
     * not patterned.
     */
    private Paint paint;

    /**
     * Resolved from a color resource once in the constructor. It fills the bitmap under the
     * picture and is drawn again when paintRegion and drawRegions re-record the picture.
     */
    private final int backgroundColor;

    // How region numbers are rendered:
    // 0 = single number picture,
    // 1 = numbers in the bitmap below zoom 5, number picture above,
    // 2 = layered level pictures,
    // 3 = numbers in the bitmap below zoom 5, layered level pictures above
    private int mode = 3;

    // Precompute level stuff
    private float maxTextSize;
    /**
     * Index level - 1 holds the unpainted, sized paths whose labels belong to that level; slots
     * with no paths stay null.
     */
    private List<SvgDocument.SvgPath>[] groupedRegions;
    /**
     * Maps each grouped path to its 1-based level, the key renderLevel needs after that region is
     * painted.
     */
    private Map<SvgDocument.SvgPath, Integer> regionSizes;
    /**
     * Maps each grouped path to its group key, which is then looked up in svg.getRegionNumbers()
     * to get the printed number.
     */
    private Map<SvgDocument.SvgPath, Integer> regionNumbers;

    // Precomputed level rendering stuff
    private Picture[] levelPictures;
    /**
     * One drawable per level, created on first render. It wraps the same Picture object that later
     * renders re-record, so it always shows the latest recording.
     */
    private PictureDrawable[] levelDrawables;

    // Text scaling stuff
    private float labelScale;

    private LayerTypeListener listener;
    /**
     * Filled by svg.renderPicture in init with the document-to-picture transform. Every canvas
     * that draws paths or labels applies it.
     */
    private Matrix matrix = new Matrix();
    /**
     * matrixValues[0] is the x scale of that transform. computeLevel, maxTextSize and
     * renderNumbersPicture divide by it, so it must be read from matrix (init, getScale) before
     * any of them run.
     */
    private float[] matrixValues = new float[9];

    private boolean preferBitmap = false;
    /**
     * Starts at 1, so currentLevel() in the constructors gives lastLevel the value 1.
     */
    private float zoom = 1.0f;

    // Keeps track of previous level to know when to re-render.
    private int lastLevel;

    /**
     * Pixel sizes converted from dp: BASE_TEXT_SIZE sets the label size cap, and MIN_TEXT_SIZE
     * drives the level thresholds.
     */
    private static final int BASE_TEXT_SIZE = AppUtils.dpToPx(20.0f);
    private static final int MIN_TEXT_SIZE = AppUtils.dpToPx(8.0f);

    /**
     * Divisor in textSizeFor that shrinks each path's stored text size.
     */
    private static final float SQRT_2 = (float) Math.sqrt(2d);

    public interface LayerTypeListener {

        /** Fired when the internal drawable changes with the zoom level:
         * 1 = vector picture, 2 = bitmap
          */
        void onLevelChanged(int newLevel);
    }

    /**
     * The color argument is a resource id, resolved here. Because init then renders everything,
     * the drawable can be drawn as soon as the constructor returns.
     */
    public SvgLayerDrawable(Context context, SvgDocument svg,
                            @ColorRes int backgroundColor,
                            RenderOptions options) {
        this.lastLevel = currentLevel();
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.backgroundColor = ContextCompat.getColor(context, backgroundColor);
        init(context, svg, options);
    }

    public SvgLayerDrawable(Context context, SvgDocument svg,
                            RenderOptions options) {
        this.lastLevel = currentLevel();
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.backgroundColor = ContextCompat.getColor(context, R.color.svg_background);
        init(context, svg, options);
    }

    /**
     * Maps a label's size to the 1-based zoom level where it first appears: smaller text or a
     * smaller matrix scale gives a higher level. With MIN_TEXT_SIZE 16, scale 1 and text size 12,
     * 3·16/1/12 = 4, so level 4. Text size 48 gives 1, and text size 5 gives ceil(9.6) = 10.
     * Anything past 24 is clamped to 24, the number of level slots. For positive input the result
     * is at least 1, which callers rely on when indexing with level - 1.
     */
    private int computeLevel(float textSize) {
        int res = (int) Math.ceil(3.0f * MIN_TEXT_SIZE / matrixValues[0] / textSize);
        if (res > 24) {
            res = 24;
        }
        return res;
    }

    /**
     * Derives the drawn label size from a path's stored text size: divide by √2, scale by 0.8 for
     * three or more digits, then cap at maxTextSize. A stored size of 30 gives about 21.2 for "12"
     * and about 17.0 for "123".
     */
    private float textSizeFor(String text, float textSize) {
        // Scale the text size according to number of digits
        float scale = text.length() > 2 ? 0.8f : 1.0f;
        textSize = textSize / SQRT_2 * scale;

        return textSize > maxTextSize ? maxTextSize : textSize;
    }

    /**
     * listener may be null. The values passed are the representation codes 1 and 2, not zoom
     * levels.
     */
    private void notifyLevel(int level) {
        if (listener != null) {
            listener.onLevelChanged(level);
        }
    }

    /**
     * Assigns each labelled, unpainted path to a level once, using the size textSizeFor gives it;
     * painting a region later never moves a path to another level. It also allocates the empty
     * 24-slot picture arrays that renderLevel fills. It must run after init has set matrixValues
     * and maxTextSize.
     */
    private void buildLevelGroups() {
        groupedRegions = new List[24];
        regionSizes = new HashMap<>();
        regionNumbers = new HashMap<>();
        for (int n = 0; n < svg.getRegionGroups().size(); n++) {
            int label = svg.getRegionGroups().keyAt(n);
            for (SvgDocument.SvgPath path : svg.getRegionGroups().get(label)) {
                // Painted or unsized paths get no entry in any of the three structures, so later
                // lookups on them return null and are skipped.
                if (path.isFilled()
                        || path.getTextSize() == null) {
                    continue;
                }

                float textSize = path.getTextSize();
                String text = String.valueOf(svg.getRegionNumbers().get(label));
                float t = textSizeFor(text, textSize);
                int level = computeLevel(t);

                if (groupedRegions[level - 1] == null) {
                    groupedRegions[level - 1] = new ArrayList<>();
                }
                groupedRegions[level - 1].add(path);
                regionSizes.put(path, level);
                regionNumbers.put(path, label);
            }
        }

        levelPictures = new Picture[24];
        levelDrawables = new PictureDrawable[24];
    }

    /**
     * Records every level picture; renderLevel returns early for empty slots, so only levels that
     * have paths get a Picture.
     */
    private void renderAllLevels() {
        for (int level = 0; level < groupedRegions.length; level++) {
            renderLevel(level + 1);
        }
    }

    /**
     * Draws one 1-based level's numbers directly into the bitmap through the shared matrix. They
     * become part of the pixels and stay until something paints over them.
     */
    private void drawLevelNumbers(int level) {
        level = level - 1;
        if (groupedRegions[level] == null) {
            // No labels to paint in this one
            return;
        }

        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);

        Bitmap b = bitmapDrawable.getBitmap();
        Canvas c = new Canvas(b);
        c.setMatrix(matrix);

        for (int i = 0; i < groupedRegions[level].size(); i++) {
            SvgDocument.SvgPath path = groupedRegions[level].get(i);
            if (path.isFilled()
                    || path.getTextSize() == null
                    || path.getTextPosition() == null) {
                continue;
            }
            Integer regionIndex = regionNumbers.get(path);
            if (regionIndex == null) {
                continue;
            }

            // Get the region's label
            String number = String.valueOf(svg.getRegionNumbers().get(regionIndex));
            float textSize = path.getTextSize();

            float t = textSizeFor(number, textSize);
            paint.setTextSize(t);

            // Subtracting half of descent + ascent centres the glyphs vertically on the label
            // point, since ascent is negative. With ascent −20 and descent 5, the baseline moves
            // down 7.5.
            c.drawText(number, path.getTextPosition().x,
                    path.getTextPosition().y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    /**
     * The zoom truncated toward zero, so zoom 7.9 is level 7 and any zoom below 1 is level 0.
     */
    private int currentLevel() {
        return (int) zoom;
    }

    /**
     * First picks the drawable for the zoom band and reports any switch through notifyLevel. Then,
     * if the whole-number level changed and zoom is at least 1, it updates the numbers for the
     * mode. It returns true when either step changed what draw will produce. At zoom 4.2 the
     * bitmap is used; at 8 the picture unless preferBitmap is set; at 15 and above always the
     * picture.
     */
    private boolean updateDrawable() {
        boolean repainted = false;
        float z = zoom;
        if (z < 5.0f) {
            if (currentDrawable == bitmapDrawable) {
                // Nothing to do
            } else {
                repainted = true;
                currentDrawable = bitmapDrawable;
                notifyLevel(2);
            }
        } else if (z < 15.0f) {
            if (preferBitmap) {
                if (currentDrawable == bitmapDrawable) {
                    // Nothing to do
                } else {
                    repainted = true;
                    currentDrawable = bitmapDrawable;
                    notifyLevel(2);
                }
            } else {
                if (currentDrawable == pictureDrawable) {
                    // Nothing to do
                } else {
                    repainted = true;
                    currentDrawable = pictureDrawable;
                    notifyLevel(1);
                }
            }
        } else {
            if (currentDrawable == pictureDrawable) {
                // Nothing to do
            } else {
                currentDrawable = pictureDrawable;
                repainted = true;
                notifyLevel(1);
            }
        }

        int level = currentLevel();
        // Below zoom 1 the level is 0, which has no slot, so level work waits until zoom is back
        // at 1 or more; lastLevel keeps its old value meanwhile.
        if (lastLevel != level && zoom >= 1.0f) {
            if (mode == 0) {
                // Re-render the number picture for the new level
                renderNumbersPicture();
            } else if (mode == 1) {
                if (zoom >= 5.0f) {
                    renderNumbersPicture();
                } else {
                    // Numbers live in the bitmap here: draw the new level's numbers when
                    // zooming in, paint the old level's paths over them when zooming out.
                    if (lastLevel < currentLevel()) {
                        drawLevelNumbers(currentLevel());
                    } else {
                        drawLevelPaths(lastLevel);
                    }
                }
            } else if (mode == 3) {
                // From zoom 5 up, mode 3 shows numbers through the level pictures in draw, so only
                // the bitmap case needs work here.
                if (zoom < 5.0f) {
                    // See comment in previous mode
                    if (lastLevel < currentLevel()) {
                        drawLevelNumbers(currentLevel());
                    } else {
                        drawLevelPaths(lastLevel);
                    }
                }
            }
            // Storing the new level is what lets the next change tell zooming in from zooming out.
            lastLevel = level;
            repainted = true;
        }

        return repainted;
    }

    /**
     * Repaints one level's paths into the bitmap in their own colors, using the pattern shader
     * where the paint style asks for it. This covers the numbers drawLevelNumbers put there.
     * Filled paths are skipped so their painted pixels stay.
     */
    private void drawLevelPaths(int level) {
        level = level - 1;
        if (level >= groupedRegions.length || groupedRegions[level] == null) {
            // No paths in this level
            return;
        }

        Bitmap b = bitmapDrawable.getBitmap();
        Canvas c = new Canvas(b);
        c.setMatrix(matrix);

        for (int i = 0; i < groupedRegions[level].size(); i++) {
            SvgDocument.SvgPath path = groupedRegions[level].get(i);
            if (path.isFilled()) {
                continue;
            }

            if (path.getPaintStyle() != null && path.getPaintStyle().isPattern()) {
                paint.setShader(SvgPaintUtils.PATTERN_SHADER);
            } else {
                paint.setShader(null);
            }

            paint.setColor(path.getColor());
            c.drawPath(path.getPath(), paint);
        }

        // Restores a plain shader so later users of the shared paint are not patterned.
        paint.setShader(null);
    }

    /**
     * Records the labels of all unpainted regions into one picture, leaving out those smaller than
     * labelScale for the current level. With MIN_TEXT_SIZE 16, scale 1 and zoom 4.7, labelScale is
     * 16/4·3 = 12, so a label of drawn size 10 is left out. At zoom 5 the cut drops to 9.6 and
     * that label appears.
     */
    private void renderNumbersPicture() {
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);

        if (zoomedPicture == null) {
            zoomedPicture = new Picture();
        }

        // Re-recording replaces the previous contents, so labels of regions now filled drop out.
        Canvas c = zoomedPicture.beginRecording(picture.getWidth(), picture.getHeight());
        c.setMatrix(matrix);

        // Minimum label size for the current zoom level
        float minTextSize = MIN_TEXT_SIZE * 1.0f;
        // Whole-number zoom with a floor of 1, so the size cut only changes at each integer step.
        float z = zoom < 1.0f ? 1 : (int) zoom;
        labelScale = minTextSize / z * 3.0f / matrixValues[0];

        for (int n = 0; n < svg.getRegionGroups().size(); n++) {
            int regionLabel = svg.getRegionGroups().keyAt(n);

            for (SvgDocument.SvgPath path : svg.getRegionGroups().get(regionLabel)) {
                if (path.isFilled()
                        || path.getTextSize() == null
                        || path.getTextPosition() == null) {
                    continue;
                }

                float textSize = path.getTextSize();
                String text = String.valueOf(svg.getRegionNumbers().get(regionLabel));
                float t = textSizeFor(text, textSize);

                // Skip text too small for this zoom level,
                // but don't skip any labels when fully zoomed in
                if (zoom < 24.0f && t < labelScale) {
                    continue;
                }

                paint.setTextSize(t);
                c.drawText(text, path.getTextPosition().x,
                        path.getTextPosition().y - (paint.descent() + paint.ascent()) / 2, paint);
            }
        }

        zoomedPicture.endRecording();

        // Created once around zoomedPicture. Later calls re-record that same Picture, so the
        // drawable needs no rebuilding.
        if (zoomedDrawable == null) {
            zoomedDrawable = new PictureDrawable(zoomedPicture);
            zoomedDrawable.setBounds(0, 0, picture.getWidth(), picture.getHeight());
        }
    }

    /**
     * Takes an Integer so a regionSizes lookup that found nothing, for a painted or unsized path,
     * does nothing; the level is 1-based. Each call re-records the whole level picture.
     */
    private void renderLevel(Integer level) {
        if (level == null || groupedRegions[level - 1] == null) {
            // No labels to paint in this one
            return;
        }

        level = level - 1;
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);

        if (levelPictures[level] == null) {
            levelPictures[level] = new Picture();
        }

        Canvas c = levelPictures[level].beginRecording(picture.getWidth(), picture.getHeight());
        c.setMatrix(matrix);

        for (int i = 0; i < groupedRegions[level].size(); i++) {
            SvgDocument.SvgPath path = groupedRegions[level].get(i);
            if (path.isFilled()
                    || path.getTextSize() == null
                    || path.getTextPosition() == null) {
                continue;
            }
            Integer regionIndex = regionNumbers.get(path);
            if (regionIndex == null) {
                continue;
            }

            float textSize = path.getTextSize();
            String number = String.valueOf(svg.getRegionNumbers().get(regionIndex));
            float t = textSizeFor(number, textSize);
            paint.setTextSize(t);

            c.drawText(number, path.getTextPosition().x,
                    path.getTextPosition().y - (paint.descent() + paint.ascent()) / 2, paint);
        }

        levelPictures[level].endRecording();

        if (levelDrawables[level] == null) {
            levelDrawables[level] = new PictureDrawable(levelPictures[level]);
            levelDrawables[level].setBounds(0, 0, picture.getWidth(), picture.getHeight());
        }
    }

    /**
     * Paint the given region into the bitmap and update the numbers according to the current mode.
     */
    public void paintRegion(int color, SvgDocument.SvgPath region) {
        // Re-record the picture to get the canvas matrix
        Picture picture = pictureDrawable.getPicture();
        Canvas c = picture.beginRecording(picture.getWidth(), picture.getHeight());
        c.drawColor(backgroundColor);
        // fitToCanvas returns the transform for this canvas size. Applying it to a canvas on the
        // bitmap makes region paths land on the same pixels as in the rendered picture.
        Matrix matrix = svg.fitToCanvas(c);
        picture.endRecording();

        Bitmap b = bitmapDrawable.getBitmap();
        Canvas c2 = new Canvas(b);
        c2.setMatrix(matrix);

        paint.setColor(color);
        // The fill uses the shared paint's current shader, which the other methods leave null. In
        // mode 3 below zoom 5, the fill itself covers the number baked into the bitmap.
        c2.drawPath(region.getPath(), paint);

        if (mode == 0) {
            renderNumbersPicture();
        } else if (mode == 1) {
            if (zoom >= 5.0f) {
                renderNumbersPicture();
            }
        } else if (mode == 2) {
            // Re-records the level picture holding this region's label. The number drops out only
            // if the path already reports isFilled(), since renderLevel skips filled paths. For
            // ungrouped paths regionSizes yields null and nothing is re-rendered.
            renderLevel(regionSizes.get(region));
        } else if (mode == 3) {
            renderLevel(regionSizes.get(region));
        }
    }

    /**
     * Paint the given regions (and the pattern-shaded ones) into the bitmap and,
     * in modes 1 and 3, redraw their numbers.
     */
    public void drawRegions(List<SvgDocument.SvgPath> regions, List<SvgDocument.SvgPath> shadedRegions) {
        // Re-record the picture to get the canvas matrix
        Picture picture = pictureDrawable.getPicture();
        Canvas c = picture.beginRecording(picture.getWidth(), picture.getHeight());
        c.drawColor(backgroundColor);
        Matrix matrix = svg.fitToCanvas(c);
        picture.endRecording();

        Bitmap b = bitmapDrawable.getBitmap();
        Canvas c2 = new Canvas(b);
        c2.setMatrix(matrix);

        // Every region is filled with the first region's color, and the shaded ones reuse that
        // color under the pattern shader. With an empty regions list, the shaded ones take
        // whatever color the paint last had.
        if (regions.size() > 0) {
            paint.setColor(regions.get(0).getColor());
        }

        for (SvgDocument.SvgPath region : regions) {
            // Regions without paint state (fixed art) or already painted are neither filled nor
            // labelled here.
            if (region.getPaintStyle() == null || region.getPaintStyle().getColor() != null) {
                continue;
            }
            c2.drawPath(region.getPath(), paint);
        }

        paint.setShader(SvgPaintUtils.PATTERN_SHADER);
        for (SvgDocument.SvgPath region : shadedRegions) {
            if (region.getPaintStyle() == null || region.getPaintStyle().getColor() != null) {
                continue;
            }
            c2.drawPath(region.getPath(), paint);
        }
        paint.setShader(null);

        // The fills cover any numbers already in the bitmap, so in the modes that keep numbers in
        // the bitmap they are drawn again on top for the same regions.
        if (mode == 1 || mode == 3) {
            // Not truncated, and compared against whole-number levels: at zoom 3.5, labels of
            // level 3 or lower are redrawn and level 4 is not. Labels of level 5 or above never go
            // into the bitmap here, matching the drawable switch at zoom 5.
            float z = zoom < 1.0f ? 1 : zoom;

            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.CENTER);
            // This local shadows the field: the field maps paths to group keys, and this array
            // maps those keys to the printed numbers.
            SparseIntArray regionNumbers = svg.getRegionNumbers();

            for (SvgDocument.SvgPath region : regions) {
                if (region.getPaintStyle() == null || region.getPaintStyle().getColor() != null) {
                    continue;
                }

                Integer regionIndex = this.regionNumbers.get(region);
                if (regionIndex == null) {
                    continue;
                }

                if (region.getTextSize() == null
                        || region.getTextPosition() == null) {
                    continue;
                }

                String number = String.valueOf(regionNumbers.get(regionIndex));
                float textSize = region.getTextSize();
                float t = textSizeFor(number, textSize);
                int textLevel = computeLevel(t);
                if (textLevel < 5.0f && textLevel <= z) {
                    paint.setTextSize(t);

                    c2.drawText(number, region.getTextPosition().x,
                            region.getTextPosition().y - (paint.descent() + paint.ascent()) / 2, paint);
                }
            }

            for (SvgDocument.SvgPath region : shadedRegions) {
                if (region.getPaintStyle() == null || region.getPaintStyle().getColor() != null) {
                    continue;
                }

                Integer regionIndex = this.regionNumbers.get(region);
                if (regionIndex == null) {
                    continue;
                }

                if (region.getTextSize() == null
                        || region.getTextPosition() == null) {
                    continue;
                }

                String number = String.valueOf(regionNumbers.get(regionIndex));
                float textSize = region.getTextSize();
                float t = textSizeFor(number, textSize);
                int textLevel = computeLevel(t);
                if (textLevel < 5.0f && textLevel <= z) {
                    paint.setTextSize(t);

                    c2.drawText(number, region.getTextPosition().x,
                            region.getTextPosition().y - (paint.descent() + paint.ascent()) / 2, paint);
                }
            }
        }
    }

    /**
     * Only matters for zoom from 5 up to 15, where it decides between bitmap and picture. The
     * result is the one updateDrawable returns.
     */
    public boolean setPreferBitmap(boolean preferBitmap) {
        this.preferBitmap = preferBitmap;
        return updateDrawable();
    }

    /**
     * Set the zoom level. Level changes result in changes in the
     * underlying representations to optimize paint operations.
     */
    public boolean setZoom(float zoom) {
        // Stored before updateDrawable reads it. True means the drawable or the level changed and
        // a redraw is due.
        this.zoom = zoom;
        return updateDrawable();
    }

    /**
     * Draws the base representation first, then the number overlay for the mode. In mode 3 at zoom
     * 7.3, level pictures 1 to 7 are drawn. Below zoom 5 mode 3 adds nothing, because the numbers
     * are in the bitmap.
     */
    @Override
    public void draw(Canvas canvas) {
        currentDrawable.draw(canvas);

        if (mode == 0) {
            zoomedDrawable.draw(canvas);
        } else if (mode == 1) {
            if (zoom >= 5.0f) {
                zoomedDrawable.draw(canvas);
            }
        } else if (mode == 2) {
            if (zoom <= 1.0f) {
                if (levelDrawables[0] != null) {
                    levelDrawables[0].draw(canvas);
                }
            } else {
                // Levels 1 through the truncated zoom are layered, so a label appears once the
                // zoom reaches its level and stays at higher zooms.
                for (int i = 1; i <= (int) zoom; i++) {
                    if (i >= 25) {
                        // Only 24 levels exist
                        continue;
                    }
                    if (levelDrawables[i - 1] != null) {
                        levelDrawables[i - 1].draw(canvas);
                    }
                }
            }
        } else if (mode == 3) {
            if (zoom >= 5.0f) {
                for (int i = 1; i <= (int)zoom; i++) {
                    if (i >= 25) {
                        // Only 24 levels exist
                        continue;
                    }
                    if (levelDrawables[i - 1] != null) {
                        levelDrawables[i - 1].draw(canvas);
                    }
                }
            }
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int i) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    /**
     * Returns the live instance, not a copy; changing it moves where later path and label draws
     * land.
     */
    public Matrix getMatrix() {
        return matrix;
    }

    @Override
    public int getIntrinsicHeight() {
        // The rendered picture's pixel size, which also bounds every inner drawable.
        return picture.getHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return picture.getWidth();
    }

    /**
     * Also refreshes matrixValues, which computeLevel and label sizing read.
     */
    public float getScale() {
        matrix.getValues(matrixValues);
        return matrixValues[0];
    }

    /**
     * Builds both representations and the number overlays, and is called from both constructors.
     * Order matters: renderPicture fills matrix, and matrixValues must be read from it before
     * maxTextSize and the level grouping divide by the scale. buildLevelGroups must come before
     * drawLevelNumbers and renderAllLevels, which index its arrays.
     */
    public void init(Context context, SvgDocument svg, RenderOptions options) {
        this.svg = svg;

        this.picture = svg.renderPicture(options, matrix);
        pictureDrawable = new PictureDrawable(picture);
        pictureDrawable.setBounds(0, 0, picture.getWidth(), picture.getHeight());

        // Fill the bitmap drawable's background
        int width = picture.getWidth();
        int height = picture.getHeight();
        // RGB_565 has no alpha channel, so the background is drawn first and the picture is
        // composited onto it.
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(b);
        c.drawColor(backgroundColor);
        c.drawPicture(picture, new Rect(0, 0, width, height));

        bitmapDrawable = new BitmapDrawable(context.getResources(), b);
        bitmapDrawable.setBounds(0, 0, picture.getWidth(), picture.getHeight());
        // Starts on the bitmap, matching the starting zoom of 1, which is below the 5 threshold;
        // the listener is not notified.
        currentDrawable = bitmapDrawable;

        matrix.getValues(matrixValues);

        // Max text size for the current matrix scale
        maxTextSize = 3.0f * BASE_TEXT_SIZE / matrixValues[0];

        if (mode == 0) {
            renderNumbersPicture();
        } else if (mode == 1) {
            renderNumbersPicture();
            buildLevelGroups();
            // Level-1 labels are baked into the bitmap here because lastLevel starts at 1, and
            // updateDrawable only draws the numbers of later levels as the level changes.
            drawLevelNumbers(1);
        } else if (mode == 2) {
            buildLevelGroups();
            renderAllLevels();
        } else if (mode == 3) {
            buildLevelGroups();
            drawLevelNumbers(1);
            renderAllLevels();
        }
    }

    /**
     * Holds one listener; a new one replaces the previous, and null stops notifications.
     */
    public void setListener(LayerTypeListener listener) {
        this.listener = listener;
    }
}
