/*
 * Empty holder for menu resource identifiers; only a private constructor exists.
 */
package art.color.planet.paint;

public final class R$menu {

  private R$menu() {
  }
}
