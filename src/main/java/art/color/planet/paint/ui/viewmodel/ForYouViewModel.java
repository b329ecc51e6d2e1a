/*
 * Keeps the for_you channel's artwork list in memory, filled first from the database, then from a
 * RecommendLoader for new or further pages. Fetched items are written back to the database on the
 * disk executor. The two loader fields act as busy flags: a second call of the same kind while one
 * is pending reports LOADFAILED_BUSY, and a drop response on either side clears the other's
 * callback. The server's version and cursor feed the next load-more and are also saved to Prefs. A
 * static last-success time decides when needAutoQueryNewData allows an automatic refresh.
 */
package art.color.planet.paint.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import art.color.planet.paint.app.OilApplication;
import art.color.planet.paint.db.entity.PaintDataEntity2;
import art.color.planet.paint.network.RecommendLoader;
import art.color.planet.paint.remote.model.EditorArtwork;
import art.color.planet.paint.remote.model.ForYouData;
import art.color.planet.paint.repository.DataRepository;
import art.color.planet.paint.utils.ResultCallback;

import com.calvara.app.locale.Prefs;
import com.calvara.app.locale.ServerTime;

import java.util.ArrayList;
import java.util.List;

public class ForYouViewModel extends BaseViewModel {
    /**
     * Prefs keys under which resetLatestVersionAndCursor saves the version and cursor.
     */
    private static final String PREV_FORYOU_LIST_DATE_SPKEY = "prev_foryou_list_date_spkey";
    private static final String PREV_FORYOU_LIST_CURSOR_SPKEY = "prev_foryou_list_cursor_spkey";

    public enum LoadMode {
        FROM_LOCAL,
        LOAD_NEW,
        LOAD_MORE,
    }

    public enum LoadResult {
        LOADSUCCESS,
        LOADFAILED_BUSY,
        LOADFAILED_NETERROR,
    }

    public interface DataCallback {
        void onResult(LoadResult result, @Nullable List<EditorArtwork> items, LoadMode mode, boolean hasNewData);
    }

    /**
     * Tags every row written by transToPaintData; LocalDataLoader queries with the same literal.
     */
    private final String channelId = "for_you";
    /**
     * Package-private so LocalDataApplier can replace its contents. The same list object is handed
     * to every callback.
     */
    final List<EditorArtwork> paintItems = new ArrayList<>();
    /**
     * Set by LocalDataApplier; needAutoQueryNewData returns false until it is true.
     */
    boolean didLocalDataLoaded = false;
    /**
     * Static, so it is shared by every instance in the process. It starts at 0, so the first check
     * compares against time zero.
     */
    private static long latestSuccessfulLoadDataTimeMillis = 0;
    private String dataVersion = "";
    private long cursor = 0;
    /**
     * Each is non-null only while its request is pending, and it is cleared at the start of its
     * own callback.
     */
    private RecommendLoader queryNewConnection, queryMoreConnection;

    public ForYouViewModel(@NonNull Application application, DataRepository repository) {
        super(application, repository);
    }

    private long readLatestSuccessfulLoadDataTime() {
        return latestSuccessfulLoadDataTimeMillis;
    }

    /**
     * A null version becomes "" and a negative cursor becomes 0 in memory, but the raw arguments
     * are what go to Prefs.
     */
    private void resetLatestVersionAndCursor(String latestVersion, long cursor) {
        this.dataVersion = null == latestVersion ? "" : latestVersion;
        // Math.max keeps the cursor non-negative.
        this.cursor = Math.max(0, cursor);
        Prefs.getDefault().putString(PREV_FORYOU_LIST_DATE_SPKEY, latestVersion);
        Prefs.getDefault().putLong(PREV_FORYOU_LIST_CURSOR_SPKEY, cursor);
    }

    private void storeLatestSuccessfulLoadDataTime(long time) {
        latestSuccessfulLoadDataTimeMillis = Math.max(0, time);
    }

    /**
     * Returns an empty list rather than null when there are no items.
     */
    @NonNull
    private List<PaintDataEntity2> transToPaintData(@Nullable List<EditorArtwork> items) {
        if (items == null || items.isEmpty()) {
            return new ArrayList<>();
        }

        List<PaintDataEntity2> paintData = new ArrayList<>();
        for (EditorArtwork item : items) {
            paintData.add(new PaintDataEntity2(item, channelId));
        }
        return paintData;
    }

    /**
     * Package-private so LocalDataApplier can convert the database rows.
     */
    final List<EditorArtwork> transToPaintItems(List<PaintDataEntity2> entities) {
        List<EditorArtwork> items =  new ArrayList<>();
        if (entities == null || entities.isEmpty()) {
            return items;
        }
        for (PaintDataEntity2 entity : entities) {
            items.add(new EditorArtwork(entity));
        }
        return items;
    }

    private void updateLocalData(@NonNull final List<PaintDataEntity2> entities, final boolean cleanInDb) {
        // An empty list writes nothing, so an empty refresh leaves the old rows in the database.
        // cleanInDb picks replaceAll over insertList.
        if (entities.isEmpty()) {
            return;
        }
        // Database writes run on the disk executor, off the calling thread.
        OilApplication.getExecutors().getDiskIO().execute(new Runnable() {

            @Override
            public void run() {
                if (cleanInDb) {
                    mDataRepository.getDatabase().paintListDataDao().replaceAll(entities);
                } else {
                    mDataRepository.getDatabase().paintListDataDao().insertList(entities);
                }
            }
        });
    }

    /**
     * Reads rows on the disk executor, then LocalDataApplier applies them on the main executor.
     */
    public void loadLocalData(DataCallback callback) {
        OilApplication.getExecutors().getDiskIO().execute(new LocalDataLoader(this, callback));
    }

    public void loadMoreData(DataCallback callback) {
        if (queryMoreConnection != null) {
            if (callback != null) callback.onResult(LoadResult.LOADFAILED_BUSY, null, LoadMode.LOAD_MORE, false);
            return;
        }
        // Pages from the saved version and cursor, so each successful load-more continues after
        // the last one.
        queryMoreConnection = new RecommendLoader(dataVersion, cursor, new ResultCallback<ForYouData>() {
            @Override
            public void onResult(boolean success, ForYouData result) {
                // Cleared first, so the callback below can start another load-more.
                queryMoreConnection = null;
                if (!success || result == null) {
                    if (callback != null) callback.onResult(LoadResult.LOADFAILED_NETERROR, null, LoadMode.LOAD_MORE, false);
                } else {
                    ForYouData.ForYouListData responseData = result.recommend;
                    // Version and cursor advance on every successful load-more, whether or not the
                    // list was dropped.
                    resetLatestVersionAndCursor(responseData.recomVersionCode, responseData.cursor);
                    storeLatestSuccessfulLoadDataTime(ServerTime.getServerTime());

                    // drop means the server's list restarted: a pending new-data query is
                    // cancelled, and the items and rows are replaced rather than appended.
                    if (responseData.drop) {
                        if (queryNewConnection != null) {
                            queryNewConnection.clearCallback();
                            queryNewConnection = null;
                        }
                        paintItems.clear();
                        paintItems.addAll(responseData.items);

                        updateLocalData(transToPaintData(responseData.items), true);
                    } else {
                        paintItems.addAll(responseData.items);

                        updateLocalData(transToPaintData(responseData.items), false);
                    }
                    // The hasNewData argument receives whether the server has more pages.
                    if (callback != null) callback.onResult(LoadResult.LOADSUCCESS, paintItems, LoadMode.LOAD_MORE, !responseData.exceedLimit);
                }
            }
        });
        queryMoreConnection.load();
    }

    public void loadNewData(DataCallback callback) {
        if (queryNewConnection != null) {
            if (callback != null) callback.onResult(LoadResult.LOADFAILED_BUSY, null, LoadMode.LOAD_NEW, false);
            return;
        }
        // Cursor 0 asks for the first page under the current version.
        queryNewConnection = new RecommendLoader(dataVersion, 0, new ResultCallback<ForYouData>() {
            @Override
            public void onResult(boolean success, ForYouData result) {
                // Cleared first, so a callback can start another refresh.
                queryNewConnection = null;
                if (!success || result == null) {
                    if (callback != null) callback.onResult(LoadResult.LOADFAILED_NETERROR, null, LoadMode.LOAD_NEW, false);
                } else {
                    ForYouData.ForYouListData responseData = result.recommend;
                    storeLatestSuccessfulLoadDataTime(ServerTime.getServerTime());

                    // Without drop, the version, cursor, items and rows stay as they are. Only
                    // the load time moves, and the callback still gets the existing list.
                    if (responseData.drop) {
                        // 新数据to刷新
                        resetLatestVersionAndCursor(responseData.recomVersionCode, responseData.cursor);

                        if (queryMoreConnection != null) {
                            queryMoreConnection.clearCallback();
                            queryMoreConnection = null;
                        }

                        paintItems.clear();
                        paintItems.addAll(responseData.items);

                        updateLocalData(transToPaintData(responseData.items), true);
                    }

                    if (callback != null) callback.onResult(LoadResult.LOADSUCCESS, paintItems, LoadMode.LOAD_NEW, !responseData.exceedLimit);
                }
            }
        });
        queryNewConnection.load();
    }

    /**
     * True only when local data has loaded and at least 600000 ms of server time have passed since
     * the last success. Example: with the last success at T, T+9 min gives false and T+10 min
     * gives true.
     */
    public boolean needAutoQueryNewData() {
        long time = readLatestSuccessfulLoadDataTime();

        // 一定先有本地数据
        return didLocalDataLoaded &&

                // 拉取新图，要求和上次的间隔至少N分钟
                ServerTime.getServerTime() - time >= 10 * 60 * 1000;
    }

    /**
     * Only reports whether a refresh is due; it starts no load itself.
     */
    public boolean onResume() {
        return needAutoQueryNewData();
    }

    /**
     * Replays the in-memory list as a FROM_LOCAL success, without touching disk or network.
     */
    public void rebuildWholePaintData(DataCallback callback) {
        if (callback != null) {
            callback.onResult(LoadResult.LOADSUCCESS, paintItems, LoadMode.FROM_LOCAL, false);
        }
    }
}
