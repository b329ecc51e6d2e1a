/*
 * Private constructor blocks instantiation; no attribute identifiers are declared in this holder.
 */
package art.color.planet.paint;

public final class R$attr {

  private R$attr() {
  }
}
