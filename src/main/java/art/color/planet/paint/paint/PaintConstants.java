/*
 * Shared float constants for movement and scale thresholds and the base and maximum scale.
 */
package art.color.planet.paint.paint;

public class PaintConstants {

    public static final float MOVE_THRESHOLD = 15.f;
    public static final float SCALE_THRESHOLD = 5.f;

    public static final float BASE_SCALE = 3f;
    public static final float MAX_SCALE = 25f;
}
