/*
 * Copies an app asset into a file, and reads or writes a whole file as a string in the platform
 * default charset. The asset copy prints its I/O errors instead of throwing them, while the two
 * string methods pass I/O errors to the caller.
 */
package art.color.planet.paint.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    public static void copyAssetToFile(String assetFileName, File outFile) {
        InputStream is = null;
        OutputStream os = null;
        try {
            is = com.calvara.app.core.AppContext.getContext().getAssets().open(assetFileName);
            os = new FileOutputStream(outFile);
            byte[] buff = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns no bytes, and flushes each chunk right
            // after writing it.
            while ((n = is.read(buff)) > 0) {
                os.write(buff, 0, n);
                os.flush();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try, so a failure while closing the input still
            // lets the output be closed.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 将文件内容读入String
     */
    public static String readFileToString(File file) throws IOException {
        String result = null;
        // A missing file gives null rather than an exception.
        if (!file.exists()) {
            return result;
        }
        FileInputStream fis = new FileInputStream(file);
        // The buffer is sized from available() and filled by a single read.
        byte[] buffer = new byte[fis.available()];
        fis.read(buffer);
        fis.close();
        result = new String(buffer);
        return result;
    }

    /**
     * 将字符串写入文件
     */
    public static void writeStringToFile(File file, String text) throws IOException {
        // An existing file is deleted before it is recreated with only the new text.
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream os = new FileOutputStream(file);
        try {
            os.write(text.getBytes());
        } finally {
            os.close();
        }
    }
}
