/*
 * A plain holder for the painting progress, the reward-hint icon position and a flag for whether
 * to show the hint icon, compared field by field. The float fields are compared with
 * Float.compare, so NaN equals NaN and 0.0 differs from -0.0.
 */
package art.color.planet.paint.paint.view;

public class PaintingProgressData {
  public boolean needShowProgressHintIcon;
  public float latestRewardHintIconPosition = 0.f;
  public float latestPaintingProgress = 0.f;

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // The check requires the exact class, so an instance of a subclass never equals a
    // PaintingProgressData.
    if (o == null || PaintingProgressData.class != o.getClass()) return false;
    PaintingProgressData that = (PaintingProgressData) o;
    return needShowProgressHintIcon == that.needShowProgressHintIcon
        &&  Float.compare(that.latestRewardHintIconPosition, latestRewardHintIconPosition) == 0
        &&  Float.compare(that.latestPaintingProgress, latestPaintingProgress) == 0;
  }

  @Override public String toString() {
    return "ProgressHintVo{" +
        "needShowProgressHintIcon=" + needShowProgressHintIcon +
        ", latestRewardHintIconPosition=" + latestRewardHintIconPosition +
        ", latestPaintingProgress=" + latestPaintingProgress +
        '}';
  }
}
