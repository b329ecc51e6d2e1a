/*
 * Holder for integer resource identifiers, empty here and closed to instantiation.
 */
package art.color.planet.paint;

public final class R$integer {

  private R$integer() {
  }
}
