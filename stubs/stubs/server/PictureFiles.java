/*
 * Part of the server replacement (stands in for the app's picture CDN): makes the files the app
 * downloads from the plain project data in stubs/server-data/pictures (<id>.svg, <id>.json).
 * - the picture zip: entries <id>/data1 (the SVG) and <id>/data2 (the palette JSON, hex colours
 *   without '#'), each in the app's picture file format (README.md, "Pictures: the SVG document
 *   model and the picture files"), the stream
 *   that com.calvara.app.xmlcodec.StreamDecryptor reads: 32 header bytes h, key = e[0..16) and
 *   iv = e[16..32) with e[i] = h[i] ^ h[(i + 1) % 32], then the data in AES/CBC without padding
 *   (the plain text is filled up to a multiple of 16 with spaces);
 * - thumbnails: a plain placeholder, one solid disc in the picture's second colour on its first.
 * main() is the build-time tool that writes the bundled editor's-choice fallback
 * (src/main/assets/EditorListData: EditorListData.json, <id>.zip, <id>.jpg) and the bundled config
 * defaults (src/main/assets/local-r.xml).
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public final class PictureFiles {
    /** Fixed entry time, so the same data always gives the same zip. */
    private static final long ZIP_TIME = 1577836800000L;

    private PictureFiles() {
    }

    static File svgFile(File dataDir, String id) {
        return new File(new File(dataDir, "pictures"), id + ".svg");
    }

    static File paletteFile(File dataDir, String id) {
        return new File(new File(dataDir, "pictures"), id + ".json");
    }

    /** The palette as RGB ints, read from the picture's plain palette JSON. */
    static int[] palette(File dataDir, String id) throws IOException {
        JsonArray array = JsonParser.parseString(
                new String(Files.readAllBytes(paletteFile(dataDir, id).toPath()), StandardCharsets.UTF_8))
                .getAsJsonArray();
        int[] colours = new int[array.size()];
        for (int i = 0; i < colours.length; i++) {
            colours[i] = Integer.parseInt(array.get(i).getAsString(), 16);
        }
        return colours;
    }

    /**
     * Encrypts plain bytes in the picture file format (the inverse of StreamDecryptor). The
     * header is the SHA-256 of the plain bytes, so the same data always gives the same file.
     */
    public static byte[] encrypt(byte[] plain) {
        try {
            byte[] header = MessageDigest.getInstance("SHA-256").digest(plain);
            byte[] derived = new byte[32];
            for (int i = 0; i < 32; i++) {
                derived[i] = (byte) (header[i] ^ header[(i + 1) % 32]);
            }
            byte[] padded = Arrays.copyOf(plain, (plain.length + 15) / 16 * 16);
            Arrays.fill(padded, plain.length, padded.length, (byte) ' ');
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOfRange(derived, 0, 16), "AES"),
                    new IvParameterSpec(Arrays.copyOfRange(derived, 16, 32)));
            byte[] body = cipher.doFinal(padded);
            byte[] out = Arrays.copyOf(header, 32 + body.length);
            System.arraycopy(body, 0, out, 32, body.length);
            return out;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Writes the picture zip: <id>/data1 (the SVG) and <id>/data2 (the palette JSON), encrypted. */
    public static void writeZip(String id, String svgText, List<String> palette, OutputStream out) throws IOException {
        JsonArray colours = new JsonArray();
        for (String colour : palette) {
            colours.add(colour);
        }
        ZipOutputStream zip = new ZipOutputStream(out);
        putEntry(zip, id + "/", null);
        putEntry(zip, id + "/data1", encrypt(svgText.getBytes(StandardCharsets.UTF_8)));
        putEntry(zip, id + "/data2", encrypt(colours.toString().getBytes(StandardCharsets.UTF_8)));
        zip.finish();
    }

    /** The zip the app downloads and unzips into its paint directory, from the plain data. */
    static byte[] pictureZip(File dataDir, String id) throws IOException {
        String svg = new String(Files.readAllBytes(svgFile(dataDir, id).toPath()), StandardCharsets.UTF_8);
        List<String> palette = new ArrayList<>();
        for (int colour : palette(dataDir, id)) {
            palette.add(String.format("%06X", colour));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        writeZip(id, svg, palette, bytes);
        return bytes.toByteArray();
    }

    private static void putEntry(ZipOutputStream zip, String name, byte[] data) throws IOException {
        ZipEntry entry = new ZipEntry(name);
        entry.setTime(ZIP_TIME);
        zip.putNextEntry(entry);
        if (data != null) {
            zip.write(data);
        }
        zip.closeEntry();
    }

    /** Pixels (RGB) of the placeholder thumbnail: a disc in colour 1 on colour 0. */
    static int[] thumbnailPixels(int[] palette, int size) {
        int background = palette.length > 0 ? palette[0] : 0xDDDDDD;
        int disc = palette.length > 1 ? palette[1] : 0x888888;
        int[] pixels = new int[size * size];
        double c = (size - 1) / 2.0;
        double r2 = (size * 0.35) * (size * 0.35);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                boolean inside = (x - c) * (x - c) + (y - c) * (y - c) <= r2;
                pixels[y * size + x] = inside ? disc : background;
            }
        }
        return pixels;
    }

    /** The placeholder thumbnail as a PNG (8-bit RGB, no AWT needed). */
    static byte[] thumbnailPng(int[] palette, int size) throws IOException {
        int[] pixels = thumbnailPixels(palette, size);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflate = new DeflaterOutputStream(raw, new Deflater(9))) {
            byte[] row = new byte[1 + size * 3];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    int p = pixels[y * size + x];
                    row[1 + x * 3] = (byte) (p >> 16);
                    row[2 + x * 3] = (byte) (p >> 8);
                    row[3 + x * 3] = (byte) p;
                }
                deflate.write(row);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream header = new DataOutputStream(ihdr);
        header.writeInt(size);
        header.writeInt(size);
        header.write(new byte[]{8, 2, 0, 0, 0});
        pngChunk(out, "IHDR", ihdr.toByteArray());
        pngChunk(out, "IDAT", raw.toByteArray());
        pngChunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void pngChunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeInt(data.length);
        out.write(typeBytes);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    /**
     * Writes the bundled editor's-choice fallback read by helper/LocalDataHelper, and beside it
     * local-r.xml, the config defaults read by com.calvara.app.config.LocalConfig (the settings a
     * start needs, pointed at the base URL, in the app's config format).
     * Arguments: data dir (default stubs/server-data), assets dir (default
     * src/main/assets/EditorListData), base URL the items name (default http://127.0.0.1:8080/).
     */
    public static void main(String[] args) throws IOException {
        File dataDir = new File(args.length > 0 ? args[0] : "stubs/server-data");
        File outDir = new File(args.length > 1 ? args[1] : "src/main/assets/EditorListData");
        String baseUrl = args.length > 2 ? args[2] : "http://127.0.0.1:8080/";
        Catalogue catalogue = new Catalogue(dataDir);
        outDir.mkdirs();
        JsonArray items = new JsonArray();
        for (JsonElement id : catalogue.root.getAsJsonArray("bundled_editor_choice")) {
            String itemId = id.getAsString();
            items.add(catalogue.item(itemId, baseUrl));
            Files.write(new File(outDir, itemId + ".zip").toPath(), pictureZip(dataDir, itemId));
            int size = 200;
            BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
            image.setRGB(0, 0, size, size, thumbnailPixels(palette(dataDir, itemId), size), 0, size);
            ImageIO.write(image, "jpg", new File(outDir, itemId + ".jpg"));
        }
        JsonObject category = new JsonObject();
        category.addProperty("category_name", "editor_choice");
        category.add("data", items);
        JsonArray categories = new JsonArray();
        categories.add(category);
        JsonObject list = new JsonObject();
        list.addProperty("is_update", 1);
        list.addProperty("version_code", 1);
        list.add("items", categories);
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        Files.write(new File(outDir, "EditorListData.json").toPath(),
                (gson.toJson(list) + "\n").getBytes(StandardCharsets.UTF_8));
        String config = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><plist version=\"1.0\"><dict>"
                + "<key>YiBanDomain</key><string>" + baseUrl + "</string>"
                + "<key>YingYongDomain</key><string>" + baseUrl + "</string>"
                + "<key>YuanDuan@SZ</key><dict><key>YuanDuan@Address</key><string>" + baseUrl
                + "config/ConfigCache.xml</string></dict>"
                + "<key>YingYong</key><dict><key>EditorsChoiceDomain</key><string>"
                + baseUrl.replaceAll("/$", "") + "</string>"
                + "<key>EditorsChoice</key><dict><key>default</key><string>ec_default</string></dict></dict>"
                + "</dict></plist>";
        Files.write(new File(outDir.getParentFile(), "local-r.xml").toPath(),
                encrypt(config.getBytes(StandardCharsets.UTF_8)));
    }
}
