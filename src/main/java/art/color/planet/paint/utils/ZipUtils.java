/*
 * Extracts every entry of a zip archive, from a file path or a stream, into an output directory,
 * creating folders as needed and overwriting files that already exist. Each entry's path is first
 * resolved canonically against the directory. The first entry that lands outside it is logged, the
 * stream is closed, and the method returns normally; files written before that point remain.
 */
package art.color.planet.paint.utils;

import util.logging.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    public static void unzipFile(String inputPath, String outputPath) throws Exception {
        InputStream fis = new FileInputStream(inputPath);
        unzipStream(fis, outputPath);
    }

    public static void unzipStream(InputStream inputStream, String outputPath) throws Exception {
        ZipInputStream zis = new ZipInputStream(inputStream);
        ZipEntry entry;
        File outputDirectory = new File(outputPath);
        // The canonical form resolves ".." and links, so the prefix test below compares real
        // locations; adding the separator keeps a sibling folder such as "out2" from passing as
        // "out".
        String outputDirCanonicalPath = outputDirectory.getCanonicalPath();
        while ((entry = zis.getNextEntry()) != null) {
            String fullName = entry.getName();
            File outFile = new File(outputDirCanonicalPath, fullName);
            String outFileCanonicalPath = outFile.getCanonicalPath();
            // 检测解压到外部目录的攻击
            if (!outFileCanonicalPath.equals(outputDirCanonicalPath)
                    && !outFileCanonicalPath.startsWith(outputDirCanonicalPath + File.separator)) {
                Logger2.error("ZIP", "There is SecurityException for " + outFileCanonicalPath);
                zis.close();
                return;
            }

            if (entry.isDirectory()) {
                // Directory entry names end with '/', and the last character is dropped before the
                // folder is created.
                String name = fullName.substring(0, fullName.length() - 1);
                new File(outputDirCanonicalPath + File.separator + name).mkdirs();
            } else {
                Logger2.info("ZIP", outputDirCanonicalPath + File.separator + fullName);

                // 保证文件夹存在
                File file = new File(outputDirCanonicalPath + File.separator + fullName);
                if (!file.exists()) {
                    Logger2.info("ZIP", "Create the file:" + outputDirCanonicalPath + File.separator + fullName);
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
                // Opening the stream truncates any existing file. The read loop below returns -1
                // at the end of the current entry, not at the end of the archive.
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    int len;
                    byte[] buffer = new byte[1024];
                    while ((len = zis.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                        fos.flush();
                    }
                } catch (Exception e) {
                    // On a copy failure the zip stream is closed before the exception is rethrown;
                    // the finally block closes the output file on both paths.
                    zis.close();
                    throw e;
                } finally {
                    fos.close();
                }
            }
        }
        zis.close();
    }

}
