package art.color.planet.paint.io;

import com.calvara.app.xmlcodec.StreamDecryptor;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a picture file (data1: the SVG, data2: the palette JSON) in the app's stream format: the
 * plain text that {@link StreamDecryptor} decrypts from the given stream.
 */
public class SvgInputStream extends FilterInputStream {

    /**
     * Reads and decrypts the whole source at once; the source is not closed. Throws an IOException
     * when the source is not in the picture file format.
     */
    public SvgInputStream(InputStream in) throws IOException {
        super(decrypt(in));
    }

    private static InputStream decrypt(InputStream in) throws IOException {
        InputStream plain = StreamDecryptor.decrypt(in);
        if (plain == null) {
            throw new IOException("not a picture file");
        }
        return plain;
    }
}
