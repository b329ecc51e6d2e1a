/*
 * Mutable holder for three progress-hint values: whether the hint icon shows, the reward hint icon
 * position and the painting progress. Equality compares all three fields, and an object is only
 * ever equal to another of exactly this class.
 */
package art.color.planet.paint.paint.view;

public class ProgressHintVo {
    public boolean needShowProgressHintIcon;
    public float latestRewardHintIconPosition = 0f;
    public float latestPaintingProgress = 0f;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ProgressHintVo that = (ProgressHintVo) o;
        // Float.compare treats NaN as equal to NaN and 0.0f as unequal to -0.0f, which differs
        // from ==.
        return needShowProgressHintIcon == that.needShowProgressHintIcon &&
                Float.compare(that.latestRewardHintIconPosition, latestRewardHintIconPosition) == 0 &&
                Float.compare(that.latestPaintingProgress, latestPaintingProgress) == 0;
    }

    @Override
    public String toString() {
        return "ProgressHintVo{" +
                "needShowProgressHintIcon=" + needShowProgressHintIcon +
                ", latestRewardHintIconPosition=" + latestRewardHintIconPosition +
                ", latestPaintingProgress=" + latestPaintingProgress +
                '}';
    }
}
