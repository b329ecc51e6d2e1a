/*
 * Converts Purchase and Products values to Room blob columns and back by way of their JSON text.
 * The text is XOR-chained byte by byte and closed with one byte also masked by a Random key. The
 * 8-byte seed of that Random follows it, so decrypt rebuilds the keys from the blob alone.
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

public class BillingDataConverter {
  private static final int LONG_BYTES = 8;

  /**
   * Reads big-endian, ByteBuffer's default order; the input must be exactly 8 bytes, since more
   * overflows put and fewer leave getLong short.
   */
  public static long bytesToLong(byte[] bytes) {
    ByteBuffer buffer = ByteBuffer.allocate(LONG_BYTES);
    buffer.put(bytes);
    ((Buffer) buffer).flip();
    return buffer.getLong();
  }

  private static String decrypt(byte[] data) {
    // An encoded blob has at least one payload byte plus 9 trailing bytes, so anything shorter,
    // such as the empty array made for empty text, decodes to an empty string.
    if (data.length <= 1 + LONG_BYTES) {
      return "";
    }
    byte[] temp = new byte[LONG_BYTES];
    System.arraycopy(data, data.length - LONG_BYTES, temp, 0, LONG_BYTES);
    long seed = bytesToLong(temp);
    Random random = new Random(seed);
    byte[] keys = new byte[1 + LONG_BYTES];
    random.nextBytes(keys);
    byte[] ret = new byte[data.length - 1 - LONG_BYTES];
    // The byte after the payload holds the last payload byte masked with keys[3]
    ret[ret.length - 1] = (byte) ((data[ret.length] ^ keys[3] ^ data[ret.length - 1]));
    // Each encoded byte data[i+1] is bytes[i] XORed with data[i], so XORing neighbours gives the
    // payload back; for a 3-byte payload the blob has 12 bytes and the loop runs for i = 1 and
    // then 0.
    for (int i = data.length - 3 - LONG_BYTES; i >= 0; i--) {
      ret[i] = (byte) ((data[i] ^ data[i+1]));
    }
    return new String(ret, StandardCharsets.UTF_8);
  }

  private static byte[] encrypt(String json) {
    byte[] ret;
    if (json == null || json.length() == 0) {
      return new byte[0];
    }
    Random random = new Random();
    long seed = random.nextLong();
    random = new Random(seed);
    byte[] keys = new byte[1 + LONG_BYTES];
    random.nextBytes(keys);
    byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
    ret = new byte[bytes.length + 1 + LONG_BYTES];
    // A random key byte starts the chain; decrypt never reads it, because XORing neighbours
    // cancels it.
    ret[0] = keys[6];
    for (int i = 1; i < bytes.length; ++i) {
      ret[i] = (byte) (bytes[i - 1] ^ ret[i - 1]);
    }
    ret[bytes.length] = (byte) ((bytes[bytes.length - 1] ^ ret[bytes.length - 1]) ^ keys[3]);
    System.arraycopy(longToBytes(seed), 0, ret, 1 + bytes.length, LONG_BYTES);
    return ret;
  }

  public static byte[] longToBytes(long x) {
    ByteBuffer buffer = ByteBuffer.allocate(Long.BYTES);
    buffer.putLong(x);
    return buffer.array();
  }

  @TypeConverter
  public static byte[] toBytes(Purchase purchase) {
    return encrypt(purchase == null ? "" : purchase.getOriginalJson());
  }

  /**
   * Gson yields null for empty text, so setting originalJson throws, and the catch returns null
   * for an empty or unreadable blob.
   */
  @TypeConverter
  public static Products toProducts(byte[] bytes) {
    Products products;
    try {
      String json = decrypt(bytes);
      Gson gson = new Gson();
      products = gson.fromJson(json, Products.class);
      products.originalJson = json;
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
    return products;
  }

  @TypeConverter
  public static Purchase toPurchase(byte[] bytes) {
    Purchase purchase;
    try {
      String json = decrypt(bytes);
      // An empty signature is passed; text that is not JSON, the empty string included, ends in
      // the catch and gives null.
      purchase = new Purchase(json, "");
    } catch (JSONException e) {
      e.printStackTrace();
      return null;
    }
    return purchase;
  }

  @TypeConverter
  public static byte[] toBytes(Products products) {
    return encrypt(products == null ? "" : products.originalJson);
  }
}
