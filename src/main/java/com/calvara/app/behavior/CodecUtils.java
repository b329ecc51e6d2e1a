/*
 * Static helpers that gzip a byte array in memory and turn an MD5 digest into lowercase hex text.
 */
package com.calvara.app.behavior;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.GZIPOutputStream;

public class CodecUtils {
    private static final char[] HEX_DIGITS = {
            '0', '1', '2', '3',
            '4', '5', '6', '7',
            '8', '9', 'a', 'b',
            'c', 'd', 'e', 'f'
    };

    /**
     * Writes the high nibble first, so byte 0xA7 gives 'a' then '7'; masking before the shift
     * keeps negative bytes in the range 0 to 15.
     */
    private static void appendHexByte(byte b, StringBuffer buf) {
        buf.append(HEX_DIGITS[(b & 0xF0) >> 4])
                .append(HEX_DIGITS[b & 0x0F]);
    }

    private static String toHex(byte[] bytes) {
        return CodecUtils.toHexRange(bytes, 0, bytes.length);
    }

    private static String toHexRange(byte[] bytes, int start, int len) {
        StringBuffer hex = new StringBuffer(len * 2);
        int end = start + len;
        for (int i = start; i < end; i++) {
            CodecUtils.appendHexByte(bytes[i], hex);
        }
        return hex.toString();
    }

    public static byte[] gzip(byte[] data) throws IOException {
        // Null or empty input returns null instead of a gzip stream.
        if (data == null || data.length <= 0) {
            return null;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(bos);
        gzip.write(data);
        // close finishes the stream and writes the gzip trailer, so it has to come before
        // toByteArray.
        gzip.close();
        return bos.toByteArray();
    }

    public static String md5(byte[] data) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(data);
            // The 16-byte digest becomes 32 hex characters.
            return CodecUtils.toHex(md.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }
}
