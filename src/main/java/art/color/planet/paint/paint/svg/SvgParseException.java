/*
 * Reports an SVG parsing failure as a SAXException, optionally wrapping the underlying cause.
 */
package art.color.planet.paint.paint.svg;

import org.xml.sax.SAXException;

public class SvgParseException extends SAXException {
    SvgParseException(String message) {
        super(message);
    }

    SvgParseException(String message, Exception ex) {
        super(message, ex);
    }
}
