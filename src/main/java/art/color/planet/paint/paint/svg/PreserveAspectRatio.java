package art.color.planet.paint.paint.svg;

/**
 * How a document's viewBox is fitted into the area it is drawn in: the SVG attribute
 * preserveAspectRatio ("&lt;alignment&gt; [meet|slice]").
 */
public class PreserveAspectRatio {

    public enum Alignment {
        none,
        xMinYMin, xMidYMin, xMaxYMin,
        xMinYMid, xMidYMid, xMaxYMid,
        xMinYMax, xMidYMax, xMaxYMax
    }

    public enum Scale {
        /** The whole viewBox is visible; free space is left on one axis. */
        meet,
        /** The area is covered; the viewBox is cut on one axis. */
        slice
    }

    /** The SVG default: centred, whole viewBox visible. */
    static final PreserveAspectRatio LETTERBOX = new PreserveAspectRatio(Alignment.xMidYMid, Scale.meet);

    final Alignment alignment;
    final Scale scale;

    PreserveAspectRatio(Alignment alignment, Scale scale) {
        this.alignment = alignment;
        this.scale = scale;
    }

    /**
     * Parses the attribute value, e.g. "xMinYMid slice" or "none". Returns null when the value is
     * not one of the SVG keywords.
     */
    static PreserveAspectRatio parse(String value) {
        String[] parts = value.trim().split("\\s+");
        try {
            Alignment alignment = Alignment.valueOf(parts[0]);
            Scale scale = parts.length > 1 ? Scale.valueOf(parts[1]) : Scale.meet;
            return new PreserveAspectRatio(alignment, scale);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
