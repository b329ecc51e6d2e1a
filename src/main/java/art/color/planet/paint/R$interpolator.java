/*
 * No interpolator resource identifiers live here; the class cannot be instantiated.
 */
package art.color.planet.paint;

public final class R$interpolator {

  private R$interpolator() {
  }
}
