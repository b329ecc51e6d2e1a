/*
 * Static file helpers: closing without exceptions, copying through channels, creating and deleting
 * files and folders, and finding a cache folder. The cache lookup prefers primary external storage
 * and falls back to the internal cache. Failures come back as false results, logs or printed stack
 * traces; only createFileIfNecessary can throw, from createNewFile.
 */
package com.calvara.app.base.utils;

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

import timber.log.Timber;

public class FileUtils {

    /**
     * Closes the given {@link java.io.Closeable} instance ignoring {@link java.io.IOException}.
     */
    public static void closeQuietly(final Closeable closeable) {
        // Null is accepted and ignored; a failing close is logged, never rethrown.
        if (null != closeable) {
            try {
                closeable.close();
            } catch (final IOException e) {
                Timber.e("closeQuietly() exception: %s", e.getMessage());
            }
        }
    }

    public static void copyFileUsingFileChannel(final String src, final String dest) {
        // Opening the output stream truncates the file before anything is read, so copying a file
        // onto itself would empty it. Equal paths therefore return at once; different strings that
        // name the same file are not detected.
        if (TextUtils.equals(src, dest)) {
            return;
        }
        FileChannel inputChannel = null;
        FileChannel outputChannel = null;
        try {
            inputChannel = new FileInputStream(src).getChannel();
            outputChannel = new FileOutputStream(dest).getChannel();
            // Copies from position 0 for the input's current size; an existing destination is
            // overwritten.
            outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
        } catch (IOException e) {
            // Errors are only printed; the caller gets no signal that the copy failed.
            e.printStackTrace();
        } finally {
            // Each channel closes in its own try, so a failure closing the input does not skip
            // closing the output.
            if (inputChannel != null) {
                try {
                    inputChannel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputChannel != null) {
                try {
                    outputChannel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static boolean createFileIfNecessary(final File file) throws IOException {
        if (file == null) {
            return false;
        }
        // The result is ignored and the folder's existence is checked directly. A path with no
        // parent folder returns false.
        createFolderIfNecessary(file.getParentFile());
        if (isFolderExist(file.getParentFile())) {
            // A directory at this path is not a file, so createNewFile runs and returns false.
            if (file.exists() && file.isFile()) {
                return true;
            } else {
                return file.createNewFile();
            }
        } else {
            return false;
        }
    }

    public static boolean createFolderIfNecessary(final File file) {
        if (file != null) {
            if (file.exists() && file.isDirectory()) {
                return true;
            } else {
                // mkdirs also creates missing ancestors. It returns false when something, such as
                // a regular file, already occupies the path.
                return file.mkdirs();
            }
        } else {
            return false;
        }
    }

    public static boolean delete(final File file) {
        // Only regular files are deleted; a directory or a missing path returns false.
        return isFileExist(file) && file.delete();
    }

    /**
     * Creates or gets the external cache folder, created if necessary.
     * Falls back to the internal cache folder.
     */
    public static File getCacheDir(@NonNull final Context context) {
        // prepare directories, if possible
        try {
            // Entries can be null when a storage volume is unavailable; only the first entry is
            // used.
            final File[] dirs = ContextCompat.getExternalCacheDirs(context);
            if (null != dirs && dirs.length > 0) {
                final File dir = dirs[0];
                if (null != dir) {
                    // The folder is returned even if creating it failed.
                    createFolderIfNecessary(dir);
                    return dir;
                }
            }
        } catch (final Throwable t) {
            // Any throwable is logged, and the internal cache folder is returned instead.
            Timber.e("getCacheDir() exception: %s", t.getMessage());
        }

        // fallback, use internal storage
        return context.getCacheDir();
    }

    public static boolean isFileExist(final File file) {
        return file != null && file.exists() && file.isFile();
    }

    public static boolean isFolderExist(final File file) {
        return file != null && file.exists() && file.isDirectory();
    }

    public static boolean delete(final String path) {
        // A null or empty path returns false without touching the file system.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        final File file = new File(path);
        return isFileExist(file) && file.delete();
    }

    /**
     * Creates or gets the given sub folder inside the cache folder, created if necessary.
     */
    public static File getCacheDir(@NonNull final Context context, @NonNull final String folder) {
        final File cacheDir = getCacheDir(context);
        final File dir = new File(cacheDir, folder);
        // The result of creating the folder is not checked, so the returned folder may not exist.
        FileUtils.createFolderIfNecessary(dir);
        Timber.d("getCacheDir() cache file: %s", dir.getAbsolutePath());

        return dir;
    }
}
