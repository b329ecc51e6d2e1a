/*
 * Drives the favorites screen by turning the repository's favorited paint records into selectable
 * rows and overlaying each row's offline download state. Every screen state is exposed as LiveData
 * that the view observes and drives through the onClick and onUser methods. onStart must run
 * first: it wires the favorites query and the DownloadManager state map into the item-list
 * mediator, so either one refreshes the same shared row list. Select mode gates item clicks and
 * bottom-menu actions, which start offline downloads or unfavorite items and delete their files on
 * the disk IO executor. A numbered guide step advances as the user interacts, and a rewarded-ad
 * flow unlocks a held paint item for painting.
 */
package art.color.planet.paint.ui.viewmodel;

import timber.log.Timber;
import android.app.Application;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.core.util.Pair;

import art.color.planet.paint.ad.AdsLogEventHelper;
import art.color.planet.paint.app.OilApplication;
import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.config.FileUtils;
import art.color.planet.paint.db.entity.PaintDataEntity;
import art.color.planet.paint.config.PaintFileUtils;
import art.color.planet.paint.download.DownloadManager;
import art.color.planet.paint.export.FavoriteGuideHelper;
import art.color.planet.paint.iap.IAPVipHelper;
import art.color.planet.paint.repository.DataRepository;
import art.color.planet.paint.ui.activity.RewardAdsHelper;
import art.color.planet.paint.ui.adapter.FavoriteListItem;
import art.color.planet.paint.ui.adapter.PaintItem;
import art.color.planet.paint.ui.state.SnackbarState;
import art.color.planet.paint.utils.ToastUtils;

import com.calvara.app.analytics.AnalyticsTracker;
import com.calvara.app.base.utils.NetUtils;
import com.calvara.app.core.AppContext;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFavoritesViewModel extends BaseViewModel {
    private LiveData<List<PaintDataEntity>> paintDataEntityLiveData;
    /**
     * The single mutable row list; updates change it in place and post this same instance to
     * itemListLiveData, so observers receive the same reference each time.
     */
    private final List<FavoriteListItem> paintWorkItemList = new ArrayList<>();
    /**
     * Stays false until the first favorites result builds the rows; until then
     * updateDownloadProgress returns early and ignores download states, which updateItemList
     * applies itself.
     */
    private boolean didLoadItemList = false;

    private final MediatorLiveData<List<FavoriteListItem>> itemListLiveData = new MediatorLiveData<>();
    private final MutableLiveData<Boolean> offlineEnableLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> openSelectOptionLiveData = new MutableLiveData<>(false);
    private final MutableLiveData<Integer> selectNumLiveData = new MutableLiveData<>(0);
    private final MutableLiveData<Boolean> showBottomMenuLiveData = new MutableLiveData<>(false);
    private final MutableLiveData<Pair<Boolean, Boolean>> bottomButtonClickableLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> showDeleteDialogLiveData = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> showNoWifiDialogLiveData = new MutableLiveData<>(false);
    private final MutableLiveData<SnackbarState> showSnackbarLiveData = new MutableLiveData<>(SnackbarState.DEFAULT);
    private final MutableLiveData<OfflineCountState> offlineCountStateLiveData = new MutableLiveData<>();
    /**
     * Guide step, where 0 is what closeGuideView sets. checkShowGuide sets 1 and the start button
     * sets 2. Opening select mode at 2 gives 3, and an item click at 3 gives 4. At 4, another
     * click or a scroll returns it to 0.
     */
    private final MutableLiveData<Integer> guideStepLiveData = new MutableLiveData<>(0);

    /**
     * Requires offline enabled, the first-visit flag still set, at least one row and select mode
     * closed; the flag is cleared before step 1 is posted, so later list updates find it off.
     */
    private void checkShowGuide() {
        boolean shouldShowGuide = offlineEnableLiveData.getValue() &&
                FavoriteGuideHelper.isFirstIntoFavorite() &&
                !paintWorkItemList.isEmpty() &&
                !openSelectOptionLiveData.getValue();
        if (shouldShowGuide) {
            FavoriteGuideHelper.setFirstIntoFavorite(false);
            guideStepLiveData.setValue(1);
            AnalyticsTracker.logFlurryEvent("offline_guide_show");
        }
    }

    private void closeGuideView() {
        guideStepLiveData.setValue(0);
    }

    public void onClickGuideStartButton() {
        guideStepLiveData.setValue(2);
    }

    /**
     * Makes onStart add its sources once; MediatorLiveData.addSource throws when an added source
     * is added again with a different observer, and each call here creates new observers.
     */
    private boolean isStarted = false;

    // ============== 激励视频
    private final MutableLiveData<Integer> playRewardAdsLiveData = new MutableLiveData<>();
    private RewardAdsHelper playRewardAdsHelper;
    /**
     * Paint item to open if the ad rewards the user; cleared by cancel, a play error or the close
     * callback.
     */
    private PaintItem targetLockedPaintItem;

    /**
     * One-shot event: onClose sets the item and then null, so active observers get the item while
     * one that becomes active later sees null, not a stale item.
     */
    private final MutableLiveData<PaintItem> goToPaintingActionLiveData = new MutableLiveData<>();

    public MyFavoritesViewModel(@NonNull Application application, DataRepository dataRepository) {
        super(application, dataRepository);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStart() {
        if (isStarted) {
            return;
        }
        isStarted = true;

        boolean isPremium = IAPVipHelper.isVipUser();
        // Set before the sources are added so checkShowGuide, reached from the first list update,
        // has a Boolean to unbox.
        offlineEnableLiveData.setValue(isPremium);

        paintDataEntityLiveData = mDataRepository.queryFavoritedPaintDataEntity();

        // Query results rebuild the rows, while the download-state source below only refreshes the
        // existing rows; both are observed only while itemListLiveData has an active observer.
        itemListLiveData.addSource(paintDataEntityLiveData, new Observer<List<PaintDataEntity>>() {
            @Override
            public void onChanged(List<PaintDataEntity> paintDataEntities) {
                updateItemList(paintDataEntities);
            }
        });

        itemListLiveData.addSource(DownloadManager.getInstance().getStates(), new Observer<Map<String, DownloadManager.DownloadProgress>>() {
            @Override
            public void onChanged(Map<String, DownloadManager.DownloadProgress> map) {
                updateDownloadProgress(map);
            }
        });
    }

    /**
     * Reads the selection flags, so callers must run it before updateSelectMode(false), which
     * clears them.
     */
    private void startOffline() {
        List<PaintItem> targets = new ArrayList<>();
        for (FavoriteListItem paintWorkItem : paintWorkItemList) {
            if (paintWorkItem.isSelected()) {
                targets.add(paintWorkItem.getItem());
            }
        }
        DownloadManager.getInstance().submit(targets);
    }

    /**
     * Copies each row's entry from the map by item id and counts rows for the snackbar. Example:
     * rows A at progress 1, B given up at 0.4, and C with no entry and not queued give complete 1,
     * fail 1, total 2. A row at progress 1 counts as complete even if given up, because that test
     * comes first.
     */
    private void updateDownloadProgress(Map<String, DownloadManager.DownloadProgress> map) {
        if (!didLoadItemList) {
            return;
        }
        int totalCount = 0;
        int failCount = 0;
        int completeCount = 0;
        for (FavoriteListItem item : paintWorkItemList) {
            String id = item.getItem().getItemId();
            DownloadManager.DownloadProgress progress = map.get(id);
            if (progress != null) {
                Timber.d(progress.toString());
                item.setProgress(progress.progress);
                item.setDownloadFailed(progress.isGivenUp());
                if (item.getProgress() >= 1) {
                    item.setShowProgress(false);
                    completeCount++;
                } else if (item.getDownloadFailed()) {
                    failCount++;
                }
            } else {
                // A row without an entry cannot be failed; its spinner follows whether the manager
                // still holds the id, and if the id is not held the row is left out of the total.
                item.setDownloadFailed(false);
                boolean isQueued = DownloadManager.getInstance().contains(id);
                item.setShowProgress(isQueued);
                if (!isQueued) {
                    continue;
                }
            }
            totalCount++;
        }
        itemListLiveData.setValue(paintWorkItemList);

        // With the example counts, once downloading stops the fail count of 1 selects
        // DOWNLOAD_FAILED. reset is called only when nothing is downloading, no row failed and at
        // least one row was tracked.
        if (DownloadManager.getInstance().isDownloading() && totalCount > 0) {// 下载中
            getShowSnackbarLiveData().setValue(SnackbarState.DOWNLOADING);
            offlineCountStateLiveData.setValue(new OfflineCountState(completeCount, totalCount, failCount));
        } else if (failCount > 0) {// 下载出错
            AnalyticsTracker.logFlurryEvent("offline_fail");
            getShowSnackbarLiveData().setValue(SnackbarState.DOWNLOAD_FAILED);
            offlineCountStateLiveData.setValue(new OfflineCountState(completeCount, totalCount, failCount));
        } else {
            getShowSnackbarLiveData().setValue(SnackbarState.DEFAULT);
            if (totalCount > 0) {
                DownloadManager.getInstance().reset();
            }
        }
    }

    /**
     * A row whose data file exists is set to progress 1 without checking the queue or map;
     * otherwise it takes its queued flag and any stored progress and give-up state. An empty map
     * stands in while the state LiveData has no value yet.
     */
    private void updateItemList(List<PaintDataEntity> paintDataEntities) {
        Map<String, DownloadManager.DownloadProgress> map = DownloadManager.getInstance().getStates().getValue();
        if (map == null) {
            map = new HashMap<>();
        }
        paintWorkItemList.clear();
        for (PaintDataEntity paintDataEntity : paintDataEntities) {
            PaintItem item2 = new PaintItem(paintDataEntity);
            item2.setSource("my_favorites");
            FavoriteListItem item = new FavoriteListItem(item2);
            File file = PaintFileUtils.getData1File(item2.getItemId());
            if (file.exists()) {// 判断文件是否存在, 若存在则下载进度设为 1
                item.setProgress(1);
            } else {
                boolean isQueued = DownloadManager.getInstance().contains(paintDataEntity.getItemId());
                item.setShowProgress(isQueued);
                DownloadManager.DownloadProgress downloadProgress = map.get(paintDataEntity.getItemId());
                if (downloadProgress != null) {
                    item.setDownloadFailed(downloadProgress.isGivenUp());
                    item.setProgress(downloadProgress.progress);
                }
            }

            paintWorkItemList.add(item);
        }
        didLoadItemList = true;
        Timber.tag("deleteItem").d("列表变化");
        // Runs after didLoadItemList is set, so the gate passes for the fresh rows; the guide
        // check comes last so it sees the new row count.
        updateDownloadProgress(map);
        checkShowGuide();
    }

    /**
     * The helper is created on first use and reused, and each listener callback posts its own
     * status code to playRewardAdsLiveData for the view.
     */
    private void playRewardAd() {
        if (playRewardAdsHelper == null) {
            playRewardAdsHelper = new RewardAdsHelper();
        }
        playRewardAdsHelper.play(AdsLogEventHelper.AdPosition.REWARD_UNLOCK, new RewardAdsHelper.RewardAdsListener() {
            @Override
            public void onLoading() {
                playRewardAdsLiveData.setValue(30);
            }

            @Override
            public void onPlayError() {
                targetLockedPaintItem = null;
                playRewardAdsLiveData.setValue(33);
            }

            @Override
            public void onPlaying() {
                playRewardAdsLiveData.setValue(34);
            }

            @Override
            public void onLoadFailed() {
                playRewardAdsLiveData.setValue(31);
            }

            @Override
            public void onLoadTimeout() {
                playRewardAdsLiveData.setValue(32);
            }

            @Override
            public void onNetUnavailable() {
                playRewardAdsLiveData.setValue(29);
            }

            @Override
            public void onClose(boolean isRewarded) {
                // The target is read before it is cleared because a cancel may already have nulled
                // it; navigation needs both a reward and a held target.
                PaintItem item = targetLockedPaintItem;
                targetLockedPaintItem = null;

                playRewardAdsLiveData.setValue(35);

                if (isRewarded && item != null) {
                    goToPaintingActionLiveData.setValue(item);
                    goToPaintingActionLiveData.setValue(null);
                }
            }

        });
    }

    /**
     * Retrying works only while a target is still held. Load failure, timeout and no network keep
     * it; a play error and the close clear it.
     */
    public void onUserTryAgainPlayRewardAds() {
        if (targetLockedPaintItem == null) {
            return;
        }
        playRewardAd();
    }

    public void onUserCancelPlayRewardAds() {
        targetLockedPaintItem = null;
    }

    /**
     * Opening select mode while the guide waits at step 2 moves it to 3; closing select mode hides
     * the guide at any step.
     */
    public void onClickSelectButton() {
        AnalyticsTracker.logFlurryEvent("favorites_menu_click");
        updateSelectMode(!openSelectOptionLiveData.getValue());
        if (openSelectOptionLiveData.getValue()) {
            if (guideStepLiveData.getValue() == 2) {
                guideStepLiveData.setValue(3);
            }
        } else {
            closeGuideView();
        }
    }

    /**
     * Opening select mode shows the bottom menu with both buttons disabled until a row is picked.
     * Closing it hides both dialogs and deselects all rows, and the list and a zero count are
     * posted only if a row had been selected.
     */
    private void updateSelectMode(boolean openSelectOption) {
        openSelectOptionLiveData.setValue(openSelectOption);
        showBottomMenuLiveData.setValue(openSelectOption);
        if (openSelectOption) {
            bottomButtonClickableLiveData.setValue(new Pair<>(false, false));
        } else {
            showNoWifiDialogLiveData.setValue(false);
            showDeleteDialogLiveData.setValue(false);
            boolean flag = false;
            for (FavoriteListItem item : paintWorkItemList) {
                if (item.isSelected()) {
                    item.setSelected(false);
                    flag = true;
                }
            }
            if (flag) {
                itemListLiveData.setValue(paintWorkItemList);
                selectNumLiveData.setValue(0);
            }
        }
    }

    /**
     * Ignored outside select mode or past the list end. The whole selection is recounted, and the
     * file check stops at the first selected row missing its data file. The pair is (any row
     * selected, any selected row missing its file), so two selected rows with one missing give
     * (true, true). Guide step 3 advances to 4, and at 4 the guide closes.
     */
    public void onClickItem(int position) {
        if (!openSelectOptionLiveData.getValue()) {
            return;
        }
        if (position >= paintWorkItemList.size()) {
            return;
        }
        FavoriteListItem item = paintWorkItemList.get(position);
        boolean selected = item.isSelected();
        item.setSelected(!selected);
        int selectedNum = 0;
        boolean missingPaint = false;
        for (FavoriteListItem paintWorkItem : paintWorkItemList) {
            if (paintWorkItem.isSelected()) {
                selectedNum++;
                if (!missingPaint) {
                    File file = PaintFileUtils.getData1File(paintWorkItem.getItem().getItemId());
                    if (!file.exists()) {
                        missingPaint = true;
                    }
                }
            }
        }

        itemListLiveData.setValue(paintWorkItemList);
        selectNumLiveData.setValue(selectedNum);
        boolean allMissingPaint = missingPaint;
        bottomButtonClickableLiveData.setValue(new Pair<>(selectedNum > 0, allMissingPaint));
        if (guideStepLiveData.getValue() == 3) {
            guideStepLiveData.setValue(4);
        } else if (guideStepLiveData.getValue() == 4) {
            closeGuideView();
        }
    }

    public void onClickBottomMenu() {
        closeGuideView();
    }

    /**
     * Network type 0 only shows a toast. Type 2 opens the dialog and keeps select mode until the
     * user answers. Any other value downloads at once and leaves select mode. offline_use is
     * logged only at guide step 0, and the guide closes in every branch.
     */
    public void onClickBottomMenuOffline() {
        int networkType = NetUtils.getNetworkState(AppContext.getContext());
        if (networkType == 0) {// 无网络
            ToastUtils.showResourceWithGravity(R.string.gvessel_favorite_network_connect_failed, new ToastUtils.ToastGravity(Gravity.CENTER, 0, 0));
        } else if (networkType == 2) {// 非 Wi-Fi 网络
            showNoWifiDialogLiveData.setValue(true);
            if (guideStepLiveData.getValue() == 0) {
                AnalyticsTracker.logFlurryEvent("offline_use");
            }
        } else {
            if (guideStepLiveData.getValue() == 0) {
                AnalyticsTracker.logFlurryEvent("offline_use");
            }
            startOffline();
            updateSelectMode(false);
        }
        closeGuideView();
    }

    public void onClickBottomMenuDelete() {
        closeGuideView();
        showDeleteDialogLiveData.setValue(true);
    }

    public void onClickDeleteAlertCancel() {
        showDeleteDialogLiveData.setValue(false);
    }

    /**
     * Same order as the direct branch above: download the selection first, then leave select mode.
     */
    public void onClickNoWifiAlertConfirm() {
        startOffline();
        updateSelectMode(false);
    }

    public void onClickNoWifiAlertCancel() {
        showNoWifiDialogLiveData.setValue(false);
    }

    /**
     * Selected rows are collected before updateSelectMode(false) clears their flags. Unfavorite
     * reports and queue removal run on the calling thread, while file deletion and the repository
     * update run on the disk IO executor and may finish after this returns.
     */
    public void onClickDeleteAlertConfirm() {
        List<FavoriteListItem> tmp = new ArrayList<>();
        for (FavoriteListItem paintWorkItem : paintWorkItemList) {
            if (paintWorkItem.isSelected()) {
                tmp.add(paintWorkItem);
            }
        }
        List<PaintItem> list = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        for (FavoriteListItem paintWorkItem : tmp) {
            list.add(paintWorkItem.getItem());
            ids.add(paintWorkItem.getItem().getItemId());
        }

        AnalyticsTracker.logFlurryEvent("undo_click");
        for (String id : ids) {
            FileUtils.reportUnfavorite(id);
        }
        DownloadManager.getInstance().removeAll(list);
        OilApplication.getExecutors().getDiskIO().execute(new Runnable() {
            @Override
            public void run() {
                for (String id : ids) {
                    PaintFileUtils.deleteAllFor(id);
                }

                // Clears the favorite for all collected ids in one call, whereas onDeleteItem sets
                // one item's favorite time to 0.
                mDataRepository.closePaintDataFavorite(ids);
            }
        });

        updateSelectMode(false);
    }

    /**
     * Any state change the manager makes reaches the rows through the source added in onStart,
     * where updateDownloadProgress picks the snackbar.
     */
    public void onClickSnackbarRetry() {
        DownloadManager.getInstance().retryFailed();
    }

    public void onClickSnackbarCancel() {
        DownloadManager.getInstance().clear();
    }

    /**
     * Out-of-range positions are ignored. The local row list is not changed here, and the id is
     * captured for the executor task, which runs after this returns.
     */
    public void onDeleteItem(int position) {
        if (position >= paintWorkItemList.size()) {
            return;
        }
        FavoriteListItem item = paintWorkItemList.get(position);
        DownloadManager.getInstance().remove(item.getItem());
        String id = item.getItem().getItemId();

        AnalyticsTracker.logFlurryEvent("undo_click");
        FileUtils.reportUnfavorite(id);
        OilApplication.getExecutors().getDiskIO().execute(new Runnable() {
            @Override
            public void run() {
                PaintFileUtils.deleteAllFor(id);

                mDataRepository.updatePaintDataFavtoriteTime(id, 0L);
            }
        });

        showDeleteDialogLiveData.setValue(false);
    }

    /**
     * A null item is ignored; otherwise the item becomes the target, and a rewarded close emits it
     * on goToPaintingActionLiveData.
     */
    public void onUserWatchRewardAdsForUnlockPaint(PaintItem paintWorkItem2) {
        if (paintWorkItem2 == null) {
            return;
        }
        targetLockedPaintItem = paintWorkItem2;
        playRewardAd();
    }

    public LiveData<PaintItem> getGoToPaintingActionLiveData() {
        return goToPaintingActionLiveData;
    }

    public MutableLiveData<Pair<Boolean, Boolean>> getBottomButtonClickableLiveData() {
        return bottomButtonClickableLiveData;
    }

    /**
     * Returns the mediator itself, so a value set through it is replaced by the next list or
     * progress update.
     */
    public MutableLiveData<List<FavoriteListItem>> getItemListLiveData() {
        return itemListLiveData;
    }

    public MutableLiveData<SnackbarState> getShowSnackbarLiveData() {
        return showSnackbarLiveData;
    }

    public MutableLiveData<Boolean> getShowNoWifiDialogLiveData() {
        return showNoWifiDialogLiveData;
    }

    public MutableLiveData<Boolean> getShowDeleteDialogLiveData() {
        return showDeleteDialogLiveData;
    }

    public MutableLiveData<Integer> getSelectNumLiveData() {
        return selectNumLiveData;
    }

    public MutableLiveData<Boolean> getShowBottomMenuLiveData() {
        return showBottomMenuLiveData;
    }

    public MutableLiveData<Boolean> getOpenSelectOptionLiveData() {
        return openSelectOptionLiveData;
    }

    public LiveData<Integer> getPlayRewardAdsLiveData() {
        return playRewardAdsLiveData;
    }

    public MutableLiveData<Integer> getGuideStepLiveData() {
        return guideStepLiveData;
    }

    /**
     * Posted as (complete, total, fail) only alongside DOWNLOADING or DOWNLOAD_FAILED; it keeps
     * its last value after the snackbar returns to DEFAULT.
     */
    public MutableLiveData<OfflineCountState> getOfflineCountStateLiveData() {
        return offlineCountStateLiveData;
    }

    public MutableLiveData<Boolean> getOfflineEnableLiveData() {
        return offlineEnableLiveData;
    }

    /**
     * Only step 4, reached after an item click, is dismissed by scrolling.
     */
    public void onScrollRecyclerView() {
        if (guideStepLiveData.getValue() == 4) {
            closeGuideView();
        }
    }

    /**
     * Selects every row with the same counting and button pair as onClickItem but leaves the guide
     * step alone; it needs select mode and a non-empty list.
     */
    public void onTestSelectAll() {// 测试代码
        if (!openSelectOptionLiveData.getValue()) {
            return;
        }
        if (paintWorkItemList.isEmpty()) {
            return;
        }
        int selectedNum = 0;
        boolean missingPaint = false;
        for (FavoriteListItem paintWorkItem : paintWorkItemList) {
            paintWorkItem.setSelected(true);
            selectedNum++;
            if (!missingPaint) {
                File file = PaintFileUtils.getData1File(paintWorkItem.getItem().getItemId());
                if (!file.exists()) {
                    missingPaint = true;
                }
            }
        }

        itemListLiveData.setValue(paintWorkItemList);
        selectNumLiveData.setValue(selectedNum);
        boolean allMissingPaint = missingPaint;
        bottomButtonClickableLiveData.setValue(new Pair<>(selectedNum > 0, allMissingPaint));
    }
}
