/*
 * Static file helpers for quiet closing, channel copying, creating files and directories along
 * with their parents, deleting regular files, and choosing a cache directory. The cache lookup
 * prefers the first external cache directory and falls back to internal storage. Failures are
 * logged or reported as false, and createFile is the only method that declares IOException.
 */
package com.calvara.app.locale;

import timber.log.Timber;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileUtils {
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ex) {
            Timber.e("closeQuietly() exception: %s", ex.getMessage());
        }
    }

    public static void copyFile(String srcFile, String dstFile) {
        // Copying a path onto itself is skipped, because opening the output stream would truncate
        // the source before it is read.
        if (TextUtils.equals(srcFile, dstFile)) return;

        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            inChannel = new FileInputStream(srcFile).getChannel();
            outChannel = new FileOutputStream(dstFile).getChannel();
            // Copies the whole source size into the destination starting at position 0; if the
            // source is missing or the target cannot be opened, the catch runs and nothing is
            // copied.
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each channel is closed in its own try, so an error closing one does not stop the
            // other from closing.
            if (inChannel != null) {
                try {
                    inChannel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outChannel != null) {
                try {
                    outChannel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns true if the file already exists or was created. Returns false for null, for a path
     * without a parent, for a parent that could not be made, or for a path that exists as a
     * directory.
     */
    public static boolean createFile(File filepath) throws IOException {
        boolean res = false;
        if (filepath != null) {
            // create parent folder
            ensureDirectory(filepath.getParentFile());
            if (isExistingDirectory(filepath.getParentFile())) {
                // create file
                if (!(filepath.exists() && filepath.isFile())) {
                    res = filepath.createNewFile();
                } else {
                    res = true;
                }
            }
        }
        return res;
    }

    public static boolean ensureDirectory(File filepath) {
        if (filepath != null) {
            if (!(filepath.exists() && filepath.isDirectory())) {
                // mkdirs also creates missing parents; it returns false if the path exists as a
                // plain file.
                return filepath.mkdirs();
            } else {
                return true;
            }
        }
        return false;
    }

    public static boolean deleteFile(File file) {
        // Only regular files are deleted; directories and missing paths return false.
        if (isExistingFile(file)) {
            return file.delete();
        }
        return false;
    }

    public static File getCacheDirectory(@NonNull Context context) {
        File result = null;
        try {
            // Index 0 is the primary external cache; it can be null when that storage is
            // unavailable, and then the internal cache directory is returned.
            File[] caches = ContextCompat.getExternalCacheDirs(context);
            if (caches != null && caches.length > 0) {
                result = caches[0];
                if (result != null) {
                    // The result of ensureDirectory is ignored, so the external path is returned
                    // even if it could not be created.
                    ensureDirectory(result);
                    return result;
                }
            }
        }
        catch (Throwable ex) {
            Timber.e("getCacheDir() exception: %s", ex.getMessage());
        }
        return context.getCacheDir();
    }

    public static File getCacheFile(@NonNull Context context, @NonNull String filename) {
        File base = getCacheDirectory(context);
        File result = new File(base, filename);
        ensureDirectory(result);
        Timber.d("getCacheDir() cache file: %s", result.getAbsolutePath());
        return result;
    }

    public static boolean isExistingFile(File filepath) {
        return filepath != null && filepath.exists() && filepath.isFile();
    }

    public static boolean isExistingDirectory(File filepath) {
        return filepath != null && filepath.exists() && filepath.isDirectory();
    }
}
