/*
 * Provides four consecutive style identifiers, 2131886886 to 2131886889, that Android resolves to
 * themes or styles, for example through Activity.setTheme.
 */
package art.color.planet.paint;

public final class R$style {

  private R$style() {
  }

  public static final int    mbridge_common_activity_style            = 2131886886;
  public static final int    mbridge_reward_theme                     = 2131886887;
  public static final int    mbridge_transparent_common_activity_style = 2131886888;
  public static final int    mbridge_transparent_theme                = 2131886889;
}
