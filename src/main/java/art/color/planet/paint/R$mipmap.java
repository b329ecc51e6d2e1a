/*
 * Declares no mipmap resource identifiers and exposes no way to construct instances.
 */
package art.color.planet.paint;

public final class R$mipmap {

  private R$mipmap() {
  }
}
