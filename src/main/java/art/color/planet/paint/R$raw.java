/*
 * Declares no raw resource identifiers; the private constructor stops instantiation.
 */
package art.color.planet.paint;

public final class R$raw {

  private R$raw() {
  }
}
