/*
 * Empty holder for XML resource identifiers, not meant to be instantiated.
 */
package art.color.planet.paint;

public final class R$xml {

  private R$xml() {
  }
}
