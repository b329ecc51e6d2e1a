/*
 * Declares no font resource identifiers; its private constructor prevents instantiation.
 */
package art.color.planet.paint;

public final class R$font {

  private R$font() {
  }
}
