/*
 * Callback for a scale change, given the scale factor and focal point.
 */
package art.color.planet.paint.paint.scale;

public interface OnScaleChangedListener {

    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
