/*
 * Wraps the app database's DAOs for paint, paint-list, channel and recommend records, and keeps
 * the editor-picks list in memory, in a JSON file and in a LiveData. Methods marked WorkerThread
 * call the DAO on the caller's own thread. insertOrReplace for paint data, insertChannelDataEntity
 * and increaseRecommendShowCount instead queue their work on the disk executor and return at once.
 * Editor picks come from the replacement file or from LocalDataHelper and pass through
 * setEditorData, which stores them and posts them to the LiveData. getPaintHeadBannerDataCache
 * falls back on those same sources.
 */
package art.color.planet.paint.repository;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.app.OilApplication;
import art.color.planet.paint.config.HeadListCache;
import art.color.planet.paint.db.AppDatabase;
import art.color.planet.paint.db.entity.ChannelDataEntity;
import art.color.planet.paint.db.entity.PaintDataEntity;
import art.color.planet.paint.db.entity.PaintDataEntity2;
import art.color.planet.paint.db.entity.RecommendDataEntity;
import art.color.planet.paint.helper.FileHelper;
import art.color.planet.paint.helper.LocalDataHelper;
import art.color.planet.paint.remote.model.EditorArtwork;
import art.color.planet.paint.remote.model.PaintRequestData;
import art.color.planet.paint.utils.FileUtils;

import com.calvara.app.core.AppContext;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

// 对数据进行处理的类
public class DataRepository {
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile DataRepository sInstance ;
    private final AppDatabase database ;

    private DataRepository(final AppDatabase dbh) {
        database = dbh;
    }

    /**
     * Only the first call's database is kept; later calls return the same instance and ignore
     * their argument.
     */
    public static DataRepository getInstance(final AppDatabase database) {
        if (sInstance == null) {
            synchronized (DataRepository.class){
                if (sInstance == null) {
                    sInstance = new DataRepository(database) ;
                }
            }
        }

        return sInstance ;
    }

    public AppDatabase getDatabase() {
        return database;
    }

    /**
     * Runs on the disk executor, so the write happens after this returns, and the passed entity is
     * modified there. A createTime of zero or below becomes now, a positive one is kept, and
     * updateTime is always now. Example: a new entity with createTime 0 saved at time 1000 gets
     * createTime 1000 and updateTime 1000; saved again at 2000 it keeps createTime 1000 and gets
     * updateTime 2000.
     */
    public void insertOrReplace(PaintDataEntity paintData) {
        OilApplication.getExecutors().getDiskIO().execute(new Runnable() {
            @Override
            public void run() {
                long now = System.currentTimeMillis() ;
                if (paintData.getCreateTime() <= 0 ) {
                    paintData.setCreateTime(now);
                }
                paintData.setUpdateTime(now);
                database.paintDataDao().insertAll(paintData) ;
            }
        });

    }

    /**
     * A null or empty id returns null without a query; otherwise the result is whatever the DAO
     * finds for that id.
     */
    @WorkerThread
    public PaintDataEntity queryPaintDataEntityById(@NonNull String paintID) {
        if (TextUtils.isEmpty(paintID)) {
            return null ;
        }
        return database.paintDataDao().getItemWithAllFields(paintID) ;
    }

    public LiveData<List<PaintDataEntity>> queryAllPaintData() {
        return database.paintDataDao().observeAll();
    }

    public LiveData<List<PaintDataEntity>> queryFavoritedPaintDataEntity(){
        return database.paintDataDao().observeFavorites() ;
    }

    public List<PaintDataEntity> queryPaintDataEntityForCompletedAndImage() {
        return database.paintDataDao().getActiveItems() ;
    }

    @WorkerThread
    public void updatePaintDataUnlock(@NonNull String paintID) {
        if (TextUtils.isEmpty(paintID)) {
            return ;
        }
        database.paintDataDao().markUnlocked(paintID);
    }

    /**
     * A negative time is clamped to 0, and 0 means unfavorite. For example, -5 becomes 0 and calls
     * clearFavorite, while 42 is stored as the favorite time through updateTimeAndFavorite. An
     * empty id does nothing.
     */
    @WorkerThread
    public void updatePaintDataFavtoriteTime(@NonNull String paintID, long favoriteTime) {
        if (TextUtils.isEmpty(paintID)) {
            return ;
        }
        if (favoriteTime < 0) {
            favoriteTime = 0 ;
        }

        if (favoriteTime == 0) {
            database.paintDataDao().clearFavorite(paintID);
        } else {
            database.paintDataDao().updateTimeAndFavorite(favoriteTime, paintID) ;
        }
    }

    @WorkerThread
    public void updatePaintDataIsLike(@NonNull String paintID, boolean isLike) {
        if (TextUtils.isEmpty(paintID)) {
            return ;
        }
        database.paintDataDao().setLike(paintID, isLike);
    }

    /**
     * An empty list returns early, so the DAO never receives an empty id array.
     */
    @WorkerThread
    public void closePaintDataFavorite(@NonNull List<String> paintIds){
        if (paintIds.isEmpty()) {
            return ;
        }
        final String[] paintIDs = paintIds.toArray(new String[]{}) ;
        database.paintDataDao().clearFavorites(paintIDs);
    }

    @WorkerThread
    public int updatePaintData(PaintDataEntity... paintDataEntity) {
        return database.paintDataDao().updateAll(paintDataEntity);
    }

    @WorkerThread
    public List<PaintDataEntity2> getPaintListDataListByChannelId(String channelId) {
        return database.paintListDataDao().getByChannelId(channelId) ;
    }

    @WorkerThread
    public void updatePaintListData(List<PaintDataEntity2> paintListDataEntities) {
        database.paintListDataDao().replaceAll(paintListDataEntities);

    }

    /**
     * Queues the insert on the disk executor and returns at once, so the caller cannot tell when
     * it finished or whether it succeeded.
     */
    public void insertChannelDataEntity(final ChannelDataEntity... channelDataEntities) {
        OilApplication.getExecutors().getDiskIO().execute(new Runnable() {
            @Override
            public void run() {
                database.channelDataDao().insertChannels(channelDataEntities);
            }
        });
    }

    @WorkerThread
    public List<RecommendDataEntity> queryAllRecommendData() {
        return database.recommendDataDao().getAll();
    }

    @WorkerThread
    public List<RecommendDataEntity> queryOrderedRecommendData() {
        return database.recommendDataDao().getPagedActive();
    }

    @WorkerThread
    public List<RecommendDataEntity> queryNewRecommendData () {
        return database.recommendDataDao().getWithPage();
    }

    @WorkerThread
    public void resetRecommendData(List<RecommendDataEntity> recommendData){
        database.recommendDataDao().replaceAll(recommendData);
    }

    /**
     * A null id returns at once. On the disk executor this reads the row, adds one to its show
     * count, stamps lastShowTime with now and writes the row back; for example, 3 becomes 4. If no
     * row has that id, nothing is written.
     */
    public void increaseRecommendShowCount(final String paintID) {
        if (paintID == null) {
            return ;
        }

        OilApplication.getExecutors().getDiskIO().execute(new Runnable() {
            @Override
            public void run() {
                RecommendDataEntity recommendDataEntity = database.recommendDataDao().getByItemId(paintID) ;
                if (recommendDataEntity != null) {
                    recommendDataEntity.setShowCount(recommendDataEntity.getShowCount() + 1 );
                    recommendDataEntity.setLastShowTime(System.currentTimeMillis());
                    database.recommendDataDao().insertAll(recommendDataEntity) ;
                }
            }
        });
    }

    @WorkerThread
    public void insertOrReplace(RecommendDataEntity recommendData) {
        database.recommendDataDao().insertAll(recommendData);
    }

    // ------------------ 编辑精选列表数据-----
    private List<EditorArtwork> editorData ;

    /**
     * Created on the first call of getEditorsLocalDataWithLiveData; until then setEditorData only
     * updates editorData.
     */
    private MutableLiveData<List<EditorArtwork>> editorLiveData = null ;

    /**
     * Only the first call starts loading; later calls get the same LiveData. The replacement file
     * is read on the disk executor. Then, on the main thread, a missing or empty result falls back
     * to LocalDataHelper, whose list is trimmed by checkedEditorData before it is stored.
     */
    public LiveData<List<EditorArtwork>> getEditorsLocalDataWithLiveData() {
        if (editorLiveData == null) {
            editorLiveData = new MutableLiveData<>() ;
            OilApplication.getExecutors().getDiskIO().execute(new Runnable() {
                @Override
                public void run() {
                    final List<EditorArtwork> paintItems  = getReplacedEditorData();
                    OilApplication.getExecutors().getMainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            // 首先尝试从文件中读取 ，如果没有 或者失败了 再请求本地数据
                            if (paintItems == null || paintItems.isEmpty()) {
                                LocalDataHelper.requestEditorsLocalData(new LocalDataHelper.OnEditorsLocalDataFinishListener() {
                                    @Override
                                    public void onFinish(List<EditorArtwork> paintList) {
                                        setEditorData(checkedEditorData(paintList));
                                    }
                                });
                            } else {
                                setEditorData(paintItems);
                            }
                        }
                    });
                }
            });
        }


        return editorLiveData ;
    }

    /**
     * Returns the first source that yields data: the HeadListCache heads, then a copy of the
     * non-empty in-memory list, then the replacement file (returned even if it parses to an empty
     * list), and last the first item's paintList from the bundled asset JSON. The result is null
     * when the asset has no items. Asset open or read errors are thrown as IOException, and all
     * reads run on the calling thread.
     */
    public List<EditorArtwork> getPaintHeadBannerDataCache() throws IOException {
        List<EditorArtwork> recomendPaints = HeadListCache.readCachedHeads() ;
        if (recomendPaints != null ) {
            return recomendPaints;
        }
        if (editorData != null && !editorData.isEmpty()) {
            return new ArrayList<EditorArtwork>(editorData);
        }

        final List<EditorArtwork> replacedItems = getReplacedEditorData();
        if (replacedItems != null) {
            return replacedItems;
        }
        StringBuilder sb = new StringBuilder();
        InputStream is = AppContext.getContext().getAssets().open(LocalDataHelper.EDITOR_LIST_DATA_FILE_PATH_FORM_ASSETS);
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        String line;
        while ((line = br.readLine()) != null) {
            sb.append(line);
        }
        br.close();

        String jsonStr = sb.toString() ;
        PaintRequestData paintRequestData = new Gson().fromJson(jsonStr, PaintRequestData.class);
        if (paintRequestData != null && paintRequestData.items != null && !paintRequestData.items.isEmpty()) {
            return paintRequestData.items.get(0).paintList ;
        }
        return null;
    }

    /**
     * Returns null when the file is missing or when reading or parsing throws; the exception is
     * only printed.
     */
    private List<EditorArtwork> getReplacedEditorData() {
        File replaceFile = FileHelper.getSVGEditorListDataFile() ;
        if (replaceFile.exists()) {
            try {
                String replaceStr = FileUtils.readFileToString(replaceFile) ;
                Gson gson = new Gson() ;
                Type paintListType = new TypeToken<List<EditorArtwork>>() {}.getType() ;
                return gson.fromJson(replaceStr, paintListType) ;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Cuts the list to the largest multiple of the span-count resource, so the grid has no partial
     * last row. For example, 10 items with a span of 3 give 9, and 2 items give an empty list. The
     * result is a subList view backed by the argument, and null or empty input comes back
     * unchanged.
     */
    public static List<EditorArtwork> checkedEditorData(List<EditorArtwork> data){
        if (data != null && !data.isEmpty()) {
            int spanCount = AppContext.getContext().getResources().getInteger(R.integer.paint_list_span_count) ;
            // 取整
            int newCount = (data.size() / spanCount ) * spanCount ;
            data = data.subList(0, newCount) ;
        }
        return data;
    }

    /**
     * Null or empty input is ignored. Otherwise the list is stored and posted at once, then saved
     * as JSON on the disk executor to the file that getReplacedEditorData reads on later loads; a
     * write failure is only printed.
     */
    public void resetEditorsLocalData(final List<EditorArtwork> paintItems) {
        if (paintItems != null && !paintItems.isEmpty()) {
            setEditorData(paintItems);
            OilApplication.getExecutors().getDiskIO().execute(new Runnable() {
                @Override
                public void run() {
                    // 存到 文件中



                    try {
                        File replaceEditorFile = FileHelper.getSVGEditorListDataFile() ;
                        String jsonStr = new Gson().toJson(paintItems) ;
                        FileUtils.writeStringToFile(replaceEditorFile, jsonStr);
                    } catch (Exception ignore) {
                        ignore.printStackTrace();
                    }
                }
            });





        }
    }

    /**
     * postValue allows calls from any thread; a null list is stored in editorData but never
     * posted.
     */
    private void setEditorData(List<EditorArtwork> editorData) {
        this.editorData = editorData ;
        if (editorData != null && editorLiveData != null) {
            // 更新 live data ;
            editorLiveData.postValue(this.editorData);
        }
    }
}
