/*
 * Backs the main screen: it keeps an in-memory cache of saved paint records, picks the featured
 * editor's-choice artwork, tracks the daily new-item badge, writes favorite changes to storage and
 * runs the reward-ad unlock flow. The repository's paint LiveData feeds paintRefreshLiveData,
 * whose mapping refreshes the cache and emits either the full map or only what changed. The
 * editor-choice and favorite paths read that cache, so they see records only after it has emitted.
 * Several LiveData fields act as one-shot events: a value is set and then reset to null, so
 * observers must skip null. Preferences keep the last featured id and the daily query's date,
 * version and count between sessions.
 */
package art.color.planet.paint.ui.viewmodel;

import art.color.planet.paint.utils.AppUtils;
import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import art.color.planet.paint.ad.AdsLogEventHelper;
import art.color.planet.paint.app.OilApplication;
import art.color.planet.paint.config.FileUtils;
import art.color.planet.paint.config.PaintFileUtils;
import art.color.planet.paint.db.entity.PaintDataEntity;
import art.color.planet.paint.export.FavoriteGuideHelper;
import art.color.planet.paint.repository.DataRepository;
import art.color.planet.paint.network.DailyNotifyRequest;
import art.color.planet.paint.remote.model.DailyResponse;
import art.color.planet.paint.remote.model.EditorArtwork;
import art.color.planet.paint.main.MainTabType;
import art.color.planet.paint.ui.activity.MainActivity;
import art.color.planet.paint.ui.activity.PaintItemTransition;
import art.color.planet.paint.ui.activity.RewardAdsHelper;
import art.color.planet.paint.ui.adapter.PaintCategoryListAdapter;
import art.color.planet.paint.ui.adapter.PaintItem;
import art.color.planet.paint.ui.daily.DailyItemState;
import art.color.planet.paint.ui.daily.DailyViewModel;
import art.color.planet.paint.utils.ResultCallback;

import com.calvara.app.analytics.AnalyticsTracker;
import com.calvara.app.locale.Prefs;
import com.calvara.app.locale.ServerTime;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class MainViewModel extends BaseViewModel {
    private static final String PREF_LAST_PAINT_ID = "last_paint_id";
    private static final String PREF_DAILY_NOTIFY_QUERY_DATE = "daily_notify_query_date";
    private static final String PREF_DAILY_NOTIFY_QUERY_VERSION = "daily_notify_query_version";
    private static final String PREF_DAILY_NOTIFY_QUERY_NUMBER = "daily_notify_query_number";
    /**
     * Cache keyed by item id and written only inside the paintRefreshLiveData mapping.
     * Transformations.map runs only while observed, so lookups here return null until that
     * LiveData has an observer and has emitted once.
     */
    private final Map<String, PaintDataEntity> paintDataEntityMap = new HashMap<>();
    /**
     * Holds the featured id that was stored in preferences before updateData replaced it;
     * filterEditorChoice falls back to it.
     */
    public String lastPaintId;
    /**
     * Editor picks loaded from the head-banner cache; updateData prefers these over
     * localEditorItemList.
     */
    public List<EditorArtwork> remoteEditorItemList = new ArrayList<>();
    /**
     * Editor picks from the repository's local LiveData. They are used when the remote list is
     * empty and as candidates in filterEditorChoice, which removes the one it picks.
     */
    public List<EditorArtwork> localEditorItemList = new ArrayList<>();
    /**
     * Non-null only while a daily-notify request is in flight. The callback clears it first, so a
     * failed or stale request lets the next resume try again.
     */
    private DailyNotifyRequest dailyNotifyConnection;
    private LiveData<Map<String, PaintDataEntity>> paintRefreshLiveData;
    private final MutableLiveData<DailyItemState> currentEditorChoiceLiveData = new MutableLiveData<>();
    /**
     * Starts at 0 and is only ever set to ints, so the badge count is non-null from construction.
     */
    private final MutableLiveData<Integer> dailyNewCountLiveData = new MutableLiveData<>(0);
    MutableLiveData<PaintItemTransition> paintItemMutableLiveData = new MutableLiveData<>();
    private final MutableLiveData<MainTabType> switchPagerLiveData = new MutableLiveData<>();
    private final MutableLiveData<MainTabType> scrollToTopActionLiveData = new MutableLiveData<>();
    private RewardAdsHelper playRewardAdsHelper; //激励广告流程管理
    private PaintItem targetLockedPaintItem; //用户点击的需要激励广告解锁的画作
    private final MutableLiveData<Integer> playRewardAdsLiveData = new MutableLiveData<>(); //激励广告解锁，在加载，失败的状态
    private final MutableLiveData<PaintItem> goToPaintingActionLiveData = new MutableLiveData<>(); //跳转到画板，可能是免费，也可能是激励广告解锁后回到该页面

    /**
     * Status codes posted to playRewardAdsLiveData by the reward-ad listener. This class only
     * posts them and never compares them.
     */
    public static final int REWARDAD_LOADING = 30; //准备广告中
    public static final int REWARDAD_NETUNAVAILABLE = 29; //网络不可用
    public static final int REWARDAD_LOADFAILED = 31;//准备广告失败
    public static final int REWARDAD_LOADTIMEOUT = 32; //准备广告超时
    public static final int REWARDAD_PLAYERROR = 33; //播放出错
    public static final int REWARDAD_PLAYING = 34; //广告正在播放
    public static final int REWARDAD_CLOSE = 35; //广告关闭

    public MainViewModel(@NonNull Application application, DataRepository repo) {
        super(application, repo);
        // Built at construction, so getPaintRefreshLiveData never returns null.
        initPaintData();
    }

    public PaintDataEntity getPaintDataEntity(String paintId) {
        return paintDataEntityMap.get(paintId);
    }

    private void initPaintData() {
        // Each repository emission is turned into a map keyed by item id. The first emission
        // yields the whole map; later ones yield a diff against the cache.
        paintRefreshLiveData = Transformations.map(mDataRepository.queryAllPaintData(), dataList -> {
            Map<String, PaintDataEntity> newMap = new HashMap<>();
            for (PaintDataEntity paintDataEntity : dataList) {
                newMap.put(paintDataEntity.getItemId(), paintDataEntity);
            }
            // Taken whenever the cache is empty: on the first emission, and also after an emission
            // with no rows, because the cache is then replaced by an empty map.
            if (paintDataEntityMap.isEmpty()) {
                paintDataEntityMap.putAll(newMap);
                return newMap;
            } else {
                // Diff rules: ids that are gone map to null, ids that are new map to their entity,
                // and ids whose record changed map to the new entity. Unchanged ids are left out.
                // Example: cache {a, b} and new {b', c}, where b' differs, yield {a: null, b: b',
                // c: c}; removals come first because LinkedHashMap keeps insertion order.
                LinkedHashMap<String, PaintDataEntity> updateMap = new LinkedHashMap<>();
                Set<String> paintIdSet = newMap.keySet();
                Set<String> copySet = new HashSet<>((paintDataEntityMap.keySet()));
                boolean isRemove = copySet.removeAll(paintIdSet);
                if (!copySet.isEmpty()) {
                    for (String paintDaId : copySet) {
                        updateMap.put(paintDaId, null);
                    }
                }
                for (String paintId : paintIdSet) {
                    PaintDataEntity newPaintDataEntity = newMap.get(paintId);
                    // An id counts as new if the cache lacks it or holds null for it; otherwise
                    // equals2 decides whether the record changed.
                    boolean isUpdate = !paintDataEntityMap.containsKey(paintId) ||
                            paintDataEntityMap.get(paintId) == null;
                    if (isUpdate) {
                        updateMap.put(paintId, newPaintDataEntity);
                    } else {
                        PaintDataEntity oldPaintDataEntity = paintDataEntityMap.get(paintId);
                        Objects.requireNonNull(oldPaintDataEntity);
                        if (!oldPaintDataEntity.equals2(newPaintDataEntity)) {
                            updateMap.put(paintId, newPaintDataEntity);
                        }
                    }
                }
                // The cache is replaced wholesale after diffing, so the next emission is compared
                // with this one.
                paintDataEntityMap.clear();
                paintDataEntityMap.putAll(newMap);
                return updateMap;
            }
        });
    }

    public void addSHOWActionLog(PaintItem item) {
        if (item == null || TextUtils.isEmpty(item.getItemId())) {
            return;
        }
        // Records a show only for an item that is neither started nor ever finished.
        if (item.getFinishPath() > 0 || item.getPaintFinishTimes() > 0) {
            return;
        }
        FileUtils.reportShow(item);
    }

    public void getRemoteEditorChoiceList() {
        // Returns early once updateData has published a state. If neither list produced an item,
        // nothing was published and a later call runs again.
        DailyItemState finalDailyItemState = currentEditorChoiceLiveData.getValue();
        if (finalDailyItemState != null) {
            return;
        }
        List<EditorArtwork> cacheList = queryPaintHeadBannerDataCache();
        if (!cacheList.isEmpty()) {
            remoteEditorItemList.clear();
            remoteEditorItemList.addAll(cacheList);
        }
        // One-shot observer: the first emission, even a null or empty one, fills the local list,
        // runs updateData and then detaches.
        getEditorsRequestLiveData().observeForever(new Observer<List<EditorArtwork>>() {
            @Override
            public void onChanged(List<EditorArtwork> editorItems) {
                if (editorItems != null && !editorItems.isEmpty()) {
                    MainViewModel.this.localEditorItemList.clear();
                    MainViewModel.this.localEditorItemList.addAll(editorItems);
                }
                updateData();
                getEditorsRequestLiveData().removeObserver(this);
            }
        });
    }


    /**
     * Runs only when the chosen item has no data1 file. If the state has no editor-choice item
     * yet, it first tries the previous featured id (file and cache record must both exist), then
     * the local editor list.
     */
    private void filterEditorChoice(DailyItemState finalDailyItemState) {
        if (finalDailyItemState.getEditorChoiceItem() == null && !TextUtils.isEmpty(lastPaintId)) {
            File f = PaintFileUtils.getData1File(lastPaintId);
            if (f.exists()) {
                PaintDataEntity entity = getPaintDataEntity(lastPaintId);
                if (entity != null) {
                    finalDailyItemState.setEditorChoiceItem(new PaintItem(entity));
                }
            }
        }
        if (finalDailyItemState.getEditorChoiceItem() == null) {
            for (int i = 0; i < localEditorItemList.size(); i++) {
                EditorArtwork editorItem = localEditorItemList.get(i);
                if (editorItem == null) {
                    continue;
                }
                File file = PaintFileUtils.getData1File(editorItem.itemId);
                if (file.exists()) {
                    PaintDataEntity entity = getPaintDataEntity(editorItem.itemId);
                    // A finished item with a file is skipped unless it is the last in the list, so
                    // the last one with a file is taken even if finished. Example: three items
                    // with files where the first two are finished: the third is picked.
                    if (entity != null && entity.isFinished()
                            && i < localEditorItemList.size() - 1) {
                        continue;
                    } else {
                        if (entity == null) {
                            finalDailyItemState.setEditorChoiceItem(new PaintItem(editorItem));
                        } else {
                            finalDailyItemState.setEditorChoiceItem(new PaintItem(entity));
                        }
                        // The picked item is removed from the local list so it is not offered
                        // again; the immediate return keeps the index loop from running on the
                        // shortened list.
                        localEditorItemList.remove(editorItem);
                        return;
                    }
                }
            }
        }
    }

    public void onForYouResume() {
        loadDailyNotify();
    }

    /**
     * At most one request at a time and at most one successful query per day, keyed on the stored
     * query date. On later resumes the same day, the stored count is re-applied to the badge
     * instead.
     */
    private void loadDailyNotify() {
        if (dailyNotifyConnection != null) {
            return;
        }
        String localQueryDate = Prefs.getDefault().getString(PREF_DAILY_NOTIFY_QUERY_DATE, "");
        boolean isToday = !TextUtils.isEmpty(localQueryDate) && TextUtils.equals(AppUtils.getTodayDate(), localQueryDate);
        boolean needRequest = !isToday; //每天请求一次daily服务
        if (needRequest) {
            // Captured so the callback can tell whether the daily list moved on while the request
            // was in flight.
            String newestVersionId = DailyViewModel.getResponseNewestDate();
            dailyNotifyConnection = new DailyNotifyRequest(newestVersionId, new ResultCallback<DailyResponse>() {
                @Override
                public void onResult(boolean isSucceeded, DailyResponse result) {
                    dailyNotifyConnection = null;
                    if (isSucceeded && result != null) {
                        String latestNewestVersionId = DailyViewModel.getResponseNewestDate();
                        // A stale or failed result writes nothing, so the date is not stored and
                        // the next resume queries again.
                        if (!TextUtils.equals(newestVersionId, latestNewestVersionId)) {
                            //已经过期，该请求的返回值已经没用
                            return;
                        }
                        // The count is persisted even when update is false; the UI value changes
                        // only when update is true.
                        Prefs.getDefault().putInt(PREF_DAILY_NOTIFY_QUERY_NUMBER, result.newItemCount);//更新最后一次的请求结果。
                        Prefs.getDefault().putString(PREF_DAILY_NOTIFY_QUERY_VERSION, newestVersionId);
                        Prefs.getDefault().putString(PREF_DAILY_NOTIFY_QUERY_DATE, AppUtils.getTodayDate());
                        // Only an update flag changes the visible count and lets the list adapter
                        // play its light effect.
                        if (result.update) {
                            dailyNewCountLiveData.setValue(result.newItemCount);
                            PaintCategoryListAdapter.canPlayKnifeLight = true;
                            return;
                        }
                    }
                }
            });
            dailyNotifyConnection.load();
        } else {
            // A stored count of 0 is never re-applied, so the badge keeps its current value then.
            if (dailyNewCountLiveData.getValue() != null) {
                int localCount = Prefs.getDefault().getInt(PREF_DAILY_NOTIFY_QUERY_NUMBER, 0);
                if (localCount != 0 && dailyNewCountLiveData.getValue() != localCount) {
                    //本地记录的数量与当前显示的不同时，更新UI上的数量。
                    dailyNewCountLiveData.setValue(localCount);
                    PaintCategoryListAdapter.canPlayKnifeLight = true;
                }
            }
        }
    }

    /**
     * When the daily list's newest date differs from the version that the stored count was
     * computed against, the count is zeroed both in preferences and on screen. An empty date is
     * ignored.
     */
    public void onDailyListResponseDateUpdate() {
        String responseDate = DailyViewModel.getResponseNewestDate();
        if (TextUtils.isEmpty(responseDate)) {
            return;
        }
        String lastNewestVersionId = Prefs.getDefault().getString(PREF_DAILY_NOTIFY_QUERY_VERSION, "");
        if (!TextUtils.equals(responseDate, lastNewestVersionId)) {
            //这时候把就版本的记录项更新为0.
            Prefs.getDefault().putInt(PREF_DAILY_NOTIFY_QUERY_NUMBER, 0);
            dailyNewCountLiveData.setValue(0);
        }
    }

    public int getDailyNewCount() {
        return dailyNewCountLiveData.getValue() == null ? 0 : dailyNewCountLiveData.getValue();
    }

    public LiveData<Integer> getDailyNotifyLiveData() {
        return dailyNewCountLiveData;
    }

    private String getLastPaintId() {
        return Prefs.getDefault().getString(PREF_LAST_PAINT_ID, "");
    }

    private void setLastPaintId(String lastPaintId) {
        Prefs.getDefault().putString(PREF_LAST_PAINT_ID, lastPaintId);
    }

    public LiveData<Map<String, PaintDataEntity>> getPaintRefreshLiveData() {
        return paintRefreshLiveData;
    }

    @NonNull
    public List<PaintDataEntity> getTotalPaintData() {
        // Returns a new list of the cached values, so callers can sort or change it without
        // touching the cache.
        return new ArrayList<>(paintDataEntityMap.values());
    }

    /**
     * Builds the featured state. From the remote list it first takes the earliest item not yet
     * finished; a later item replaces it when that item is in progress and has a higher progress
     * than the state holds.
     */
    private void updateData() {
        DailyItemState finalDailyItemState = new DailyItemState();
        if (!remoteEditorItemList.isEmpty()) {
            for (EditorArtwork editorItem : remoteEditorItemList) {
                PaintDataEntity dataEntity = getPaintDataEntity(editorItem.itemId);
                if (finalDailyItemState.getItem() == null) {
                    if (dataEntity != null && dataEntity.isFinished()) {
                        // 已完成过顺延到下一个
                        continue;
                    }
                    finalDailyItemState.bindItem(editorItem, dataEntity);
                    continue;
                }
                if (dataEntity != null && !dataEntity.isFinished()) {
                    // Progress is the share of paths filled: 30 of 120 gives 0.25, which replaces
                    // a state at 0.1.
                    float itemProgress = dataEntity.getFinishPath() * 1.0f / dataEntity.getTotalPath();
                    if (finalDailyItemState.progress < itemProgress) {
                        finalDailyItemState.bindItem(editorItem, dataEntity);
                    }
                }
            }
            // When every remote item is finished, the last one is featured anyway.
            if (finalDailyItemState.getItem() == null) {
                EditorArtwork editorItem = remoteEditorItemList.get(remoteEditorItemList.size() - 1);
                finalDailyItemState.bindItem(editorItem, getPaintDataEntity(editorItem.itemId));
            }
        } else if (!localEditorItemList.isEmpty()) {
            EditorArtwork editorItem = localEditorItemList.get(0);
            finalDailyItemState.bindItem(editorItem, getPaintDataEntity(editorItem.itemId));
        }
        if (finalDailyItemState.getItem() != null) {
            // The previous id is read before the new one is stored, so filterEditorChoice can fall
            // back to what was featured last time.
            lastPaintId = getLastPaintId();
            setLastPaintId(finalDailyItemState.getItem().getItemId());
            // Without a data1 file for the chosen item, filterEditorChoice may set a separate
            // editor-choice item that has one.
            File file = PaintFileUtils.getData1File(finalDailyItemState.getItem().getItemId());
            if (!file.exists()) {
                filterEditorChoice(finalDailyItemState);
            }
            currentEditorChoiceLiveData.setValue(finalDailyItemState);
        }
    }

    public LiveData<DailyItemState> getCurrentEditorChoiceLiveData() {
        return currentEditorChoiceLiveData;
    }

    public LiveData<PaintItem> getGoToPaintingActionLiveData() {
        return goToPaintingActionLiveData;
    }

    public LiveData<List<EditorArtwork>> getEditorsRequestLiveData() {
        return mDataRepository.getEditorsLocalDataWithLiveData();
    }

    public LiveData<PaintItemTransition> getPaintItemMutableLiveData() {
        return paintItemMutableLiveData;
    }

    // 点击过渡
    public void onClickTransitionPaintItem(PaintItem item, int[] position, float scale, int width, int height, String source) {
        // The location must hold exactly two values; anything else drops the click.
        if (position == null || position.length != 2) {
            return;
        }
        PaintItemTransition mainPaintItem = new PaintItemTransition();
        mainPaintItem.setPaintWorkItem(item);
        mainPaintItem.setLocation(position);
        mainPaintItem.setRadius(scale);
        mainPaintItem.setWidth(width);
        mainPaintItem.setHeight(height);
        mainPaintItem.setSource(source);
        paintItemMutableLiveData.setValue(mainPaintItem);
        // Reset to null right after, so the transition is delivered once to current observers and
        // is not replayed to later ones.
        paintItemMutableLiveData.setValue(null);
    }

    // favorite功能
    private void updateFavtorite(@NonNull PaintItem item) {
        // Read before the write so the branch below knows whether a record for this id is already
        // cached.
        PaintDataEntity dataEntity = getPaintDataEntity(item.getItemId());
        // Analytics are skipped while the add-favorites guide is running. A positive favorite time
        // logs a favorite and zero logs an undo.
        if (!MainActivity.isAddFavoritesGuiding) {
            if (item.getFavoriteTime() > 0) {
                AnalyticsTracker.logFlurryEvent("favorite_click");
                FileUtils.reportFavorite(item.getItemId());
            } else {
                AnalyticsTracker.logFlurryEvent("undo_click");
                FileUtils.reportUnfavorite(item.getItemId());
            }
        }

        // With no cached record, a full entity is built from the item and inserted; otherwise only
        // the favorite time is updated.
        if (dataEntity == null) {

            PaintDataEntity entity = item.toEntity();

            entity.setFavoriteTime(item.getFavoriteTime());

            // Writes run on the disk executor. The cache itself changes only when the repository
            // LiveData emits again.
            OilApplication.getExecutors()
                    .getDiskIO()
                    .execute(() ->
                            mDataRepository.insertOrReplace(entity)
                    );
        } else {
            // 更新favorite 时间
            OilApplication.getExecutors()
                    .getDiskIO()
                    .execute(() -> {
                        mDataRepository
                                .updatePaintDataFavtoriteTime(item.getItemId(), item.getFavoriteTime());
                    });
        }
    }

    public LiveData<MainTabType> getSwitchPagerLiveData() {
        return switchPagerLiveData;
    }

    public LiveData<MainTabType> getScrollToTopActionLiveData() {
        return scrollToTopActionLiveData;
    }

    public void switchMainPager(@NonNull MainTabType mainPagerTab) {
        switchPagerLiveData.setValue(mainPagerTab);
    }

    public void scrollMainPagerToTop(@NonNull MainTabType tab) {
        // Only the LIBRARY and DAILY tabs support scroll-to-top; other tabs are ignored.
        if (MainTabType.LIBRARY != tab && MainTabType.DAILY != tab) {
            return;
        }
        scrollToTopActionLiveData.setValue(tab);
        scrollToTopActionLiveData.setValue(null);
    }

    /**
     * Never returns null: an IOException is printed and an empty list is returned instead.
     */
    @NonNull
    private List<EditorArtwork> queryPaintHeadBannerDataCache() {
        List<EditorArtwork> editorItems = null;
        try {
            editorItems = mDataRepository.getPaintHeadBannerDataCache();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (editorItems == null) {
            editorItems = new ArrayList<>();
        }
        return editorItems;
    }

    /**
     * Returns false for an empty id or for a painting that already has filled paths. Otherwise it
     * stamps the server time as the favorite time, persists it and marks the favorites guide as
     * shown.
     */
    public boolean favoritePaint(@NonNull PaintItem item) {
        if (TextUtils.isEmpty(item.getItemId())) {
            return false;
        }
        PaintDataEntity dataEntity = getPaintDataEntity(item.getItemId());
        // 进度已推进，不再支持收藏
        if (dataEntity != null && dataEntity.getFinishPath() > 0) {
            return false;
        }
        item.setFavoriteTime(ServerTime.getServerTime());
        updateFavtorite(item);

        FavoriteGuideHelper.setAddFavoritesGuideShown(true);
        return true;
    }

    /**
     * The item is kept until the flow ends, so a retry, a VIP upgrade or the ad's close can act on
     * it.
     */
    public void onUserWatchRewardAdsForUnlockPaint(PaintItem item) {
        //用户尝试激励解锁画作
        if (item == null) {
            return;
        }
        targetLockedPaintItem = item;
        playRewardAd();
    }

    /**
     * A retry only works while the last flow is still pending; a cancel, a play error or a close
     * has cleared the target.
     */
    public void onUserTryAgainPlayRewardAds() {
        if (targetLockedPaintItem == null) {
            //当目标item不为空的时候，就意味还没处理上一个交互流程准备重新开始
            return;
        }
        playRewardAd();
    }

    /**
     * A later onClose then finds no target and does not navigate, even if the ad played to the
     * end.
     */
    public void onUserCancelPlayRewardAds() {
        //用户主动取消激励流程
        targetLockedPaintItem = null; //立即放弃播放整个流程
    }

    /**
     * The helper is created on first use and reused for every later play.
     */
    private void playRewardAd() {
        if (playRewardAdsHelper == null) {
            playRewardAdsHelper = new RewardAdsHelper();
        }
        playRewardAdsHelper.play(AdsLogEventHelper.AdPosition.REWARD_UNLOCK, new RewardAdsHelper.RewardAdsListener() {
            @Override
            public void onLoading() {
                playRewardAdsLiveData.setValue(REWARDAD_LOADING);
            }

            @Override
            public void onLoadFailed() {
                playRewardAdsLiveData.setValue(REWARDAD_LOADFAILED);
            }

            @Override
            public void onLoadTimeout() {
                playRewardAdsLiveData.setValue(REWARDAD_LOADTIMEOUT);
            }

            @Override
            public void onPlaying() {
                playRewardAdsLiveData.setValue(REWARDAD_PLAYING);
            }

            @Override
            public void onPlayError() {
                //广告播放失败
                targetLockedPaintItem = null; //播放失败流程结束，不需要执行后续流程
                playRewardAdsLiveData.setValue(REWARDAD_PLAYERROR);
            }

            @Override
            public void onClose(boolean isComplete) {
                // The target is copied and cleared before anything is posted, so whatever happens
                // next, this flow cannot navigate twice.
                PaintItem _item = targetLockedPaintItem;
                targetLockedPaintItem = null;
                playRewardAdsLiveData.setValue(REWARDAD_CLOSE);
                if (!isComplete) {
                    //未完成播放广告，不会进入播放详情界面
                    return;
                }
                if (_item != null) {
                    goToPaintingActionLiveData.setValue(_item);
                    // Reset to null at once so the navigation is a one-shot event.
                    goToPaintingActionLiveData.setValue(null);
                }
            }

            @Override
            public void onNetUnavailable() {
                playRewardAdsLiveData.setValue(REWARDAD_NETUNAVAILABLE);
            }
        });
    }

    public LiveData<Integer> getPlayRewardAdsLiveData() {
        return playRewardAdsLiveData;
    }

    /**
     * Navigates right away and clears the target, so a later onClose from the same ad does not
     * navigate again.
     */
    public void onBecomeVipDuringLoadRewardAds() {
        if (targetLockedPaintItem != null) {
            //转VIP，直接解锁
            PaintItem _item = targetLockedPaintItem;
            targetLockedPaintItem = null;
            goToPaintingActionLiveData.setValue(_item);
            goToPaintingActionLiveData.setValue(null);
        }
    }

    // unfavorite功能
    public void unFavoritePaint(@NonNull PaintItem item) {
        // favorite time为0 定为未收藏
        if (TextUtils.isEmpty(item.getItemId())) {
            return;
        }
        item.setFavoriteTime(0);
        // With a zero time, updateFavtorite logs an undo and stores zero.
        updateFavtorite(item);
    }
}
