/*
 * Loads the bundled editor list from assets on the disk I/O executor and unpacks each listed
 * item's zip and thumbnail from assets into app storage, unless that thumbnail is already there.
 * It then reports the first category's paint list to an optional listener. isAfterFirstDay
 * separately stores a first-query timestamp in preferences and reports whether more than a day has
 * passed since then.
 */
package art.color.planet.paint.helper;

import androidx.annotation.Nullable;

import art.color.planet.paint.app.OilApplication;
import art.color.planet.paint.remote.model.CategoryData;
import art.color.planet.paint.remote.model.EditorArtwork;
import art.color.planet.paint.remote.model.PaintRequestData;
import art.color.planet.paint.utils.FileUtils;
import art.color.planet.paint.utils.ZipUtils;

import com.calvara.app.locale.Prefs;
import com.calvara.app.core.AppContext;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class LocalDataHelper {

    /**
     * The same relative path as the directory and file name constants below joined together.
     */
    public static final String EDITOR_LIST_DATA_FILE_PATH_FORM_ASSETS = "EditorListData" + File.separator + "EditorListData.json";
    private static final String EDITOR_LIST_DATA_DIR_NAME = "EditorListData";
    private static final String EDITOR_LIST_DATA_FILE_NAME = "EditorListData.json";
    /**
     * 1000*60*60*24 = 86,400,000, which fits in an int.
     */
    private static final int MILLISECONDS_OF_ONE_DAY = 1000 * 60 * 60 * 24;
    private static final String PREF_EDITOR_LIST_QUERY_TIME = "editor_list_query_time";

    public static interface OnEditorsLocalDataFinishListener {

        void onFinish(List<EditorArtwork> paintItemList);

    }

    /**
     * Items whose thumbnail already exists are skipped, so earlier extractions are not repeated;
     * because a failed unzip also skips the thumbnail copy, that item is tried again on the next
     * call.
     */
    private static void initLocalDataToStorage(PaintRequestData paintRequestData) {
        if (paintRequestData == null || paintRequestData.items == null) {
            return;
        }

        for (CategoryData categoryData : paintRequestData.items) {
            if (categoryData == null) {
                continue;
            }

            // paintList is read with no null check, so each non-null category must carry a list.
            for (EditorArtwork paintItem : categoryData.paintList) {
                if (paintItem == null) {
                    continue;
                }

                String itemId = paintItem.itemId;
                File thumbnailFile = FileHelper.getThumbnailFile(itemId);

                if (thumbnailFile.exists()) {
                    continue;
                }

                InputStream inputStream = null;
                try {
                    String zipPath = EDITOR_LIST_DATA_DIR_NAME + File.separator + itemId + ".zip";
                    inputStream = AppContext.getContext().getAssets().open(zipPath);
                    // Zip entries are extracted relative to the paint root, so the paths inside
                    // each zip decide where the item data lands.
                    ZipUtils.unzipStream(inputStream, FileHelper.getPaintDir().getPath());
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The thumbnail is copied only if the unzip above succeeded.
                String jpgPath = EDITOR_LIST_DATA_DIR_NAME + File.separator + itemId + ".jpg";
                FileUtils.copyAssetToFile(jpgPath, FileHelper.getThumbnailFile(itemId));
            }
        }
    }

    public static boolean isAfterFirstDay() {

        // The first call stores the current time and so returns false; later calls compare against
        // that stored time.
        if (!Prefs.getDefault().contains(PREF_EDITOR_LIST_QUERY_TIME)) {
            Prefs.getDefault().putLong(PREF_EDITOR_LIST_QUERY_TIME, System.currentTimeMillis());
        }
        // The comparison is strict, so exactly 86,400,000 ms after the first call still gives
        // false.
        return System.currentTimeMillis() - Prefs.getDefault().getLong(PREF_EDITOR_LIST_QUERY_TIME, System.currentTimeMillis()) > MILLISECONDS_OF_ONE_DAY;//true for after 1 day,else false
    }

    /**
     * Runs asynchronously, and the listener is called on the executor thread, not the caller's,
     * with null after any read or parse failure or when there are no categories.
     */
    public static void requestEditorsLocalData(@Nullable final OnEditorsLocalDataFinishListener listener) {
        OilApplication.getExecutors().getDiskIO().execute(new Runnable() {
            @Override
            public void run() {
                PaintRequestData paintRequestData = null;
                // Only the value 1, set when parsing yields a non-null items list, leads to
                // extraction.
                int responseCode = 3;

                try {
                    StringBuilder sb = new StringBuilder();
                    InputStream inputStream = AppContext.getContext().getAssets().open(EDITOR_LIST_DATA_FILE_PATH_FORM_ASSETS);
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    String line = "";
                    // readLine drops line breaks and the lines are joined without separators; the
                    // JSON still parses because breaks between tokens carry no meaning.
                    while ((line = bufferedReader.readLine()) != null) {
                        sb.append(line);
                    }
                    bufferedReader.close();
                    paintRequestData = new Gson().fromJson(sb.toString(), PaintRequestData.class);
                    // Gson returns null for empty input, so an empty asset throws here and ends in
                    // the catch with null data.
                    if (paintRequestData.items != null) {
                        responseCode = 1;
                    } else {
                        paintRequestData = null;
                    }
                } catch (Exception e) {
                    paintRequestData = null;
                }
                if (responseCode == 1) {
                    initLocalDataToStorage(paintRequestData);
                }
                if (listener != null) {
                    if (paintRequestData != null && paintRequestData.items != null && !paintRequestData.items.isEmpty()) {
                        // Only the first category's list is reported, although items from every
                        // category were extracted to storage.
                        listener.onFinish(paintRequestData.items.get(0).paintList);
                    } else {
                        listener.onFinish(null);
                    }
                }
            }
        });
    }
}
