package art.color.planet.paint.config;

import android.text.TextUtils;

import art.color.planet.paint.network.TopCardLoader;
import art.color.planet.paint.remote.model.EditorArtwork;
import art.color.planet.paint.remote.model.PaintRequestData;
import art.color.planet.paint.utils.AppUtils;
import art.color.planet.paint.utils.FileUtils;
import art.color.planet.paint.utils.ResultCallback;

import com.calvara.app.locale.Prefs;
import com.google.gson.Gson;

import java.io.File;
import java.util.List;

/**
 * Disk cache for the head list. Once a version is cached, it is
 * refreshed at most once a day.
 */
public class HeadListCache {

    /**
     * Non-null while a fetch is in flight; it is cleared in the callback whatever the outcome, so
     * a failed query can be retried at once.
     */
    private static TopCardLoader pendingQuery;

    /**
     * Read the cached head list from disk.
     *
     * @return list of head artworks, or null if the cache is missing or unreadable
     */
    public static List<EditorArtwork> readCachedHeads() {
        File cache = PaintFileUtils.getHeadListFile();
        if (cache.exists()) {
            try {
                String json = FileUtils.readFileToString(cache);
                Gson gson = new Gson();
                PaintRequestData data = gson.fromJson(json, PaintRequestData.class);
                if (data != null && data.items != null && !data.items.isEmpty()) {
                    // Only the first category is returned; parse errors also yield null.
                    return data.items.get(0).paintList;
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    /** Clear the query-state so the next call to queryHeadList starts fresh. */
    public static void clearHeadQueryState() {
        // With the version removed, the next query sends 0 and skips the daily check.
        Prefs.getDefault().remove("paint_head_list_query_date");
        Prefs.getDefault().remove("paint_head_version_code");
    }

    /**
     * Trigger a background fetch of the head list unless one is in flight
     * or a cached version was already queried today.
     */
    public static void queryHeadList() {
        if (pendingQuery != null) return;

        long version = Prefs.getDefault().getLong("paint_head_version_code", 0);
        // Version 0 means nothing is cached yet, so the daily limit applies only after a
        // successful save.
        if (version > 0) {
            String date = Prefs.getDefault().getString("paint_head_list_query_date", "");
            if (!TextUtils.isEmpty(date)
                    && TextUtils.equals(AppUtils.getTodayDate(), date)) {
                return;
            }
        }
        pendingQuery = new TopCardLoader(version, new ResultCallback<PaintRequestData>() {
            @Override
            public void onResult(boolean success, PaintRequestData data) {
                pendingQuery = null;
                if (success && data != null) {
                    // The date is stored even when the server reports no update, so an unchanged
                    // answer still counts as today's query.
                    Prefs.getDefault().putString("paint_head_list_query_date",
                            AppUtils.getTodayDate());
                    if (data.isUpdate != 0 && data.items != null) {
                        try {
                            FileUtils.writeStringToFile(PaintFileUtils.getHeadListFile(),
                                    new Gson().toJson(data));
                            // The version is saved only after the file write succeeds, keeping it
                            // matched to what is on disk.
                            Prefs.getDefault().putLong("paint_head_version_code",
                                    data.versionCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        pendingQuery.load();
    }
}
