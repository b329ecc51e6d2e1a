/*
 * Runs the paint-by-number screen for one PaintItem passed in the intent. It downloads the item's
 * files when they are missing, decodes the color list and SVG on the disk executor, then applies
 * saved progress on the main thread and hands the document to CustomSvgImageView and the palette
 * to ColorRecyclerHelper. Fills reported to onPaint drive per-color and whole-picture completion,
 * which plays a reset-and-rainbow sequence, saves data and a thumbnail, and opens
 * PaintCompleteActivity. Around painting it schedules interstitial, banner and rewarded ads, hint
 * timers, a welcome-back offer and a settings panel, mostly through PaintViewModel LiveData and
 * main-thread Handlers.
 */
package art.color.planet.paint.ui.activity;

import com.calvara.app.locale.DeviceInfo;
import art.color.planet.paint.utils.AppUtils;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import art.color.planet.paint.ad.AdsManager;
import art.color.planet.paint.ad.AdsLogEventHelper;
import art.color.planet.paint.ad.BannerAdView;
import art.color.planet.paint.ad.InterstitialAdsManager;
import art.color.planet.paint.ad.RewardedAdManager;
import art.color.planet.paint.app.OilApplication;
import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.common.AppPreferences;
import art.color.planet.paint.config.FileUtils;
import art.color.planet.paint.config.PaintFileUtils;
import art.color.planet.paint.common.PaintSessionCounter;
import art.color.planet.paint.config.PaintStatsLogger;
import art.color.planet.paint.io.SvgInputStream;
import art.color.planet.paint.db.entity.PaintDataEntity;
import art.color.planet.paint.download.DownloadManager;
import art.color.planet.paint.analytics.PerfPhase;
import art.color.planet.paint.analytics.PerfTracer;
import art.color.planet.paint.export.BitmapStore;
import art.color.planet.paint.export.FavoriteGuideHelper;
import art.color.planet.paint.guide.GuideManager;
import art.color.planet.paint.guide.TipManager;
import art.color.planet.paint.iap.IAPLoadingView;
import art.color.planet.paint.iap.IAPVipHelper;
import art.color.planet.paint.paint.colors.ColorRecyclerHelper;
import art.color.planet.paint.paint.svg.ColorParser;
import art.color.planet.paint.paint.svg.SVGUtils;
import art.color.planet.paint.paint.svg.SvgDocument;
import art.color.planet.paint.paint.view.CustomSvgImageView;
import art.color.planet.paint.paint.view.CustomZoomImageView;
import art.color.planet.paint.paint.view.EarnProgressHintView;
import art.color.planet.paint.paint.view.PaintWelcomebackView;
import art.color.planet.paint.paint.view.PaintingProgressData;
import art.color.planet.paint.paint.view.PaintingProgressView;
import art.color.planet.paint.paint.view.SpecialHintLottieView;
import art.color.planet.paint.paint.view.SpecialHintRewardView;
import art.color.planet.paint.paint.view.TipAnimationView;
import art.color.planet.paint.paint.view.BubbleGuideType;
import art.color.planet.paint.recommend.RecommendDataCreator;
import art.color.planet.paint.ui.BaseActivity;
import art.color.planet.paint.ui.adapter.PaintItem;
import art.color.planet.paint.ui.dialog.CustomAlertDialog;
import art.color.planet.paint.ui.view.EnterLoadingView;
import art.color.planet.paint.ui.view.LoadingFailedView;
import art.color.planet.paint.ui.view.MyLottieAnimationView;
import art.color.planet.paint.ui.view.PaintSettingDialog;
import art.color.planet.paint.ui.viewmodel.BaseViewModel;
import art.color.planet.paint.ui.viewmodel.PaintViewModel;
import art.color.planet.paint.utils.ActivityLauncher;
import art.color.planet.paint.utils.AutoColorUtils;
import art.color.planet.paint.utils.NetworkUtils;
import art.color.planet.paint.utils.ToastUtils;
import art.color.planet.paint.utils.ViewUtils;
import art.color.planet.paint.utils.VibrateUtils;

import com.calvara.app.analytics.AnalyticsTracker;
import com.calvara.app.base.session.PaintingSessionTracker;
import com.calvara.app.billing.GVBilling;
import com.calvara.app.config.RemoteConfig;
import com.calvara.app.locale.Prefs;
import com.calvara.app.subscription.SubscriptionManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import logging.report.ErrorLogger;

/**
 * Acts as the paint listener for the SVG view and the click handler for the toolbar buttons. It is
 * also an application-wide activity lifecycle observer, registered in onCreate and removed in
 * onDestroy.
 */
public class PaintActivity extends BaseActivity implements CustomSvgImageView.PaintListener, View.OnClickListener,
		Application.ActivityLifecycleCallbacks {

	/**
	 * Preference flag read with a default of true; tryLogFirstComplete flips it to false on the
	 * first completed picture, so later completions return early.
	 */
	private static final String PREF_KEY_FIRST_PAINT_COMPLETED = "FIRST_PAINT_COMPLETED";
	/**
	 * Preference flag written true the first time the color-finish logging method runs; once it is
	 * set, that method makes no further writes.
	 */
	private static final String PREF_KEY_LOG_FIRST_COLOR_COMPLETE = "PREF_KEY_LOG_FIRST_COLOR_COMPLETE";

	/**
	 * Intent extra keys read in onCreate; INTENT_KEY_DATA_ITEM must hold a Serializable PaintItem,
	 * or the activity finishes at once with RESULT_CODE_PARAMETER_ERROR.
	 */
	public static final String INTENT_KEY_DATA_ITEM = "data_item";
	public static final String INTENT_KEY_SOURCE = "source";
	public static final String INTENT_KEY_JUST_UNLOCK = "just_unlock";
	/**
	 * Source labels passed in INTENT_KEY_SOURCE; they are forwarded unchanged as the position
	 * value of the begin, resume and complete analytics events.
	 */
	public static final String INTENT_VALUE_SOURCE_LIST = "library";
	public static final String INTENT_VALUE_SOURCE_ME = "myart";
	public static final String INTENT_VALUE_SOURCE_BANNER = "editor_topcard";
	public static final String INTENT_VALUE_SOURCE_DAILY = "daily";
	public static final String INTENT_VALUE_SOURCE_EXPAND_RECOMMEND = "expand_recommend";
	public static final String INTENT_VALUE_SOURCE_SIMILAR_RECOMMEND = "similar_recommend";
	public static final String INTENT_VALUE_SOURCE_DAILYCOLOR_TOPCARD = "dailycolor_topcard";
	/**
	 * Result extra that carries the item id back to the caller with RESULT_CODE_QUIT and
	 * RESULT_CODE_FINISH.
	 */
	public static final String INTENT_RESULTVALUE_PAINTINGITEMID = "resultvalue_painting_itemid";
	/**
	 * Result codes: 100 when the intent has no item, 200 when a failed load is retried without
	 * network, 300 when the color list or SVG cannot be parsed, 400 on quitting, and 500 when the
	 * picture is complete and the completion screen is opened.
	 */
	public static final int RESULT_CODE_PARAMETER_ERROR = 100;
	public static final int RESULT_CODE_DOWNLOAD_FILE = 200;
	public static final int RESULT_CODE_PARSE_FILE = 300;
	public static final int RESULT_CODE_QUIT = 400;
	public static final int RESULT_CODE_FINISH = 500;
	/**
	 * Completion-animation sizes. The SVG is fitted into a square whose side is the screen width
	 * times 0.768 on phones or 0.666 on tablets, and the rainbow side is that side times 1.5 or
	 * 1.45. On a 1080 px phone that gives 829.44 px and 1244.16 px.
	 */
	private static final float RESET_RAINBOW_SIZE_PHONE_RADIO = 1.5F;
	private static final float RESET_RAINBOW_SIZE_PAD_RADIO = 1.45F;
	private static final float RESET_SVG_SIZE_PAD_RADIO = 0.666F;
	private static final float RESET_SVG_SIZE_PHONE_RADIO = 0.768F;
	private View flLoadingView;
	private MyLottieAnimationView loaddingView;
	private EnterLoadingView enterLoadingView;
	private View viewFinishRainbow;
	private MyLottieAnimationView ltvKnifeLight;
	private View backView;
	/**
	 * Thumbnail taken from bitmapHashMap for this item; manualRelease recycles it.
	 */
	private Bitmap thumbBitmap;
	private ConstraintLayout constraintLayout;
	private TipAnimationView tipLottieView;
	private ImageView ivSettingOptions;
	private PaintSettingDialog paintSettingView;
	private SpecialHintLottieView specialHintLottieView;
	private SpecialHintRewardView specialHintRewardView;
	private EarnProgressHintView earnProgressHintView;
	private PaintWelcomebackView paintWelcomebackView;
	private ViewStub welcomebackViewStub, paintSettingDialogStub, earnProgressHintViewStub;
	private PaintingProgressView paintingProgressView;
	private CustomSvgImageView customSvgImageView;
	private RecyclerView colorRecyclerView;
	private ColorRecyclerHelper colorRecyclerViewHelper;
	private FrameLayout adContainer;
	private FrameLayout maskLayout;
	private CustomAlertDialog quitDialog;

	private Button autoPaintAllView;
	private Button autoPaintMaxView;
	private Button autoPaintOtherView;
	private Button showAdInfoBtn;
	private AppCompatImageView resetScaleImageView;
	/**
	 * Palette in file order, rebuilt on the main thread after each parse.
	 */
	private List<Integer> paintColorList = new ArrayList<>();
	/**
	 * Maps each palette color to its 1-based position, so the first color maps to 1. It is passed
	 * to both the SVG document and the palette helper so that they number colors the same way.
	 */
	private final SparseIntArray paintColorIndexMap = new SparseIntArray();
	private SvgDocument svg;
	/**
	 * -16777216 is the ARGB int 0xFF000000, opaque black, which stays selected until
	 * onColorChanged sets a palette color.
	 */
	private int selectedColor = -16777216;
	/**
	 * True until the first onColorChanged call; that first call shows the tap guide instead of
	 * counting as a change of color.
	 */
	private boolean isFirstChangeColor = true;

	/**
	 * Whether the data1 file existed at the last startParseData call; it decides whether
	 * parseImage calls doWhenBeginOrResume.
	 */
	private boolean svgFileExist = false;

	private PaintItem paintWorkItem;
	private String source;
	private String dataItemId;
	private PaintDataEntity paintDataEntity;
	/**
	 * Set from finishPath > 0 after parsing; it picks resume or begin for analytics and for the
	 * enter interstitial position.
	 */
	private boolean isResumePainting = false;
	/**
	 * True while the completion reset animation plays; onBackPressed ignores Back during that
	 * time.
	 */
	private boolean isDocumentFinishAnimationShowing = false;
	/**
	 * Becomes true when the enter-loading animation ends and false when the picture completes. It
	 * gates painting time, the back button, the hint timers and the welcome-back offer.
	 */
	private boolean isPaintable = false;
	private Class<?> currentActivityClass;
	private PaintViewModel paintViewModel;
	private RecommendDataCreator recommendDataCreator;

	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Guard so that doWhenBeginOrResume logs and preloads only once, although both the download
	 * path and the parse path call it.
	 */
	private boolean doWhenBeginOrResumeOnce = false;

	/**
	 * Size and window position of the tapped thumbnail, passed by the caller; used to lay out the
	 * loading thumbnail where the list showed it.
	 */
	private int thumbSize, locationX, locationY;

	/**
	 * Starts a VIP purchase when a local buy_vip broadcast arrives, but only while this activity
	 * is resumed, so a broadcast received in the background does nothing.
	 */
	private final BroadcastReceiver buyVipReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
				String from = intent.getStringExtra("buy_vip_position");
				IAPVipHelper.buyVIP(PaintActivity.this, from, (IAPLoadingView) findViewById(R.id.iap_loading_view));
			}
		}
	};

	/**
	 * Refreshes ad and tip visibility when a local become_vip broadcast reports a change of VIP
	 * state.
	 */
	private final BroadcastReceiver becomeVipReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			changeAdsRemovedState();
		}
	};

	/**
	 * Forwards painting session start and end to the view model; it is started in onCreate after
	 * the ViewModel exists and stopped in onDestroy.
	 */
	private final PaintingSessionTracker paintingSessionObserver = new PaintingSessionTracker(new PaintingSessionTracker.SessionListener() {
		@Override
		public void onSessionStart(int session) {
			paintViewModel.onSessionStart();
		}

		@Override
		public void onSessionEnd(int session) {
			paintViewModel.onSessionEnd();
		}
	});
	/**
	 * Wall-clock time of onCreate; the base for the ready-time metric and the created-to-destroyed
	 * metric.
	 */
	private long onCreateTime;
	/**
	 * -1 means no change-color interstitial has shown yet, which lets the first one skip the
	 * interval check.
	 */
	private long lastChangeColorAdTime = -1L;
	/**
	 * Ensures that PaintCompleteActivity.paintSvgBitmap is set only by the first thumbnail save
	 * after the picture is finished.
	 */
	private boolean isSaveCompleteBitmap = false;

	/**
	 * Static hand-off of the tapped thumbnail, keyed by item id. onCreate takes its own entry and
	 * clears the whole map, so each entry serves one launch.
	 */
	public static final HashMap<String, Bitmap> bitmapHashMap = new HashMap<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without an item nothing else can run, so the activity returns before the ViewModel, the
		// views or the receivers are set up.
		paintWorkItem = (PaintItem) getIntent().getSerializableExtra(INTENT_KEY_DATA_ITEM);
		if (paintWorkItem == null) {
			setResult(RESULT_CODE_PARAMETER_ERROR);
			finish();
			return;
		}
		paintViewModel = new ViewModelProvider(this, new BaseViewModel.Factory(getApplication())).get(PaintViewModel.class);
		// thumbSize falls back to the standard loading-thumbnail width when the caller passes
		// none.
		thumbSize = getIntent().getIntExtra("thumbSize",
				getResources().getDimensionPixelOffset(R.dimen.paint_enterloading_thumbnail_width));
		locationX = getIntent().getIntExtra("locationX", 0);
		locationY = getIntent().getIntExtra("locationY", 0);
		dataItemId = paintWorkItem.getItemId();
		thumbBitmap = bitmapHashMap.get(this.dataItemId);
		bitmapHashMap.clear();
		source = getIntent().getStringExtra(INTENT_KEY_SOURCE);
		justUnlock = getIntent().getBooleanExtra(INTENT_KEY_JUST_UNLOCK, false);
		// A locked item opened right after unlocking is written back as unlocked before loading
		// starts.
		if (paintWorkItem.isLock() && justUnlock) {
			paintViewModel.updatePaintDataToUnlocked(paintWorkItem);
		}
		// PerfTracer events bracket the startup steps; it is reset first so that timings start
		// from this screen.
		PerfTracer.reset();
		PerfTracer.logEvent(PerfPhase.START, "onCreate", "Start");
		setContentView(R.layout.activity_paint);
		PerfTracer.logEvent(PerfPhase.UPDATE, "onCreate", "setContentView");

		// initView must run before startParseData, which shows the enter-loading view, and before
		// changeAdsRemovedState, which touches adContainer and tipLottieView.
		initView();
		PerfTracer.logEvent(PerfPhase.UPDATE, "onCreate", "initView");
		if (AdsManager.isEnable()) {
			requestBannerAds();
		}
		onCreateTime = System.currentTimeMillis();
		startParseData();
		PerfTracer.logEvent(PerfPhase.END, "onCreate", "End");
		paintingSessionObserver.start();
		getApplication().registerActivityLifecycleCallbacks(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(buyVipReceiver, new IntentFilter("buy_vip"));
		LocalBroadcastManager.getInstance(this).registerReceiver(becomeVipReceiver, new IntentFilter("become_vip"));
		// Progress updates are dropped until the picture is paintable, so the bar stays untouched
		// during the enter animation.
		paintViewModel.getPaintingProgressLiveData().observe(this, new Observer<PaintingProgressData>() {
			@Override
			public void onChanged(PaintingProgressData progressData) {
				if (progressData != null && isPaintable) {
					paintingProgressView.updateProgress(progressData);
				}
			}
		});
		paintViewModel.getProgressHintAnimationLiveData().observe(this, new Observer<Integer>() {
			@Override
			public void onChanged(Integer operation) {
				// EarnHintByWatchVideo suppresses the special-hint bubble and shows the treasure.
				// It inflates the earn-hint view on first use and, 400 ms later, animates it from
				// the bar's latest progress. Giveup hides the treasure after 400 ms and re-enables
				// the bubble and its timer. Over clears the earn view and restarts the timer.
				// Disable only fades the treasure.
				if (PaintViewModel.ProgressHint_EarnHintByWatchVideo.equals(operation)) {
					ctrlCanShowSpecialHintLottie(false);
					paintingProgressView.playTreasureAvailableAnimation();
					if (earnProgressHintView == null) {
						initEarnProgressHintViewHelper();
					}
					handler.postDelayed(() -> showEarnHintAnimation(), 400);
				} else if (PaintViewModel.ProgressHint_Giveup.equals(operation)) {
					handler.postDelayed(() -> hideProgressView(), 400);
					startSpecialHintTimer();
					ctrlCanShowSpecialHintLottie(true);
				} else if (PaintViewModel.ProgressHint_Over.equals(operation)) {
					if (earnProgressHintView != null) {
						earnProgressHintView.resetAndGone();
					}
					paintingProgressView.playTreasureGoneAnimation();
					startSpecialHintTimer();
				} else if (PaintViewModel.ProgressHint_Disable.equals(operation)) {
					paintingProgressView.fadeOutTreasure();
				}
			}

			private void hideProgressView() {
				paintingProgressView.playTreasureGoneAnimation();
			}

			private void showEarnHintAnimation() {
				float fromProgress = paintingProgressView.getLatestProgress();
				earnProgressHintView.playEnableEarningProgressHintAnimation(fromProgress);
			}
		});
		paintViewModel.getWelcomeBackAnimationLiveData().observe(this, new Observer<Integer>() {
			@Override
			public void onChanged(Integer operation) {
				// Null values are ignored; Display and Gone map to showing and hiding the
				// welcome-back offer.
				if (operation == null) {
					return;
				}
				if (PaintViewModel.WelcomeBack_Display.equals(operation)) {
					showWelcomebackView();
				} else if (PaintViewModel.WelcomeBack_Gone.equals(operation)) {
					goneWelcomebackView(false);
				}
			}
		});
		paintViewModel.getSettingViewAnimationLiveData().observe(this, new Observer<Integer>() {
			@Override
			public void onChanged(Integer operation) {
				if (operation == null) {
					return;
				}
				// The settings panel is inflated on first use; initPaintSettingDialog returns at
				// once if the panel already exists.
				if (paintSettingDialogStub == null || paintSettingView == null) {
					initPaintSettingDialog();
				}
				// Value 64 shows the panel if it is hidden and pauses the special-hint bubble.
				// Values 65 and 66 hide it, passing true and false to hide respectively, and allow
				// the bubble again.
				if (operation.intValue() == 64) {
					if (!paintSettingView.isShowing()) {
						paintSettingView.show(ivSettingOptions, constraintLayout);
						ctrlCanShowSpecialHintLottie(false);
					}
				} else if (operation.intValue() == 65) {
					paintSettingView.hide(ivSettingOptions, constraintLayout, true);
					ctrlCanShowSpecialHintLottie(true);
				} else if (operation.intValue() == 66) {
					paintSettingView.hide(ivSettingOptions, constraintLayout, false);
					ctrlCanShowSpecialHintLottie(true);
				}
			}
		});
		// The quit dialog is shown or dismissed purely from view-model state, so both Back and the
		// back button go through onShowQuitDialog.
		paintViewModel.getQuitDialogLiveData().observe(this, new Observer<Boolean>() {
			@Override
			public void onChanged(Boolean show) {
				showQuitDialog(show);
			}
		});
		// Sets the ad container, the tip counter and the settings card to match the VIP state at
		// start.
		changeAdsRemovedState();
	}

	@Override
	public void onViewTap(float x, float y) {
		// A tap that finds the selected color already complete has two outcomes. If auto-select is
		// on and an unfinished color exists, it jumps to that color. Otherwise it shows a toast
		// saying nothing is left to paint.
		if (svg != null && svg.isFinished(selectedColor)) {
			if (AutoColorUtils.isAutoColorEnabled() && colorRecyclerViewHelper.selectNextUnfinishedColor()) {
				return;
			}
			showToast(R.string.gvessel_tuseye_toast_no_paintable_path);
		}
	}

	private void startParseData() {
		// When the data1 file is already on disk, the loading bar animates to 0.85 and parsing
		// starts. Otherwise the item is downloaded first. On that path doWhenBeginOrResume runs
		// before parsing has set isResumePainting, so it takes the begin branch.
		svgFileExist = PaintFileUtils.getData1File(paintWorkItem.getItemId()).exists();
		if (svgFileExist) {
			showEnterLoading(true);
			getPaintRecordData();
		} else {
			showEnterLoading(false);
			doWhenBeginOrResume();
			DownloadManager.getInstance().download(paintWorkItem, new DownloadManager.DownloadListener() {
				@Override
				public void onStep(int count) {
				}

				@Override
				public void onProgress(float progress) {
					if (enterLoadingView == null) {
						return;
					}
					// Maps download progress into the 0.1–0.85 band of the bar: 0 gives 0.1, 0.5
					// gives 0.475 and 1 gives 0.85. A successful download then moves it to 0.95,
					// and hideEnterLoading takes it to 1.
					enterLoadingView.setProgress(0.75F * progress + 0.1F);
				}

				@Override
				public void onError() {
					if (enterLoadingView == null) {
						return;
					}
					enterLoadingView.setStatus(EnterLoadingView.EnterLoadingStatus.FAILED);
				}

				@Override
				public void onComplete(boolean success) {
					// Callbacks can arrive after destroy, when manualRelease has nulled
					// enterLoadingView, so both conditions are checked.
					if (isDestroyed() || enterLoadingView == null) {
						return;
					}
					if (success) {
						enterLoadingView.animateProgressTo(0.95F, 1000);
						getPaintRecordData();
					} else {
						enterLoadingView.setStatus(EnterLoadingView.EnterLoadingStatus.FAILED);
					}
				}

				@Override
				public void onCancel() {

				}
			});
		}
	}

	/**
	 * needDecrypt is true when the file is already on disk. Offline with no file, the view goes
	 * straight to FAILED, and its retry listener from initView either restarts loading or
	 * finishes. Loading time is not counted as painting time.
	 */
	private void showEnterLoading(boolean needDecrypt) {
		flLoadingView.setVisibility(View.VISIBLE);
		enterLoadingView.setVisibility(View.VISIBLE);
		if (NetworkUtils.isNetworkAvailable() || needDecrypt) {
			enterLoadingView.setStatus(EnterLoadingView.EnterLoadingStatus.LOADING);
			if (needDecrypt) {
				enterLoadingView.animateProgressTo(0.85F, 3000);
			} else {
				enterLoadingView.animateProgressTo(0.1F, 500);
			}
		} else {
			enterLoadingView.setStatus(EnterLoadingView.EnterLoadingStatus.FAILED);
		}
		stopPaintTiming();
	}

	/**
	 * Shared entry used by both the on-disk path and the download-complete callback.
	 */
	private void getPaintRecordData() {
		startParseImage();
	}

	private void startParseImage() {
		// Posting defers the parse and the tip receiver registration until after the current
		// main-thread message, such as the rest of onCreate or the download callback.
		handler.post(new Runnable() {
			@Override
			public void run() {
				parseImage();
				tryRegisterTipReceiver();
			}
		});
	}

	/**
	 * Reads the data2 file through SvgInputStream into one string, 1024 bytes at a time. An
	 * IOException is logged and an empty string is returned.
	 */
	private String decryptDataToString() {
		InputStream fis = null;
		ByteArrayOutputStream baos = null;
		try {
			File decryptDataFile = PaintFileUtils.getData2File(dataItemId);
			fis = new FileInputStream(decryptDataFile);
			SvgInputStream svgInputStream = new SvgInputStream(fis);
			baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = svgInputStream.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
			// toString decodes the bytes with the platform default charset.
			return baos.toString();
		} catch (IOException e1) {
			ErrorLogger.logError(e1);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return "";
	}

	private void parseImage() {
		// The heavy work runs on the disk executor: building the entity, reading the colors and
		// parsing the SVG. All view and field updates are posted back to the main thread.
		OilApplication.getExecutors().getDiskIO().execute(new Runnable() {
			@Override
			public void run() {
				PerfTracer.logEvent(PerfPhase.START, "parseImage", "Start");
				final PaintDataEntity paintDataEntity = paintViewModel.buildPaintData(paintWorkItem);
				List<Integer> paintColorList = parsePaintColorList();
				final SvgDocument svgDocument = parseSvg();

				OilApplication.getExecutors().getMainThread().execute(new Runnable() {
					@Override
					public void run() {
						// The activity may have closed during the background parse; in that case
						// nothing is applied.
						if (isFinishing() || isDestroyed()) {
							return;
						}

						PaintActivity.this.paintDataEntity = paintDataEntity;
						// Any finished path means an earlier session exists, so this counts as a
						// resume.
						isResumePainting = PaintActivity.this.paintDataEntity.getFinishPath() > 0;

						if (svgFileExist) {
							doWhenBeginOrResume();
						}

						// An empty palette or a null SVG ends loading with the FAILED status and
						// RESULT_CODE_PARSE_FILE.
						PaintActivity.this.paintColorList.clear();
						PaintActivity.this.paintColorList.addAll(paintColorList);
						if (PaintActivity.this.paintColorList == null || PaintActivity.this.paintColorList.isEmpty()) {
							setResult(RESULT_CODE_PARSE_FILE);
							enterLoadingView.setStatus(EnterLoadingView.EnterLoadingStatus.FAILED);
							return;
						}
						// Rebuilt on every parse so that a retry does not keep stale positions; a
						// palette [A, B, C] maps A to 1, B to 2 and C to 3.
						paintColorIndexMap.clear();
						for (int i = 0; i < PaintActivity.this.paintColorList.size(); i++) {
							paintColorIndexMap.put(PaintActivity.this.paintColorList.get(i),
									1 + i);
						}
						PaintActivity.this.svg = svgDocument;
						if (PaintActivity.this.svg == null) {
							setResult(RESULT_CODE_PARSE_FILE);
							enterLoadingView.setStatus(EnterLoadingView.EnterLoadingStatus.FAILED);
							return;
						}
						PaintActivity.this.svg.setItemId(
								PaintActivity.this.dataItemId);
						PaintActivity.this.svg.setColorIndexMap(paintColorIndexMap);
						PerfTracer.logEvent(PerfPhase.UPDATE, "parseImage", "1");
						// A total path count of zero means the entity was never saved with this
						// SVG, so the load is reported as a fresh begin. Image source 2 adds the
						// similarity begin report and its event; image source 1 adds its own
						// event.
						if (PaintActivity.this.paintDataEntity.getTotalPath() == 0) {
							FileUtils.reportBegin(paintWorkItem);
							if (paintWorkItem.getImageSource() == 2) {
								AnalyticsTracker.logFlurryEvent("recom_sim_begin");
								FileUtils.reportSimilarityBegin(
										paintWorkItem.getItemId(),
										paintWorkItem.getImageSourceItemId());
							} else if (paintWorkItem.getImageSource() == 1) {
								AnalyticsTracker.logFlurryEvent("recom_exp_begin");
							}
						}

						// Total paths always come from the parsed SVG, overwriting any stored
						// count.
						PaintActivity.this.paintDataEntity.setTotalPath(PaintActivity.this.svg.getPathCount());
						paintViewModel.initProgressHintCount();
						// Restores saved progress: each recorded path id that resolves to an
						// SvgPath is filled with its target color. Unknown ids and non-path nodes
						// are skipped.
						if (PaintActivity.this.paintDataEntity.getPaintData() != null) {
							for (String pathId : PaintActivity.this.paintDataEntity.getPaintData()) {
								SvgDocument.SvgNode node = PaintActivity.this.svg.getElementById(pathId);
								if (node instanceof SvgDocument.SvgPath) {
									node.setFillColor(((SvgDocument.SvgPath) node).getTargetColor());
								}
							}
						}
						PerfTracer.logEvent(PerfPhase.UPDATE, "parseImage", "2");
						// Sorting happens after the restored fills are applied and before the
						// document is handed to the view.
						PaintActivity.this.svg.sortAllClassifiedPath();
						PerfTracer.logEvent(PerfPhase.UPDATE, "parseImage", "sortAllClassifiedPath");
						// The zoom center is set before setSVG. Guess-box items start on a
						// separate background color, which playResetAnimation swaps for the image
						// type's color.
						customSvgImageView.setCenterPointF(calculateCenterPoint());
						if (paintWorkItem.isGuessBox()) {
							customSvgImageView.setSVG(PaintActivity.this.svg, SVGUtils.getGuessBoxSvgBackgroundColor());
						} else {
							customSvgImageView.setSVG(PaintActivity.this.svg,
									ColorParser.getBackgroundColor(paintWorkItem.getImageType()));
						}
						customSvgImageView.setScaleType(ImageView.ScaleType.CENTER);
						colorRecyclerViewHelper.setItems(PaintActivity.this.paintColorList,
								PaintActivity.this.svg, paintColorIndexMap);
						// A picture that is already fully painted skips the editor. The loading
						// overlay is dropped, the pending enter interstitial is cancelled, a
						// thumbnail is saved and the completion screen opens directly.
						if (PaintActivity.this.paintDataEntity.getFinishPath() > 0 &&
								PaintActivity.this.paintDataEntity.getFinishPath() >= PaintActivity.this.paintDataEntity.getTotalPath()) {
							flLoadingView.setVisibility(View.GONE);
							enterInterstitialHandler.removeCallbacksAndMessages(null);
							saveThumbnail(svg);
							hideViewWithDocumentFinish();
							startFinishActivity();
						} else {
							// Otherwise the ready time since onCreate is logged as begin or
							// resume, and the loading view animates away.
							PaintStatsLogger.logPaintReadiedTime(isResumePainting ? "resume" : "begin",
									System.currentTimeMillis() - onCreateTime);
							hideEnterLoading();
						}
						// Recommendations start loading now so that startFinishActivity can pass
						// the ready cards later; create may return null.
						recommendDataCreator = RecommendDataCreator.create(paintViewModel, PaintActivity.this, paintWorkItem);
						if (recommendDataCreator != null) {
							recommendDataCreator.start();
						}
						PerfTracer.logEvent(PerfPhase.END, "parseImage", "End");
					}
				});
			}
		});
	}

	private SvgDocument parseSvg() {
		// Buffers the whole data1 file through SvgInputStream before parsing it from memory. Any
		// exception is logged and null is returned, which parseImage treats as a parse failure.
		FileInputStream fis = null;
		SvgDocument svg = null;
		try {
			PerfTracer.logEvent(PerfPhase.START, "parseSvg", "Start");
			File svgFile = PaintFileUtils.getData1File(dataItemId);
			fis = new FileInputStream(svgFile);
			SvgInputStream svgInputStream = new SvgInputStream(fis);
			PerfTracer.logEvent(PerfPhase.UPDATE, "parseSvg", "1");
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = svgInputStream.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
			ByteArrayInputStream inputStream = new ByteArrayInputStream(baos.toByteArray());
			PerfTracer.logEvent(PerfPhase.UPDATE, "parseSvg", "2");
			svg = SvgDocument.parse(inputStream);
			PerfTracer.logEvent(PerfPhase.END, "parseSvg", "End");
		} catch (Exception e1) {
			ErrorLogger.logError(e1);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return svg;
	}

	private List<Integer> parsePaintColorList() {
		// Read color
		List<Integer> paintColorList = new ArrayList<>();
		String paintColorJson = decryptDataToString();
		// The decoded text is read as a JSON array of hex strings without '#'. Malformed JSON
		// leaves colors null, which yields an empty list.
		Gson gson = new Gson();
		List<String> colors = null;
		try {
			colors = gson.fromJson(paintColorJson, new TypeToken<List<String>>() {
			}.getType());
		} catch (JsonSyntaxException ignored) {

		}
		if (colors == null || colors.size() == 0) {
			return paintColorList;
		} else {
			try {
				// Each entry is prefixed with '#' for Color.parseColor, so "FF8800" becomes
				// 0xFFFF8800. The first entry that fails to parse stops the loop, keeping the
				// colors before it.
				for (String color : colors) {
					int colorInt = Color.parseColor("#" + color);
					paintColorList.add(colorInt);
				}
			} catch (Exception ignored) {
			}
		}
		return paintColorList;
	}

	private void hideEnterLoading() {
		// Completes the bar to 1 in 200 ms. When the view reports finished, it waits 200 ms, then
		// over 1 s scales the thumbnail toward the SVG view's width, moves it halfway to the SVG
		// center and fades it out.
		enterLoadingView.animateProgressTo(1F, 200);
		enterLoadingView.setOnFinishedListener(new EnterLoadingView.EnterLoadingFinishListener() {
			@Override
			public void onFinished() {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (isFinishing() || isDestroyed()) {
							return;
						}
						AnimatorSet animatorSet = new AnimatorSet();
						// The scale ends at the view width divided by the thumb width plus 0.8 of
						// 16 dp. For example, a 1080 px view, a 300 px thumb and 16 dp = 48 px
						// give 1080 / 338.4 ≈ 3.19.
						ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(enterLoadingView,
								PropertyValuesHolder.ofFloat("scale", 1,
										(float) customSvgImageView.getWidth() /
												(enterLoadingView.getThumbWidth() + AppUtils.dpToPx(16) * 0.8f)));
						float endTranslationY =
								calculateCenterPoint().y - enterLoadingView.getLoadingCenterY();
						ObjectAnimator translationAnimator = ObjectAnimator.ofPropertyValuesHolder(enterLoadingView,
								PropertyValuesHolder.ofFloat("translationThumbY", 0, endTranslationY / 2));
						ObjectAnimator alphaAnimator = ObjectAnimator.ofPropertyValuesHolder(enterLoadingView,
								PropertyValuesHolder.ofFloat("alphaX", 1, 0F));
						animatorSet.playTogether(scaleAnimator, translationAnimator, alphaAnimator);
						animatorSet.setDuration(1000);
						animatorSet.addListener(new Animator.AnimatorListener() {
							@Override
							public void onAnimationStart(Animator animation) {

							}

							@Override
							public void onAnimationEnd(Animator animation) {
								// Only here does the screen become paintable. The overlays go, the
								// enter interstitial retry is cancelled, the banner is attached,
								// the hint timers start unless paused, timing begins and the mask
								// fades out.
								if (isDestroyed()) {
									return;
								}
								flLoadingView.setAlpha(1F);
								flLoadingView.setVisibility(View.GONE);
								enterLoadingView.setVisibility(View.GONE);
								enterLoadingView.setStatus(EnterLoadingView.EnterLoadingStatus.SUCCESS);
								maskLayout.setVisibility(View.VISIBLE);
								enterInterstitialHandler.removeCallbacksAndMessages(null);
								addBannerAds();
								if (!paused) {
									TipManager.getInstance().startCountdown(tipLottieView);
									startSpecialHintTimer();
								}
								isPaintable = true;
								startPaintTiming();
								showMaskDisappearAnimation();
							}

							@Override
							public void onAnimationCancel(Animator animation) {

							}

							@Override
							public void onAnimationRepeat(Animator animation) {

							}
						});
						animatorSet.start();
					}
				}, 200);
			}
		});
		enterLoadingView.fadeOut();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Touches on the back button or the ad area, or while the quit dialog is up, pass straight
		// through. Otherwise, while the tap-color bubble is showing, every ACTION_DOWN is
		// consumed. Outside the palette and the tip button it fills the first color; inside them
		// it does nothing.
		if (!ViewUtils.isPointInView(backView, ev.getRawX(), ev.getRawY()) &&
				!ViewUtils.isPointInView(adContainer, ev.getRawX(), ev.getRawY()) &&
				!(quitDialog != null && quitDialog.isShowing())) {

			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				if (GuideManager.getInstance().isBubbleShowing(this, BubbleGuideType.BubbleGuideKind.BUBBLE_TAPCOLOR)) {
					if (!ViewUtils.isPointInView(colorRecyclerView, ev.getRawX(), ev.getRawY()) &&
							!ViewUtils.isPointInView(tipLottieView, ev.getRawX(), ev.getRawY())) {
						customSvgImageView.fillFirstColor();
					}
					return true;
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onBackPressed() {
		// Back is ignored while a reward ad loads, during the completion animation, and while the
		// welcome-back or earn-hint view is showing. An open settings panel is folded first, and
		// only then is the quit dialog requested.
		if (rewardLoading) {
			return;
		}
		if (isDocumentFinishAnimationShowing || isWelcomebackShowing()) {
			return;
		}
		if (paintSettingView != null && paintSettingView.isShowing()) {
			paintViewModel.foldSettingView();
			return;
		}
		if (paintViewModel.isEarnProgressHintViewShowing()) {
			return;
		}
		paintViewModel.onShowQuitDialog();
	}

	private void showQuitDialog(boolean show) {
		// Repeated show requests while the dialog is visible are ignored. The dialog is built once
		// and reused, and painting time stops while it is up.
		if (show) {
			if (quitDialog != null && quitDialog.isShowing()) {
				return;
			}
			stopPaintTiming();
			if (quitDialog == null) {
				CustomAlertDialog dialog = CustomAlertDialog.createWithStyle(this, CustomAlertDialog.DialogStyle.PRINCESS);
				// Tapping the dialog image saves and quits at once, without an interstitial.
				dialog.setImage(dataItemId, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						saveAndLogBeforeQuit();
						backToMainActivity();
					}
				});
				dialog.setTitleText(getString(R.string.gvessel_tuseye_quit_dialog_title));
				dialog.setRightButton(getString(R.string.gvessel_tuseye_quit_dialog_quit), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						paintViewModel.onClickQuitDialogConfirmButton();
					}
				});
				dialog.setLeftButton(getString(R.string.gvessel_tuseye_quit_dialog_cancel), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						paintViewModel.onClickQuitDialogCancelButton();
						// Cancel and close both resume painting time unless the activity is
						// already finishing.
						if (!isFinishing()) {
							startPaintTiming();
						}
					}
				});
				dialog.setOnCloseListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						paintViewModel.onClickQuitDialogCancelButton();
						if (!isFinishing()) {
							startPaintTiming();
						}
					}
				});
				dialog.setResultListener(new CustomAlertDialog.ResultListener() {
					@Override
					public void onResult(boolean confirm) {
						// On confirm, the entity is saved with its duration and thumbnail. The
						// back interstitial is then offered, and the activity returns to the
						// caller only after the ad closes or fails to show.
						if (confirm) {
							if (isDestroyed()) {
								return;
							}
							saveAndLogBeforeQuit();
							showJumpActivityInterstitial(AdsLogEventHelper.AdPosition.INTERSTITIAL_BACK, () -> returnToMain());
						}
					}

					private void returnToMain() {
						backToMainActivity();
					}
				});
				quitDialog = dialog;
			}
			quitDialog.show();
		} else {
			if (quitDialog != null) {
				quitDialog.dismiss();
			}
		}
	}


	/**
	 * Maps an item to the analytics type: guess box takes priority over an OIL image type, and
	 * anything else is normal.
	 */
	private String buildImageTypeForFlurry(PaintItem weightItem) {
		return weightItem.isGuessBox() ? "guess_box" :
				"OIL".equals(weightItem.getImageType()) ? "oil_painting" : "normal";
	}

	private void doWhenBeginOrResume() {
		if (doWhenBeginOrResumeOnce) {
			return;
		}
		doWhenBeginOrResumeOnce = true;
		if (isResumePainting) {
			AnalyticsTracker.logFlurryEventPairs("pic_resume", "position", source);
		} else {
			String type = buildImageTypeForFlurry(paintWorkItem);
			AnalyticsTracker.logFlurryEventPairs("pic_begin", "position", source, "type", type);
		}

		// VIP users and just-unlocked items get no enter interstitial. Otherwise, when preload
		// accepts the request, checkEnterTimingRunnable starts retrying the show every 200 ms.
		if (!IAPVipHelper.isVipUser() && !justUnlock) {
			AdsLogEventHelper.AdPosition placement = isResumePainting ? AdsLogEventHelper.AdPosition.INTERSTITIAL_RESUME : AdsLogEventHelper.AdPosition.INTERSTITIAL_BEGIN;
			AdsLogEventHelper.logAdShouldDisplay(AdsLogEventHelper.AdPlacement.INTERSTITIAL, placement);
			if (InterstitialAdsManager.getInstance().preload("enter paint")) {
				enterInterstitialHandler.post(checkEnterTimingRunnable);
			}
		}
	}

	@Override
	public void onPaint(int paintedColor, String paintedPathId) {
		// If recordPaintedID returns false, the event is dropped before any count, guide or tip
		// changes.
		if (!paintViewModel.recordPaintedID(paintedPathId)) {
			return;
		}

		GuideManager.getInstance().dismissTapColorGuide(this);
		// The palette shows the new count for the painted color. Finishing that color may in turn
		// finish the picture in onPaintColorFinished.
		colorRecyclerViewHelper.setCurrentValue(svg.getCurrentCount(paintedColor));
		if (svg.isFinished(paintedColor)) {
			onPaintColorFinished(paintedColor);
		}

		if (!FavoriteGuideHelper.isPaintColorFinished()) {
			FavoriteGuideHelper.setPaintColorFinished(true);
		}

		// Each counted fill restarts the tip countdown.
		TipManager.getInstance().startCountdown(tipLottieView);
	}

	private void saveAndLogBeforeQuit() {
		// Adds the accumulated painting time to the entity before saving with a thumbnail.
		if (paintDataEntity != null) {
			paintDataEntity.addDuration(paintDuration);
		}
		savePaintDataAndThumbnail(true);
		PerfTracer.logEvent(PerfPhase.SUMMARY, dataItemId, "finish");
	}

	private void backToMainActivity() {
		Intent intent = new Intent();
		intent.putExtra(INTENT_RESULTVALUE_PAINTINGITEMID, paintWorkItem.getItemId());
		setResult(RESULT_CODE_QUIT, intent);
		finish();
	}

	private PointF calculateCenterPoint() {
		// Centers the drawing area below the back button. A 100 px button at window y 60 ends at
		// 160; in a 1760 px tall view the area is then 1600 px high, so the center y is 160 + 800
		// = 960, and x is half the view width.
		int[] loc = ViewUtils.getLocationInWindow(backView);
		int backBottom = loc[1] + backView.getHeight();
		int svgHeight = customSvgImageView.getHeight() - backBottom;
		float pivotX = customSvgImageView.getWidth() / 2F;
		float pivotY = backBottom + svgHeight / 2F;
		return new PointF(pivotX, pivotY);
	}

	private void onPaintColorFinished(int paintColor) {
		// Tips are disabled for the finished color until onColorChanged selects another color.
		TipManager.getInstance().setCanShowTip(false);
		colorRecyclerViewHelper.finishSelected();

		// Until the change-color guide is completed, the palette's finish animation triggers that
		// guide. When the whole picture is done, the listener is replaced so that the finish
		// animation hides the editor controls instead.
		if (!FavoriteGuideHelper.isChangeColorFinished()) {
			colorRecyclerViewHelper.setFinishListener(new ColorRecyclerHelper.ColorFinishListener() {
				@Override
				public void onFinish() {
					tryShowChangeColorGuide();
				}
			});
		}

		if (svg.isAllPainted()) {
			onPaintDocumentFinished();
			colorRecyclerViewHelper.setFinishListener(new ColorRecyclerHelper.ColorFinishListener() {
				@Override
				public void onFinish() {
					hideViewWithDocumentFinish();
				}
			});
		}
	}

	/**
	 * Fades the palette over 300 ms and makes the other controls INVISIBLE, so they keep their
	 * place in the layout.
	 */
	private void hideViewWithDocumentFinish() {
		this.colorRecyclerView.animate().alpha(0).setDuration(300).start();
		this.backView.setVisibility(View.INVISIBLE);
		this.tipLottieView.setVisibility(View.INVISIBLE);
		this.ivSettingOptions.setVisibility(View.INVISIBLE);
		this.paintingProgressView.setVisibility(View.INVISIBLE);
	}

	private void onPaintDocumentFinished() {
		// Timing stops before isPaintable is cleared, because stopPaintTiming counts time only
		// while the picture is paintable. The total duration is then added to the entity.
		stopPaintTiming();
		isPaintable = false;
		hideSpecialHintLottie();
		cancelSpecialHintTimer();
		paintDataEntity.setFinished(true);
		paintDataEntity.addDuration(paintDuration);

		// Completion analytics and counters; image sources 2 and 1 add the same source-specific
		// reports as at begin.
		String type = buildImageTypeForFlurry(paintWorkItem);
		AnalyticsTracker.logFlurryEventPairs("pic_complete", "position", source, "type", type);
		FirebaseAnalytics.getInstance(this).logEvent("fans_gq", null);
		PaintSessionCounter.increaseActionCount();
		PaintSessionCounter.increaseCompleteCount();

		// The item is refreshed from the finished entity before it is reported and passed to the
		// completion screen.
		paintWorkItem.updateFromEntity(paintDataEntity);
		FileUtils.reportComplete(paintWorkItem);

		if (paintWorkItem.getImageSource() == 2) {
			AnalyticsTracker.logFlurryEvent("recom_sim_complete");
			FileUtils.reportSimilarityComplete(
					paintWorkItem.getItemId(),
					paintWorkItem.getImageSourceItemId());
		} else if (paintWorkItem.getImageSource() == 1) {
			AnalyticsTracker.logFlurryEvent("recom_exp_complete");
		}

		// After the reset and rainbow animations, the entity and thumbnail are saved. The complete
		// interstitial is then offered, and the completion screen opens after it.
		isDocumentFinishAnimationShowing = true;
		playResetAnimation(new Runnable() {
			@Override
			public void run() {
				isDocumentFinishAnimationShowing = false;
				savePaintDataAndThumbnail(true);
				PerfTracer.logEvent(PerfPhase.SUMMARY, dataItemId, "finish");
				showJumpActivityInterstitial(AdsLogEventHelper.AdPosition.INTERSTITIAL_COMPLETE, () -> openCompleteScreen());
			}

			private void openCompleteScreen() {
				startFinishActivity();
			}
		});

		tryLogFirstComplete();
		AppPreferences.increaseCompletedCount();
	}

	private void showJumpActivityInterstitial(AdsLogEventHelper.AdPosition placement, @NonNull Runnable next) {
		// next runs when the ad is dismissed or fails to display, or at once when
		// showAdWithCallback reports that it did not show. The shown and clicked events do nothing
		// here.
		AdsLogEventHelper.logAdShouldDisplay(AdsLogEventHelper.AdPlacement.INTERSTITIAL, placement);
		boolean shown = InterstitialAdsManager.getInstance().showAdWithCallback(placement, new InterstitialAdsManager.ShowCallback() {
			@Override
			public void onInterstitialShown() {
			}

			@Override
			public void onDisplayFailed() {
				next.run();
			}

			@Override
			public void onInterstitialClicked() {
			}

			@Override
			public void onInterstitialDismissed() {
				next.run();
			}
		});
		if (!shown) {
			next.run();
		}
	}

	private void startFinishActivity() {
		// Passes whatever recommendation cards are ready, possibly none, then finishes with
		// RESULT_CODE_FINISH and the item id.
		ArrayList<PaintItem> recommendItems = new ArrayList<>();
		if (recommendDataCreator != null) {
			ArrayList<PaintItem> items = recommendDataCreator.getReadyCards();
			if (items != null && !items.isEmpty()) {
				recommendItems.addAll(items);
			}
		}

		PaintCompleteActivity.startActivity(this,
				paintWorkItem, source, recommendItems);
		Intent intent = new Intent();
		intent.putExtra(INTENT_RESULTVALUE_PAINTINGITEMID, paintWorkItem.getItemId());
		setResult(RESULT_CODE_FINISH, intent);
		finish();
	}

	private void logColorFinishToAppsFlyer() {
		// Writes the first-color-complete flag once; later calls find it already set and do
		// nothing.
		boolean first = Prefs.getDefault().getBoolean(PREF_KEY_LOG_FIRST_COLOR_COMPLETE, false);
		if (!first) {
			Prefs.getDefault().putBoolean(PREF_KEY_LOG_FIRST_COLOR_COMPLETE, true);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing stops every timed job: banner logging, enter interstitial retries, any pending
		// hint reward poll, the tip countdown and the special-hint timer. Progress and a thumbnail
		// are saved, and painting time is stopped.
		paused = true;
		bannerAdHandler.removeCallbacksAndMessages(null);
		enterInterstitialHandler.removeCallbacksAndMessages(null);
		AppUtils.setKeepScreenOn(getWindow(), false);
		cancelHintRewardAd();
		TipManager.getInstance().cancelTip();
		hideSpecialHintLottie();
		cancelSpecialHintTimer();
		savePaintDataAndThumbnail(true);
		stopPaintTiming();
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;

		// Banner display logging restarts only if a banner is attached to the container.
		if (bannerAdView != null && bannerAdView.getParent() != null) {
			bannerAdHandler.removeCallbacksAndMessages(null);
			bannerAdHandler.post(bannerAdShouldShowRunnable);
		}

		AppUtils.setKeepScreenOn(getWindow(), true);
		// While the welcome-back offer is visible, the timers and painting time stay stopped;
		// dismissing the offer can restart them through onWelcomebackGone.
		if (!isWelcomebackShowing()) {
			if (isPaintable) {
				TipManager.getInstance().startCountdown(tipLottieView);
				startSpecialHintTimer();
			}
			startPaintTiming();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// paintViewModel is null when onCreate returned early because the item was missing.
		if (paintViewModel != null) {
			paintViewModel.onDestroy();
		}
		RewardedAdManager.clearLoadCallbacks();
		RewardedAdManager.removeCallback(rewardVideoShowListener);
		if (paintWorkItem != null) {
			// Cancels any download for this item's URL that may still be running.
			DownloadManager.getInstance().cancel(paintWorkItem.getUrl());
		}
		// Clearing the main handler drops pending parse, hint, reward-poll and guide runnables.
		handler.removeCallbacksAndMessages(null);
		GuideManager.getInstance().cancelAnimator();
		removeBannerAds();
		enterInterstitialHandler.removeCallbacksAndMessages(null);
		tryUnRegisterTipReceiver();
		paintingSessionObserver.stop();
		getApplication().unregisterActivityLifecycleCallbacks(this);
		if (buyVipReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(buyVipReceiver);
		}
		if (becomeVipReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(becomeVipReceiver);
		}

		if (customSvgImageView != null) {
			customSvgImageView.clear();
		}

		if (recommendDataCreator != null) {
			recommendDataCreator.dispose();
		}
		if (enterLoadingView != null) {
			enterLoadingView.releaseHandlers();
		}
		if (quitDialog != null) {
			quitDialog = null;
		}
		manualRelease();
	}

	/**
	 * Detaches callbacks, stops animations and nulls view fields. Later callbacks that null-check
	 * these fields, such as the download listener, then do nothing.
	 */
	private void manualRelease() {
		if (paintWelcomebackView != null) {
			paintWelcomebackView.setCallback(null);
			paintWelcomebackView.resetAndGone();
			paintWelcomebackView = null;
		}
		if (enterLoadingView != null) {
			enterLoadingView.setLoadFailOnClickListener(null);
			enterLoadingView.setOnFinishedListener(null);
			enterLoadingView = null;
		}
		if (viewFinishRainbow != null) {
			viewFinishRainbow.setBackground(null);
			viewFinishRainbow = null;
		}
		if (resetScaleImageView != null) {
			resetScaleImageView.setImageDrawable(null);
			resetScaleImageView = null;
		}
		// The thumbnail came from the static hand-off map and belongs to this activity, so it is
		// recycled here.
		if (thumbBitmap != null) {
			if (!thumbBitmap.isRecycled()) {
				thumbBitmap.recycle();
			}
			thumbBitmap = null;
		}
		if (tipLottieView != null) {
			tipLottieView.stopAnimation();
			tipLottieView.removeAllViews();
			tipLottieView = null;
		}
		if (specialHintLottieView != null) {
			specialHintLottieView.removeAllAnimatorListeners();
			specialHintLottieView.removeAllUpdateListeners();
			specialHintLottieView.cancelAnimation();
			specialHintLottieView = null;
		}
		if (paintingProgressView != null) {
			paintingProgressView.removeAllViews();
			paintingProgressView = null;
		}
		if (ivSettingOptions != null) {
			ivSettingOptions.setOnClickListener(null);
			ivSettingOptions.setImageDrawable(null);
			ivSettingOptions = null;
		}
		if (specialHintRewardView != null) {
			specialHintRewardView.removeAllViews();
			specialHintRewardView = null;
		}
		if (ltvKnifeLight != null) {
			ltvKnifeLight.removeAllAnimatorListeners();
			ltvKnifeLight.removeAllUpdateListeners();
			ltvKnifeLight.cancelAnimation();
			ltvKnifeLight = null;
		}
		if (loaddingView != null) {
			loaddingView.removeAllAnimatorListeners();
			loaddingView.removeAllUpdateListeners();
			loaddingView.cancelAnimation();
			loaddingView = null;
		}
		if (colorRecyclerView != null) {
			colorRecyclerView.setAdapter(null);
			colorRecyclerView = null;
		}
		if (colorRecyclerViewHelper != null) {
			colorRecyclerViewHelper.setFinishListener(null);
			colorRecyclerViewHelper = null;
		}
		svg = null;
		if (customSvgImageView != null) {
			customSvgImageView.release();
		}
		customSvgImageView = null;
		if (adContainer != null) {
			adContainer.removeAllViews();
		}
		if (flLoadingView != null) {
			flLoadingView.setBackground(null);
		}
		if (maskLayout != null) {
			maskLayout.setBackground(null);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				// The back button does nothing until the picture is paintable.
				if (!isPaintable) {
					break;
				}
				paintViewModel.onShowQuitDialog();
				break;
			case R.id.auto_paint_all:
				// auto_paint_all asks the view model to auto-paint with 0.99, then returns to the
				// caller. auto_paint_max and auto_paint_other both set the tip times to 3 and fill
				// unfilled current paths.
				paintViewModel.autoPaintAll(svg, 0.99F);
				backToMainActivity();
				break;
			case R.id.auto_paint_max:
				TipManager.setTipTimes(3);
				if (customSvgImageView.getCurrentPaths().size() > 0) {
					SvgDocument.SvgPath path = customSvgImageView.getCurrentPaths().get(0);
					if (!path.isFilled()) {
						customSvgImageView.fillPath(path);
					}
				}
				break;
			case R.id.auto_paint_other:
				TipManager.setTipTimes(3);
				// The loop stops at index 1, leaving path 0 to the auto_paint_max button.
				for (int index = customSvgImageView.getCurrentPaths().size() - 1; index > 0; index--) {
					SvgDocument.SvgPath path = customSvgImageView.getCurrentPaths().get(index);
					if (!path.isFilled()) {
						customSvgImageView.fillPath(path);
					}
				}
				break;
			case R.id.reset_scale_image_view:
				// The reset button and the SVG view stay disabled during the 300 ms reset
				// animation and are re-enabled when it ends, so taps cannot start a second reset.
				resetScaleImageView.setEnabled(false);
				customSvgImageView.setEnabled(false);
				customSvgImageView.playResetAnimation(300, new Runnable() {
					@Override
					public void run() {
						resetScaleImageView.setEnabled(true);
						customSvgImageView.setEnabled(true);
					}
				});
				break;
			case R.id.iv_setting_options:
				paintViewModel.openSettingView();
				break;
			case R.id.show_adinfo:
				// Shows the last rewarded-ad tag and the last interstitial position in a plain
				// dialog.
				String rewardVideoInfo = RewardedAdManager.lastAdTag;
				String interstitialInfo = InterstitialAdsManager.lastAdPosition;
				String text = "激励广告: \n\r" + rewardVideoInfo + "\n\n" + "全屏广告: \n\r" + interstitialInfo;
				new AlertDialog.Builder(this, 0).setTitle("Latest AdInfo").setMessage(text).create().show();
				break;
			default:
				break;
		}
	}

	private void showMaskDisappearAnimation() {
		// Fades the mask from opaque to clear over 1 s. At the end its alpha is reset to 1 and it
		// is hidden, so it starts opaque the next time it is shown.
		maskLayout.setVisibility(View.VISIBLE);
		AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setDuration(1000);
		animation.setFillAfter(true);
		animation.setInterpolator(new AccelerateInterpolator());
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (maskLayout != null) {
					maskLayout.setAlpha(1);
					maskLayout.setVisibility(View.GONE);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		maskLayout.startAnimation(animation);
	}

	private void initView() {
		flLoadingView = findViewById(R.id.fl_loading);
		loaddingView = findViewById(R.id.card_loading_lottiev);
		flLoadingView.setOnClickListener(this);
		maskLayout = findViewById(R.id.mask_frame);
		enterLoadingView = findViewById(R.id.enter_loading);
		// The loading thumbnail is placed at the caller's thumbnail position. It uses the
		// handed-off bitmap, or loads by id and URL when none was passed.
		enterLoadingView.layoutThumbnail(thumbSize, locationX, locationY);
		if (thumbBitmap != null) {
			enterLoadingView.setThumbnailRes(thumbBitmap);
		} else {
			enterLoadingView.loadThumbnail(paintWorkItem.getItemId(), paintWorkItem.getThumbUrl());
		}
		viewFinishRainbow = findViewById(R.id.view_finish_rainbow);
		ltvKnifeLight = findViewById(R.id.ltvKnifeLight);
		// Retry after a failure restarts loading when online; offline, it finishes with
		// RESULT_CODE_DOWNLOAD_FILE.
		enterLoadingView.setLoadFailOnClickListener(new LoadingFailedView.LoadFailedClickListener() {
			@Override
			public void onClick() {
				if (NetworkUtils.isNetworkAvailable()) {
					startParseData();
				} else {
					setResult(RESULT_CODE_DOWNLOAD_FILE);
					finish();
				}
			}
		});
		resetScaleImageView = findViewById(R.id.reset_scale_image_view);
		resetScaleImageView.setOnClickListener(this);
		backView = findViewById(R.id.iv_back);
		backView.setOnClickListener(this);
		tipLottieView = findViewById(R.id.lottie_tip_view);
		ivSettingOptions = findViewById(R.id.iv_setting_options);
		ivSettingOptions.setOnClickListener(this);
		constraintLayout = findViewById(R.id.paint_root_cl);
		// The new tip style is re-anchored with a ConstraintSet above the palette, at the parent's
		// end edge, with the new-style margins on its bottom and end.
		if (tipLottieView.isNewStyle()) {
			ConstraintSet constraintSet = new ConstraintSet();
			constraintSet.clone(constraintLayout);
			constraintSet.clear(tipLottieView.getId(), ConstraintSet.TOP);
			constraintSet.connect(tipLottieView.getId(), ConstraintSet.BOTTOM, R.id.recycler, ConstraintSet.TOP);
			constraintSet.connect(tipLottieView.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
			int topMargin = getResources().getDimensionPixelSize(R.dimen.paint_tip_margin_new_top);
			int endMargin = getResources().getDimensionPixelSize(R.dimen.paint_tip_margin_new_end);
			constraintSet.setMargin(tipLottieView.getId(), ConstraintSet.BOTTOM, topMargin);
			constraintSet.setMargin(tipLottieView.getId(), ConstraintSet.END, endMargin);
			constraintSet.applyTo(constraintLayout);
		}
		tipLottieView.setTipNumber(TipManager.getTipTimes());
		tipLottieView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				clickTip();
			}
		});
		specialHintLottieView = findViewById(R.id.special_hint_lottie_view);
		specialHintLottieView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The special-hint bubble is ignored while the earn-hint view is up; otherwise the
				// bubble hides and the special-hint reward ad is offered.
				if (paintViewModel.isEarnProgressHintViewShowing()) {
					return;
				}
				hideSpecialHintLottie();
				showSpecialHintRewardAd(AdsLogEventHelper.AdPosition.REWARD_SPECIAL_HINT);
			}
		});
		specialHintRewardView = findViewById(R.id.special_hint_reward_view);
		specialHintRewardView.setTipAnimationView(tipLottieView);
		adContainer = findViewById(R.id.view_ad);
		customSvgImageView = findViewById(R.id.svg_imageview);
		customSvgImageView.setPaintListener(this);
		// The zoom center is recomputed on every size change, since it depends on the layout of
		// the view and the back button.
		customSvgImageView.setOnSizeSizeChangedListener(new CustomSvgImageView.SizeChangedListener() {
			@Override
			public void onSizeChanged2(int w, int h, int oldw, int oldh) {
				customSvgImageView.setCenterPointF(calculateCenterPoint());
			}
		});
		customSvgImageView.setOnScaleChangedListener(new CustomZoomImageView.OnScaleChangedListener() {
			@Override
			public void onScaleChanged(float scale) {
				// Within 0.05 of 1 the reset button hides, and above that it shows; scales below
				// 0.95 leave it as it is. For example, 1.03 hides it and 1.2 shows it.
				if (Math.abs(1 - scale) < 0.05F) {
					resetScaleImageView.setVisibility(View.GONE);
				} else if (scale > 1) {
					resetScaleImageView.setVisibility(View.VISIBLE);
				}
			}
		});
		paintSettingDialogStub = findViewById(R.id.setting_dialog_viewstub);
		initRecyclerView();
		paintingProgressView = findViewById(R.id.painting_progressv);
		welcomebackViewStub = findViewById(R.id.welcomeback_viewstub);
		earnProgressHintViewStub = findViewById(R.id.earnprogresshint_viewstub);
		// The progress bar is shown only when the view model reports the progress-hint feature as
		// enabled.
		paintingProgressView.setVisibility(paintViewModel.isProgressHintEnable() ? View.VISIBLE : View.GONE);
	}

	private void tryShowChangeColorGuide() {
		if (!FavoriteGuideHelper.isChangeColorFinished() && colorRecyclerViewHelper != null) {
			// Waits 250 ms, then re-checks the helper, which manualRelease may have nulled, before
			// anchoring the guide on the palette's current item view.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (colorRecyclerViewHelper != null) {
						View view = colorRecyclerViewHelper.getCurrentView();
						if (view != null) {
							GuideManager.getInstance().showChangePaintGuide(view);
						}
					}
				}
			}, 250);
		}
	}

	private void initRecyclerView() {
		colorRecyclerView = findViewById(R.id.recycler);
		colorRecyclerViewHelper = new ColorRecyclerHelper(colorRecyclerView, new ColorRecyclerHelper.ColorSelectListener() {
			@Override
			public void onColorSelected(int color) {
				onColorChanged(color);
			}
		});

		// Palette scrolling follows the auto-select setting and is updated again when that setting
		// changes in the settings panel.
		colorRecyclerViewHelper.setScrollEnabled(AutoColorUtils.isAutoColorEnabled());
	}

	private void onColorChanged(int color) {
		// Progress is saved, without a thumbnail, on every color change.
		savePaintDataAndThumbnail(false);
		TipManager.getInstance().setCanShowTip(true);
		ToastUtils.cancelToast();
		customSvgImageView.selectColor(color);
		selectedColor = color;
		if (isFirstChangeColor) {
			// On the first selection, a task posted to the SVG view points the tap guide at path 0
			// of the current paths. The path's tip point is mapped through the SVG layer matrix
			// and then the view's draw matrix to get view coordinates.
			customSvgImageView.post(new Runnable() {
				@Override
				public void run() {
					if (!FavoriteGuideHelper.isPaintColorFinished()) {
						AnalyticsTracker.logFlurryEvent("p_tutorial_show");
						Point point = new Point(findMaxPathToPaint().getTipPoint());
						float[] fs = new float[2];
						customSvgImageView.getSvgLayerDrawable().getMatrix().mapPoints(fs, new float[]{point.x, point.y});
						float[] fs2 = new float[2];
						customSvgImageView.getDrawMatrix().mapPoints(fs2, fs);
						GuideManager.getInstance().showTapColorGuide(PaintActivity.this, (int) fs2[0], (int) fs2[1]);
					}
				}
			});
		} else {
			// Any later selection counts as completing the change-color guide and may show the
			// change-color interstitial.
			FavoriteGuideHelper.setChangeColorFinished(true);
			GuideManager.getInstance().dismissChangePaintGuide(this);
			showChangeColorInterstitialIfProper();
		}

		isFirstChangeColor = false;
	}

	private SvgDocument.SvgPath findMaxPathToPaint() {
		// Returns element 0 of the current paths, so at least one current path must exist.
		return customSvgImageView.getCurrentPaths().get(0);
	}

	private SvgDocument.SvgPath findTipPath() {
		// Chooses among the unfilled current paths. None gives null, one or two give the first,
		// and three or more give the third from the end; for example, five unfilled paths give
		// index 2.
		SvgDocument.SvgPath tipPath;
		if (customSvgImageView.getCurrentPaths() == null) {
			return null;
		}
		List<SvgDocument.SvgPath> paths = new ArrayList<>();
		for (SvgDocument.SvgPath path : customSvgImageView.getCurrentPaths()) {
			if (!path.isFilled()) {
				paths.add(path);
			}
		}
		if (paths.size() == 0) {
			tipPath = null;
		} else if (paths.size() < 3) {
			tipPath = paths.get(0);
		} else {
			tipPath = paths.get(paths.size() - 3);
		}
		return tipPath;
	}

	private void showChangeColorInterstitialIfProper() {
		// Remote config keeps this off by default. The interval defaults to 60 s, that is 60000 ms
		// between shows. The time is recorded only when an ad actually shows, so a failed attempt
		// lets the next change try again.
		boolean isEnable = RemoteConfig.getBoolean(false, "Application", "Painting", "ChangeColorInterstitial", "Enable");
		if (!isEnable) {
			return;
		}
		long interval = RemoteConfig.getInt(60, "Application", "Painting", "ChangeColorInterstitial", "Interval");
		long miniInterval = interval * 1000;
		if (lastChangeColorAdTime < 0 || System.currentTimeMillis() - lastChangeColorAdTime >= miniInterval) {
			AdsLogEventHelper.AdPosition placement = AdsLogEventHelper.AdPosition.INTERSTITIAL_CHANGE_COLOR;
			AdsLogEventHelper.logAdShouldDisplay(AdsLogEventHelper.AdPlacement.INTERSTITIAL, placement);
			boolean success = InterstitialAdsManager.getInstance().showAd(placement);
			if (success) {
				lastChangeColorAdTime = System.currentTimeMillis();
			}
		}
	}

	private void playResetAnimation(Runnable onFinished) {
		// Input to the SVG view is disabled before the completion animation starts.
		customSvgImageView.setEnabled(false);
		RectF endRectF = buildFinalSvgImageViewRectF(
				customSvgImageView.getSvgLayerDrawable().getIntrinsicWidth(),
				customSvgImageView.getSvgLayerDrawable().getIntrinsicHeight());

		float screenWidth = AppUtils.getScreenWidth(this);
		float resetSvgSideLength = screenWidth * (DeviceInfo.isTablet(this)
				? RESET_SVG_SIZE_PAD_RADIO : RESET_SVG_SIZE_PHONE_RADIO);
		float resetRainbowSideLength = resetSvgSideLength * (DeviceInfo.isTablet(this)
				? RESET_RAINBOW_SIZE_PAD_RADIO : RESET_RAINBOW_SIZE_PHONE_RADIO);
		resetSizeAndLocation(viewFinishRainbow, resetRainbowSideLength, resetRainbowSideLength);
		resetSizeAndLocation(ltvKnifeLight, resetSvgSideLength, resetSvgSideLength);
		// Duration grows with zoom, clamped at 4x: a scale of 1 gives 600 ms, 2.5 gives 1050 ms,
		// and 4 or more gives 1500 ms.
		long jugeDuration = (long) ((Math.min(4, customSvgImageView.getScaleValue()) - 1) * 900 / 3 + 600);
		// A guess-box picture switches from its guess-box background to the image type's color for
		// the reveal.
		if (paintDataEntity.isGuessBox()) {
			int bgColor = ColorParser.getBackgroundColor(paintDataEntity.getImageType());
			customSvgImageView.getSvgLayerDrawable().updateBackgroundColor(bgColor);
		}
		// The SVG first shrinks into endRectF. Then the rainbow fades in and out while the
		// knife-light animation plays, and onFinished runs when the rainbow animator ends.
		customSvgImageView.playResetAnimation(endRectF, jugeDuration, new Runnable() {
			@Override
			public void run() {
				playCompleteRainbowAnimation(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);
						if (onFinished != null) {
							onFinished.run();
						}
					}
				});
				ltvKnifeLight.setVisibility(View.VISIBLE);
				ltvKnifeLight.playAnimation();
			}
		});
	}

	private void playCompleteRainbowAnimation(Animator.AnimatorListener animatorListener) {
		// Alpha keyframes over 1.5 s: 0 at the start, 1 at fraction 0.133 (about 200 ms), and back
		// to 0 at the end.
		float center = 0.133F;
		viewFinishRainbow.setVisibility(View.VISIBLE);
		PropertyValuesHolder frameHolder = PropertyValuesHolder.ofKeyframe(
				View.ALPHA, Keyframe.ofFloat(0, 0), Keyframe.ofFloat(center, 1), Keyframe.ofFloat(1F, 0F)
		);
		ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(viewFinishRainbow, frameHolder);
		animator.setDuration(1500);
		animator.addListener(animatorListener);
		animator.start();
	}

	private RectF buildFinalSvgImageViewRectF(float w, float h) {
		// Fits the picture's aspect ratio into the completion square and centers it on screen. On
		// a 1080x1920 phone the side is 829.44, so an 800x400 picture becomes 829.44x414.72 at
		// left 125.28 and top 752.64. A tall picture keeps the full height and narrows the width.
		float screenWidth = AppUtils.getScreenWidth(this);
		float screenHeight = AppUtils.getScreenHeight(this);
		float side = screenWidth * (DeviceInfo.isTablet(this)
				? RESET_SVG_SIZE_PAD_RADIO : RESET_SVG_SIZE_PHONE_RADIO);
		float svgWidth = side;
		float svgHeight = side;
		float ratio = w / h;
		if (ratio > 1) {
			svgHeight = svgWidth / ratio;
		} else {
			svgWidth = svgHeight * ratio;
		}
		float l = (screenWidth / 2) - svgWidth / 2;
		float t = screenHeight / 2 - svgHeight / 2;
		float r = l + svgWidth;
		float b = t + svgHeight;
		RectF rectF = new RectF();
		rectF.set(l, t, r, b);
		return rectF;
	}

	private void resetSizeAndLocation(View view, float endWidth, float endHeight) {
		// Sizes the view to the given box and translates it by the screen center minus half the
		// box. For example, 1244.16 px on a 1080x1920 screen gives a translation x of -82.08 and a
		// translation y of 337.92.
		float centerX = AppUtils.getScreenWidth(this) / 2F;
		float centerY = AppUtils.getScreenHeight(this) / 2F;
		ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
		layoutParams.width = (int) endWidth;
		layoutParams.height = (int) endHeight;
		view.setLayoutParams(layoutParams);
		view.setTranslationX(centerX - endWidth / 2);
		view.setTranslationY(centerY - endHeight / 2);
	}

	private void savePaintDataAndThumbnail(boolean needSaveThumbnail) {
		// Does nothing until parsing has produced the entity. A thumbnail is rendered only when
		// requested, when the loading overlay is hidden and when at least one path is finished. An
		// entity with no finished path has its progress reset before it is stored.
		if (paintDataEntity == null) {
			return;
		}
		if (flLoadingView == null) {
			return;
		}
		if (needSaveThumbnail && flLoadingView.getVisibility() != View.VISIBLE && paintDataEntity.getFinishPath() > 0) {
			saveThumbnail(svg);
		}
		if (paintDataEntity.getFinishPath() <= 0) {
			paintDataEntity.resetProgress();
		}
		paintViewModel.insertOrReplacePaintDataEntity(paintDataEntity);
	}

	private void saveThumbnail(SvgDocument svg) {
		if (svg == null) {
			return;
		}
		// Height follows the SVG aspect ratio, so width 300 at ratio 0.75 gives 400; a
		// non-positive size skips saving.
		int width = AppUtils.getItemWidth();
		int height = (int) ((float) width / svg.getAspectRatio());
		if (width <= 0 || height <= 0) {
			return;
		}
		int initColor = ColorParser.getBackgroundColor(paintDataEntity.getImageType());
		// An unfinished guess box keeps its guess-box background in the thumbnail; once finished
		// it uses the image type's color.
		if (paintDataEntity.isGuessBox() && !paintDataEntity.isFinished()) {
			initColor = SVGUtils.getGuessBoxSvgBackgroundColor();
		}
		int color = initColor;
		Bitmap bitmap = BitmapStore.renderPreview(svg, color, width, height);
		BitmapStore.saveJpegAndNotify(bitmap, dataItemId);
		// The first save after finishing hands a bitmap to the completion screen: the same preview
		// on phones, or a 1.5x render on tablets (450x600 for the example above).
		if (paintDataEntity.isFinished() && !isSaveCompleteBitmap) {
			isSaveCompleteBitmap = true;
			if (DeviceInfo.isTablet(this)) {
				PaintCompleteActivity.paintSvgBitmap = BitmapStore.renderPreview(svg, color, (int) (width * 1.5F), (int) (height * 1.5F));
			} else {
				PaintCompleteActivity.paintSvgBitmap = bitmap;
			}
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

	}

	@Override
	public void onActivityStarted(Activity activity) {

	}

	/**
	 * Records the class of whichever activity in the application resumed last.
	 */
	@Override
	public void onActivityResumed(Activity activity) {
		currentActivityClass = activity.getClass();
	}

	@Override
	public void onActivityPaused(Activity activity) {

	}

	@Override
	public void onActivityStopped(Activity activity) {

	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

	}

	/**
	 * Logs the time from this screen's onCreate until MainActivity is destroyed.
	 */
	@Override
	public void onActivityDestroyed(Activity activity) {
		if (MainActivity.class.equals(activity.getClass())) {
			PaintStatsLogger.logCreatedToDestroyed(System.currentTimeMillis() - onCreateTime);
		}
	}


	// Ads related
	private static final long HINT_REWARD_AD_TIMEOUT = 8000;
	/**
	 * Hint reward polling checks every 200 ms and gives up after 8000 ms, which is about 40
	 * checks.
	 */
	private static final long HINT_REWARD_AD_RETRY_DELAY = 200;
	/**
	 * Special-hint timer delay of 30 s; the welcome-back offer waits more than 10 s after it was
	 * last shown or closed.
	 */
	private static final long SPECIAL_HINT_REWARD_AD_DELAY = 30000;
	private static final int CONTINUE_CYCLE_TIME = 10000;

	private BannerAdView bannerAdView;
	/**
	 * True while the normal-hint reward ad is being fetched; it blocks Back and the welcome-back
	 * offer.
	 */
	private boolean rewardLoading = false;
	private long lastWelcomebackShowTime = 0L;
	/**
	 * Pending poll runnable; non-null only while a normal-hint ad is loading, which lets
	 * cancelHintRewardAd tell whether there is anything to undo.
	 */
	private Runnable hintRewardRunnable = null;
	// Retries the enter interstitial until it has been shown
	private Runnable checkEnterTimingRunnable = new Runnable() {
		@Override
		public void run() {
			enterAdsShown = InterstitialAdsManager.getInstance().showAd(isResumePainting
					? AdsLogEventHelper.AdPosition.INTERSTITIAL_RESUME : AdsLogEventHelper.AdPosition.INTERSTITIAL_BEGIN);
			if (!enterAdsShown) {
				enterInterstitialHandler.postDelayed(checkEnterTimingRunnable, 200);
			}
		}
	};
	/**
	 * Separate handlers for enter interstitial retries and banner logging, so each can be cleared
	 * without touching the other or the main handler.
	 */
	private Handler enterInterstitialHandler = new Handler();
	private boolean enterAdsShown = false;
	private boolean justUnlock;
	private Handler bannerAdHandler = new Handler();
	/**
	 * Logs a banner should-display event now and again every 30 s until the handler is cleared.
	 */
	private Runnable bannerAdShouldShowRunnable = new Runnable() {
		@Override
		public void run() {
			AdsLogEventHelper.logAdShouldDisplay(AdsLogEventHelper.AdPlacement.BANNER, AdsLogEventHelper.AdPosition.BANNER_PAINT);
			bannerAdHandler.postDelayed(bannerAdShouldShowRunnable, 30000);
		}
	};
	private boolean paused = false;
	/**
	 * Cleared while the settings panel, the earn-hint view or the welcome-back offer is up; when
	 * false, showSpecialHintLottie reschedules the timer instead of showing the bubble.
	 */
	private boolean canShowSpecialHintLottie = true;
	private boolean registerTipSuccess = false;

	private void requestBannerAds() {
		// Destroys any existing banner before creating a new one; construction errors are recorded
		// with Crashlytics.
		if (bannerAdView != null) {
			bannerAdView.destroy();
		}
		try {
			bannerAdView = new BannerAdView(this);
			bannerAdView.setBannerAdViewListener(new BannerAdView.BannerAdViewListener() {
				@Override
				public void onBannerLoaded() {
					AdsLogEventHelper.logAdDisplay(AdsLogEventHelper.AdPlacement.BANNER, AdsLogEventHelper.AdPosition.BANNER_PAINT);
				}

				@Override
				public void onBannerClick() {
					AdsLogEventHelper.logAdClick(AdsLogEventHelper.AdPlacement.BANNER, AdsLogEventHelper.AdPosition.BANNER_PAINT);
				}
			});
		} catch (Exception e) {
			FirebaseCrashlytics.getInstance().recordException(e);
		}
	}

	private void addBannerAds() {
		// The banner is attached only once the editor is ready, and the container then holds just
		// this banner.
		if (bannerAdView == null) {
			return;
		}
		adContainer.removeAllViews();
		adContainer.addView(bannerAdView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		if (!paused) {
			bannerAdHandler.removeCallbacksAndMessages(null);
			bannerAdHandler.post(bannerAdShouldShowRunnable);
		}
	}

	private void removeBannerAds() {
		if (adContainer != null) {
			adContainer.removeAllViews();
		}
		if (bannerAdView != null) {
			bannerAdView.destroy();
			bannerAdView = null;
		}
		bannerAdHandler.removeCallbacksAndMessages(null);
	}

	private void loadHintRewardAd() {
		AdsLogEventHelper.logAdShouldDisplay(AdsLogEventHelper.AdPlacement.REWARD, AdsLogEventHelper.AdPosition.REWARD_NORMAL_HINT);
		hideSpecialHintLottie();
		// With a ready ad, the view model first gets a chance to turn the tap into its
		// progress-hint reward, and the ad is shown only if it returns false. Without a ready ad,
		// an online preload starts polling behind a loading overlay; offline, or when the preload
		// is refused, a toast shows.
		if (RewardedAdManager.hasReadyAd()) {
			boolean easterHint = paintViewModel.triggerProgressHintReward();
			if (!easterHint) {
				showHintRewardAd();
			}
		} else if (NetworkUtils.isNetworkAvailable()) {
			boolean success = RewardedAdManager.preload("normalHint");
			if (success) {
				rewardLoading = true;
				showLoading();

				final long start = System.currentTimeMillis();
				// Poll until the ad is ready or the timeout expires
				hintRewardRunnable = new Runnable() {
					@Override
					public void run() {
						// On timeout the loading overlay goes, the tip and special-hint timers
						// restart and a failure toast shows.
						if (RewardedAdManager.hasReadyAd()) {
							hintRewardRunnable = null;
							boolean easterHint = paintViewModel.triggerProgressHintReward();
							if (!easterHint) {
								showHintRewardAd();
							}
						} else if (System.currentTimeMillis() - start >= HINT_REWARD_AD_TIMEOUT) {
							hintRewardRunnable = null;
							rewardLoading = false;
							hideLoading();
							TipManager.getInstance().startCountdown(tipLottieView);
							startSpecialHintTimer();
							ToastUtils.showResource(R.string.gvessel_common_toast_download_fail);
						} else {
							handler.postDelayed(this, HINT_REWARD_AD_RETRY_DELAY);
						}
					}
				};
				handler.postDelayed(hintRewardRunnable, HINT_REWARD_AD_RETRY_DELAY);
			} else {
				ToastUtils.showResource(R.string.gvessel_common_toast_loadads_fail);
			}
		} else {
			ToastUtils.showResource(R.string.gvessel_common_toast_download_fail);
		}
	}

	private void showHintRewardAd() {
		stopPaintTiming();
		final AdsLogEventHelper.AdPosition placement = AdsLogEventHelper.AdPosition.REWARD_NORMAL_HINT;
		// onRewardedVideoCompleted sets completed, which is read on close, so only a completed
		// video grants one tip and plays its animation. The listener is kept in a field so that
		// onDestroy can remove it.
		rewardVideoShowListener = new RewardedAdManager.RewardedVideoCallback() {
			private boolean completed = false;

			@Override
			public void onRewardedVideoDisplayed() {
				paintViewModel.onRewardVideoStarted(placement);
				AdsLogEventHelper.logAdDisplay(AdsLogEventHelper.AdPlacement.REWARD, placement);
				rewardLoading = false;
				hideLoading();
			}

			@Override
			public void onRewardedVideoClicked() {
				AdsLogEventHelper.logAdClick(AdsLogEventHelper.AdPlacement.REWARD, AdsLogEventHelper.AdPosition.REWARD_NORMAL_HINT);
			}

			@Override
			public void onRewardedVideoDisplayFailed() {
				rewardLoading = false;
				ToastUtils.showResource(R.string.gvessel_common_toast_loadads_fail);
				hideLoading();
			}

			@Override
			public void onRewardedVideoClosed() {
				paintViewModel.onRewardVideoClosed(placement);
				if (completed) {
					TipManager.notifyTipsGained(1);
					AnalyticsTracker.logFlurryEventPairs("pic_hint_get", "type", "normal");
					tipLottieView.playRewardAnimation(1).start();
				}
				if (!paused) {
					TipManager.getInstance().startCountdown(tipLottieView);
				}
				startSpecialHintTimer();
			}

			@Override
			public void onRewardedVideoCompleted() {
				completed = true;
			}
		};
		if (RewardedAdManager.showAd(rewardVideoShowListener)) {
			paintViewModel.onRewardVideoStarted(placement);
		}
	}

	private void cancelHintRewardAd() {
		// Does nothing unless a poll is pending; in that case it stops polling and clears the
		// loading state.
		if (hintRewardRunnable != null) {
			handler.removeCallbacks(hintRewardRunnable);
			hintRewardRunnable = null;
			rewardLoading = false;
			hideLoading();
		}
	}

	private void clickTip() {
		TipManager.getInstance().cancelTip();
		boolean isVip = IAPVipHelper.isVipUser();
		// VIP users always get a hint. Other users need a tip count above zero; their countdown
		// restarts and their tip times are reset after use. When no path is left, a toast shows;
		// when there are no tips, the subscription screen or a hint reward ad is offered.
		if (isVip || TipManager.getTipTimes() > 0) {
			if (!isVip) {
				TipManager.getInstance().startCountdown(this.tipLottieView);
			}
			SvgDocument.SvgPath path = findTipPath();
			if (path != null) {
				FileUtils.reportHint(this.dataItemId);
				// Records the hint on the entity and in analytics before the view highlights the
				// path.
				paintDataEntity.increaseHintTimes();
				customSvgImageView.tipPath(path);
				if (!isVip) {
					TipManager.resetTipTimes();
				}

				AnalyticsTracker.logFlurryEvent("pic_hint_use");
				FirebaseAnalytics.getInstance(this).logEvent("fans_dj", null);
				PaintSessionCounter.increaseActionCount();
				tipLottieView.setTipNumber(TipManager.getTipTimes());

				if (GuideManager.getInstance().isBubbleShowing(this, BubbleGuideType.BubbleGuideKind.BUBBLE_USETIP_B)) {
					GuideManager.getInstance().dismissUseTipGuide(this);
				}
			} else {
				showToast(R.string.gvessel_tuseye_toast_no_paintable_path);
			}
		} else {
			if (SubscriptionManager.getInstance().shouldShowSubscribe()) {
				ActivityLauncher.startActivity(PaintActivity.this, new Intent(PaintActivity.this, SubscribeActivity.class));
			} else {
				loadHintRewardAd();
			}
		}
	}

	private void changeAdsRemovedState() {
		// VIP hides the ad container and the tip counter, stops the tip animation and closes any
		// welcome-back offer; non-VIP shows the container and counter. The settings card is told
		// whether to show the premium offer.
		boolean isVip = IAPVipHelper.isVipUser();
		paintViewModel.onVipStateChange();
		if (paintSettingView != null) {
			paintSettingView.updatePremiumCard(!isVip);
		}
		if (!IAPVipHelper.isVipUser()) {
			adContainer.setVisibility(View.VISIBLE);
			tipLottieView.setNumberTextViewVisibility(View.VISIBLE);
		} else {
			adContainer.setVisibility(View.GONE);
			tipLottieView.setNumberTextViewVisibility(View.GONE);
			tipLottieView.stopAnimation();
			if (isWelcomebackShowing()) {
				goneWelcomebackView(false);
			}
		}
	}

	private void showLoading() {
		// Reward-ad loading reuses the same overlay as entry loading and pauses painting time.
		flLoadingView.setVisibility(View.VISIBLE);
		loaddingView.setVisibility(View.VISIBLE);
		loaddingView.playAnimation();
		stopPaintTiming();
	}

	private void hideLoading() {
		// Acts only when the overlay is visible, so painting time restarts only if loading had
		// paused it.
		if (flLoadingView.getVisibility() == View.VISIBLE) {
			flLoadingView.setVisibility(View.GONE);
			loaddingView.setVisibility(View.GONE);
			loaddingView.pauseAnimation();
			startPaintTiming();
		}
	}

	private void startSpecialHintTimer() {
		// Always cancels first, so repeated calls leave a single pending run 30 s out; VIP users
		// get no timer.
		cancelSpecialHintTimer();
		if (IAPVipHelper.isVipUser()) {
			return;
		}
		handler.removeCallbacks(specialHintTimerRunnable);
		handler.postDelayed(specialHintTimerRunnable, SPECIAL_HINT_REWARD_AD_DELAY);
	}

	private void ctrlCanShowSpecialHintLottie(boolean canShow) {
		this.canShowSpecialHintLottie = canShow;
	}

	private void cancelSpecialHintTimer() {
		// Also drops the pending load callback, so a preload that finishes later cannot show the
		// bubble.
		RewardedAdManager.removeLoadCallback(rewardVideoLoadListener);
		handler.removeCallbacks(specialHintTimerRunnable);
	}

	private void showSpecialHintLottie() {
		// While suppressed, this only schedules another try. Otherwise the bubble plays once and,
		// when it ends, hides and schedules the next round, so it repeats every 30 s plus its play
		// time.
		if (!canShowSpecialHintLottie) {
			startSpecialHintTimer();
			return;
		}
		specialHintLottieView.setVisibility(View.VISIBLE);
		if (!specialHintLottieView.isAnimating()) {
			specialHintLottieView.playAnimation(new SpecialHintLottieView.SpecialHintAnimationEnd() {
				@Override
				public void onEnd() {
					specialHintLottieView.setVisibility(View.GONE);
					startSpecialHintTimer();
				}
			});
		}
	}

	private void hideSpecialHintLottie() {
		specialHintLottieView.cancelAnimation();
		specialHintLottieView.setVisibility(View.GONE);
	}

	/**
	 * Fires when the special-hint preload succeeds; it unregisters itself, then acts like the
	 * timer's ready-ad branch.
	 */
	RewardedAdManager.RewardedLoadCallback rewardVideoLoadListener = new RewardedAdManager.RewardedLoadCallback() {
		@Override
		public void onRewardedVideoLoadSuccess() {
			if (RewardedAdManager.hasReadyAd()) {
				RewardedAdManager.removeLoadCallback(rewardVideoLoadListener);
				boolean easterHint = paintViewModel.triggerProgressHintReward();
				if (!easterHint) {
					showSpecialHintLottie();
				}
			}
		}

		@Override
		public void onLoadFailed() {
		}
	};

	/**
	 * Runs 30 s after startSpecialHintTimer and stops if the activity is destroyed or ads are off.
	 * With a ready ad, it lets the view model claim it as a progress-hint reward, or else shows
	 * the bubble; without one, it preloads and waits for rewardVideoLoadListener.
	 */
	private final Runnable specialHintTimerRunnable = new Runnable() {
		@Override
		public void run() {
			if (isDestroyed()) {
				return;
			}
			if (!AdsManager.isEnable()) {
				return;
			}
			boolean isAdReady = RewardedAdManager.hasReadyAd();
			if (isAdReady) {
				boolean easterHint = paintViewModel.triggerProgressHintReward();
				if (!easterHint) {
					showSpecialHintLottie();
				}
			} else {
				RewardedAdManager.preload("specialHint", rewardVideoLoadListener);
			}
		}
	};

	public static void showToast(int stringId) {
		// Shows the string near the top of the screen, offset 80 dp down.
		ToastUtils.ToastGravity gravity = new ToastUtils.ToastGravity(Gravity.TOP, 0, AppUtils.dpToPx(80));
		ToastUtils.showResourceWithGravity(stringId, gravity);
	}

	private boolean showSpecialHintRewardAd(final AdsLogEventHelper.AdPosition placement) {
		// Shared by the special-hint bubble, the welcome-back offer and the earn-hint flow;
		// placement selects the reward animation and the analytics label. Returns whether the ad
		// showed, which goneWelcomebackView uses to decide whether to resume timers itself.
		AdsLogEventHelper.logAdShouldDisplay(AdsLogEventHelper.AdPlacement.REWARD, placement);
		stopPaintTiming();
		TipManager.getInstance().cancelTip();
		boolean isShow;
		rewardVideoShowListener = new RewardedAdManager.RewardedVideoCallback() {
			boolean completed = false;

			@Override
			public void onRewardedVideoDisplayed() {
				paintViewModel.onRewardVideoStarted(placement);
				AdsLogEventHelper.logAdDisplay(AdsLogEventHelper.AdPlacement.REWARD, placement);
			}

			@Override
			public void onRewardedVideoClicked() {
				AdsLogEventHelper.logAdClick(AdsLogEventHelper.AdPlacement.REWARD, placement);
			}

			// On close, a completed video reports the reward to the view model and plays the
			// progress or the regular reward animation before restarting the special-hint timer.
			// An uncompleted video restarts the timer at once. Painting time resumes in both
			// cases.
			@Override
			public void onRewardedVideoClosed() {
				paintViewModel.onRewardVideoClosed(placement);
				if (!paused) {
					TipManager.getInstance().startCountdown(tipLottieView);
				}
				ctrlCanShowSpecialHintLottie(true);
				if (completed) {
					AnalyticsTracker.logFlurryEventPairs("pic_hint_get", "type",
							AdsLogEventHelper.AdPosition.REWARD_SPECIAL_HINT.equals(placement) ? "special" : "welcomback");
					paintViewModel.onRewardAdsCompleted(placement);

					if (AdsLogEventHelper.AdPosition.REWARD_PROGRESS_HINT.equals(placement)) {
						specialHintRewardView.playProgressReward(new Runnable() {
							@Override
							public void run() {
								if (isDestroyed()) {
									return;
								}
								startSpecialHintTimer();
							}
						});
					} else {
						specialHintRewardView.playReward(new Runnable() {
							@Override
							public void run() {
								if (isDestroyed()) {
									return;
								}
								startSpecialHintTimer();
							}
						});
					}
				} else {
					startSpecialHintTimer();
				}

				startPaintTiming();
			}

			@Override
			public void onRewardedVideoDisplayFailed() {
			}

			@Override
			public void onRewardedVideoCompleted() {
				completed = true;
			}
		};
		isShow = RewardedAdManager.showAd(rewardVideoShowListener);
		if (isShow) {
			paintViewModel.onRewardVideoStarted(placement);
		}
		return isShow;
	}

	void goneWelcomebackView(boolean isRewarded) {
		// Hides the offer. When a reward ad is now showing, resuming is left to that ad's close
		// callback.
		if (paintWelcomebackView == null) {
			return;
		}
		paintWelcomebackView.resetAndGone();
		onWelcomebackGone(!isRewarded);
	}

	private void onWelcomebackGone(boolean needResume) {
		// Stamps the time for the 10 s cooldown in canShowWelcomeback, even when not resuming.
		lastWelcomebackShowTime = System.currentTimeMillis();
		if (needResume) {
			startPaintTiming();
			if (isPaintable) {
				TipManager.getInstance().startCountdown(tipLottieView);
				ctrlCanShowSpecialHintLottie(true);
				startSpecialHintTimer();
			}
		}
	}

	void showWelcomebackView() {
		if (!canShowWelcomeback()) {
			return;
		}
		if (paintWelcomebackView == null) {
			initWelcomebackView();
		}

		// Always notifies the view model. Only a hidden offer starts its animation, records the
		// show time and suspends the special-hint bubble and timer.
		if (paintWelcomebackView.isVisible()) {
			paintViewModel.onWelcomebackShowing();
		} else {
			paintViewModel.onWelcomebackShowing();
			paintWelcomebackView.playWelcomebackAnimation();
			lastWelcomebackShowTime = System.currentTimeMillis();
			ctrlCanShowSpecialHintLottie(false);
			cancelSpecialHintTimer();
		}
	}

	private boolean isWelcomebackShowing() {
		return paintWelcomebackView != null && paintWelcomebackView.isVisible();
	}

	private boolean canShowWelcomeback() {
		// Every condition must hold: paintable, resumed, no reward loading, a ready rewarded ad,
		// no quit dialog showing, the first fill done, and more than 10 s since the offer was last
		// shown or closed. For example, an offer shown at t and closed at t+4 s can return after
		// t+14 s.
		return isPaintable && getLifecycle().getCurrentState().equals(Lifecycle.State.RESUMED)
				&& !rewardLoading && RewardedAdManager.hasReadyAd()
				&& (quitDialog == null || !quitDialog.isShowing())
				&& FavoriteGuideHelper.isPaintColorFinished()
				&& System.currentTimeMillis() - lastWelcomebackShowTime > CONTINUE_CYCLE_TIME;
	}

	private void initWelcomebackView() {
		// Inflated on the first show and added as a lifecycle observer, so it receives the
		// activity's lifecycle events.
		welcomebackViewStub.inflate();
		paintWelcomebackView = findViewById(R.id.welcomeback_viewstub_inflaid);
		paintWelcomebackView.setFocusable(true);
		paintWelcomebackView.setFocusableInTouchMode(true);
		paintWelcomebackView.setCallback(new PaintWelcomebackView.WelcomebackCallback() {
			@Override
			public void onGetIt() {
				// Get it shows the welcome-back reward ad and hides the offer, passing whether the
				// ad showed.
				goneWelcomebackView(showSpecialHintRewardAd(AdsLogEventHelper.AdPosition.REWARD_ONRESUME_HINT));
			}

			@Override
			public void onLoseIt() {
				paintViewModel.onRewardAdsLosted();
				onWelcomebackGone(false);
			}
		});
		getLifecycle().addObserver(paintWelcomebackView);
	}

	private void initEarnProgressHintViewHelper() {
		// Inflated on the first earn-hint event; losing the offer plays its exit animation and
		// tells the view model.
		earnProgressHintView = earnProgressHintViewStub.inflate().findViewById(R.id.earnprogresshint_viewstub_inflaid);
		earnProgressHintView.setCallback(new EarnProgressHintView.EarnHintCallback() {
			@Override
			public void onGetIt() {
				showSpecialHintRewardAd(AdsLogEventHelper.AdPosition.REWARD_PROGRESS_HINT);
			}

			@Override
			public void onLoseIt() {
				earnProgressHintView.playGoneAnimation();
				paintViewModel.onRewardAdsLosted();
			}
		});
	}

	private void initPaintSettingDialog() {
		if (paintSettingView != null) {
			return;
		}
		// Hiding ends with GONE and a view-model notice only when the closing animation finishes
		// with the dialog no longer showing.
		paintSettingView = (PaintSettingDialog) paintSettingDialogStub.inflate();
		paintSettingView.setOnAnimatorCallback(new PaintSettingDialog.OnAnimationFinishedListener() {
			@Override
			public void onAnimationFinished() {
				if (!paintSettingView.isShowing()) {
					paintSettingView.setVisibility(View.GONE);
					paintViewModel.onDismissSettingDialogAnimatorFinished();
				}
			}
		});
		paintSettingView.setAutoSelectColorState(AutoColorUtils.isAutoColorEnabled());
		paintSettingView.setVibrateSettingState(VibrateUtils.isVibratorEnabled());
		// The premium price is looked up from billing by product id. The trailing
		// changeAdsRemovedState call sets the premium card again from the current VIP state.
		String price = GVBilling.getINAPPPrice("paint.by.number.premium.onetime799");
		paintSettingView.setPremiumPrice(price);
		paintSettingView.updatePremiumCard(IAPVipHelper.isVipUser());
		paintSettingView.setOnPaintSettingChangedListener(new PaintSettingDialog.OnPaintSettingChangedListener() {
			@Override
			public void onAutoSelectColorChanged(boolean autoSelectColor) {
				paintViewModel.onAutoSelectColorChanged(autoSelectColor);
				if (colorRecyclerViewHelper != null) {
					colorRecyclerViewHelper.setScrollEnabled(autoSelectColor);
				}
			}

			@Override
			public void onHighlightChanged() {
				customSvgImageView.updateHightlightColor();
			}

			@Override
			public void onVibrateChanged(boolean vibrate) {
				paintViewModel.onVibrateChanged(vibrate);
			}

			@Override
			public void onPremiumClicked() {
				buyVIP();
			}

			@Override
			public void onClose() {
				if (paintSettingView.isShowing()) {
					paintViewModel.foldSettingView();
				}
			}
		});
		changeAdsRemovedState();
	}

	private void buyVIP() {
		IAPVipHelper.showVipPurchaseView(PaintActivity.this, "paintingoption_card");
	}

	private void stopPaintTiming() {
		// Adds the time since startPaintTime to paintDuration and marks timing as stopped; does
		// nothing before the picture is paintable or after completion.
		if (!isPaintable) {
			return;
		}
		if (paintTimingStarted) {
			paintDuration += System.currentTimeMillis() - startPaintTime;
		}
		paintTimingStarted = false;
	}

	private void startPaintTiming() {
		// Starts or restarts the clock. If it is already running, the elapsed time is added first,
		// so a double start loses nothing: running from t=0, a start at 5 s adds 5000 ms and
		// restarts the clock at 5 s.
		if (paused) {
			return;
		}
		if (!isPaintable) {
			return;
		}
		if (paintTimingStarted) {
			paintDuration += System.currentTimeMillis() - startPaintTime;
		}
		startPaintTime = System.currentTimeMillis();
		paintTimingStarted = true;
	}

	/**
	 * paintDuration accumulates milliseconds and is added to the entity on quit and on completion.
	 */
	private boolean paintTimingStarted = false;
	private long startPaintTime = 0, paintDuration = 0;
	/**
	 * Latest rewarded-video callback; each show replaces it, and onDestroy removes it from
	 * RewardedAdManager.
	 */
	private RewardedAdManager.RewardedVideoCallback rewardVideoShowListener;

	/**
	 * Lets the tip guide trigger a tip click through a local action_tip broadcast.
	 */
	private final BroadcastReceiver clickTipReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			clickTip();
		}
	};

	private void tryRegisterTipReceiver() {
		// Registered only while the tip guide has not been shown; the flag limits unregistering in
		// onDestroy to the case where registration happened.
		if (!FavoriteGuideHelper.isTipGuideShown()) {
			registerTipSuccess = true;
			LocalBroadcastManager.getInstance(this).registerReceiver(clickTipReceiver, new IntentFilter("action_tip"));
		}
	}

	private void tryUnRegisterTipReceiver() {
		if (registerTipSuccess) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(clickTipReceiver);
			registerTipSuccess = false;
		}
	}

	private void tryLogFirstComplete() {
		if (!Prefs.getDefault().getBoolean(PREF_KEY_FIRST_PAINT_COMPLETED, true)) {
			return;
		}

		Prefs.getDefault().putBoolean(PREF_KEY_FIRST_PAINT_COMPLETED, false);
	}
}
