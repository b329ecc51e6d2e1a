/*
 * Keeps the state of one painting session and publishes it to the screen through LiveData.
 * buildPaintData loads the painting from the database, or builds a fresh one from its list item,
 * into a cached entity that every later call reads and changes. Each painted path goes through
 * recordPaintedID, which recalculates progress; that can open a prompt offering a rewarded video
 * in exchange for a progress hint. Session, reward-ad and setting-panel callbacks update private
 * flags that record which overlay is showing, so any method can hide the others before showing its
 * own. initProgressHintCount has to run after buildPaintData and before the thresholds are relied
 * upon.
 */
package art.color.planet.paint.ui.viewmodel;

import android.app.Application;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import art.color.planet.paint.ad.AdsLogEventHelper;
import art.color.planet.paint.ad.AdSessionTracker;
import art.color.planet.paint.app.OilApplication;
import art.color.planet.paint.db.entity.PaintDataEntity;
import art.color.planet.paint.db.entity.RecommendDataEntity;
import art.color.planet.paint.iap.IAPVipHelper;
import art.color.planet.paint.repository.DataRepository;
import art.color.planet.paint.paint.svg.SvgDocument;
import art.color.planet.paint.paint.view.PaintingProgressData;
import art.color.planet.paint.ui.adapter.PaintItem;
import art.color.planet.paint.utils.AutoChangeColorUtils;
import art.color.planet.paint.utils.VibrateUtils;
import com.calvara.app.analytics.AnalyticsTracker;
import com.calvara.app.config.RemoteConfig;
import util.logging.Logger2;

import java.util.List;

public class PaintViewModel extends BaseViewModel {
    /**
     * Codes posted to progressHintAnimationLiveData; IDEL is its starting value and the value
     * onDestroy restores.
     */
    public static final Integer ProgressHint_IDEL = 1;
    public static final Integer ProgressHint_EarnHintByWatchVideo = 2;
    public static final Integer ProgressHint_Giveup = 5;
    public static final Integer ProgressHint_Over = 6;
    public static final Integer ProgressHint_Disable = 7;
    /**
     * Codes posted to welcomeBackAnimationLiveData.
     */
    public static final Integer WelcomeBack_Display = 32;
    public static final Integer WelcomeBack_Gone = 33;
    /**
     * Codes posted to settingViewAnimationLiveData by the open, fold and stop methods and by
     * triggerProgressHintReward.
     */
    public static final int SettingView_Open = 64;
    public static final int SettingView_Fold = 65;
    public static final int SettingView_Shutdown = 66;
    /**
     * The painting being worked on; it stays null until buildPaintData runs, and most methods
     * return early while it is null.
     */
    private PaintDataEntity mPaintDataEntity;
    /**
     * The last progress value posted, kept so that an equal value is not posted a second time.
     */
    private PaintingProgressData preProgressHintVo;
    MutableLiveData<PaintingProgressData> paintingProgressLiveData;
    MutableLiveData<Integer> progressHintAnimationLiveData;
    MutableLiveData<Integer> welcomeBackAnimationLiveData;
    MutableLiveData<Integer> settingViewAnimationLiveData;
    private MutableLiveData<Boolean> quitDialogLiveData;
    /**
     * When false, calculatePaintProgress posts nothing and the reward prompt never appears.
     */
    private boolean isProgressHintEnable = false;
    private boolean isEarnProgressHintViewShowing = false;
    private boolean isWelcomeBackViewShowing = false;
    private boolean isSettingViewShowing = false;
    private boolean isRewardVideoShowing = false;
    /**
     * Once true, the hint icon is hidden and the reward prompt is not offered again for this
     * painting.
     */
    private boolean isRewardProgressHintOver = false;
    /**
     * Painted-path count at which the reward prompt may appear; initProgressHintCount sets it, and
     * until then it keeps the int default of 0.
     */
    private int triggerProgressHintRewardCount;
    /**
     * Painted-path count (total minus one) at which the prompt is given up when no rewarded ad is
     * ready.
     */
    private int disableProgressHintRewardCount;

    public PaintViewModel(@NonNull Application application, DataRepository repository) {
        super(application, repository);

        initLiveData();

        // Read only once, at construction, so a later change to the remote value does not reach
        // this instance.
        isProgressHintEnable = RemoteConfig.getBoolean(false, "YingYong", "Progresshint_Switch");
    }

    public DataRepository getDataRepository() {
        return mDataRepository;
    }

    public boolean isProgressHintEnable() {
        return isProgressHintEnable;
    }

    public boolean isEarnProgressHintViewShowing() {
        return isEarnProgressHintViewShowing;
    }

    private void initLiveData() {
        paintingProgressLiveData = new MutableLiveData<>();
        progressHintAnimationLiveData = new MutableLiveData<>(ProgressHint_IDEL);
        welcomeBackAnimationLiveData = new MutableLiveData<>();
        settingViewAnimationLiveData = new MutableLiveData<>();
        quitDialogLiveData = new MutableLiveData<>(false);
    }


    public LiveData<Integer> getProgressHintAnimationLiveData() {
        return progressHintAnimationLiveData;
    }

    public LiveData<Integer> getWelcomeBackAnimationLiveData() {
        return welcomeBackAnimationLiveData;
    }

    public LiveData<Integer> getSettingViewAnimationLiveData() {
        return settingViewAnimationLiveData;
    }

    public LiveData<PaintingProgressData> getPaintingProgressLiveData() {
        return paintingProgressLiveData;
    }

    public LiveData<Boolean> getQuitDialogLiveData() {
        return quitDialogLiveData;
    }

    @WorkerThread
    public PaintDataEntity buildPaintData(@NonNull PaintItem paintItem) {
        // Saved progress from the database wins; a new entity from the item is only cached here,
        // not stored, and the cache is replaced on every call.
        mPaintDataEntity = getPaintDataEntityFromDB(paintItem.getItemId());
        if (mPaintDataEntity == null) {
            mPaintDataEntity = paintItem.toEntity();
        }

        return mPaintDataEntity;
    }

    /**
     * Returns true only when a new id was added; it returns false when no painting is loaded or
     * the id is already recorded, so a duplicate never raises finishPath.
     */
    public boolean recordPaintedID(@NonNull String itemid) {
        if (mPaintDataEntity == null) {
            return false;
        }
        if (mPaintDataEntity.getPaintData().contains(itemid)) {
            // already exists skip it.
            return false;
        }
        mPaintDataEntity.addPaintData(itemid);
        // finishPath is kept equal to the number of distinct painted ids; nothing is written to
        // the database here.
        mPaintDataEntity.setFinishPath(mPaintDataEntity.getPaintData().size());
        calculatePaintProgress();
        return true;
    }

    public void insertOrReplacePaintDataEntity(PaintDataEntity entity) {
        mDataRepository.insertOrReplace(entity);

    }

    /**
     * Runs on the disk executor; a row is inserted only when none exists, otherwise only the
     * unlock flag is updated and saved progress is kept.
     */
    public void updatePaintDataToUnlocked(@NonNull PaintItem item) {
        OilApplication.getExecutors().getDiskIO().execute(new Runnable() {
            @Override
            public void run() {
                PaintDataEntity entity = getPaintDataEntityFromDB(item.getItemId());
                if (entity == null) {
                    entity = item.toEntity();
                    entity.setUnlocked(true);
                    mDataRepository.insertOrReplace(entity);
                } else {
                    mDataRepository.updatePaintDataUnlock(item.getItemId());
                }
            }
        });
    }

    @WorkerThread
    public PaintDataEntity getPaintDataEntityFromDB(String id) {
        PaintDataEntity paintDataEntity = mDataRepository.queryPaintDataEntityById(id);
        return paintDataEntity;
    }

    public void openSettingView() {
        AnalyticsTracker.logFlurryEvent("PaintOption_click");
        // postValue delivers to observers later on the main thread, while the flag below changes
        // at once, so the flag can be ahead of the UI for a moment.
        settingViewAnimationLiveData.postValue(SettingView_Open);
        isSettingViewShowing = true;
    }

    public void foldSettingView() {
        settingViewAnimationLiveData.postValue(SettingView_Fold);
        isSettingViewShowing = false;
    }

    public void stopSettingView() {
        settingViewAnimationLiveData.postValue(SettingView_Shutdown);
        isSettingViewShowing = false;
    }

    @WorkerThread
    public void insertOrReplace(RecommendDataEntity entity) {
        mDataRepository.insertOrReplace(entity);
    }

    public void onVibrateChanged(boolean enable) {
        VibrateUtils.setVibratorEnabled(enable);
        // The vibration serves as feedback only while the setting panel is open.
        if (isSettingViewShowing) {
            VibrateUtils.vibrate2(50);
        }
    }

    public void onAutoSelectColorChanged(boolean enable) {
        AutoChangeColorUtils.setAutoChangeColorEnabled(enable);
        if (enable) {
            AnalyticsTracker.logFlurryEvent("autochange_open");
        }
    }

    public void onDismissSettingDialogAnimatorFinished() {
    }

    public void onShowQuitDialog() {
        // Posts only on a change; the LiveData starts as false, so getValue is not null here.
        if (!quitDialogLiveData.getValue()) {
            quitDialogLiveData.postValue(true);
        }
    }

    public void onDismissQuitDialog() {
        if (quitDialogLiveData.getValue()) {
            quitDialogLiveData.postValue(false);
        }
    }

    public void onClickQuitDialogCancelButton() {
        onDismissQuitDialog();
    }

    public void onClickQuitDialogConfirmButton() {
        onDismissQuitDialog();
    }

    public void onVipStateChange() {
        calculatePaintProgress();
    }

    public void onWelcomebackShowing() {
        isWelcomeBackViewShowing = true;
    }

    /**
     * Does nothing while a rewarded video or the earn-hint prompt is showing. It offers the reward
     * prompt first, and only if that did not open does it close the setting panel and show the
     * welcome-back view. isWelcomeBackViewShowing is not set here but in onWelcomebackShowing.
     */
    public void onSessionStart() {
        Logger2.log("onSessionStart");
        if (isRewardVideoShowing) {
            return;
        }
        if (isEarnProgressHintViewShowing) {
            return;
        }
        triggerProgressHintReward();
        if (!isEarnProgressHintViewShowing) {
            if (isSettingViewShowing) {
                stopSettingView();
            }
            welcomeBackAnimationLiveData.postValue(WelcomeBack_Display);
        }
    }

    public void onSessionEnd() {
        Logger2.log("onSessionEnd");
    }

    /**
     * Uses setValue, so it must run on the main thread; the values are reset because LiveData
     * hands its last value to each new observer. isRewardProgressHintOver and the thresholds are
     * left as they are.
     */
    public void onDestroy() {
        settingViewAnimationLiveData.setValue(null);
        welcomeBackAnimationLiveData.setValue(null);
        progressHintAnimationLiveData.setValue(ProgressHint_IDEL);
        paintingProgressLiveData.setValue(null);
        quitDialogLiveData.setValue(false);

        isSettingViewShowing = false;
        isWelcomeBackViewShowing = false;
        isEarnProgressHintViewShowing = false;
        isRewardVideoShowing = false;
    }

    public void onRewardVideoClosed(AdsLogEventHelper.AdPosition adPosition) {
        Logger2.log("RewardVideo_Closed_NormalHint %s", adPosition);
        isRewardVideoShowing = false;
    }

    /**
     * While the flag is set, calculatePaintProgress and the reward trigger are blocked; any
     * visible welcome-back view is hidden and the earn-hint prompt is moved to Over.
     */
    public void onRewardVideoStarted(AdsLogEventHelper.AdPosition adPosition) {
        isRewardVideoShowing = true;

        if (isWelcomeBackViewShowing) {
            welcomeBackAnimationLiveData.postValue(WelcomeBack_Gone);
            isWelcomeBackViewShowing = false;
        }
        if (isEarnProgressHintViewShowing) {
            progressHintAnimationLiveData.postValue(ProgressHint_Over);
            isEarnProgressHintViewShowing = false;
        }

    }

    public void onRewardAdsCompleted(@NonNull AdsLogEventHelper.AdPosition adPosition) {
    }

    /**
     * Hides the same overlays as onRewardVideoStarted, but the prompt is moved to Giveup, and the
     * reward-video flag is not touched.
     */
    public void onRewardAdsLosted() {
        if (isWelcomeBackViewShowing) {
            welcomeBackAnimationLiveData.postValue(WelcomeBack_Gone);
            isWelcomeBackViewShowing = false;
        }
        if (isEarnProgressHintViewShowing) {
            progressHintAnimationLiveData.postValue(ProgressHint_Giveup);
            isEarnProgressHintViewShowing = false;
        }

    }

    /**
     * Reads the cached entity with no null check, so buildPaintData must come first. Example: 10
     * paths give a trigger of ceil(6.0) = 6 and a disable count of 9; 9 or more finished sets the
     * reward back to not over, 6 to 8 finished marks it over, and fewer than 6 leave the flag as
     * it was.
     */
    public void initProgressHintCount() {
        int all = mPaintDataEntity.getTotalPath();
        triggerProgressHintRewardCount = (int) Math.ceil(all * 0.6f);
        disableProgressHintRewardCount = all - 1;
        if (mPaintDataEntity.getFinishPath() >= disableProgressHintRewardCount) {
            isRewardProgressHintOver = false;
        } else if (mPaintDataEntity.getFinishPath() >= triggerProgressHintRewardCount) {
            isRewardProgressHintOver = true;
        }
        calculatePaintProgress();
    }

    /**
     * Returns without posting when no painting is loaded, when the hint is switched off, or while
     * a rewarded video plays.
     */
    private void calculatePaintProgress() {
        if (mPaintDataEntity == null) {
            return;
        }
        if (!isProgressHintEnable) {
            return;
        }
        if (isRewardVideoShowing) {
            return;
        }

        PaintingProgressData progressHintVo = buildProgressHintVo(mPaintDataEntity.getTotalPath(), mPaintDataEntity.getFinishPath());
        // An unchanged value, as judged by equals, is not posted again, but the reward check below
        // still runs.
        if (preProgressHintVo == null || !preProgressHintVo.equals(progressHintVo)) {
            preProgressHintVo = progressHintVo;
            paintingProgressLiveData.postValue(progressHintVo);
        }
        triggerProgressHintReward();
    }

    private PaintingProgressData buildProgressHintVo(int total, int painted) {
        PaintingProgressData vo = new PaintingProgressData();
        if (total > 0) {
            // With a total of 0 the division is skipped, and the progress keeps whatever value the
            // new object holds.
            vo.latestPaintingProgress = painted * 1.0f / total;
        }

        // The icon shows only to users who are not VIP while the reward is not over.
        boolean progressSkippingRequired = !IAPVipHelper.isVipUser() && !isRewardProgressHintOver;
        vo.needShowProgressHintIcon = progressSkippingRequired;
        boolean progressSkipped = progressSkippingRequired && painted >= triggerProgressHintRewardCount;
        // Example: with 3 of 10 painted, no VIP and the reward not over, the icon sits at 0.6.
        // Once painted reaches the trigger count, it follows the real progress.
        vo.latestRewardHintIconPosition = progressSkipped ? vo.latestPaintingProgress : 0.6f;

        return vo;
    }

    /**
     * Every condition must hold: hint switched on, user not VIP, reward not over, no video
     * playing, and the count at or above the trigger.
     */
    private boolean checkCanShowProgressHintRewardAnimation(int count) {
        return isProgressHintEnable && !IAPVipHelper.isVipUser()
                && !isRewardProgressHintOver && !isRewardVideoShowing
                && count >= triggerProgressHintRewardCount;
    }

    /**
     * Returns whether the earn-hint prompt is showing after the call. When an ad is ready and the
     * prompt is closed, it folds the setting panel, hides the welcome-back view, shows the prompt
     * and marks the reward as over, so the prompt opens only once per painting. When no ad is
     * ready, it gives up only at the disable count.
     */
    public synchronized boolean triggerProgressHintReward() {
        if (mPaintDataEntity == null) {
            return false;
        }
        int currentPaintedCount = mPaintDataEntity.getFinishPath();
        if (checkCanShowProgressHintRewardAnimation(currentPaintedCount)) {
            boolean rewardAvailable = AdSessionTracker.isRewardedAdReady();
            if (rewardAvailable) {
                if (!isEarnProgressHintViewShowing) {
                    if (isSettingViewShowing) {
                        settingViewAnimationLiveData.postValue(SettingView_Fold);
                        isSettingViewShowing = false;
                    }
                    if (isWelcomeBackViewShowing) {
                        welcomeBackAnimationLiveData.postValue(WelcomeBack_Gone);
                        isWelcomeBackViewShowing = false;
                    }
                    progressHintAnimationLiveData.postValue(ProgressHint_EarnHintByWatchVideo);
                    isEarnProgressHintViewShowing = true;
                    isRewardProgressHintOver = true;
                }
            } else {
                if (currentPaintedCount >= disableProgressHintRewardCount) {
                    progressHintAnimationLiveData.postValue(ProgressHint_Disable);
                    isRewardProgressHintOver = true;
                }
            }
        }
        return isEarnProgressHintViewShowing;
    }

    public void autoPaintAll(@NonNull SvgDocument document, @FloatRange(from = 0, to = 1) float progress) {
        if (mPaintDataEntity == null || mPaintDataEntity.getPaintData() == null) {
            return;
        }
        // Example: 10 paths at progress 0.5 give eps = 5; paths are added in region-group order
        // until finishPath exceeds eps, so 6 paths end up recorded.
        int eps = (int) Math.floor(mPaintDataEntity.getTotalPath() * progress);
        boolean finished = false;
        // Earlier painted ids are thrown away first, so the result depends only on the document
        // order and progress, not on past painting.
        mPaintDataEntity.getPaintData().clear();
        mPaintDataEntity.setFinishPath(0);
        for (int i = 0; i < document.getRegionGroups().size(); i++) {
            List<SvgDocument.SvgPath> paths = document.getRegionGroups().valueAt(i);
            for (SvgDocument.SvgPath path : paths) {
                mPaintDataEntity.addPaintData(path.getId());
                mPaintDataEntity.setFinishPath(mPaintDataEntity.getPaintData().size());
                if (mPaintDataEntity.getFinishPath() > eps) {
                    finished = true;
                    break;
                }
            }
            if (finished) {
                break;
            }
        }
        // The write runs on the caller's thread, and no progress is recalculated afterwards.
        insertOrReplacePaintDataEntity(mPaintDataEntity);
    }

    @WorkerThread
    public List<RecommendDataEntity> queryNewRecommendData() {
        return mDataRepository.queryNewRecommendData();
    }

    @WorkerThread
    public List<RecommendDataEntity> queryOrderedRecommendData() {
        return mDataRepository.queryOrderedRecommendData();
    }

    /**
     * Returns null until buildPaintData has run.
     */
    public PaintDataEntity getCachePaintDataEntity() {
        return mPaintDataEntity;
    }
}
