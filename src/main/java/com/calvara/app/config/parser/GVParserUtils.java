/*
 * Decrypts a config stream whose first 32 bytes are a header from which the AES key and IV are
 * derived.
 */
package com.calvara.app.config.parser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class GVParserUtils {
    public static InputStream decrypt(InputStream inputStream) {
        int size = 32;
        if (inputStream == null) {
            return null;
        }

        byte[] decryptKey = new byte[size];

        try {
            byte[] head = new byte[size];
            inputStream.read(head);

            // Key and IV are derived from the 32-byte header
            for (int i = 0; i < size; ++i) {
                // Each header byte is XORed with its next neighbour, wrapping at the end, so i =
                // 31 uses head[31] ^ head[0]. Bytes 0 to 15 become the AES-128 key and bytes 16 to
                // 31 the IV.
                decryptKey[i] = (byte) (head[i] ^ head[(i + 1) % size]);
            }

            ByteArrayOutputStream buffer = new ByteArrayOutputStream();

            int readLen;
            byte[] tempByte = new byte[1024];

            while ((readLen = inputStream.read(tempByte)) != -1) {
                buffer.write(tempByte, 0, readLen);
            }

            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOfRange(decryptKey, 0, size / 2), "AES");
            // With NoPadding, the bytes after the header must be a multiple of 16 long, or doFinal
            // throws and null is returned; any filler in the last block stays in the output.
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");

            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(Arrays.copyOfRange(decryptKey, size / 2, size)));

            byte[] finalResult = cipher.doFinal(buffer.toByteArray());

            return new ByteArrayInputStream(finalResult);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null input and any exception both give null.
        return null;
    }
}
