/*
 * Maps app data to paths under the internal files directory: a paint root holding per-item data
 * directories, thumbnail, completion and share locations and list-data files, plus debug crash and
 * ANR log directories. Directory getters go through getDir, which tries to create the folder if it
 * is missing. File getters only build a path and never create the file. deleteItem removes an
 * item's data directory, thumbnail and completion image.
 */
package art.color.planet.paint.helper;

import com.calvara.app.core.AppContext;

import java.io.File;

public class FileHelper {

    /* App内数据 */
    private static final String PAINT_DIR_NAME = "paint";
    /**
     * List-data files sit directly in the paint root, beside the per-item directories named by
     * item id.
     */
    private static final String SVG_LIST_DATA_NAME = "svg_list_data";
    private static final String SVG_EDITOR_LIST_DATA_NAME = "svg_editor_list_data";
    private static final String SVG_HEAD_LIST_DATA_NAME = "svg_head_list_data";
    private static final String DAILY_HOTTEST_DATA_NAME = "daily_hottest_data";
    /**
     * Per-item files inside paint/<itemId>: one for SVG data and one for color data.
     */
    private static final String SVG_DATA_NAME = "data1";
    private static final String COLORS_DATA_NAME = "data2";

    private static final String COMPLETE_DIR_NAME = "complete";
    private static final String SHARE_FILE_NAME = "share.jpg";
    private static final String SHARE_DIR_NAME = "share";
    private static final String THUMBNAIL_DIR_NAME = "thumbnail";

    private static final String JPG_EXTENSION_NAME = ".jpg";
    private static final String PNG_EXTENSION_NAME = ".png";

    /* App外数据 */

    public static final String GALLERY_DIR_NAME = "Color Planet";

    /* debug */
    private static final String CRASHLOG_DIR_NAME = "crash_log";
    private static final String ANRLOG_DIR_NAME = "anr_log";

    private FileHelper() {

    }

    /**
     * Deletes depth-first, because File.delete fails on a non-empty directory; the results of
     * delete are ignored.
     */
    private static void deleteFile(File file) {
        if (file == null) {
            return;
        }

        if (file.isDirectory()) {
            File[] childFileList = file.listFiles();

            // listFiles() can return null on an I/O error, in which case the loop is skipped.
            if (childFileList != null) {
                for (File childFile : childFileList) {
                    deleteFile(childFile);
                }
            }
        }

        file.delete();
    }

    public static void deleteItem(String itemId) {
        // getPaintDataDir creates the directory if it is absent, so the exists check passes
        // whenever creation worked, and the directory is then removed.
        File paintDataDir = getPaintDataDir(itemId);
        if (paintDataDir.exists()) {
            deleteFile(paintDataDir);
        }

        // Only the final thumbnail is removed; a _temp thumbnail for the item is left in place.
        File thumbnail = getThumbnailFile(itemId);
        if (thumbnail.exists()) {
            thumbnail.delete();
        }

        File completeFile = getCompleteFile(itemId);
        if (completeFile.exists()) {
            completeFile.delete();
        }
    }

    // debug
    public static File getANRLogDir() {
        return getDir(getFileDir(), ANRLOG_DIR_NAME);
    }

    // 涂色图完成缩略图目录
    private static File getCompleteDir() {
        return getDir(getPaintDir(), COMPLETE_DIR_NAME);
    }

    public static File getCompleteFile(String itemId) {
        return new File(getCompleteDir(), itemId + JPG_EXTENSION_NAME);
    }

    // debug
    public static File getCrashLogDir() {
        return getDir(getFileDir(), CRASHLOG_DIR_NAME);
    }

    public static File getDailyHottestDataFile() {
        return new File(getPaintDir(), DAILY_HOTTEST_DATA_NAME);
    }

    /**
     * mkdirs also creates missing parents; its result is ignored, so the returned File may not
     * exist if creation failed.
     */
    private static File getDir(File parentDir, String dirName) {
        File file = new File(parentDir, dirName);

        if (!file.exists()) {
            file.mkdirs();
        }

        return file;
    }

    // 应用内部files目录
    private static File getFileDir() {
        return AppContext.getContext().getFilesDir();
    }

    // svg图像色彩数据文件
    public static File getPaintColorsFile(String itemId) {
        return new File(getPaintDataDir(itemId), COLORS_DATA_NAME);
    }

    // svg图像色彩对应数据存放目录
    public static File getPaintDataDir(String itemId) {
        // The item id is used as a directory name as it stands, so it must be a valid file name.
        return getDir(getPaintDir(), itemId);
    }

    // svg图像相关资源存放目录
    public static File getPaintDir() {
        return getDir(getFileDir(), PAINT_DIR_NAME);
    }

    // svg图像数据文件
    public static File getPaintSVGFile(String itemId) {
        return new File(getPaintDataDir(itemId), SVG_DATA_NAME);
    }

    public static File getSVGEditorListDataFile() {
        return new File(getPaintDir(), SVG_EDITOR_LIST_DATA_NAME);
    }

    public static File getSVGHeadListDataFile() {
        return new File(getPaintDir(), SVG_HEAD_LIST_DATA_NAME);
    }

    public static File getSVGListDataFile() {
        return new File(getPaintDir(), SVG_LIST_DATA_NAME);
    }

    public static File getShareDir() {
        return getDir(getPaintDir(), SHARE_DIR_NAME);
    }

    /**
     * The share file sits in the paint root, not in the directory returned by getShareDir.
     */
    public static File getShareFile() {
        return new File(getPaintDir(), SHARE_FILE_NAME);
    }

    private static File getThumbnailDir() {
        return getDir(getPaintDir(), THUMBNAIL_DIR_NAME);
    }

    public static File getThumbnailFile(String itemId) {
        // For example, item "a1" maps to paint/thumbnail/a1.jpg under the files directory.
        return new File(getThumbnailDir(), itemId + JPG_EXTENSION_NAME);
    }

    public static File getThumbnailTempFile(String itemId) {
        // The temp file sits in the same directory as the final thumbnail, so
        // renameThumbnailTempFile moves it within one folder.
        return new File(getThumbnailDir(), itemId + "_temp" + JPG_EXTENSION_NAME);
    }

    public static boolean renameThumbnailTempFile(String itemId) {
        // Returns the result of File.renameTo, which is false when the temp file is missing or the
        // rename fails.
        return getThumbnailTempFile(itemId).renameTo(getThumbnailFile(itemId));
    }

}
