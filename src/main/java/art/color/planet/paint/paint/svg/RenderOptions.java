/*
 * Holds optional rendering settings, each null until set; every has* method reports whether its
 * field was set, and setters return this so calls can be chained. The copy constructor shares the
 * same object references with the source rather than cloning them.
 */
package art.color.planet.paint.paint.svg;

public class RenderOptions {

    CssStyleSheet.CssRuleList cssRules = null;
    PreserveAspectRatio preserveAspectRatio = null;
    String cssText = null;
    SvgDocument.SvgRect xOffsetBox = null;
    String fontFamily = null;
    SvgDocument.SvgRect viewBox = null;

    public RenderOptions() {
    }

    /**
     * A null source leaves every field null, as with the no-argument constructor; cssText is not
     * carried over.
     */
    public RenderOptions(RenderOptions other)
    {
        if (other == null) return;
        this.cssRules = other.cssRules;
        this.preserveAspectRatio = other.preserveAspectRatio;
        this.xOffsetBox = other.xOffsetBox;
        this.fontFamily = other.fontFamily;
        this.viewBox = other.viewBox;
    }

    /**
     * Parses the text right away into cssRules; the text itself is not stored.
     */
    public RenderOptions setCssText(String cssText) {
        CssStyleSheet css = new CssStyleSheet(CssStyleSheet.Context.RenderOptions);
        this.cssRules = css.parse(cssText);
        return this;
    }

    public boolean hasCssRules() {
        return cssRules != null && cssRules.size() > 0;
    }

    public boolean hasPreserveAspectRatio() {
        return preserveAspectRatio != null;
    }

    public boolean hasCssText() {
        return cssText != null;
    }

    public boolean hasFontFamily() {
        return fontFamily != null;
    }

    public boolean hasXOffsetBox() {
        return xOffsetBox != null;
    }

    public boolean hasViewBox() {
        return viewBox != null;
    }

    public RenderOptions setViewBox(float minX, float minY, float width, float height) {
        this.viewBox = new SvgDocument.SvgRect(minX, minY, width, height);
        return this;
    }
}
