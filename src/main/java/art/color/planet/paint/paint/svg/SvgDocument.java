package art.color.planet.paint.paint.svg;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.SparseArray;
import android.util.SparseIntArray;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

/**
 * A picture to colour in: the SVG document of a picture file (data1). Its regions are the paths
 * that have an id and a solid fill; the fill is the region's target colour. Regions are grouped by
 * target colour and numbered through the colour index map (palette colour to 1-based number).
 * The document keeps each region's paint state and highlight, computes where its number goes,
 * and renders itself (unpainted regions white, painted ones in their paint colour, highlighted
 * unpainted ones with {@link SvgPaintUtils#PATTERN_SHADER}). The SVG subset it reads: an svg root
 * with a viewBox, nested g groups and paths, with the presentation attributes fill, fill-rule,
 * stroke, stroke-width, stroke-linecap and stroke-linejoin (also in a style attribute); other
 * elements are skipped.
 */
public class SvgDocument {

    /** Fill of a region that is not painted yet. */
    private static final int UNPAINTED_COLOR = Color.WHITE;

    /** Region shapes for label placement are rasterised at about this many units per side. */
    private static final float MEASURE_RESOLUTION = 1024f;

    /** Cells along the longer side of a region when its label square is searched. */
    private static final int LABEL_GRID = 64;

    private SvgElement root;
    private final Map<String, SvgElement> elementsById = new HashMap<>();
    private final List<SvgPath> regions = new ArrayList<>();
    private final SparseArray<List<SvgPath>> regionGroups = new SparseArray<>();
    private SvgRect viewBox;
    private PreserveAspectRatio preserveAspectRatio = PreserveAspectRatio.LETTERBOX;
    private float width;
    private float height;
    private String itemId;
    private SparseIntArray colorIndexMap = new SparseIntArray();
    private boolean highlightEnabled;
    private int highlightColor;

    private SvgDocument() {
    }

    /** Reads a whole SVG document. */
    public static SvgDocument parse(InputStream inputStream) throws SvgParseException {
        SvgDocument document = new SvgDocument();
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            disableFeature(factory, "http://xml.org/sax/features/external-general-entities");
            disableFeature(factory, "http://xml.org/sax/features/external-parameter-entities");
            factory.newSAXParser().parse(inputStream, document.new Handler());
        } catch (SvgParseException e) {
            throw e;
        } catch (SAXException | IOException | javax.xml.parsers.ParserConfigurationException e) {
            throw new SvgParseException("Invalid SVG document", e);
        }
        if (document.root == null) {
            throw new SvgParseException("No svg element");
        }
        return document;
    }

    private static void disableFeature(SAXParserFactory factory, String feature) {
        try {
            factory.setFeature(feature, false);
        } catch (Exception ignored) {
            // the parser does not know this feature
        }
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemId() {
        return itemId;
    }

    /** Palette colour to the number shown for it (1-based). */
    public void setColorIndexMap(SparseIntArray colorIndexMap) {
        this.colorIndexMap = colorIndexMap;
    }

    /** The same map: target colour to the region number. */
    public SparseIntArray getRegionNumbers() {
        return colorIndexMap;
    }

    /** Whether the palette shows the colour numbers: when the document has been given them. */
    public boolean getPaintConfig() {
        return colorIndexMap.size() > 0;
    }

    /** Number of regions. */
    public int getPathCount() {
        return regions.size();
    }

    /** Regions by target colour, each list in document order until sortAllClassifiedPath. */
    public SparseArray<List<SvgPath>> getRegionGroups() {
        return regionGroups;
    }

    /** The regions of a target colour; null when no region has it. */
    public List<SvgPath> getPathsByColor(int color) {
        return regionGroups.get(color);
    }

    public int getTotalCount(int color) {
        List<SvgPath> paths = regionGroups.get(color);
        return paths == null ? 0 : paths.size();
    }

    /** Painted regions of a target colour. */
    public int getCurrentCount(int color) {
        List<SvgPath> paths = regionGroups.get(color);
        int count = 0;
        if (paths != null) {
            for (SvgPath path : paths) {
                if (path.isFilled()) {
                    count++;
                }
            }
        }
        return count;
    }

    /** True when every region of the colour is painted (also for a colour without regions). */
    public boolean isFinished(int color) {
        return getCurrentCount(color) >= getTotalCount(color);
    }

    public boolean isAllPainted() {
        for (SvgPath path : regions) {
            if (!path.isFilled()) {
                return false;
            }
        }
        return true;
    }

    /** Orders each colour's regions: unpainted first, then the larger before the smaller. */
    public void sortAllClassifiedPath() {
        Comparator<SvgPath> order = new Comparator<SvgPath>() {
            @Override
            public int compare(SvgPath a, SvgPath b) {
                if (a.isFilled() != b.isFilled()) {
                    return a.isFilled() ? 1 : -1;
                }
                return Float.compare(b.getArea(), a.getArea());
            }
        };
        for (int i = 0; i < regionGroups.size(); i++) {
            Collections.sort(regionGroups.valueAt(i), order);
        }
    }

    /** The colour whose unpainted regions are highlighted; setting it turns the highlight on. */
    public void setSelectedColor(int color) {
        highlightColor = color;
        highlightEnabled = true;
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    public int getHighlightColor() {
        return highlightColor;
    }

    /** The first element with this id in document order, or null. */
    public SvgElement getElementById(String id) {
        return elementsById.get(id);
    }

    public SvgElement getRootElement() {
        return root;
    }

    /** All paths under the element (itself included), regions and fixed art, in document order. */
    public List<SvgPath> findPaths(SvgElement element) {
        List<SvgPath> paths = new ArrayList<>();
        collectPaths(element, paths);
        return paths;
    }

    private static void collectPaths(SvgElement element, List<SvgPath> paths) {
        if (element instanceof SvgPath) {
            paths.add((SvgPath) element);
        }
        for (SvgElement child : element.children) {
            collectPaths(child, paths);
        }
    }

    /** Width of the viewBox over its height. */
    public float getAspectRatio() {
        return viewBox.width / viewBox.height;
    }

    /** Size the document is rendered at by renderPicture and renderToPicture(). */
    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public RectF getViewBox() {
        return new RectF(viewBox.minX, viewBox.minY, viewBox.minX + viewBox.width, viewBox.minY + viewBox.height);
    }

    /** Maps document (viewBox) coordinates into an area of the given size at the origin. */
    public Matrix getViewMatrix(float width, float height) {
        return viewMatrix(viewBox, preserveAspectRatio, width, height);
    }

    private static Matrix viewMatrix(SvgRect box, PreserveAspectRatio ratio, float width, float height) {
        Matrix matrix = new Matrix();
        float scaleX = width / box.width;
        float scaleY = height / box.height;
        if (ratio.alignment == PreserveAspectRatio.Alignment.none) {
            matrix.setScale(scaleX, scaleY);
            matrix.preTranslate(-box.minX, -box.minY);
            return matrix;
        }
        float scale = ratio.scale == PreserveAspectRatio.Scale.slice
                ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
        float freeX = width - box.width * scale;
        float freeY = height - box.height * scale;
        float dx = 0;
        float dy = 0;
        switch (SvgEnumSwitchMaps.alignSwitchMap[ratio.alignment.ordinal()]) {
            case 1: // xMidYMin
                dx = freeX / 2;
                break;
            case 2: // xMidYMid
                dx = freeX / 2;
                dy = freeY / 2;
                break;
            case 3: // xMidYMax
                dx = freeX / 2;
                dy = freeY;
                break;
            case 4: // xMaxYMin
                dx = freeX;
                break;
            case 5: // xMaxYMid
                dx = freeX;
                dy = freeY / 2;
                break;
            case 6: // xMaxYMax
                dx = freeX;
                dy = freeY;
                break;
            case 7: // xMinYMid
                dy = freeY / 2;
                break;
            case 8: // xMinYMax
                dy = freeY;
                break;
            default: // xMinYMin
                break;
        }
        matrix.setTranslate(dx, dy);
        matrix.preScale(scale, scale);
        matrix.preTranslate(-box.minX, -box.minY);
        return matrix;
    }

    /**
     * Records the document at its width and height (rounded up). The options may set another
     * viewBox, preserveAspectRatio, the area to draw into (xOffsetBox) and CSS rules for paths.
     * The matrix receives the document-to-picture mapping.
     */
    public Picture renderPicture(RenderOptions options, Matrix matrix) {
        return record((int) Math.ceil(width), (int) Math.ceil(height), options, matrix);
    }

    /** Records the document at its width and height (rounded up). */
    public Picture renderToPicture() {
        return record((int) Math.ceil(width), (int) Math.ceil(height), null, new Matrix());
    }

    /** Records the document fitted to width x height; the matrix receives the mapping. */
    public Picture renderToPicture(int width, int height, Matrix matrix) {
        return record(width, height, null, matrix);
    }

    private Picture record(int width, int height, RenderOptions options, Matrix matrix) {
        Picture picture = new Picture();
        Canvas canvas = picture.beginRecording(width, height);
        render(canvas, width, height, options, matrix);
        picture.endRecording();
        return picture;
    }

    /**
     * Draws the document fitted to the canvas (its width and height, or the document size when
     * the canvas has none) and returns the document-to-canvas matrix.
     */
    public Matrix fitToCanvas(Canvas canvas) {
        Matrix matrix = new Matrix();
        float w = canvas.getWidth() > 0 ? canvas.getWidth() : width;
        float h = canvas.getHeight() > 0 ? canvas.getHeight() : height;
        render(canvas, w, h, null, matrix);
        return matrix;
    }

    private void render(Canvas canvas, float areaWidth, float areaHeight, RenderOptions options, Matrix out) {
        SvgRect box = viewBox;
        PreserveAspectRatio ratio = preserveAspectRatio;
        CssStyleSheet.CssRuleList rules = null;
        float left = 0;
        float top = 0;
        if (options != null) {
            if (options.hasViewBox()) {
                box = options.viewBox;
            }
            if (options.hasPreserveAspectRatio()) {
                ratio = options.preserveAspectRatio;
            }
            if (options.hasXOffsetBox()) {
                left = options.xOffsetBox.minX;
                top = options.xOffsetBox.minY;
                areaWidth = options.xOffsetBox.width;
                areaHeight = options.xOffsetBox.height;
            }
            if (options.hasCssRules()) {
                rules = options.cssRules;
            }
        }
        Matrix matrix = viewMatrix(box, ratio, areaWidth, areaHeight);
        matrix.postTranslate(left, top);
        if (out != null) {
            out.set(matrix);
        }
        canvas.save();
        canvas.concat(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (SvgPath path : findPaths(root)) {
            draw(canvas, path, paint, rules);
        }
        canvas.restore();
    }

    private static void draw(Canvas canvas, SvgPath path, Paint paint, CssStyleSheet.CssRuleList rules) {
        if (!path.visible) {
            return;
        }
        Style style = path.style;
        if (rules != null) {
            style = style.copy();
            for (CssStyleSheet.CssRule rule : rules.rules) {
                if (rule.matches("path", path.getId())) {
                    style.setAll(rule.declarations);
                }
            }
        }
        path.path.setFillType(style.evenOdd ? Path.FillType.EVEN_ODD : Path.FillType.WINDING);
        Integer fill = path.paintStyle != null ? Integer.valueOf(path.getColor()) : style.fill;
        if (fill != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(fill);
            if (path.paintStyle != null && path.paintStyle.isPattern()) {
                paint.setShader(SvgPaintUtils.PATTERN_SHADER);
            }
            canvas.drawPath(path.path, paint);
            paint.setShader(null);
        }
        StrokeStyle stroke = style.stroke;
        if (stroke.color != null && stroke.width > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(stroke.color);
            paint.setStrokeWidth(stroke.width);
            switch (SvgEnumSwitchMaps.capSwitchMap[stroke.lineCap.ordinal()]) {
                case 2:
                    paint.setStrokeCap(Paint.Cap.ROUND);
                    break;
                case 3:
                    paint.setStrokeCap(Paint.Cap.SQUARE);
                    break;
                default:
                    paint.setStrokeCap(Paint.Cap.BUTT);
                    break;
            }
            switch (SvgEnumSwitchMaps.joinSwitchMap[stroke.lineJoin.ordinal()]) {
                case 2:
                    paint.setStrokeJoin(Paint.Join.ROUND);
                    break;
                case 3:
                    paint.setStrokeJoin(Paint.Join.BEVEL);
                    break;
                default:
                    paint.setStrokeJoin(Paint.Join.MITER);
                    break;
            }
            canvas.drawPath(path.path, paint);
        }
    }

    /** Drops the label geometry computed for the regions. */
    public void release() {
        for (SvgPath path : regions) {
            path.measured = false;
            path.textPosition = null;
            path.tipPoint = null;
        }
    }

    /** A grid cell's distance, 0 (outside) beyond the grid. */
    private static int cellAt(int[] distance, int cols, int rows, int r, int c) {
        return r < 0 || c < 0 || r >= rows || c >= cols ? 0 : distance[r * cols + c];
    }

    /** Document units to measuring raster units. */
    private float measureScale() {
        return MEASURE_RESOLUTION / Math.max(viewBox.width, viewBox.height);
    }

    /** Any node of the document tree. */
    public abstract static class SvgNode {
        /** Paints the node in the colour; only regions take paint. */
        public void setFillColor(int color) {
        }
    }

    /** An element: the svg root, a group or a path; the root and groups hold children. */
    public static class SvgElement extends SvgNode {
        private final String id;
        final List<SvgElement> children = new ArrayList<>();

        SvgElement(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    /** A path: a region when it has an id and a solid fill, otherwise fixed art. */
    public static class SvgPath extends SvgElement {
        private final SvgDocument document;
        final Path path;
        final Style style;
        /** Paint state; null for fixed art. */
        final PaintStyle paintStyle;
        boolean visible = true;
        private RectF bounds;
        boolean measured;
        private float area;
        private Float textSize;
        PointF textPosition;
        Point tipPoint;

        SvgPath(SvgDocument document, String id, Path path, Style style) {
            super(id);
            this.document = document;
            this.path = path;
            this.style = style;
            this.paintStyle = id != null && style.fill != null ? new PaintStyle() : null;
        }

        /** The outline in document (viewBox) coordinates. */
        public Path getPath() {
            return path;
        }

        public SvgRect getBounds() {
            if (bounds == null) {
                bounds = new RectF();
                path.computeBounds(bounds, true);
            }
            return new SvgRect(bounds.left, bounds.top, bounds.width(), bounds.height());
        }

        /** The region's target colour: its fill in the document (0 for fixed art without fill). */
        public int getTargetColor() {
            return style.fill == null ? 0 : style.fill;
        }

        /** The colour the path shows now: its paint, white while unpainted, or its fixed fill. */
        public int getColor() {
            if (paintStyle == null) {
                return getTargetColor();
            }
            return paintStyle.color != null ? paintStyle.color : UNPAINTED_COLOR;
        }

        @Override
        public void setFillColor(int color) {
            if (paintStyle != null) {
                paintStyle.color = color;
            }
        }

        public boolean isFilled() {
            return paintStyle != null && paintStyle.color != null;
        }

        public PaintStyle getPaintStyle() {
            return paintStyle;
        }

        public void setHighlighted(boolean highlighted) {
            if (paintStyle != null) {
                paintStyle.highlighted = highlighted;
            }
        }

        /** A hidden path is left out of rendering. */
        public void setVisible(boolean visible) {
            this.visible = visible;
        }

        /**
         * Side of the largest square found inside the region, around its label position
         * (document units); null when the shape covers no area.
         */
        public Float getTextSize() {
            measure();
            return textSize;
        }

        /** Centre of that square: where the region's number is drawn. */
        public PointF getTextPosition() {
            measure();
            return textPosition;
        }

        /** A point inside the region to show it (its label position, else its bounds centre). */
        public Point getTipPoint() {
            measure();
            return tipPoint;
        }

        float getArea() {
            measure();
            return area;
        }

        private void measure() {
            if (measured) {
                return;
            }
            measured = true;
            // measured on a raster with the viewBox corner at the origin
            float scale = document.measureScale();
            SvgRect origin = document.viewBox;
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            matrix.preTranslate(-origin.minX, -origin.minY);
            Path scaled = new Path();
            path.transform(matrix, scaled);
            RectF box = new RectF();
            scaled.computeBounds(box, true);
            Region region = new Region();
            region.setPath(scaled, new Region((int) Math.floor(box.left), (int) Math.floor(box.top),
                    (int) Math.ceil(box.right), (int) Math.ceil(box.bottom)));
            area = SVGUtils.calculateArea(region) / (scale * scale);
            if (region.isEmpty()) {
                textSize = null;
                textPosition = null;
                Rect rect = getBounds().getRect();
                tipPoint = new Point(rect.centerX(), rect.centerY());
                return;
            }
            // The label goes on the centre of the largest square inside the region: on a grid over
            // the region, each cell's chessboard distance to the nearest cell outside it.
            Rect frame = region.getBounds();
            float cell = Math.max(1f, Math.max(frame.width(), frame.height()) / (float) LABEL_GRID);
            int cols = (int) Math.ceil(frame.width() / cell);
            int rows = (int) Math.ceil(frame.height() / cell);
            int[] distance = new int[cols * rows];
            for (int r = 0; r < rows; r++) {
                for (int c = 0; c < cols; c++) {
                    boolean inside = region.contains((int) (frame.left + (c + 0.5f) * cell),
                            (int) (frame.top + (r + 0.5f) * cell));
                    distance[r * cols + c] = inside ? Integer.MAX_VALUE / 2 : 0;
                }
            }
            int best = 0;
            for (int pass = 0; pass < 2; pass++) {
                int step = pass == 0 ? 1 : -1;
                for (int r = pass == 0 ? 0 : rows - 1; r >= 0 && r < rows; r += step) {
                    for (int c = pass == 0 ? 0 : cols - 1; c >= 0 && c < cols; c += step) {
                        int i = r * cols + c;
                        int near = Math.min(Math.min(cellAt(distance, cols, rows, r - step, c - 1),
                                cellAt(distance, cols, rows, r - step, c)),
                                Math.min(cellAt(distance, cols, rows, r - step, c + 1),
                                        cellAt(distance, cols, rows, r, c - step)));
                        distance[i] = Math.min(distance[i], near + 1);
                        if (pass == 1 && distance[i] > distance[best]) {
                            best = i;
                        }
                    }
                }
            }
            float x;
            float y;
            if (distance[best] > 0) {
                x = frame.left + (best % cols + 0.5f) * cell;
                y = frame.top + (best / cols + 0.5f) * cell;
                textSize = (2 * distance[best] - 1) * cell / scale;
            } else {
                // smaller than a grid cell
                Point inner = SVGUtils.findInnerPointWithRegion(region);
                x = inner.x;
                y = inner.y;
                textSize = 1 / scale;
            }
            textPosition = new PointF(x / scale + origin.minX, y / scale + origin.minY);
            tipPoint = new Point(Math.round(textPosition.x), Math.round(textPosition.y));
        }
    }

    /** A region's paint state. */
    public static class PaintStyle {
        Integer color;
        boolean highlighted;

        /** The paint colour, null while unpainted. */
        public Integer getColor() {
            return color;
        }

        /** Whether the region shows the highlight pattern: highlighted and not painted. */
        public boolean isPattern() {
            return highlighted && color == null;
        }
    }

    /** A rectangle by its corner and size. */
    public static class SvgRect {
        final float minX;
        final float minY;
        final float width;
        final float height;

        public SvgRect(float minX, float minY, float width, float height) {
            this.minX = minX;
            this.minY = minY;
            this.width = width;
            this.height = height;
        }

        /** The smallest integer rectangle that holds this one. */
        public Rect getRect() {
            return new Rect((int) Math.floor(minX), (int) Math.floor(minY),
                    (int) Math.ceil(minX + width), (int) Math.ceil(minY + height));
        }
    }

    /** The stroke of a path. */
    public static class StrokeStyle {
        public enum LineCap {
            Butt, Round, Square
        }

        public enum LineJoin {
            Miter, Round, Bevel
        }

        /** Null: no stroke. */
        Integer color;
        float width = 1f;
        LineCap lineCap = LineCap.Butt;
        LineJoin lineJoin = LineJoin.Miter;
    }

    /** Presentation attributes of an element, inherited by its children. */
    static final class Style {
        /** Null: no fill. The SVG initial fill is black. */
        Integer fill = Color.BLACK;
        boolean evenOdd;
        StrokeStyle stroke = new StrokeStyle();

        Style copy() {
            Style copy = new Style();
            copy.fill = fill;
            copy.evenOdd = evenOdd;
            copy.stroke.color = stroke.color;
            copy.stroke.width = stroke.width;
            copy.stroke.lineCap = stroke.lineCap;
            copy.stroke.lineJoin = stroke.lineJoin;
            return copy;
        }

        void setAll(Map<String, String> declarations) {
            for (Map.Entry<String, String> entry : declarations.entrySet()) {
                set(entry.getKey(), entry.getValue());
            }
        }

        /** Applies one property; names it does not know and values it cannot read are ignored. */
        void set(String name, String value) {
            value = value.trim();
            try {
                switch (name) {
                    case "fill":
                        fill = parseColor(value);
                        break;
                    case "fill-rule":
                        evenOdd = "evenodd".equals(value);
                        break;
                    case "stroke":
                        stroke.color = parseColor(value);
                        break;
                    case "stroke-width":
                        float w = parseLength(value);
                        if (!Float.isNaN(w)) {
                            stroke.width = w;
                        }
                        break;
                    case "stroke-linecap":
                        stroke.lineCap = StrokeStyle.LineCap.valueOf(capitalize(value));
                        break;
                    case "stroke-linejoin":
                        stroke.lineJoin = StrokeStyle.LineJoin.valueOf(capitalize(value));
                        break;
                    default:
                        break;
                }
            } catch (IllegalArgumentException ignored) {
                // keeps the inherited value
            }
        }

        private static String capitalize(String value) {
            return value.isEmpty() ? value : Character.toUpperCase(value.charAt(0)) + value.substring(1);
        }
    }

    /** "none" gives null; "#rgb", "#rrggbb" and colour names give an opaque colour. */
    static Integer parseColor(String value) {
        if ("none".equals(value)) {
            return null;
        }
        if (value.startsWith("#")) {
            NumberParseResult hex = NumberParseResult.parseHex(value, 1, value.length());
            if (hex == null || hex.getEndIndex() != value.length()) {
                throw new IllegalArgumentException(value);
            }
            int rgb = hex.getValue();
            if (value.length() == 4) {
                return Color.rgb(((rgb >> 8) & 0xF) * 17, ((rgb >> 4) & 0xF) * 17, (rgb & 0xF) * 17);
            } else if (value.length() == 7) {
                return 0xFF000000 | rgb;
            }
            throw new IllegalArgumentException(value);
        }
        return Color.parseColor(value);
    }

    /** A number with an optional "px"; NaN for anything else. */
    static float parseLength(String value) {
        SvgNumberParser parser = new SvgNumberParser();
        float number = parser.parseFloat(value, 0, value.length());
        String unit = value.substring(parser.getPos()).trim();
        return unit.isEmpty() || unit.equals("px") ? number : Float.NaN;
    }

    /** The numbers of a list separated by white space and/or commas. */
    private static float[] parseNumbers(String text) throws SvgParseException {
        List<Float> numbers = new ArrayList<>();
        SvgNumberParser parser = new SvgNumberParser();
        int pos = skipSeparators(text, 0);
        while (pos < text.length()) {
            float number = parser.parseFloat(text, pos, text.length());
            if (Float.isNaN(number)) {
                throw new SvgParseException("Invalid number list: " + text);
            }
            numbers.add(number);
            pos = skipSeparators(text, parser.getPos());
        }
        float[] result = new float[numbers.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = numbers.get(i);
        }
        return result;
    }

    private static int skipSeparators(String text, int pos) {
        while (pos < text.length() && (Character.isWhitespace(text.charAt(pos)) || text.charAt(pos) == ',')) {
            pos++;
        }
        return pos;
    }

    /**
     * Path data: M L H V C S Q T Z, absolute (upper case) and relative (lower case), with
     * implicit repeats (after M they are lines).
     */
    static Path parsePathData(String d) throws SvgParseException {
        Path path = new Path();
        SvgNumberParser parser = new SvgNumberParser();
        float[] args = new float[6];
        float x = 0;
        float y = 0;
        float startX = 0;
        float startY = 0;
        // the last control point and whether the last segment was cubic (C/S) or quadratic (Q/T)
        float controlX = 0;
        float controlY = 0;
        char lastCurve = 0;
        char command = 0;
        int pos = skipSeparators(d, 0);
        while (pos < d.length()) {
            char ch = d.charAt(pos);
            if (Character.isLetter(ch)) {
                command = ch;
                pos++;
            } else if (command == 0) {
                throw new SvgParseException("Invalid path data: " + d);
            }
            char op = Character.toUpperCase(command);
            int count = "MLT".indexOf(op) >= 0 ? 2 : "HV".indexOf(op) >= 0 ? 1 : "SQ".indexOf(op) >= 0 ? 4
                    : op == 'C' ? 6 : op == 'Z' ? 0 : -1;
            if (count < 0) {
                throw new SvgParseException("Unsupported path command " + command + ": " + d);
            }
            for (int i = 0; i < count; i++) {
                pos = skipSeparators(d, pos);
                args[i] = parser.parseFloat(d, pos, d.length());
                if (Float.isNaN(args[i])) {
                    throw new SvgParseException("Invalid path data: " + d);
                }
                pos = parser.getPos();
            }
            float ox = Character.isLowerCase(command) ? x : 0;
            float oy = Character.isLowerCase(command) ? y : 0;
            char curve = 0;
            switch (op) {
                case 'M':
                    x = args[0] + ox;
                    y = args[1] + oy;
                    path.moveTo(x, y);
                    startX = x;
                    startY = y;
                    command = Character.isLowerCase(command) ? 'l' : 'L';
                    break;
                case 'L':
                    x = args[0] + ox;
                    y = args[1] + oy;
                    path.lineTo(x, y);
                    break;
                case 'H':
                    x = args[0] + ox;
                    path.lineTo(x, y);
                    break;
                case 'V':
                    y = args[0] + oy;
                    path.lineTo(x, y);
                    break;
                case 'C':
                case 'S': {
                    float x1 = lastCurve == 'C' ? 2 * x - controlX : x;
                    float y1 = lastCurve == 'C' ? 2 * y - controlY : y;
                    int i = 0;
                    if (op == 'C') {
                        x1 = args[0] + ox;
                        y1 = args[1] + oy;
                        i = 2;
                    }
                    controlX = args[i] + ox;
                    controlY = args[i + 1] + oy;
                    x = args[i + 2] + ox;
                    y = args[i + 3] + oy;
                    path.cubicTo(x1, y1, controlX, controlY, x, y);
                    curve = 'C';
                    break;
                }
                case 'Q':
                case 'T':
                    if (op == 'Q') {
                        controlX = args[0] + ox;
                        controlY = args[1] + oy;
                        x = args[2] + ox;
                        y = args[3] + oy;
                    } else {
                        controlX = lastCurve == 'Q' ? 2 * x - controlX : x;
                        controlY = lastCurve == 'Q' ? 2 * y - controlY : y;
                        x = args[0] + ox;
                        y = args[1] + oy;
                    }
                    path.quadTo(controlX, controlY, x, y);
                    curve = 'Q';
                    break;
                default: // Z
                    path.close();
                    x = startX;
                    y = startY;
                    // numbers right after Z are an error
                    command = 0;
                    break;
            }
            lastCurve = curve;
            pos = skipSeparators(d, pos);
        }
        return path;
    }

    /** Builds the element tree; elements other than svg, g and path are skipped with their content. */
    private class Handler extends DefaultHandler {
        private final Deque<SvgElement> elements = new ArrayDeque<>();
        private final Deque<Style> styles = new ArrayDeque<>();
        private int skipDepth;

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes)
                throws SAXException {
            String tag = qName.substring(qName.indexOf(':') + 1);
            boolean isRoot = tag.equals("svg") && root == null;
            boolean isChild = (tag.equals("g") || tag.equals("path"))
                    && !elements.isEmpty() && !(elements.peek() instanceof SvgPath);
            if (skipDepth > 0 || !(isRoot || isChild)) {
                skipDepth++;
                return;
            }
            Style style = styles.isEmpty() ? new Style() : styles.peek().copy();
            String css = null;
            for (int i = 0; i < attributes.getLength(); i++) {
                String name = attributes.getQName(i);
                if (name.equals("style")) {
                    css = attributes.getValue(i);
                } else {
                    style.set(name, attributes.getValue(i));
                }
            }
            if (css != null) {
                style.setAll(CssStyleSheet.parseDeclarations(css));
            }
            String id = attributes.getValue("id");
            SvgElement element;
            if (isRoot) {
                element = new SvgElement(id);
                readRoot(attributes);
                root = element;
            } else if (tag.equals("g")) {
                element = new SvgElement(id);
            } else {
                String d = attributes.getValue("d");
                Path path = parsePathData(d == null ? "" : d);
                path.setFillType(style.evenOdd ? Path.FillType.EVEN_ODD : Path.FillType.WINDING);
                SvgPath svgPath = new SvgPath(SvgDocument.this, id, path, style);
                if (svgPath.paintStyle != null) {
                    regions.add(svgPath);
                    List<SvgPath> group = regionGroups.get(svgPath.getTargetColor());
                    if (group == null) {
                        group = new ArrayList<>();
                        regionGroups.put(svgPath.getTargetColor(), group);
                    }
                    group.add(svgPath);
                }
                element = svgPath;
            }
            if (!isRoot) {
                elements.peek().children.add(element);
            }
            if (id != null && !elementsById.containsKey(id)) {
                elementsById.put(id, element);
            }
            elements.push(element);
            styles.push(style);
        }

        @Override
        public void endElement(String uri, String localName, String qName) {
            if (skipDepth > 0) {
                skipDepth--;
                return;
            }
            elements.pop();
            styles.pop();
        }

        private void readRoot(Attributes attributes) throws SvgParseException {
            String box = attributes.getValue("viewBox");
            String w = attributes.getValue("width");
            String h = attributes.getValue("height");
            width = w == null ? Float.NaN : parseLength(w);
            height = h == null ? Float.NaN : parseLength(h);
            if (box != null) {
                float[] numbers = parseNumbers(box);
                if (numbers.length != 4 || numbers[2] <= 0 || numbers[3] <= 0) {
                    throw new SvgParseException("Invalid viewBox: " + box);
                }
                viewBox = new SvgRect(numbers[0], numbers[1], numbers[2], numbers[3]);
            } else if (width > 0 && height > 0) {
                viewBox = new SvgRect(0, 0, width, height);
            } else {
                throw new SvgParseException("The svg element has no viewBox and no size");
            }
            if (!(width > 0 && height > 0)) {
                width = viewBox.width;
                height = viewBox.height;
            }
            String ratio = attributes.getValue("preserveAspectRatio");
            if (ratio != null && PreserveAspectRatio.parse(ratio) != null) {
                preserveAspectRatio = PreserveAspectRatio.parse(ratio);
            }
        }
    }
}
