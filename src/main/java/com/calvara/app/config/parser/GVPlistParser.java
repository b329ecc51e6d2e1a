/*
 * Parses a config plist by decrypting the stream with GVParserUtils, trimming the text and feeding
 * it to a SAX parser whose PlistHandler builds the result object.
 */
package com.calvara.app.config.parser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class GVPlistParser {
    public static Object parsePlist(InputStream input) throws Exception {
        SAXParser saxParser = SAXParserFactory.newInstance().newSAXParser();
        PlistHandler handler = new PlistHandler();

        // If decrypt returns null, trimInputStream throws NullPointerException, which reaches the
        // caller like any parse error.
        saxParser.parse(trimInputStream(GVParserUtils.decrypt(input)), handler);
        return handler.result;
    }

    private static InputStream trimInputStream(InputStream inputStream) throws Exception {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        int readLen;
        byte[] tempByte = new byte[1024];

        while ((readLen = inputStream.read(tempByte)) != -1) {
            buffer.write(tempByte, 0, readLen);
        }
        // trim drops leading and trailing characters up to U+0020, NULs included, so filler bytes
        // left by NoPadding decryption do not reach the XML parser.
        String xmlString = buffer.toString(StandardCharsets.UTF_8.name()).trim();

        return new ByteArrayInputStream(xmlString.getBytes(StandardCharsets.UTF_8));
    }
}
