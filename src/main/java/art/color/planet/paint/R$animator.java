/*
 * Non-instantiable holder that currently declares no animator resource identifiers at all.
 */
package art.color.planet.paint;

public final class R$animator {

  private R$animator() {
  }
}
