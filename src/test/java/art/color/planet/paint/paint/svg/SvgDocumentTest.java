/*
 * Runs one picture through the same path the app uses: an SVG and its palette are written
 * encrypted with PictureFiles, read back through SvgInputStream, and the palette JSON becomes a
 * colour-to-number map for the parsed SvgDocument. The first test then checks region counts, where
 * the frame's label goes, per-colour painting progress, rendering to a bitmap and completion. The
 * second test checks that unencrypted bytes and malformed SVGs are rejected.
 */
package art.color.planet.paint.paint.svg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Region;
import android.util.SparseIntArray;

import art.color.planet.paint.io.SvgInputStream;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import stubs.server.PictureFiles;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class SvgDocumentTest {
    /**
     * Opaque ARGB forms of the palette's hex codes. Color.parseColor("#E74C3C") gives 0xFFE74C3C,
     * so these match the keys put into the number map.
     */
    private static final int RED = 0xFFE74C3C;
    private static final int BLUE = 0xFF3498DB;
    private static final int YELLOW = 0xFFF1C40F;

    /** Six regions in three colours (a red frame round a blue hole, curved and relative edges). */
    private static final String PICTURE = "<svg xmlns=\"http://www.w3.org/2000/svg\" viewBox=\"0 0 100 100\">"
            + "<title>test</title><g id=\"regions\">"
            + "<path id=\"r1\" style=\"fill:#E74C3C;fill-rule:evenodd\" d=\"M0 0 H50 V50 H0 Z M15 15 h20 v20 h-20 z\"/>"
            + "<path id=\"r2\" fill=\"#3498DB\" d=\"M15 15 h20 v20 h-20 z\"/>"
            + "<path id=\"r3\" fill=\"#3498DB\" d=\"M50,0 100,0 100,50 50,50Z\"/>"
            + "<path id=\"r4\" fill=\"#F1C40F\" d=\"M0 50 H50 V100 H0 Z\"/>"
            + "<path id=\"r5\" fill=\"#F1C40F\" d=\"M50 50 H100 V75 C85 65 65 85 50 75 Z\"/>"
            + "<path id=\"r6\" fill=\"#E74C3C\" d=\"M50 75 Q60 80 75 75 T100 75 V100 H50 Z\"/></g>"
            + "<g fill=\"none\" stroke=\"#333\" stroke-width=\"1\"><path d=\"M50 0 V100 M0 50 H100\"/></g></svg>";

    /**
     * Gives each test fresh files that are deleted after it runs.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void pictureFilesAreReadParsedPaintedAndRendered() throws Exception {
        File data1 = folder.newFile("data1");
        File data2 = folder.newFile("data2");
        // Both files are stored encrypted, as the server serves them, so decrypt must strip the
        // encryption before parsing.
        Files.write(data1.toPath(), PictureFiles.encrypt(PICTURE.getBytes(StandardCharsets.UTF_8)));
        Files.write(data2.toPath(), PictureFiles.encrypt("[\"E74C3C\",\"3498DB\",\"F1C40F\"]".getBytes(StandardCharsets.UTF_8)));

        // as PaintActivity: palette colours numbered from 1, then the document
        List<String> palette = new Gson().fromJson(new String(decrypt(data2), StandardCharsets.UTF_8),
                new TypeToken<List<String>>() { }.getType());
        // Keys are ARGB colours and values are 1-based palette positions: E74C3C→1, 3498DB→2,
        // F1C40F→3.
        SparseIntArray numbers = new SparseIntArray();
        for (int i = 0; i < palette.size(); i++) {
            numbers.put(Color.parseColor("#" + palette.get(i)), i + 1);
        }
        SvgDocument svg = SvgDocument.parse(new ByteArrayInputStream(decrypt(data1)));
        svg.setColorIndexMap(numbers);

        // Six regions, r1 to r6. The stroked line-art path is expected not to count, and the three
        // fill colours give three groups.
        assertEquals(6, svg.getPathCount());
        assertEquals(3, svg.getRegionGroups().size());
        for (int i = 0; i < 3; i++) {
            assertTrue(svg.getRegionNumbers().get(svg.getRegionGroups().keyAt(i)) > 0);
        }
        // r2 and r3 are blue, and r1 and r6 are red.
        assertEquals(2, svg.getTotalCount(BLUE));
        assertEquals(2, svg.getPathsByColor(RED).size());

        // the red frame's number sits in the frame, not in the blue hole it surrounds
        SvgDocument.SvgPath frame = (SvgDocument.SvgPath) svg.getElementById("r1");
        PointF label = frame.getTextPosition();
        // This is r1's inner subpath (M15 15 h20 v20 h-20 z), the square from 15 to 35. The
        // evenodd fill rule leaves it hollow, so a label inside it would sit on blue r2.
        Region hole = new Region(15, 15, 35, 35);
        assertFalse(hole.contains((int) label.x, (int) label.y));
        assertTrue(new Region(0, 0, 50, 50).contains((int) label.x, (int) label.y));
        assertTrue(frame.getTextSize() >= 10);

        svg.getElementById("r2").setFillColor(BLUE);
        // One of the two blue regions is painted, so the colour is not yet finished; painting r3
        // completes it.
        assertEquals(1, svg.getCurrentCount(BLUE));
        assertFalse(svg.isFinished(BLUE));
        svg.getElementById("r3").setFillColor(BLUE);
        assertTrue(svg.isFinished(BLUE));
        assertFalse(svg.isAllPainted());

        // A 200×200 bitmap for the 100×100 viewBox doubles everything. Pixel (50,50) is (25,25) in
        // r2, (150,50) is (75,25) in r3, (10,10) is (5,5) in r1's frame, and (150,190) is (75,95)
        // in r6.
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawPicture(svg.renderToPicture(200, 200, new Matrix()));
        assertEquals(BLUE, bitmap.getPixel(50, 50));    // r2, painted
        assertEquals(BLUE, bitmap.getPixel(150, 50));   // r3, painted
        assertEquals(Color.WHITE, bitmap.getPixel(10, 10));  // r1, not painted
        assertEquals(Color.WHITE, bitmap.getPixel(150, 190));  // r6, not painted
        // (100,20) is (50,10), on the vertical line M50 0 V100. Stroke #333 expands to 0xFF333333.
        assertEquals(0xFF333333, bitmap.getPixel(100, 20));  // the line art

        // Paints the four remaining regions with their own target colours, so every region matches
        // and the document counts as all painted.
        for (String id : new String[]{"r1", "r4", "r5", "r6"}) {
            SvgDocument.SvgPath path = (SvgDocument.SvgPath) svg.getElementById(id);
            path.setFillColor(path.getTargetColor());
        }
        assertTrue(svg.isAllPainted());
    }

    @Test
    public void unreadableFilesAreRejected() throws Exception {
        try {
            // Plain SVG bytes lack the encryption SvgInputStream expects, so construction alone
            // must throw IOException.
            new SvgInputStream(new ByteArrayInputStream(PICTURE.getBytes(StandardCharsets.UTF_8)));
            fail("plain text is not a picture file");
        } catch (IOException expected) {
        }
        // Each input must throw SvgParseException: no viewBox, an unknown path command X, numbers
        // after Z with no command, and a document cut off inside a tag.
        for (String bad : new String[]{
                "<svg><path id=\"a\" d=\"M0 0 L10 10 Z\"/></svg>",
                "<svg viewBox=\"0 0 10 10\"><path id=\"a\" d=\"M0 0 X10\"/></svg>",
                "<svg viewBox=\"0 0 10 10\"><path id=\"a\" d=\"M0 0 Z 5 5\"/></svg>",
                "<svg viewBox=\"0 0 10 10\"><path"}) {
            try {
                SvgDocument.parse(new ByteArrayInputStream(bad.getBytes(StandardCharsets.UTF_8)));
                fail(bad);
            } catch (SvgParseException expected) {
            }
        }
    }

    /**
     * Reads the whole file through SvgInputStream in 1 KB chunks until read returns -1.
     * try-with-resources closes the SvgInputStream first, then the file stream.
     */
    private static byte[] decrypt(File file) throws IOException {
        try (InputStream source = new FileInputStream(file); InputStream in = new SvgInputStream(source)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
