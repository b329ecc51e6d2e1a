/*
 * Shows a saved painting: first its thumbnail, then an SVGReplayView replay that loops, with a
 * sliding panel of share or continue, delete, restart and save actions. onCreate loads the paint
 * record on one background executor and parses the picture's SVG on another. Each result is posted
 * to the main thread, and whichever is applied second starts the replay, held back until
 * PLAY_START_DELAY has passed since loading began. Save and share render a full image off the main
 * thread and add a watermark unless the user is VIP or has earned a reward. They then post back to
 * re-enable the buttons. The view model drives the panel's slide-in, its slide-out and the closing
 * of the screen.
 */
package art.color.planet.paint.ui.activity;

import art.color.planet.paint.utils.AppUtils;
import timber.log.Timber;
import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import art.color.planet.paint.ad.AdsManager;
import art.color.planet.paint.ad.AdsLogEventHelper;
import art.color.planet.paint.app.OilApplication;
import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.config.FileUtils;
import art.color.planet.paint.config.VideoEncoder;
import art.color.planet.paint.app.ImageLoader;
import art.color.planet.paint.db.entity.PaintDataEntity;
import art.color.planet.paint.io.SvgInputStream;
import art.color.planet.paint.export.BitmapStore;
import art.color.planet.paint.iap.IAPVipHelper;
import art.color.planet.paint.config.PaintFileUtils;
import art.color.planet.paint.paint.svg.SvgDocument;
import art.color.planet.paint.paint.view.SVGReplayView;
import art.color.planet.paint.ui.BaseActivity;
import art.color.planet.paint.ui.adapter.PaintItem;
import art.color.planet.paint.ui.dialog.DeleteDialog;
import art.color.planet.paint.ui.view.ThrottledClickListener;
import art.color.planet.paint.ui.view.MyLottieAnimationView;
import art.color.planet.paint.ui.view.fontview.ShadowTextView;
import art.color.planet.paint.ui.viewmodel.BaseViewModel;
import art.color.planet.paint.ui.viewmodel.PreviewViewModel;
import art.color.planet.paint.utils.ActivityLauncher;
import art.color.planet.paint.utils.ViewSlideAnimator;
import art.color.planet.paint.utils.ToastUtils;

import com.calvara.app.analytics.AnalyticsTracker;
import com.calvara.app.core.AppContext;
import com.safedk.android.utils.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

/*
 * 成品播放页面
 * <p>
 * 流程图如下：
 * <p>-------------------------------------<p>----->
 * <p>         -> complete ->  share         <p>
 * <p>paint ->                               <p>
 * <p>         ->   todo  ->   goon          <p>
 */

public class OilPreviewActivity extends BaseActivity {

    /**
     * Key for the PaintItem extra. The same key is used when opening PaintActivity, so both
     * screens read the item the same way.
     */
    public static final String INTENT_KEY_DATA_ITEM = "data_item";
    /**
     * Appended to the package name to form the FileProvider authority used for the share URI.
     */
    private static final String FILE_PROVIDER = ".fileProvider";
    /**
     * Request code passed to PaintActivity and matched again in onActivityResult.
     */
    private static final int START_PAINTACTIVITY_FROM_PREVIEW_REQUESTCODE = 259;
    /**
     * Milliseconds used twice: as the least time between starting the SVG parse and starting the
     * replay, and as the pause after the thumbnail fade before playback.
     */
    private static final long PLAY_START_DELAY = 500;

    /**
     * Id of the item being previewed, taken from itemData in onCreate. It keys every thumbnail,
     * complete-image, data and gallery file touched here.
     */
    private String itemId;
    private PaintItem itemData;
    /**
     * Parsed picture, assigned on the main thread once the disk task finishes. It stays null if
     * parsing failed, which keeps the replay from starting.
     */
    private SvgDocument replaySVG;
    private View flLoadingView;
    private String source;
    /**
     * Copied from the item in onCreate; it picks the share or continue branch of the main action
     * button.
     */
    private boolean isFinish;
    /**
     * Stored paint record, set on the main thread after the background lookup. Restart, reward and
     * watermark logic read and update it, and it is null until that lookup returns.
     */
    private PaintDataEntity paintDataEntity;
    private MyLottieAnimationView loaddingView;
    private ShadowTextView action;
    private LinearLayout deleteLayout;
    private Space saveSpace;
    private Space deleteSpace;
    private LinearLayout buttonsLayout;
    private LinearLayout restartLayout;
    private LinearLayout saveLayout;
    private ProgressBar saveProgressLoading;
    private ViewGroup dialogLayout;
    private AppCompatImageView watermarkView;
    private RewardAdsHelper playRewardAdsHelper;
    private PreviewViewModel previewViewModel;
    /**
     * Time loading began. startReplay measures the PLAY_START_DELAY wait from it.
     */
    private long parseSvgStartTime;

    /**
     * Main-looper handler that every background result is posted to. onDestroy clears it, which
     * also stops the looping replay callbacks.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SVGReplayView svgReplayView;
    private AppCompatImageView thumbnailView;


    /**
     * Packs the item and the source tag into the extras that onCreate reads back.
     */
    public static void startPreviewActivity(@NonNull Fragment fragment, PaintItem data, String source) {
        Intent intent = new Intent(fragment.getContext(), OilPreviewActivity.class);
        intent.putExtra(INTENT_KEY_DATA_ITEM, data);
        intent.putExtra("source", source);
        ActivityLauncher.startActivity(fragment.getContext(), intent);
    }

    /**
     * Wires two throttled listeners. The action and restart buttons share one; delete, save, the
     * backdrop, the dialog, the loading overlay and the watermark share the other.
     */
    private void initClick() {
        ThrottledClickListener onClickListener = new ThrottledClickListener(2000) {
            @Override
            protected void onSingleClick(View v) {
                if (R.id.action == v.getId()) {
                    // A finished picture shares from here; an unfinished one reopens the painter
                    // to continue.
                    if (isFinish) {
                        FileUtils.reportShare(itemId);
                        saveBitmapForShare();
                    } else {
                        startPaintActivity(OilPreviewActivity.this, itemData);
                    }
                } else if (R.id.restart_layout == v.getId()) {
                    AnalyticsTracker.logFlurryEventPairs("pic_restart", "position", source);
                    Timber.d("p_art_ source: %s", source);
                    // The record loads asynchronously, and the buttons stay disabled until it
                    // arrives, so this guard only matters if the lookup returned nothing.
                    if (paintDataEntity == null) {
                        return;
                    }
                    // Restart clears the saved strokes and progress, counts one more completion
                    // and persists the record before the painter opens on the reset item.
                    paintDataEntity.setFinishPath(0);
                    paintDataEntity.setPaintData(null);
                    paintDataEntity.resetProgress();
                    paintDataEntity.setPaintFinishTimes(paintDataEntity.getPaintFinishTimes() + 1);
                    previewViewModel.insertOrReplace(paintDataEntity);

                    // The old thumbnail is deleted so that the stale finished image is not shown
                    // for the restarted picture.
                    File oldFile = PaintFileUtils.getThumbnailFile(itemId);
                    if (oldFile.exists()) {
                        oldFile.delete();
                    }
                    startPaintActivity(OilPreviewActivity.this, new PaintItem(paintDataEntity));
                }
            }
        };
        ThrottledClickListener onClickListener_complete = new ThrottledClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if (R.id.delete_layout == v.getId()) {
                    // Confirming the delete dismisses the panel. The slide-out then ends by asking
                    // the view model to finish the screen.
                    DeleteDialog.showDeleteDialog(v.getContext(), itemId)
                            .setOnDeleteActionClickListener(new DeleteDialog.DeleteListener() {
                                @Override
                                public void onClick() {
                                    previewViewModel.onDismissDialog();
                                }
                            });

                } else if (R.id.save_layout == v.getId()) {
                    FileUtils.reportSave(itemId);
                    AnalyticsTracker.logFlurryEventPairs("pic_save", "position", "alert");
                    Timber.d("p_art_ source: %s", source);
                    // From Android 10 on, the save runs with no storage permission check. Older
                    // versions need both read and write permission granted, or they ask for both
                    // first.
                    if (AppUtils.isAndroid10Plus) {
                        saveBitmap();
                    } else {
                        boolean canReadExternalStorage =
                                ContextCompat.checkSelfPermission(OilPreviewActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                        boolean canWriteExternalStorage =
                                ContextCompat.checkSelfPermission(OilPreviewActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                        if (canReadExternalStorage && canWriteExternalStorage) {
                            saveBitmap();
                        } else {
                            // Request code 666 is matched in onRequestPermissionsResult, which
                            // retries the save.
                            ActivityCompat.requestPermissions(
                                    OilPreviewActivity.this,
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    666);
                        }
                    }
                } else if (R.id.root_layout == v.getId()) {
                    // The save button is disabled while data loads or a save or share runs, so
                    // backdrop taps are ignored then and cannot close the panel mid-task.
                    if (!saveLayout.isEnabled()) {
                        return;
                    }
                    previewViewModel.onDismissDialog();
                } else if (R.id.watermark == v.getId()) {
                    playRewardAd();
                }
            }
        };
        action.setOnClickListener(onClickListener);
        deleteLayout.setOnClickListener(onClickListener_complete);
        restartLayout.setOnClickListener(onClickListener);
        saveLayout.setOnClickListener(onClickListener_complete);
        // The dialog and the loading overlay also get this listener, but no branch matches their
        // ids. Making them clickable consumes their taps, so those taps never reach root_layout
        // and close the panel.
        findViewById(R.id.root_layout).setOnClickListener(onClickListener_complete);
        dialogLayout.setOnClickListener(onClickListener_complete);
        flLoadingView.setOnClickListener(onClickListener_complete);
        watermarkView.setOnClickListener(onClickListener_complete);
    }

    /**
     * Toggles the four panel buttons together and dims them to 70% opacity while they are
     * disabled. onBackPressed and the backdrop click read the save button's state to tell whether
     * work is in progress.
     */
    private void setButtonEnabled(boolean enable) {
        action.setEnabled(enable);
        deleteLayout.setEnabled(enable);
        restartLayout.setEnabled(enable);
        saveLayout.setEnabled(enable);

        action.setAlpha(enable ? 1f : 0.7f);
        deleteLayout.setAlpha(enable ? 1f : 0.7f);
        restartLayout.setAlpha(enable ? 1f : 0.7f);
        saveLayout.setAlpha(enable ? 1f : 0.7f);
    }

    /**
     * Sets the layout weight of the spacer next to the save button. onCreate uses 1 for a finished
     * picture, where save is shown, and 0.3 otherwise.
     */
    private void changeSaveSpaceWeight(float weight) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) saveSpace.getLayoutParams();
        layoutParams.weight = weight;
        saveSpace.setLayoutParams(layoutParams);
    }

    /**
     * Does nothing when ads are disabled. The helper is created on first use and reused for later
     * taps.
     */
    void playRewardAd() {
        if (!AdsManager.isEnable()) {
            return;
        }
        if (playRewardAdsHelper == null) {
            playRewardAdsHelper = new RewardAdsHelper();
        }

        playRewardAdsHelper.play(AdsLogEventHelper.AdPosition.REWARD_WATERMARK_ALERT, new RewardAdsHelper.RewardAdsListener() {


            // Every failure path hides the loading overlay and shows a toast, so the overlay
            // cannot stay up and block the back button.
            @Override
            public void onLoadFailed() {
                hideLoading();
                ToastUtils.showResource(R.string.gvessel_common_toast_loadads_fail);
            }

            @Override
            public void onPlaying() {
                hideLoading();
            }

            @Override
            public void onPlayError() {
                hideLoading();
                ToastUtils.showResource(R.string.gvessel_common_toast_loadads_fail);
            }

            @Override
            public void onLoading() {
                showLoading();
            }

            @Override
            public void onLoadTimeout() {
                hideLoading();
                ToastUtils.showResource(R.string.gvessel_common_toast_loadads_fail);
            }

            // Closing without earning the reward changes nothing, and the watermark stays.
            @Override
            public void onClose(boolean rewarded) {
                if (!rewarded) {
                    return;
                }
                //开启去水印
                watermarkView.setVisibility(View.INVISIBLE);

                // The rewarded flag is persisted once. shouldAddWatermark then drops the watermark
                // from later saves and shares, and onCreate no longer shows the watermark button
                // for this item.
                if (paintDataEntity != null && !paintDataEntity.isRewarded()) {
                    paintDataEntity.setRewarded(true);
                    previewViewModel.insertOrReplace(paintDataEntity);
                }

            }

            @Override
            public void onNetUnavailable() {
                hideLoading();
                ToastUtils.showResource(R.string.gvessel_common_toast_download_fail);
            }
        });
    }

    private void showLoading() {
        flLoadingView.setVisibility(View.VISIBLE);
        loaddingView.setVisibility(View.VISIBLE);
        loaddingView.playAnimation();
    }

    /**
     * Acts only while the overlay is visible, so repeated calls from several ad callbacks do not
     * pause the animation again.
     */
    private void hideLoading() {
        if (flLoadingView.getVisibility() == View.VISIBLE) {
            flLoadingView.setVisibility(View.GONE);
            loaddingView.setVisibility(View.GONE);
            loaddingView.pauseAnimation();
        }
    }

    /**
     * Called from onPause so that a pending ad timeout cannot fire and the overlay is cleared
     * while the screen is in the background.
     */
    private void cancelPlayRewardAd() {
        if (playRewardAdsHelper != null) {
            playRewardAdsHelper.cancelTimeout();
        }
        hideLoading();
    }


    /**
     * 生成仿制品
     */
    @WorkerThread
    private void createCompleteImage(SvgDocument replaySVG, PaintDataEntity paindingDataEntity) {
        // The complete image is rendered at most once per item. Later saves and shares reuse the
        // file already on disk.
        File file = PaintFileUtils.getCompleteFile(itemId);
        if (file.exists()) return;
        if (replaySVG == null || paindingDataEntity == null) {
            return;
        }

        // Renders the parsed picture with the record's paint data and writes the result as a JPEG
        // for this item.
        Bitmap bitmap = BitmapStore.renderPicture(replaySVG, paindingDataEntity);
        BitmapStore.saveJpeg(bitmap, itemId);
    }

    /**
     * 创建分享用的图片
     */
    private void saveBitmapForShare() {
        // Buttons stay disabled until the posted callback below re-enables them, which also blocks
        // back presses during the work.
        setButtonEnabled(false);
        AnalyticsTracker.logFlurryEvent("Share_Click");
        OilApplication.getExecutors().getDiskIO()
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        createCompleteImage(replaySVG, paintDataEntity);
                        // The watermark decision is made at this point, so a reward earned earlier
                        // applies to this share.
                        Bitmap result = BitmapStore.loadWatermarkedBitmap(itemId, shouldAddWatermark());
                        BitmapStore.saveTempJpeg(result);
                        // The bitmap is only needed to write the temporary JPEG, so it is recycled
                        // at once to free its memory.
                        if ((result != null) && (!result.isRecycled())) {
                            result.recycle();
                        }

                        // Sharing starts an activity and touches views, so it goes back to the
                        // main thread.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                setButtonEnabled(true);
                                shareIntent();
                            }
                        });
                    }
                });
    }

    /**
     * share 意图处理
     */
    private void shareIntent() {
        // Shares the file at the path PaintFileUtils gives for sharing, exposed through this app's
        // FileProvider.
        File imagePath = PaintFileUtils.getShareFile();
        Uri uri = FileProvider.getUriForFile(OilPreviewActivity.this, AppContext.getInstance().getPackageName() + FILE_PROVIDER, imagePath);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/*");
        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // Each activity that can take the share is granted read access to the content URI, so
        // whichever app the user picks in the chooser can open the image.
        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(sharingIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(this, (Intent.createChooser(sharingIntent, getResources().getString(R.string.gvessel_yulanye_share_title))));
    }

    /**
     * 是否需要水印
     */
    private boolean shouldAddWatermark() {
        // VIP users never get a watermark. Otherwise it is added unless the record is known and
        // marked rewarded, so a record that has not loaded still gets one.
        if (IAPVipHelper.isVipUser()) {
            return false;
        }
        return paintDataEntity == null || !paintDataEntity.isRewarded();
    }

    /**
     * 保存成仿制品图片
     */
    private void saveBitmap() {
        // The progress bar animates 0 to 90 over 1000 ms while the work runs. When the result is
        // posted, step 1 is cancelled and step 2 runs 90 to 100 over 200 ms.
        setButtonEnabled(false);
        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.paint_loading);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        final ObjectAnimator step1 = buildLoadingStep1();
        step1.start();
        final ObjectAnimator step2 = buildLoadingStep2();
        saveProgressLoading.setVisibility(View.VISIBLE);

        OilApplication.getExecutors().getDiskIO()
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        createCompleteImage(replaySVG, paintDataEntity);
                        Bitmap bitmap = BitmapStore.loadWatermarkedBitmap(itemId, shouldAddWatermark());
                        // The image must reach the gallery before a video export is tried; if it
                        // does not, no video is made.
                        final boolean saved = BitmapStore.saveToGallery(itemId, bitmap);
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }

                        // The SVG is parsed again here, not taken from replaySVG, so this step
                        // does not depend on the replay's load having finished.
                        SvgDocument svgDocument = parseSvg(itemId);
                        boolean exportIsSuccess = false;
                        if (svgDocument != null && saved) {
                            // The video is built from the record's image type and paint data, with
                            // the same watermark choice as the still image.
                            exportIsSuccess = VideoEncoder.exportVideo(itemId, paintDataEntity.getImageType(), svgDocument, paintDataEntity.getPaintData(), shouldAddWatermark());
                        }
                        // If the SVG cannot be parsed, the video step is skipped and the save
                        // still counts as successful. For example, a saved image with a null
                        // document gives success true, while a saved image whose export fails
                        // gives the failure toast.
                        final boolean success = svgDocument == null || exportIsSuccess;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                step1.cancel();
                                step2.start();
                                setButtonEnabled(true);

                                // Three outcomes: image and video saved gives the success toast;
                                // image saved but video failed logs an event and gives the failure
                                // toast; image not saved gives the failure toast.
                                if (saved) {
                                    if (success) {
                                        ToastUtils.showText(getString(R.string.gvessel_yulanye_toast_save_success));
                                    } else {
                                        AnalyticsTracker.logFlurryEvent("Save_Video_Failed");
                                        ToastUtils.showText(getString(R.string.gvessel_yulanye_toast_save_fail));
                                    }
                                } else {
                                    ToastUtils.showText(getString(R.string.gvessel_yulanye_toast_save_fail));
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Retries the save when the request raised by the save button returns a granted first
        // result. A denial leaves the buttons as they were.
        if (requestCode == 666 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveBitmap();
        }
    }

    /***
     * 加载 进度条 progress first.
     */
    private ObjectAnimator buildLoadingStep1() {
        // Fills the first 90% of the bar over 1000 ms. It is cancelled wherever it has reached
        // once the save work completes.
        ObjectAnimator animator = ObjectAnimator.ofInt(saveProgressLoading, "progress", 0, 90);
        animator.setDuration(1000);
        return animator;
    }

    /***
     * 加载 进度条 progress second.
     */
    private ObjectAnimator buildLoadingStep2() {
        // Finishes the bar from 90 to 100 over 200 ms after the work is done.
        ObjectAnimator animator = ObjectAnimator.ofInt(saveProgressLoading, "progress", 90, 100);
        animator.setDuration(200);
        return animator;
    }

    /**
     * Binds view fields only. initClick and onCreate expect these to be set first.
     */
    private void initView() {
        svgReplayView = findViewById(R.id.svg_replay_view);
        thumbnailView = findViewById(R.id.thumbnail_view);
        watermarkView = findViewById(R.id.watermark);
        flLoadingView = findViewById(R.id.fl_loading);
        loaddingView = findViewById(R.id.iv_loading);
        action = findViewById(R.id.action);
        buttonsLayout = findViewById(R.id.buttons_layout);
        deleteLayout = findViewById(R.id.delete_layout);
        restartLayout = findViewById(R.id.restart_layout);
        saveLayout = findViewById(R.id.save_layout);
        saveSpace = findViewById(R.id.save_space);
        saveProgressLoading = findViewById(R.id.save_progress_loading);
        dialogLayout = findViewById(R.id.dialog_layout);
        deleteSpace = findViewById(R.id.delete_space);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_preview);
        overridePendingTransition(0, 0);
        // The source tag is forwarded to PaintActivity and logged with restart events.
        source = getIntent().getStringExtra("source");
        itemData = (PaintItem) getIntent().getSerializableExtra(INTENT_KEY_DATA_ITEM);
        // An item that is missing or has no id cannot name any file, so the screen closes at once.
        if (itemData == null || TextUtils.isEmpty(itemData.getItemId())) {
            finish();
            return;
        }
        itemId = itemData.getItemId();
        // The view model must exist before subscribeUI and before the early exit below, because
        // onFinishAction is called through it.
        previewViewModel = new ViewModelProvider(this, new BaseViewModel.Factory(getApplication())).get(PreviewViewModel.class);
        initView();
        initClick();
        subscribeUI();
        File file = PaintFileUtils.getThumbnailFile(itemId);
        // With no thumbnail, the screen closes through the view model before anything else loads.
        if (!file.exists()) {
            previewViewModel.onFinishAction();
            return;
        }
        // Memory and disk caching are skipped so that the freshly written thumbnail is shown, not
        // an older cached copy for the same path.
        ImageLoader.with(this)
                .loadString(Uri.fromFile(file).toString())
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(thumbnailView);

        isFinish = itemData.isFinished();
        saveLayout.setEnabled(true);
        final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) buttonsLayout.getLayoutParams();
        // Finished pictures get a share button, a visible save button and the complete-state
        // margins. Unfinished ones get a continue button on a purple background, no save button, a
        // visible delete spacer and the default margins.
        if (isFinish) {
            action.setText(R.string.gvessel_yulanye_dialog_share);
            action.setStrokeColor(getResources().getColor(R.color.preview_action_start_text_color));
            action.setPadding(0, 0, 0, AppUtils.dpToPx(6f));
            saveLayout.setVisibility(View.VISIBLE);
            changeSaveSpaceWeight(1f);
            deleteSpace.setVisibility(View.GONE);
            layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.preview_buttons_layout_margin_start_complete);
            layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.preview_buttons_layout_margin_end_complete);
        } else {
            action.setText(R.string.gvessel_yulanye_dialog_continue);
            action.setStrokeColor(getResources().getColor(R.color.preview_action_continue_text_color));
            action.setBackgroundResource(R.drawable.common_btn_purple_selectbg);
            action.setPadding(0, 0, 0, AppUtils.dpToPx(6f));
            saveLayout.setVisibility(View.GONE);
            changeSaveSpaceWeight(0.3f);
            deleteSpace.setVisibility(View.VISIBLE);
            layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.preview_buttons_layout_margin_start);
            layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.preview_buttons_layout_margin_end);
        }
        // The margins were changed on the existing params object, so setting it back is what makes
        // the layout apply them.
        buttonsLayout.setLayoutParams(buttonsLayout.getLayoutParams());

        parseSvgStartTime = System.currentTimeMillis();
        // Buttons stay disabled until the paint record arrives, so no action runs against a null
        // record.
        setButtonEnabled(false);
        OilApplication.getExecutors().getNetworkIO()
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        // Looked up off the main thread. The result is applied on the main thread,
                        // and only if the screen is still alive.
                        final PaintDataEntity finalEntity = previewViewModel.getPaintDataEntity(itemId);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isFinishing() || isDestroyed()) {
                                    return;
                                }
                                paintDataEntity = finalEntity;
                                // A missing record closes the screen, because restart, save and
                                // the replay all need it.
                                if (paintDataEntity == null) {
                                    previewViewModel.onFinishAction();
                                    return;
                                }
                                setButtonEnabled(true);
                                // The watermark button is offered only when ads can run, the user
                                // is not VIP and this item has not been rewarded yet.
                                if ((AdsManager.isEnable() && !IAPVipHelper.isVipUser() && !paintDataEntity.isRewarded())) {
                                    watermarkView.setVisibility(View.VISIBLE);
                                }
                                // Only one of the two loading tasks finds both values set, the one
                                // whose callback runs second. So the replay starts once, and never
                                // if either load failed.
                                if (paintDataEntity != null && replaySVG != null) {
                                    startReplay();
                                }
                            }
                        });
                    }
                });
        OilApplication.getExecutors().getDiskIO()
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        // Parsing runs on the disk executor in parallel with the record lookup. A
                        // null result leaves replaySVG null and the replay does not start.
                        final SvgDocument svg = parseSvg(itemId);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isFinishing() || isDestroyed()) {
                                    return;
                                }
                                replaySVG = svg;
                                if (paintDataEntity != null && replaySVG != null) {
                                    startReplay();
                                }
                            }
                        });
                    }
                });
        // Starts the panel's slide-in through the view model's show state.
        previewViewModel.onShowDialog();
    }

    /**
     * Reads the whole item data file through SvgInputStream into memory in 1024-byte chunks, then
     * parses the bytes. Any failure, including a missing file, is printed and returns null. Only
     * the file stream is closed explicitly.
     */
    private SvgDocument parseSvg(@NonNull String itemid) {
        SvgDocument svgDocument = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(PaintFileUtils.getData1File(itemid));
            SvgInputStream is = new SvgInputStream(fileInputStream);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = is.read(buffer)) != -1) {
                baos.write(buffer, 0, bytesRead);
            }
            svgDocument = SvgDocument.parse(new ByteArrayInputStream(baos.toByteArray()));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return svgDocument;
    }

    /**
     * Keeps the replay from starting sooner than PLAY_START_DELAY after loading began. For
     * example, if both loads finish after 200 ms, playback is posted with the remaining 300 ms; at
     * 600 ms it starts at once.
     */
    private void startReplay() {
        long interval = System.currentTimeMillis() - parseSvgStartTime;
        if (interval >= PLAY_START_DELAY) {
            showReplayAnimation();
        } else {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showReplayAnimation();
                }
            }, PLAY_START_DELAY - (System.currentTimeMillis() - parseSvgStartTime));
        }
    }

    /**
     * 显示成品播放动画
     */
    private void showReplayAnimation() {

        // The replay view draws on the background colour of the picture's image type, as the
        // thumbnail does.
        svgReplayView.setData(replaySVG, paintDataEntity.getImageType(), paintDataEntity.getPaintData());

        // Each time the replay finishes, it is played again 2000 ms later, so the animation loops
        // until onDestroy clears the handler.
        svgReplayView.setOnAnimationFinishListener(new SVGReplayView.OnAnimationFinishListener() {
            @Override
            public void onFinish() {
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        svgReplayView.playSVG();
                    }
                }, 2000);
            }
        });

        // The thumbnail fades out over 800 ms to reveal the replay view. Playback then starts
        // PLAY_START_DELAY after the fade ends.
        thumbnailView.animate()
                .alpha(0)
                .setDuration(800)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                svgReplayView.playSVG();
                            }
                        }, PLAY_START_DELAY);
                    }
                });
    }

    /**
     * Both slide animators are built once and reused. The view model's show state drives them, and
     * its finish state closes the screen.
     */
    private void subscribeUI() {
        final Animator showAnimator = ViewSlideAnimator.createSlideAnimator(dialogLayout, true, null);
        // The end of the slide-out is what asks the view model to finish, so delete, backdrop
        // dismissal and closing all pass through this animation.
        final Animator hideAnimator = ViewSlideAnimator.createSlideAnimator(dialogLayout, false, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                previewViewModel.onFinishAction();
            }
        });

        previewViewModel.getIsFinishActivityLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    finish();
                }
            }
        });

        previewViewModel.getShowDropAnimatorLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isRunning) {
                if (isRunning) {
                    showAnimator.start();
                } else {
                    // A slide-in still running is cancelled first, so the slide-out does not run
                    // against it.
                    if (showAnimator.isRunning()) {
                        showAnimator.cancel();
                    }
                    hideAnimator.start();
                }
            }
        });
    }

    /**
     * For the paint screen's result, 200 shows the download-failure toast, and 400 or 500 closes
     * this preview through the view model. Other codes leave it open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == START_PAINTACTIVITY_FROM_PREVIEW_REQUESTCODE) {
            if (resultCode == 200) {
                ToastUtils.showResource(R.string.gvessel_common_toast_download_fail);
            } else if (resultCode == 400
                    || resultCode == 500) {
                if (null != data) {
                    data.hasExtra("resultvalue_painting_itemid");
                }
                previewViewModel.onFinishAction();
            }
        }
    }

    /**
     * Opens the painter for a result so that onActivityResult can react when painting ends.
     */
    private void startPaintActivity(Activity activity, PaintItem itemActionData) {
        Intent intent = new Intent(activity, PaintActivity.class);
        intent.putExtra(INTENT_KEY_DATA_ITEM, itemActionData);
        intent.putExtra("source", source);
        //开启并等待PaintActivity结果
        ActivityLauncher.startActivityForResult(activity, intent, START_PAINTACTIVITY_FROM_PREVIEW_REQUESTCODE);
    }

    /**
     * Suppresses the exit transition, matching the zero transition set in onCreate.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Back is ignored while the ad loading overlay is showing or while the buttons are disabled,
     * so a save, share or record load cannot be left mid-way.
     */
    @Override
    public void onBackPressed() {
        if (flLoadingView != null && flLoadingView.getVisibility() == View.VISIBLE) {
            return;
        }
        if (!saveLayout.isEnabled()) {
            return;
        }

        super.onBackPressed();
    }

    /**
     * Leaving the screen stops waiting for a reward ad and clears its overlay.
     */
    @Override
    protected void onPause() {
        super.onPause();
        cancelPlayRewardAd();
    }

    @Override
    protected void onDestroy() {
        // Removes every pending replay, delayed playback and posted result, so none runs after
        // destruction. The ad helper is then released.
        mainHandler.removeCallbacksAndMessages(null);
        if (playRewardAdsHelper != null) {
            playRewardAdsHelper.destroy();
        }
        super.onDestroy();
    }

    /**
     * Logs the call, then starts the given activity only when the intent is non-null. The share
     * chooser is launched through this method.
     */
    public static void safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(Activity receiver, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null)
            return;
        receiver.startActivity(intent);
    }
}
