package art.color.planet.paint.config;

import com.calvara.app.context.BaseApplication;

import java.io.File;

/**
 * File locations for the paint feature.
 */
public class PaintFileUtils {

    /** Recursively delete a file or directory. */
    private static void deleteRecursive(File f) {
        if (f == null) return;
        // Children go first because File.delete does not remove a non-empty directory.
        if (f.isDirectory()) {
            File[] children = f.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursive(child);
                }
            }
        }
        f.delete();
    }

    /** Remove all data belonging to a painting by its id. */
    public static void deleteAllFor(String paintingId) {
        // getPaintSubDir creates the directory when it is missing, so this check always passes and
        // the directory is always removed.
        File subDir = getPaintSubDir(paintingId);
        if (subDir.exists()) deleteRecursive(subDir);

        File thumb = getThumbnailFile(paintingId);
        // Delete results are ignored; a file that stays is not reported.
        if (thumb.exists()) thumb.delete();

        File complete = getCompleteFile(paintingId);
        if (complete.exists()) complete.delete();
    }

    /** Return the app's cache folder (network and image caches), emptied by "clear cache". */
    public static File getCacheFolder() {
        return BaseApplication.getInstance().getCacheDir();
    }

    /** Return the "complete" sub-directory where finished paintings are stored. */
    private static File getCompleteDir() {
        return ensureDir(getPaintRootDir(), "complete");
    }

    /** Return the completed-artwork file for a given painting id. */
    public static File getCompleteFile(String paintingId) {
        return new File(getCompleteDir(), paintingId + ".jpg");
    }

    /** Return the cache file for daily hottest data. */
    public static File getDailyHottestFile() {
        return new File(getPaintRootDir(), "daily_hottest_data");
    }

    /** Ensure a directory exists under parent, creating if necessary. */
    private static File ensureDir(File parent, String name) {
        // Every getter built on this creates its directory as a side effect, even for read-only
        // lookups. The mkdirs result is ignored, so a failure only shows when the file is used.
        File dir = new File(parent, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Return the application's internal files directory. */
    private static File getAppFilesDir() {
        return BaseApplication.getInstance().getFilesDir();
    }

    /** Return the "data2" file for a coloring progress by its id. */
    public static File getData2File(String coloringId) {
        return new File(getPaintSubDir(coloringId), "data2");
    }

    /** Return the sub-directory for a given painting id. */
    public static File getPaintSubDir(String coloringId) {
        // The id is used directly as a directory name, e.g. "abc" gives files/paint/abc.
        return ensureDir(getPaintRootDir(), coloringId);
    }

    /** Return the root "paint" directory. */
    public static File getPaintRootDir() {
        return ensureDir(getAppFilesDir(), "paint");
    }

    /** Return the "data1" file for a coloring progress by its id. */
    public static File getData1File(String coloringId) {
        return new File(getPaintSubDir(coloringId), "data1");
    }

    /** Return the editor list cache file. */
    public static File getEditorListFile() {
        return new File(getPaintRootDir(), "svg_editor_list_data");
    }

    /** Return the head list cache file. */
    public static File getHeadListFile() {
        return new File(getPaintRootDir(), "svg_head_list_data");
    }

    /** Return the list file for list data caching. */
    public static File getListFile() {
        return new File(getPaintRootDir(), "svg_list_data");
    }

    /** Return the file a stored muid is kept in; DeviceInfo keeps the muid in prefs, not here. */
    public static File getMuidFile() {
        return new File(getAppFilesDir(), "muid");
    }

    /** Return the share directory path. */
    public static File getShareDir() {
        return ensureDir(getPaintRootDir(), "share");
    }

    /** Return the share file for sharing feature. */
    public static File getShareFile() {
        return new File(getPaintRootDir(), "share.jpg");
    }

    /** Return the shared thumbnail directory. */
    private static File getThumbnailDir() {
        return ensureDir(getPaintRootDir(), "thumbnail");
    }

    /** Return the shared thumbnail file for a paintId. */
    public static File getThumbnailFile(String paintId) {
        // Thumbnails share one flat folder: "abc" maps to paint/thumbnail/abc.jpg and its temp
        // file to abc_temp.jpg.
        return new File(getThumbnailDir(), paintId + ".jpg");
    }

    /** Return the temporary thumbnail file. */
    public static File getThumbnailTempFile(String paintId) {
        return new File(getThumbnailDir(), paintId + "_temp.jpg");
    }

    /** Move the temp thumbnail to the final thumbnail location.
     *
     * @param paintId the paint identifier
     * @return true if the file was successfully renamed
     */
    public static boolean promoteThumbnail(String paintId) {
        // On failure this returns false and leaves the temp file in place.
        return getThumbnailTempFile(paintId).renameTo(getThumbnailFile(paintId));
    }
}
