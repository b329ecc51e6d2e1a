/*
 * Holder for plurals resource identifiers that currently declares none and cannot be instantiated.
 */
package art.color.planet.paint;

public final class R$plurals {

  private R$plurals() {
  }
}
