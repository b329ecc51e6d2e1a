/*
 * Decrypts a stream whose first 32 bytes carry the key material. It reads those bytes, XORs each
 * with its neighbour, buffers the rest of the stream and runs AES-CBC without padding over it,
 * returning the plaintext as an in-memory stream. Any failure is printed and yields null.
 */
package com.calvara.app.xmlcodec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.Key;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class StreamDecryptor {
    public static InputStream decrypt(InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        byte[] ivKey = new byte[32];
        byte[] encodeText = new byte[32];
        try {
            inputStream.read(ivKey);
            for (int i = 0; i < ivKey.length; i++) {
                // Each byte is XORed with the next one, wrapping at the end, so encodeText[31] =
                // ivKey[31] ^ ivKey[0]; bytes 0 to 15 of the result become the AES key and bytes
                // 16 to 31 the IV.
                encodeText[i] = (byte) (ivKey[i] ^ ivKey[(i + 1) % 32]);
            }

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, length);
            }
            byte[] keyByte = Arrays.copyOfRange(encodeText, 0, 16);
            Key secretkey = new SecretKeySpec(keyByte, "AES");
            // With NoPadding, the remaining data must be a multiple of 16 bytes, or doFinal throws
            // and null is returned; any fill in the last block stays in the output.
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            IvParameterSpec iv = new IvParameterSpec(Arrays.copyOfRange(encodeText, 16, encodeText.length));
            cipher.init(Cipher.DECRYPT_MODE, secretkey, iv);
            return new ByteArrayInputStream(cipher.doFinal(byteArrayOutputStream.toByteArray()));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
