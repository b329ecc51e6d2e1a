package art.color.planet.paint.paint.svg;

/**
 * Exception class used only in this package.
 */
class SvgException extends Exception {
    /**
     * Carries a message only; no cause is chained.
     */
    SvgException(String message) {
        super(message);
    }
}
