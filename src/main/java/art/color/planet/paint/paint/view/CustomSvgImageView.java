/*
 * A zoomable image view that shows an SVG coloring page through an SVGLayerDrawable and fills the
 * shape the user taps with the selected color. setSVG must run first, then selectColor, which
 * highlights the SVG paths of that color and keeps them in currentPaths. A tap goes onViewTap →
 * fillColor → findPath, which maps the screen point back into SVG space and builds a circular tap
 * region. findAvailablePaths narrows currentPaths to unfilled candidates, and findClickPath picks
 * one by shrinking the circle. fillPath then sets the fill, redraws the drawable and notifies the
 * PaintListener.
 */
package art.color.planet.paint.paint.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import art.color.planet.paint.paint.drawable.SVGLayerDrawable;
import art.color.planet.paint.paint.svg.RenderOptions;
import art.color.planet.paint.paint.svg.SvgDocument;
import art.color.planet.paint.utils.AppUtils;
import com.calvara.app.analytics.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

public class CustomSvgImageView extends CustomZoomImageView implements CustomZoomImageView.OnViewTapListener {

    /**
     * Tap tolerance of 10dp in screen pixels; calculateClickMaxRadius turns it into SVG units.
     */
    public final static int CLICK_GESTURE_RADIUS = AppUtils.dpToPx(10.0F);
    private SvgDocument svg = null;
    private final RenderOptions renderOptions = new RenderOptions();
    private List<SvgDocument.SvgPath> currentPaths = null;
    /**
     * Holds the previous selection so the drawable can drop its highlight when a new color is
     * chosen.
     */
    private final List<SvgDocument.SvgPath> lastPaths = new ArrayList<>();
    /**
     * Color applied by fillPath; only updateHitColor assigns it, after the color was found in the
     * SVG.
     */
    private int currentColor;

    private SVGLayerDrawable svgLayerDrawable;

    private PaintListener paintListener;
    private SizeChangedListener onSizeSizeChangedListener;

    public CustomSvgImageView(@NonNull Context context) {
        this(context, null);
    }

    public CustomSvgImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSvgImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Matrix scale type lets the zoom base class drive the image transform through its draw
        // and base matrices.
        setScaleType(ScaleType.MATRIX);

        setOnViewTapListener(this);
        // Passing null still installs the overriding wrapper below, so the drawable receives scale
        // changes even with no outside listener.
        setOnScaleChangedListener(null);
        setOnMovingStateChangedListener(new OnMovingStateChangedListener() {

            @Override
            public void onMovingStateChanged(boolean isMoving) {
                // Redraws only when setMoving returns true.
                if (svgLayerDrawable != null && svgLayerDrawable.setMoving(isMoving)) {
                    invalidate();
                }
            }
        });


        // Starts on a hardware layer; the drawable may switch the layer type later through the
        // listener installed in setSVG.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    /**
     * Divides the screen-space radius by the view's draw scale and the drawable's matrix scale,
     * giving the radius in SVG coordinates. For example, 30px at draw scale 2 and drawable scale
     * 1.5 gives round(30 / 2 / 1.5) = 10.
     */
    private int calculateClickMaxRadius() {
        float scale = svgLayerDrawable == null ? 1.0f : svgLayerDrawable.getMatrixScaleValue();
        return Math.round(CLICK_GESTURE_RADIUS / getDrawScaleValue() / scale);
    }

    /**
     * Zoom factor that makes the path's larger mapped side span the screen width, never below 10.
     * For example, a 1080px screen and a 54-unit side give 20, while a 200-unit side gives 5.4,
     * raised to 10.
     */
    private float calculateScale(SvgDocument.SvgPath path) {
        Rect clip = path.getBounds().getRect();

        // 转化到原始svg上的点
        Matrix matrix = svg.getViewMatrix(svg.getWidth(), svg.getHeight());
        RectF rectF = new RectF();
        matrix.mapRect(rectF, new RectF(clip));

        float width = Math.max(rectF.width(), rectF.height());
        float scale = AppUtils.getScreenWidth(getContext()) / width;

        if (scale < 10) {
            scale = 10;
        }

        return scale;
    }

    /**
     * 取消所有已经选中的块
     */
    private void clearHit() {
        // Null until a color has been selected.
        if (currentPaths == null) {
            return;
        }
        for (SvgDocument.SvgPath hitPath : currentPaths) {
            hitPath.setHighlighted(false);
        }
    }

    /**
     * Used when setPath over the whole bounds yields nothing. It splits the bounds at their center
     * into four quadrants and rebuilds the region per quadrant, returning true as soon as one
     * contains the point. The passed region is scratch space and is overwritten each time.
     */
    private boolean containInErrorPath(Region region, SvgDocument.SvgPath hitPath, int x, int y) {
        Rect clipRect = hitPath.getBounds().getRect();
        Region clipRegion = new Region();
        int centerX = clipRect.left + (clipRect.width() / 2);
        int centerY = clipRect.top + (clipRect.height() / 2);

        //左上
        region.setEmpty();
        clipRegion.set(clipRect.left, clipRect.top, centerX, centerY);
        // The setPath result is ignored here; an empty quadrant region simply fails contains.
        region.setPath(hitPath.getPath(), clipRegion);
        if (region.contains(x, y)) {
            return true;
        }

        //右上
        region.setEmpty();
        clipRegion.set(centerX, clipRect.top, clipRect.right, centerY);
        region.setPath(hitPath.getPath(), clipRegion);
        if (region.contains(x, y)) {
            return true;
        }

        //右下
        region.setEmpty();
        clipRegion.set(centerX, centerY, clipRect.right, clipRect.bottom);
        region.setPath(hitPath.getPath(), clipRegion);
        if (region.contains(x, y)) {
            return true;
        }

        //左下
        region.setEmpty();
        clipRegion.set(clipRect.left, centerY, centerX, clipRect.bottom);
        region.setPath(hitPath.getPath(), clipRegion);

        return region.contains(x, y);
    }

    /**
     * 过滤单击位置可用的块
     *
     * @return 可用块列表
     */
    private List<SvgDocument.SvgPath> findAvailablePaths(float x, float y, Region clipRegion) {
        // With no color selected there are no candidates, and the caller then returns null.
        List<SvgDocument.SvgPath> availablePaths = new ArrayList<>();
        if (currentPaths == null) {
            return availablePaths;
        }

        Region region = new Region();
        Region contentRegion = new Region();

        for (SvgDocument.SvgPath path : currentPaths) {

            // Filled paths are never candidates, so a tap cannot refill a shape.
            if (path.isFilled()) { //已填过色，过滤
                continue;
            }
            contentRegion.setEmpty();

            Path hitPath = path.getPath();
            region.setEmpty();
            // Clips the path's region to its own bounds, so the region covers the whole shape.
            region.set(path.getBounds().getRect());

            //将线段生成多边形，填充进去
            if (!contentRegion.setPath(hitPath, region)) {
                // Region.setPath returns false when the resulting region is empty, which sends
                // this path into the fallback below.
                logSetPathFailedEvent(path);
                if (containInErrorPath(contentRegion, path, (int) x, (int) y)) {
                    // A point inside a quadrant decides the tap outright: earlier candidates are
                    // dropped and the scan stops.
                    availablePaths.clear();
                    availablePaths.add(path);
                    AnalyticsTracker.logFlurryEventPairs("svg_set_path_error_large_resolved", "item_id",svg.getItemId());
                    break;
                } else { //容错机制, 扩大五倍
                    // The path and the tap square are both enlarged five times, so a shape too
                    // thin to cover any whole pixel can still produce some. For example, radius 10
                    // and tap (20,30) give the clip square (50,100)-(150,200).
                    Path extraHitPath = new Path();
                    Matrix extraMatrix = new Matrix();
                    int scale = 5;
                    extraMatrix.setScale(scale, scale);
                    extraHitPath.addPath(hitPath, extraMatrix);
                    int radius = calculateClickMaxRadius() * scale;
                    region.set((int) Math.floor(x * scale - radius), (int) Math.floor(y * scale - radius),
                            (int) Math.ceil(x * scale + radius), (int) Math.ceil(y * scale + radius));
                    // Any pixel of the enlarged path inside the enlarged tap square selects this
                    // path alone.
                    if (contentRegion.setPath(extraHitPath, region) && !contentRegion.isEmpty()) {
                        availablePaths.clear();
                        availablePaths.add(path);
                        AnalyticsTracker.logFlurryEventPairs("svg_set_path_error_little_resolved", "item_id",svg.getItemId());
                        break;
                    }

                    // The region is unusable for the normal tests below, so the path is skipped.
                    continue;
                }
            }

            //如果点击点在图形中，只保留这个图形
            if (contentRegion.contains((int) x, (int) y)) {
                // A shape containing the point beats every candidate that only touched the tap
                // circle.
                availablePaths.clear();
                availablePaths.add(path);
                break;
            } else {
                //如果点击点不在图形内，则保留所有与点击区域相交的图形
                region.setEmpty();
                // Region.op returns true when the intersection with the circular tap region from
                // findPath is non-empty.
                if (region.op(contentRegion, clipRegion, Region.Op.INTERSECT)) {
                    availablePaths.add(path);
                }
            }
        }

        return availablePaths;
    }

    /**
     * 在所有的有效块中, 根据点击的可疑区域面积, 找到可能性最大的块
     */
    private SvgDocument.SvgPath findClickPath(int x, int y, List<SvgDocument.SvgPath> availablePaths) {
        // Binary-searches a radius between 0 and the click radius, keeping only the paths that
        // intersect a circle of that radius. It stops when one path remains or the range closes
        // and returns the first survivor, so list order breaks ties.
        Region region = new Region();
        Region circleRegion = new Region();
        Region resRegion = new Region();

        List<SvgDocument.SvgPath> newAvailablePaths = new ArrayList<>();

        int low = 0;
        int high = calculateClickMaxRadius();
        Rect rect = new Rect();

        Path path = new Path();

        // 二分查找, 找到尽可能小的圆, 直到其小于当前块
        while (high - low > 1) {
            if (availablePaths.size() <= 1) {
                break;
            }

            // For example, low 0 and high 10 try radius 5. If any path intersects, high becomes 4
            // and the list narrows; otherwise low becomes 6.
            int radius = low + (high - low) / 2;
            rect.setEmpty();
            rect.set(x - radius, y - radius, x + radius, y + radius);
            region.setEmpty();
            region.set(rect);
            path.reset();
            path.addCircle(x, y, radius, Path.Direction.CW);
            circleRegion.set(rect);
            circleRegion.setPath(path, region);

            for (SvgDocument.SvgPath svgPath : availablePaths) {
                region.setEmpty();
                region.set(svgPath.getBounds().getRect());
                resRegion.setPath(svgPath.getPath(), region);
                region.setEmpty();
                boolean isInsected = region.op(circleRegion, resRegion, Region.Op.INTERSECT);
                if (isInsected) {
                    newAvailablePaths.add(svgPath);
                }
            }

            // No hit at this radius leaves the list intact, so it never becomes empty inside the
            // loop.
            if (newAvailablePaths.isEmpty()) {
                low = radius + 1;
            } else {
                high = radius - 1;
                availablePaths.clear();
                availablePaths.addAll(newAvailablePaths);
            }

            newAvailablePaths.clear();
        }

        // Null only when the list passed in was already empty.
        if (availablePaths.size() > 0) {
            return availablePaths.get(0);
        }

        return null;
    }

    private SvgDocument.SvgPath findPath(float x, float y) {
        // Converts view coordinates into the SVG's own coordinates before any region test.
        float[] xy = mapPoint(new float[]{x, y});
        x = xy[0];
        y = xy[1];

        Region region = new Region();
        Region clipRegion = new Region();

        int radius = calculateClickMaxRadius();

        Path path = new Path();
        // Clipping the circle to its bounding square produces a circular region of the tap radius.
        path.addCircle(x, y, radius, Path.Direction.CW);  //算出整个外接区域
        clipRegion.set((int) Math.floor(x - radius), (int) Math.floor(y - radius),
                (int) Math.ceil(x + radius), (int) Math.ceil(y + radius));
        region.setPath(path, clipRegion);

        List<SvgDocument.SvgPath> availablePaths = findAvailablePaths(x, y, region);
        if (availablePaths.size() == 0) {
            return null;
        } else if (availablePaths.size() == 1 && !availablePaths.get(0).isFilled()) {
            return availablePaths.get(0);
        }

        SvgDocument.SvgPath availablePath = findClickPath((int) x, (int) y, availablePaths);
        return availablePath;
    }

    /**
     * Null input yields (0,0). Android's Matrix.invert leaves the target untouched when no inverse
     * exists, so after the reset such a point passes through unchanged.
     */
    private float[] inverseMatrixPoint(float[] xy, final Matrix matrix) {
        if (xy == null || matrix == null) {
            return new float[2];
        }
        float[] point = new float[2];
        // Reuses a field matrix to avoid allocating on every tap.
        inverseMatrix.reset();
        matrix.invert(inverseMatrix);
        inverseMatrix.mapPoints(point, xy);
        return point;
    }

    private void logSetPathFailedEvent(SvgDocument.SvgPath hitPath) {
        AnalyticsTracker.logFlurryEventPairs("svg_set_path_error", "item_id",svg.getItemId());
    }

    private final Matrix mapPointMatrix = new Matrix();
    private final Matrix inverseMatrix = new Matrix();

    /**
     * Undoes the view's draw matrix first and the drawable's matrix second, the reverse of the
     * order they are applied when drawing.
     */
    private float[] mapPoint(float[] xy) {
        float[] point = xy;
        mapPointMatrix.set(getDrawMatrix());
        point = inverseMatrixPoint(point, mapPointMatrix);

        if (svgLayerDrawable != null) {
            mapPointMatrix.set(svgLayerDrawable.getMatrix());
            point = inverseMatrixPoint(point, mapPointMatrix);
        }

        return point;
    }

    /**
     * Copies the old selection before clearing it, so the drawable can redraw both sets. If the
     * color is not in the SVG, the method throws with the old highlights already cleared and
     * currentPaths null.
     */
    private void updateHitColor(int color) {
        lastPaths.clear();
        if (currentPaths != null) {
            lastPaths.addAll(currentPaths);
        }
        clearHit();

        currentPaths = svg.getPathsByColor(color);

        if (currentPaths == null) {
            throw new RuntimeException("error color， color = " + Integer.toHexString(color));
        }

        currentColor = color;

        for (SvgDocument.SvgPath hitPath : currentPaths) {
            hitPath.setHighlighted(true);
        }

        if (svgLayerDrawable != null) {
            svgLayerDrawable.updateHitColor(lastPaths, currentPaths);
        }

        invalidate();
    }

    /**
     * Drops the drawable and the listeners but keeps the SVG and the selection; release calls this
     * first.
     */
    public void clear() {
        svgLayerDrawable = null;
        setImageDrawable(null);
        onSizeSizeChangedListener = null;
        paintListener = null;
    }

    /**
     * Does nothing when no path is found, because fillPath ignores null.
     */
    public void fillColor(float x, float y) {
        SvgDocument.SvgPath path = findPath(x, y);
        fillPath(path);
    }

    /**
     * 填充当前scvPath选中的第一个
     */
    public void fillFirstColor() {
        // Only the first path of the selected color is considered; if it is filled, nothing
        // happens.
        if (currentPaths == null || currentPaths.isEmpty()) {
            return;
        }

        // tip
        SvgDocument.SvgPath path = currentPaths.get(0);

        // 已完成
        if (path.isFilled()) {
            return;
        }

        // 移动点到中心
        if (getScaleValue() < 3) {
            // The tip point is mapped through the drawable matrix and then the base matrix into
            // view coordinates, and the view zooms there to 3 if it is zoomed out further.
            // svgLayerDrawable must be set, which setSVG does.
            Point point = new Point(path.getTipPoint());
            float xy[] = new float[2];
            svgLayerDrawable.getMatrix().mapPoints(xy, new float[]{point.x, point.y});
            float[] point2 = new float[2];
            getBaseMatrix().mapPoints(point2, xy);
            showZoomAnimation(point2[0], point2[1], 3);
        }

        fillPath(path);
    }

    /**
     * The path gets its color before updateImage so the drawable draws the new fill; the listener
     * hears about it afterwards.
     */
    public void fillPath(SvgDocument.SvgPath path) {
        if (path != null) {
            path.setFillColor(currentColor);
            updateImage(path);

            if (paintListener != null) {
                paintListener.onPaint(currentColor, path.getId());
            }
        }

    }

    public List<SvgDocument.SvgPath> getCurrentPaths() {
        return currentPaths;
    }

    public SVGLayerDrawable getSvgLayerDrawable() {
        return svgLayerDrawable;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only forwards the size to the custom listener.
        if (onSizeSizeChangedListener != null) {
            onSizeSizeChangedListener.onSizeChanged2(w, h, oldw, oldh);
        }
    }

    @Override
    public void onViewTap(float x, float y) {
        // The listener hears every tap before the fill is tried, even taps that hit nothing.
        if (paintListener != null) {
            paintListener.onViewTap(x, y);
        }
        fillColor(x, y);
    }

    /**
     * Frees the SVG and all listeners; selectColor and updateHightlightColor need a new setSVG
     * before they can run again.
     */
    public void release() {
        clear();

        if (currentPaths != null) {
            currentPaths.clear();
            currentPaths = null;
        }
        lastPaths.clear();

        if (svg != null) {
            svg.release();
        }
        svg = null;

        setOnMovingStateChangedListener(null);
        setOnScaleChangedListener(null);
        onSizeSizeChangedListener = null;
    }

    /**
     * 选择新的颜色
     */
    public void selectColor(int color) {
        // updateHitColor runs first, so an unknown color throws before the SVG records it as
        // selected.
        updateHitColor(color);
        svg.setSelectedColor(color);
    }

    @Override
    public void setOnScaleChangedListener(final OnScaleChangedListener listener) {
        // Wraps the caller's listener so the drawable always receives the new scale first.
        super.setOnScaleChangedListener(new OnScaleChangedListener() {
            @Override
            public void onScaleChanged(float scaleFactor) {
                if (svgLayerDrawable != null && svgLayerDrawable.setScale(scaleFactor)) {
                    invalidate();
                }

                if (listener != null) {
                    listener.onScaleChanged(scaleFactor);
                }
            }
        });
    }

    public void setOnSizeSizeChangedListener(SizeChangedListener onSizeSizeChangedListener) {
        this.onSizeSizeChangedListener = onSizeSizeChangedListener;
    }

    public void setPaintListener(PaintListener paintListener) {
        this.paintListener = paintListener;
    }

    /**
     * Fits the SVG's aspect ratio into 9/11 of the screen on its limiting side, then triples that
     * size for rendering. For example, a 1080x1920 screen and ratio 1 (greater than 0.5625) give
     * width ≈883.6, height ≈883.6, and an SVG size of ≈2650.9. A null SVG is ignored and the old
     * one kept.
     */
    public void setSVG(SvgDocument svg, @ColorRes int colorRes) {
        if (svg == null) {
            return;
        }
        this.svg = svg;
        final float width = AppUtils.getScreenWidth(getContext());
        final float height = AppUtils.getScreenHeight(getContext());
        final float ratio = svg.getAspectRatio();
        float newWidth, newHeight;
        if (ratio > 1.0f * width / height) {
            newWidth = width * 9f / 11;
            newHeight = newWidth / ratio;
        } else {
            newHeight = height * 9f / 11;
            newWidth = newHeight * ratio;
        }

        svg.setWidth(newWidth * 3f);
        svg.setHeight(newHeight * 3f);
        svgLayerDrawable = new SVGLayerDrawable(getContext(), svg, colorRes, renderOptions);
        // Lets the drawable switch this view's layer type.
        svgLayerDrawable.setChangeLayerTypeListener(new SVGLayerDrawable.ChangeLayerTypeListener() {
            @Override
            public void changeLayerType(int layerType) {
                setLayerType(layerType, null);
            }
        });
        setImageDrawable(svgLayerDrawable);
    }

    /**
     * Zooms on the path's tip point to the factor from calculateScale, mapping it to view
     * coordinates the same way fillFirstColor does.
     */
    public void tipPath(SvgDocument.SvgPath path) {
        if (path == null) {
            return;
        }

        Point point = new Point(path.getTipPoint());
        float xy[] = new float[2];
        svgLayerDrawable.getMatrix().mapPoints(xy, new float[]{point.x, point.y});
        float[] point2 = new float[2];
        getBaseMatrix().mapPoints(point2, xy);
        showZoomAnimation(point2[0], point2[1], calculateScale(path));
    }

    public void updateHightlightColor() {
        // Changes the selection only when the SVG has highlighting enabled.
        if (svg.isHighlightEnabled()) {
            updateHitColor(svg.getHighlightColor());
        }
    }

    /**
     * Invalidates even without a drawable.
     */
    public void updateImage(SvgDocument.SvgPath path) {
        if (svgLayerDrawable != null) {
            svgLayerDrawable.updateImage(currentColor, path);
        }

        invalidate();
    }

    /**
     * onPaint reports the fill color and the id of the filled path; onViewTap reports raw view
     * coordinates of every tap.
     */
    public interface PaintListener {
        void onPaint(int color, String id);

        void onViewTap(float x, float y);
    }

    public interface SizeChangedListener {
        void onSizeChanged2(int w, int h, int oldw, int oldh);
    }
}
