/*
 * Room type converters that store Purchase and Products values as byte arrays built from their
 * JSON. Each JSON string becomes a chained XOR byte sequence keyed by bytes from a Random with a
 * fresh seed, and the seed is appended so decoding can regenerate the same key bytes. Decoding
 * parses the recovered JSON back and yields null on failure.
 */
package com.calvara.app.billing;

import androidx.room.TypeConverter;

import com.android.billingclient.api.Purchase;
import com.google.gson.Gson;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Random;

import org.json.JSONException;

public class PurchaseTypeConverters {

    public static byte[] longToBytes(long x) {
        ByteBuffer buffer = ByteBuffer.allocate(Long.BYTES);
        buffer.putLong(x);
        return buffer.array();
    }

    /**
     * Expects exactly 8 bytes: more overflow the buffer on put, and fewer underflow on getLong.
     */
    public static long bytesToLong(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.allocate(Long.BYTES);
        buffer.put(bytes);
        ((Buffer) buffer).flip();//need flip
        return buffer.getLong();
    }

    private static byte[] encodeToken(String text) {
        if (text == null || text.length() == 0) {
            return new byte[0];
        }

        long seed = new Random().nextLong();
        Random random = new Random(seed);
        byte keys[] = new byte[9];
        random.nextBytes(keys);

        byte[] textBuffer = text.getBytes(StandardCharsets.UTF_8);
        // For n text bytes, the layout is n chain bytes, one byte carrying the last text byte,
        // then the 8-byte seed, so a 3-byte text yields 12 bytes.
        byte[] buffer = new byte[textBuffer.length + 1 + 8];

        buffer[0] = (byte) (keys[4 + 2] ^ 0);
        // Each chain byte is the previous chain byte XOR the previous text byte, so text byte i
        // equals buffer[i] XOR buffer[i+1].
        for (int i = 1; i < textBuffer.length; i++) {
            buffer[i] = (byte) (buffer[i - 1] ^ textBuffer[i - 1]);
        }

        // The last text byte has no following chain byte, so it is stored XORed with key byte 3
        // and the value the chain would have produced next.
        buffer[textBuffer.length] = (byte) (keys[3] ^ (buffer[textBuffer.length - 1] ^ textBuffer[textBuffer.length - 1]));

        byte seedBuffer[] = longToBytes(seed);
        System.arraycopy(seedBuffer, 0, buffer, textBuffer.length + 1, 8);

        return buffer;
    }

    private static String decodeToken(byte[] buffer) {
        // Anything with no text bytes, including the empty array from encodeToken, decodes to an
        // empty string.
        if (buffer.length <= 1 + 8) {
            return "";
        }

        byte seedBuffer[] = new byte[8];
        System.arraycopy(buffer, buffer.length - 8, seedBuffer, 0, 8);
        long seed = bytesToLong(seedBuffer);
        Random random = new Random(seed);
        byte keys[] = new byte[9];
        random.nextBytes(keys);

        byte[] textBuffer = new byte[buffer.length - 1 - 8];
        // Rebuilds the last text byte first, then walks the chain backwards to recover the rest.
        textBuffer[textBuffer.length - 1] = (byte) (keys[3] ^ (buffer[textBuffer.length] ^ buffer[textBuffer.length - 1]));
        for (int i = textBuffer.length - 2; i >= 0; i--) {
            textBuffer[i] = (byte) (buffer[i] ^ buffer[i + 1]);
        }
        return new String(textBuffer, StandardCharsets.UTF_8);
    }

    @TypeConverter
    public static byte[] encodePurchase(Purchase purchase) {
        String token = purchase == null ? "" : purchase.getOriginalJson();
        return encodeToken(token);
    }

    @TypeConverter
    public static byte[] encodeInfo(Products purchaseInfo) {
        String token = purchaseInfo == null ? "" : purchaseInfo.originalJson;
        return encodeToken(token);
    }

    @TypeConverter
    public static Products decodeInfo(byte[] buffer) {
        try {
            String token = decodeToken(buffer);
            // For an empty token Gson returns null, so the next line throws and the catch returns
            // null.
            Products purchaseInfo = new Gson().fromJson(token, Products.class);
            purchaseInfo.originalJson = token;
            return purchaseInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @TypeConverter
    public static Purchase decodePurchase(byte[] buffer) {
        Purchase purchase;
        try {
            String token = decodeToken(buffer);
            // An empty or malformed token makes the Purchase constructor throw JSONException,
            // which yields null.
            purchase = new Purchase(token, "");
        } catch (JSONException e) {
            e.printStackTrace();
            purchase = null;
        }
        return purchase;
    }
}
