/*
 * Parses an encrypted XML stream: StreamDecryptor produces the plaintext, readTrimmed strips the
 * surrounding whitespace, and a SAX parser with external entities switched off feeds an
 * XmlHandler, whose result field is returned once parsing ends.
 */
package com.calvara.app.xmlcodec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class XmlReader {

    public static Object parse(InputStream inputStream) throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // Refuse external entities where the parser supports it
        disableFeature(factory, "http://xml.org/sax/features/external-general-entities");
        disableFeature(factory, "http://xml.org/sax/features/external-parameter-entities");
        SAXParser parser = factory.newSAXParser();
        XmlHandler handler = new XmlHandler();
        parser.parse(readTrimmed(StreamDecryptor.decrypt(inputStream)), handler);
        return handler.result;
    }

    private static void disableFeature(SAXParserFactory factory, String feature) {
        try {
            factory.setFeature(feature, false);
        } catch (Exception ignored) {
            // the parser does not know this feature
        }
    }

    /**
     * Buffers the whole plaintext, decodes it as UTF-8 and trims it. String.trim drops every char
     * at or below U+0020 at both ends, so NUL or space fill left in the last cipher block, or
     * whitespace before the XML declaration, does not reach the parser.
     */
    private static InputStream readTrimmed(InputStream inputStream) throws Exception {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int length;
        byte[] buf = new byte[1024];
        while ((length = inputStream.read(buf)) != -1) {
            byteArrayOutputStream.write(buf, 0, length);
        }
        String result = byteArrayOutputStream.toString(StandardCharsets.UTF_8.name()).trim();
        return new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8));
    }
}
