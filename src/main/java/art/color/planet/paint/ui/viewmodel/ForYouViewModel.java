package art.color.planet.paint.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import art.color.planet.paint.app.OilApplication;
import art.color.planet.paint.db.entity.PaintEntity;
import art.color.planet.paint.net.PaintQuery;
import art.color.planet.paint.net.model.EditorItem;
import art.color.planet.paint.net.model.QueryResponse;
import art.color.planet.paint.repository.DataRepository;
import art.color.planet.paint.utils.ResultCallback;

import com.calvara.app.locale.Prefs;
import com.calvara.app.core.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the "for_you" list. It is filled first from the database, then from the network paged by
 * dataVersion and cursor.
 */
public class ForYouViewModel extends BaseViewModel {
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
        void onResult(LoadResult result, @Nullable List<EditorItem> items, LoadMode mode, boolean hasNewData);
    }

    private final String channelId = "for_you";
    final List<EditorItem> paintItems = new ArrayList<>();
    boolean didLocalDataLoaded = false;
    /**
     * Static, so every instance in the process shares it. Starting at 0 makes the first check
     * after a local load pass, since now minus 0 exceeds ten minutes.
     */
    private static long latestSuccessfulLoadDataTimeMillis = 0;
    private String dataVersion = "";
    private long cursor = 0;
    private PaintQuery queryNewConnection, queryMoreConnection;

    public ForYouViewModel(@NonNull Application application, DataRepository repository) {
        super(application, repository);
    }

    private long readLatestSuccessfulLoadDataTime() {
        return latestSuccessfulLoadDataTimeMillis;
    }

    private void resetLatestVersionAndCursor(String latestVersion, long cursor) {
        // A null version becomes "" in memory and a negative cursor becomes 0. The prefs receive
        // the values as passed.
        this.dataVersion = null == latestVersion ? "" : latestVersion;
        this.cursor = Math.max(0, cursor);
        Prefs.getDefault().putString(PREV_FORYOU_LIST_DATE_SPKEY, latestVersion);
        Prefs.getDefault().putLong(PREV_FORYOU_LIST_CURSOR_SPKEY, cursor);
    }

    private void storeLatestSuccessfulLoadDataTime(long time) {
        latestSuccessfulLoadDataTimeMillis = Math.max(0, time);
    }

    @NonNull
    private List<PaintEntity> transToPaintData(@Nullable List<EditorItem> items) {
        if (items == null || items.isEmpty()) {
            return new ArrayList<>();
        }

        List<PaintEntity> paintData = new ArrayList<>();
        for (EditorItem item : items) {
            paintData.add(new PaintEntity(item, channelId));
        }
        return paintData;
    }

    final List<EditorItem> transToPaintItems(List<PaintEntity> entities) {
        List<EditorItem> items =  new ArrayList<>();
        if (entities == null || entities.isEmpty()) {
            return items;
        }
        for (PaintEntity entity : entities) {
            items.add(new EditorItem(entity));
        }
        return items;
    }

    private void updateLocalData(@NonNull final List<PaintEntity> entities, final boolean cleanInDb) {
        // An empty list writes nothing, so an empty refresh leaves the old rows in the database.
        // cleanInDb picks replaceAll over insertAll.
        if (entities.isEmpty()) {
            return;
        }
        OilApplication.getExecutors().diskIO().execute(new Runnable() {

            @Override
            public void run() {
                if (cleanInDb) {
                    mDataRepository.getDatabase().paintListDataDao().replaceAll(entities);
                } else {
                    mDataRepository.getDatabase().paintListDataDao().insertAll(entities);
                }
            }
        });
    }

    public void loadLocalData(DataCallback callback) {
        OilApplication.getExecutors().diskIO().execute(new LocalDataLoader(this, callback));
    }

    public void loadMoreData(DataCallback callback) {
        // Only one load-more at a time. A second call while one is pending reports BUSY and sends
        // no query.
        if (queryMoreConnection != null) {
            if (callback != null) callback.onResult(LoadResult.LOADFAILED_BUSY, null, LoadMode.LOAD_MORE, false);
            return;
        }
        queryMoreConnection = new PaintQuery(dataVersion, cursor, new ResultCallback<QueryResponse>() {
            @Override
            public void onResult(boolean success, QueryResponse result) {
                // Cleared first so a callback can start the next page right away.
                queryMoreConnection = null;
                if (!success || result == null) {
                    if (callback != null) callback.onResult(LoadResult.LOADFAILED_NETERROR, null, LoadMode.LOAD_MORE, false);
                } else {
                    QueryResponse.ResponseData responseData = result.data;
                    resetLatestVersionAndCursor(responseData.version, responseData.cursor);
                    storeLatestSuccessfulLoadDataTime(TimeUtil.now());

                    // refresh means the server's list restarted: a pending new-data query is
                    // cancelled, and the items and rows are replaced rather than appended.
                    if (responseData.refresh) {
                        if (queryNewConnection != null) {
                            queryNewConnection.cancel();
                            queryNewConnection = null;
                        }
                        paintItems.clear();
                        paintItems.addAll(responseData.items);

                        updateLocalData(transToPaintData(responseData.items), true);
                    } else {
                        paintItems.addAll(responseData.items);

                        updateLocalData(transToPaintData(responseData.items), false);
                    }
                    // The hasNewData argument receives the server's hasMore flag.
                    if (callback != null) callback.onResult(LoadResult.LOADSUCCESS, paintItems, LoadMode.LOAD_MORE, responseData.hasMore);
                }
            }
        });
        queryMoreConnection.start();
    }

    public void loadNewData(DataCallback callback) {
        if (queryNewConnection != null) {
            if (callback != null) callback.onResult(LoadResult.LOADFAILED_BUSY, null, LoadMode.LOAD_NEW, false);
            return;
        }
        // Cursor 0 always asks for the first page of the current version.
        queryNewConnection = new PaintQuery(dataVersion, 0, new ResultCallback<QueryResponse>() {
            @Override
            public void onResult(boolean success, QueryResponse result) {
                queryNewConnection = null;
                if (!success || result == null) {
                    if (callback != null) callback.onResult(LoadResult.LOADFAILED_NETERROR, null, LoadMode.LOAD_NEW, false);
                } else {
                    QueryResponse.ResponseData responseData = result.data;
                    storeLatestSuccessfulLoadDataTime(TimeUtil.now());

                    // Without refresh, the version, cursor, items and rows stay as they are. Only
                    // the load time moves, and the callback still gets the existing list.
                    if (responseData.refresh) {
                        // 新数据to刷新
                        resetLatestVersionAndCursor(responseData.version, responseData.cursor);

                        // A pending load-more is dropped because its cursor belongs to the
                        // replaced list.
                        if (queryMoreConnection != null) {
                            queryMoreConnection.cancel();
                            queryMoreConnection = null;
                        }

                        paintItems.clear();
                        paintItems.addAll(responseData.items);

                        updateLocalData(transToPaintData(responseData.items), true);
                    }

                    if (callback != null) callback.onResult(LoadResult.LOADSUCCESS, paintItems, LoadMode.LOAD_NEW, responseData.hasMore);
                }
            }
        });
        queryNewConnection.start();
    }

    /**
     * True only once local data has loaded and at least 600000 ms (10 minutes) have passed since
     * the last successful network load.
     */
    public boolean needAutoQueryNewData() {
        long time = readLatestSuccessfulLoadDataTime();

        // 一定先有本地数据
        return didLocalDataLoaded &&

                // 拉取新图，要求和上次的间隔至少N分钟
                TimeUtil.now() - time >= 10 * 60 * 1000;
    }

    public boolean onResume() {
        return needAutoQueryNewData();
    }

    /**
     * Re-delivers the in-memory list without touching disk or network.
     */
    public void rebuildWholePaintData(DataCallback callback) {
        if (callback != null) {
            callback.onResult(LoadResult.LOADSUCCESS, paintItems, LoadMode.FROM_LOCAL, false);
        }
    }
}
