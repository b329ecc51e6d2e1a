/*
 * Empty, non-instantiable holder: it declares no boolean resource identifiers to look up.
 */
package art.color.planet.paint;

public final class R$bool {

  private R$bool() {
  }
}
