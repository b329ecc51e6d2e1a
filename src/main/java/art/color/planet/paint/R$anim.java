/*
 * Holds two animation resource identifiers, consecutive integers resolved at runtime through
 * Android resources.
 */
package art.color.planet.paint;

public final class R$anim {

  private R$anim() {
  }

  public static final int    mbridge_reward_activity_open     = 2130772009;
  public static final int    mbridge_reward_activity_stay     = 2130772010;
}
