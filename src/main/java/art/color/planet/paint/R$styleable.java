/*
 * Groups attribute identifiers into int arrays for obtainStyledAttributes, whose TypedArray index
 * i reads the attribute at position i here.
 */
package art.color.planet.paint;

public final class R$styleable {

  private R$styleable() {
  }

  /**
   * Every array is in ascending order; reordering one shifts which TypedArray index holds which
   * attribute.
   */
  public static final int[] oneAttrId = new int[] {
    2130903623,
  };

  public static final int[] noAttrIds = new int[] {
  };

  public static final int[] threeAttrIds = new int[] {
    2130903482,
    2130903754,
    2130903757,
  };

  public static final int[] twoAttrIdsA = new int[] {
    2130903307,
    2130903863,
  };

  public static final int[] twoAttrIdsB = new int[] {
    2130903794,
    2130903809,
  };

  public static final int[] fourAttrIds = new int[] {
    2130903486,
    2130903793,
    2130903850,
    2130903851,
  };

  public static final int[] fiveAttrIds = new int[] {
    2130903776,
    2130903777,
    2130903778,
    2130903779,
    2130903822,
  };
}
