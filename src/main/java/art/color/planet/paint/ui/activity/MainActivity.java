/*
 * Runs the app's main screen: a splash view, then a consent dialog, then a ViewPager of tab pages
 * driven by a bottom navigation bar. onCreate builds the views, gets MainViewModel, registers two
 * local broadcast receivers, subscribes to view-model and LiveDataBus channels, and starts the
 * splash. When the splash reports a finished state, showGDPRDialog either shows the dialog or
 * calls closeSplash, which fades the splash out and refreshes the pager data. Observers drive the
 * other overlays, all inflated from ViewStubs on first use: a favorite-guide layer, a loading
 * animation, a reward-ad dialog and an IAP loading view. The thumbnail animation that leads into
 * PaintActivity is also driven from here. Flags such as isSplashFinish, isExit,
 * hasSavedInstanceState and needShowGDPR carry state between the lifecycle callbacks.
 */
package art.color.planet.paint.ui.activity;

import com.calvara.app.locale.DeviceInfo;
import art.color.planet.paint.utils.AppUtils;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import art.color.planet.paint.ad.AdsManager;
import art.color.planet.paint.ad.LoadAdFragmentDailog;
import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.gdpr.GDPRFragmentDialog;
import art.color.planet.paint.export.FavoriteGuideHelper;
import art.color.planet.paint.iap.IAPLoadingView;
import art.color.planet.paint.iap.IAPVipHelper;
import art.color.planet.paint.config.SplashViewModel;
import art.color.planet.paint.main.MainTabType;
import art.color.planet.paint.ui.BaseActivity;
import art.color.planet.paint.ui.adapter.MainPagerAdapter;
import art.color.planet.paint.ui.adapter.PaintItem;
import art.color.planet.paint.ui.daily.DailyViewModel;
import art.color.planet.paint.ui.view.MainNavigationView;
import art.color.planet.paint.ui.view.MyLottieAnimationView;
import art.color.planet.paint.ui.view.SmoothRoundedImageView;
import art.color.planet.paint.ui.view.SplashView;
import art.color.planet.paint.ui.view.favorguide.AddFavoriteGuideViewGroup;
import art.color.planet.paint.ui.viewmodel.BaseViewModel;
import art.color.planet.paint.ui.viewmodel.MainViewModel;
import art.color.planet.paint.ui.state.FavoriteGuideEvent;
import art.color.planet.paint.utils.ActivityLauncher;
import art.color.planet.paint.utils.FontUtils;
import art.color.planet.paint.utils.LiveDataBus;
import art.color.planet.paint.utils.ToastUtils;

import com.calvara.app.analytics.AnalyticsTracker;
import com.calvara.app.locale.Prefs;
import com.calvara.app.core.AppContext;
import com.calvara.app.privacy.consent.ConsentRegionChecker;

public class MainActivity extends BaseActivity {

    /**
     * Prefs key checked and then set by tryLogDeviceModule, so the device-type event is sent only
     * while this key is still unset, which is normally the first launch.
     */
    private static final String PREF_KEY_HAS_LOG_DEVICE_MODULE = "PREF_KEY_HAS_LOG_DEVICE_MODULE";

    /**
     * Intent extra read by doLogs on create and by onNewIntent; a missing extra reads as 0, and
     * only START_SOURCE_NOTIFICATION_PUSH (1) logs a notification click.
     */
    public static final String INTENT_KEY_START_SOURCE = "start_source";
    public static final int START_SOURCE_NOTIFICATION_PUSH = 1;

    /**
     * Set to false by showSplash and to true by closeSplash as soon as the fade-out starts;
     * onBackPressed ignores presses until then, and closeSplash uses it to run only once.
     */
    private boolean isSplashFinish = false;
    /**
     * Set by the first back press and cleared by a runnable posted TWICE_TAP_DURATION ms later; a
     * second press while it is true lets the activity close.
     */
    private boolean isExit = false;
    private ViewGroup rootView;
    private SplashView splashView;
    private ViewPager viewPager;

    private MainPagerAdapter pagerAdapter;
    private MainNavigationView navigationView;
    private MyLottieAnimationView loaddingView;
    /**
     * Inflated from rewardAdLoadingViewStub on the first showLoading; while null, hideLoading does
     * nothing and onBackPressed treats the overlay as hidden.
     */
    private View flLoadingView;

    /**
     * Inflated from its stub on the first non-END guide event and set back to null by onGuideEnd,
     * so null means "no guide on screen".
     */
    private AddFavoriteGuideViewGroup addFavorGuideViewGroup;
    private ViewStub addFavorGuideViewStub;

    /**
     * Inflated by initLoadAdDialog; callers check for null first because a ViewStub can be
     * inflated only once and a second inflate throws.
     */
    private LoadAdFragmentDailog loadAdDailog;
    private ViewStub loadAdDialogViewStub;

    /**
     * Layer and masks used by the thumbnail animation before PaintActivity opens; resetMask hides
     * and clears all three.
     */
    private FrameLayout frameLayoutTranslate;
    private View flTranslateMask;
    private View navigationMask;

    private IAPLoadingView iapLoadingView;
    private ViewStub iapLoadingViewStub;
    private ViewStub rewardAdLoadingViewStub;

    /**
     * LiveDataBus channel name; the observer in subscribeData shows the loading overlay for true
     * and hides it for false.
     */
    public static final String LOADING_ACTION = "loading_action";

    private MainViewModel mainViewModel;

    private int startSource;
    private static final int START_PAINT_ACTIVITY_REQUEST_CODE = 256;
    /**
     * Static so other classes can read it without an instance; true from guide step 01 until step
     * 03, the default branch or onGuideEnd clears it.
     */
    public static boolean isAddFavoritesGuiding = false;
    public static final boolean SHOW_LOADING = true;
    public static final boolean HIDE_LOADING = false;

    private static final int TWICE_TAP_DURATION = 2000;
    private BroadcastReceiver buyVipReceiver;
    private BroadcastReceiver becomeVipReceiver;
    private LocalBroadcastManager localBroadcastManager;

    /**
     * Main-looper handler for the back-press timer; onDestroy removes all its callbacks so a
     * pending reset does not run after destruction.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set at the start of onDestroy; showGDPRDialog reads it and defers instead of showing a
     * dialog on a destroyed activity.
     */
    private boolean destroyed = false;
    /**
     * True between onSaveInstanceState and the next onResume; showGDPRDialog uses it to defer,
     * since a fragment dialog cannot be committed after the state is saved.
     */
    private boolean hasSavedInstanceState = false;
    /**
     * Marks a consent-dialog request that was deferred; onResume retries it.
     */
    private boolean needShowGDPR = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        overridePendingTransition(0, 0);
        initViews();

        // The view model must exist before subscribeData observes its LiveData, and the navigation
        // callbacks set up in initViews call into it on user taps.
        mainViewModel = new ViewModelProvider(this, new BaseViewModel.Factory(getApplication())).get(MainViewModel.class);
        initBroadcast();
        subscribeData();
        // Called after setContentView so the splash can be added on top of rootView, and after
        // subscribeData so the data observers are already in place.
        showSplash();

        doLogs();
    }

    /**
     * Logs the device type (once per install), an app-open event tagged premium or normal from
     * IAPVipHelper, and a notification click when the start-source extra is 1.
     */
    private void doLogs() {
        tryLogDeviceModule();
        AnalyticsTracker.logFlurryEventPairs("App_Opened", "user", IAPVipHelper.isVipUser() ? "premium" : "normal");
        startSource = getIntent().getIntExtra(INTENT_KEY_START_SOURCE, 0);
        if (startSource == START_SOURCE_NOTIFICATION_PUSH) {
            AnalyticsTracker.logFlurryEvent("Notification_Click");
        }
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so any consent request that arrives afterwards is deferred
        // instead of shown.
        this.destroyed = true;
        super.onDestroy();
        // Cancels the pending isExit reset posted by onBackPressed.
        mainHandler.removeCallbacksAndMessages(null);
        if (localBroadcastManager != null) {
            // Both receivers were registered together in initBroadcast, so the non-null manager
            // means both need removing.
            localBroadcastManager.unregisterReceiver(buyVipReceiver);
            localBroadcastManager.unregisterReceiver(becomeVipReceiver);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) return;
        if (intent.getBooleanExtra("exit", false)) {
            this.finishAndExit();
            return;
        }
        startSource = intent.getIntExtra(INTENT_KEY_START_SOURCE, 0);
        if (startSource == START_SOURCE_NOTIFICATION_PUSH) {
            AnalyticsTracker.logFlurryEvent("Notification_Click");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resetMask();
        hasSavedInstanceState = false;

        if (needShowGDPR) {
            // The dialog could not be shown while the state was saved; show it now
            showGDPRDialog();
        }
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        hasSavedInstanceState = true;
    }

    private void initViews() {

        rootView = findViewById(R.id.root_view);

        viewPager = findViewById(R.id.view_pager);
        // The adapter receives the pager as well as the fragment manager; setCurrentPosition is
        // later called on the adapter to switch pages.
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), viewPager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (pagerAdapter != null) {
                    navigationView.selectTabIfChanged(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        navigationView = findViewById(R.id.navigation_view);
        navigationView.setDataAndRefreshView(pagerAdapter.getPagerItemList());
        navigationView.setCallback(new MainNavigationView.NavigationCallback() {
            @Override
            public void onTabClick(MainTabType tab) {
            }

            @Override
            public void onTabDoubleClick(MainTabType tab) {
                mainViewModel.scrollMainPagerToTop(tab);
            }

            @Override
            public void onTabSelected(MainTabType lastTab) {
                if (MainTabType.DAILY.equals(lastTab)) {
                    DailyViewModel.DAILY_SHOW_ENTRANCE = "tab";
                }
                AnalyticsTracker.logFlurryEventPairs("tab_click", "page", lastTab.getName());
                mainViewModel.switchMainPager(lastTab);
            }
        });

        // The demibold font is applied to the navigation bar only when the font-name string
        // resource is non-empty.
        if (!TextUtils.isEmpty(getResources().getString(R.string.gvessel_font_name))) {
            FontUtils.applyFontRecursively(navigationView, FontUtils.FontWeight.DEMIBOLD);
        }

        addFavorGuideViewStub = findViewById(R.id.addfavor_guide_vstb);
        frameLayoutTranslate = findViewById(R.id.fl_translate);
        flTranslateMask = findViewById(R.id.fl_translate_mask);
        navigationMask = findViewById(R.id.navigation_mask);

        //IAP Loading
        iapLoadingViewStub = findViewById(R.id.iap_loading_viewstub);

        rewardAdLoadingViewStub = findViewById(R.id.rewardad_loading_viewstub);
        loadAdDialogViewStub = findViewById(R.id.loadad_viewstub);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 900) {
            closeSplash();
        } else if (requestCode == START_PAINT_ACTIVITY_REQUEST_CODE) {
            if (200 == resultCode) {
                ToastUtils.showResource(R.string.gvessel_common_toast_download_fail);
            } else if (400 == resultCode
                    || 500 == resultCode) {
                if (data != null && data.hasExtra("resultvalue_painting_itemid")) {
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (!isSplashFinish) return;

        if (flLoadingView != null && flLoadingView.getVisibility() == View.VISIBLE) return;

        if (loadAdDailog != null && loadAdDailog.isShowing()) return;

        if (!isExit) {
            isExit = true;
            ToastUtils.showText(getString(R.string.gvessel_mainpage_toast_tap_again_to_exit));
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, TWICE_TAP_DURATION);
        } else {
            super.onBackPressed();
        }
    }


    private void subscribeData() {
        // The guide channel is observed only while FavoriteGuideHelper reports the guide as not
        // yet shown; otherwise guide events are ignored for this activity's lifetime.
        if (!FavoriteGuideHelper.isAddFavoritesGuideShown()) {
            LiveDataBus.getInstance().getChannel("BUSKEY_FAVORITEGUIDE", FavoriteGuideEvent.class).observe(this, new Observer<FavoriteGuideEvent>() {
                @Override
                public void onChanged(FavoriteGuideEvent message) {
                    if (message == null) {
                        return;
                    }

                    // The guide view is inflated lazily on the first message
                    if (addFavorGuideViewGroup == null && FavoriteGuideEvent.GuideStep.END != message.getStep()) {
                        initAddFavorGuideViewGroup();
                    }

                    switch (message.getStep()) {
                        case STEP_01_DISPLAY_GUIDER: {

                            // Each step returns early when the guide view is absent, for example
                            // when findViewById found no view after inflating.
                            if (addFavorGuideViewGroup == null) {
                                return;
                            }

                            isAddFavoritesGuiding = true;
                            addFavorGuideViewGroup.show(message.getPosition(), message.getProgress());
                            AnalyticsTracker.logFlurryEventPairs("favorite_guide_show", "user", (IAPVipHelper.isVipUser() ? "premium" : "normal"));

                            break;
                        }
                        case STEP_02_CHANGE_NOTICE: {

                            if (addFavorGuideViewGroup == null) {
                                return;
                            }
                            addFavorGuideViewGroup.showBubbleText(message.getLabel());
                            break;
                        }
                        case STEP_03_STAR_FALLING: {

                            if (addFavorGuideViewGroup == null) {
                                return;
                            }

                            isAddFavoritesGuiding = false;

                            addFavorGuideViewGroup.hideViews();

                            // The star falls onto the centre of the third navigation tab
                            View targetTabView = navigationView.getChildAt(2);
                            if (targetTabView == null) {
                                targetTabView = navigationView;
                            }

                            int[] outLocation = new int[2];
                            targetTabView.getLocationInWindow(outLocation);
                            final PointF target = new PointF(
                                    outLocation[0] + targetTabView.getWidth() / 2.0f,
                                    outLocation[1] + targetTabView.getHeight() / 2.0f);
                            addFavorGuideViewGroup.playFallingStar(message.getPosition(), target);
                            break;
                        }
                        default: {

                            if (addFavorGuideViewGroup == null) {
                                return;
                            }

                            isAddFavoritesGuiding = false;
                            addFavorGuideViewGroup.hide();
                        }
                    }
                }
            });
        }

        // The posted Boolean is unboxed by the if test, so values on this channel must be
        // non-null.
        LiveDataBus.getInstance().getChannel(LOADING_ACTION, Boolean.class)
                .observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean displayLoading) {
                        if (displayLoading) {
                            showLoading();
                        } else {
                            hideLoading();
                        }
                    }
                });

        mainViewModel.getDailyNotifyLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer updatedDailyCount) {
                // The count from the view model is passed straight to the DAILY tab's badge.
                navigationView.setTabBadge(MainTabType.DAILY, updatedDailyCount);
            }
        });

        mainViewModel.getSwitchPagerLiveData().observe(this, new Observer<MainTabType>() {
            @Override
            public void onChanged(MainTabType switchPagerTab) {
                // Switching to any tab other than LIBRARY raises the offscreen limit to the page
                // count, so every page stays alive from then on; nothing here lowers it again.
                if (MainTabType.LIBRARY != switchPagerTab) {
                    viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
                }
                pagerAdapter.setCurrentPosition(switchPagerTab);
            }
        });
        // PaintItemTransition carries the thumbnail's on-screen location, size and corner radius,
        // which startPaintActivity uses to animate a copy toward PaintActivity.
        mainViewModel.getPaintItemMutableLiveData().observe(this, new Observer<PaintItemTransition>() {
            @Override
            public void onChanged(PaintItemTransition paintItem) {
                if (paintItem != null) {
                    startPaintActivity(paintItem);
                }
            }
        });
        // The Integer is unboxed by the == tests, so it must be non-null. 30 inflates the dialog
        // if needed, starts loading and shows it; 29 shows the download-fail toast; 31 shows the
        // failed state; 32 plays the try-again animation only if the dialog is already showing;
        // any other value hides the dialog.
        mainViewModel.getPlayRewardAdsLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer action) {
                if (30 == action) {
                    if (loadAdDailog == null) {
                        initLoadAdDialog();
                    }
                    loadAdDailog.startLoading();
                    displayLoadRewardAdDialog();
                } else if (29 == action) {
                    ToastUtils.showResource(R.string.gvessel_common_toast_download_fail);
                } else if (31 == action) {
                    if (loadAdDailog == null) {
                        initLoadAdDialog();
                    }
                    loadAdDailog.showFailed();
                    displayLoadRewardAdDialog();
                } else if (32 == action) {
                    if (loadAdDailog != null && loadAdDailog.isShowing()) {
                        loadAdDailog.showTryAgainAnimated();
                    }
                } else {
                    hideLoadRewardAdDialog();
                }

            }
        });
        // Opens PaintActivity directly, with no thumbnail animation, and passes just_unlock as
        // true.
        mainViewModel.getGoToPaintingActionLiveData().observe(this, new Observer<PaintItem>() {
            @Override
            public void onChanged(PaintItem paintWorkItem2) {
                if (paintWorkItem2 == null) {
                    return;
                }
                openPaintActivity(MainActivity.this, paintWorkItem2, true);
            }
        });
    }

    /**
     * Sends the pad-or-phone event at most once per pref store, then sets the flag so later
     * launches skip it.
     */
    private void tryLogDeviceModule() {
        if (!Prefs.getDefault().getBoolean(PREF_KEY_HAS_LOG_DEVICE_MODULE, false)) {
            boolean isPad = DeviceInfo.isTablet(this);
            AnalyticsTracker.logFlurryEventPairs("device_module", "type", isPad ? "pad" : "phone");
            Prefs.getDefault().putBoolean(PREF_KEY_HAS_LOG_DEVICE_MODULE, true);
        }
    }

    private void initAddFavorGuideViewGroup() {
        // Inflating replaces the stub with the layout, whose root is then found by its own id;
        // this runs at most once per stub because onGuideEnd never restores it.
        addFavorGuideViewStub.inflate();
        addFavorGuideViewGroup = findViewById(R.id.addfavor_guide_vstb_inflaid);
        addFavorGuideViewGroup.setCallback(new AddFavoriteGuideViewGroup.FavoriteGuideCallback() {
            @Override
            public void onGuideEnd() {
                if (addFavorGuideViewGroup != null) {
                    isAddFavoritesGuiding = false;
                    if (addFavorGuideViewGroup.getParent() instanceof ViewGroup) {
                        rootView.removeView(addFavorGuideViewGroup);
                    }
                    addFavorGuideViewGroup = null;
                    LiveDataBus.getInstance()
                            .getChannel("BUSKEY_FAVORITEGUIDE", FavoriteGuideEvent.class)
                            .postValue(new FavoriteGuideEvent(FavoriteGuideEvent.GuideStep.END));
                }
            }
        });
    }

    /**
     * The splash is added as a full-size child of rootView, so it covers the pager. Its
     * SplashViewModel is a plain object made here, so it lasts only as long as this activity
     * instance; each state it emits is forwarded to the view, and a finished state starts the
     * consent step.
     */
    private void showSplash() {
        isSplashFinish = false;
        splashView = new SplashView(this);
        rootView.addView(splashView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        SplashViewModel splashViewModel = new SplashViewModel();
        splashViewModel.getState().observe(this, new Observer<SplashViewModel.SplashState>() {
            @Override
            public void onChanged(SplashViewModel.SplashState splashState) {
                // splashView becomes null when the fade-out ends, so states emitted after that are
                // ignored.
                if (splashView == null) {
                    return;
                }

                splashView.setState(splashState);

                if (splashState.isFinished()) {
                    showGDPRDialog();
                }
            }
        });

        splashView.playVideo(new SplashView.OnFinishListener() {
            @Override
            public void onFinish() {
                // The end of the splash video is reported to the view model, which can then emit
                // the finished state that triggers showGDPRDialog.
                splashViewModel.onContentReady();
            }
        });
    }


    /**
     * Decides whether the consent dialog is needed. Consent state 1, which onAgree stores, always
     * skips it. Otherwise AdsManager's answer is used, and a null answer falls back to
     * ConsentRegionChecker.isConsentRequired. Example: state 2, canShowGDPR returns null, the
     * region check returns true, so the dialog is shown. If no dialog is needed, the splash closes
     * at once.
     */
    private void showGDPRDialog() {
        if (destroyed) {
            this.needShowGDPR = true;
            return;
        }
        if (hasSavedInstanceState) {
            // A dialog can't be committed after the state was saved; retry in onResume
            this.needShowGDPR = true;
            return;
        }
        this.needShowGDPR = false;

        boolean show;
        if (1 == ConsentRegionChecker.getConsentState()) {
            show = false;
        } else {
            Boolean needShowGDPR = AdsManager.canShowGDPR(getApplication());
            // A null answer from AdsManager falls back to the region check.
            if (needShowGDPR == null) {
                show = ConsentRegionChecker.isConsentRequired(this);
            } else {
                show = needShowGDPR;
            }
        }
        if (show) {
            GDPRFragmentDialog dialog = new GDPRFragmentDialog();
            dialog.setCallback(new GDPRFragmentDialog.GdprCallback() {
                @Override
                public void onPrivacyPolicyClick() {
                    // All three web pages use request code 900, so returning from any of them runs
                    // closeSplash in onActivityResult.
                    OilWebActivity.startForResultToShowPrivacyPolicy(MainActivity.this, 900);
                }

                @Override
                public void onDisagree() {
                    AnalyticsTracker.logFlurryEventPairs("gdpr_agree", "status", "no");
                    ConsentRegionChecker.setConsentState(2);
                    finishAndExit();
                }

                @Override
                public void onPartnerClick() {
                    OilWebActivity.startForResultToShowPartner(MainActivity.this, 900);
                }

                @Override
                public void onTermsOfUseClick() {
                    OilWebActivity.startForResultToShowTermsOfUse(MainActivity.this, 900);
                }

                @Override
                public void onAgree() {
                    AnalyticsTracker.logFlurryEventPairs("gdpr_agree", "status", "yes");
                    // Consent is stored before AdsManager is told and before the splash closes.
                    ConsentRegionChecker.setConsentState(1);
                    AdsManager.updateGDPR();
                    closeSplash();
                }
            });
            // The dialog is added through the fragment manager, which is why the saved-state check
            // above has to run first.
            dialog.show(getSupportFragmentManager(), GDPRFragmentDialog.class.getSimpleName());
            AnalyticsTracker.logFlurryEvent("gdpr_show");
        } else {
            closeSplash();
        }
    }

    /**
     * Runs once: it returns if the splash already closed or was never added. The flag is set as
     * soon as the fade-out starts, not when it ends, so back presses work during the fade and a
     * second call, such as from onActivityResult, does nothing.
     */
    private void closeSplash() {
        if (isSplashFinish) {
            return;
        }
        if (splashView == null) {
            return;
        }
        // The pager's data is refreshed as the splash starts to leave, not after the animation
        // ends.
        updateDataOnCloseSplash();
        Animation fadeOutAnim = AnimationUtils.loadAnimation(this, R.anim.anim_fade_out);
        fadeOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removing the view and nulling the field also stops the splash-state observer
                // from touching it.
                rootView.removeView(splashView);
                splashView = null;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        splashView.startAnimation(fadeOutAnim);
        isSplashFinish = true;
    }

    private void updateDataOnCloseSplash() {
        if (pagerAdapter != null) {
            pagerAdapter.updateDataOnCloseSplash();
        }
    }

    /**
     * Shows the loading overlay only while the activity is at least RESUMED; a request that
     * arrives earlier is dropped, not queued. The stub is inflated on the first call and both
     * views are kept for reuse.
     */
    private void showLoading() {
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            return;
        }
        if (flLoadingView == null) {
            flLoadingView = rewardAdLoadingViewStub.inflate();
            loaddingView = flLoadingView.findViewById(R.id.iv_loading);
        }
        flLoadingView.setVisibility(View.VISIBLE);
        loaddingView.setVisibility(View.VISIBLE);
        loaddingView.playAnimation();
    }

    /**
     * Does nothing until the overlay has been inflated; the animation is paused, not cancelled, so
     * the next showLoading plays it again.
     */
    private void hideLoading() {
        if (flLoadingView == null) {
            return;
        }
        if (flLoadingView.getVisibility() == View.VISIBLE) {
            flLoadingView.setVisibility(View.GONE);
            loaddingView.setVisibility(View.GONE);
            loaddingView.pauseAnimation();
        }
    }

    /**
     * Both receivers go on the application-context LocalBroadcastManager and are removed in
     * onDestroy. "buy_vip" starts a purchase from the position extra. "become_vip" tells the view
     * model only when the reward-ad dialog is showing, then always hides the dialog.
     */
    private void initBroadcast() {
        buyVipReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String position = intent.getStringExtra("buy_vip_position");
                showIapLoadingView(position);
            }
        };
        becomeVipReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (loadAdDailog != null && loadAdDailog.isShowing()) {
                    mainViewModel.onBecomeVipDuringLoadRewardAds();
                }
                hideLoadRewardAdDialog();
            }
        };
        localBroadcastManager = LocalBroadcastManager.getInstance(AppContext.getContext());
        localBroadcastManager.registerReceiver(buyVipReceiver, new IntentFilter("buy_vip"));
        localBroadcastManager.registerReceiver(becomeVipReceiver, new IntentFilter("become_vip"));
    }

    /**
     * Like showLoading, this does nothing unless the activity is at least RESUMED. The stub is
     * inflated once and cast to IAPLoadingView, which IAPVipHelper.buyVIP receives along with the
     * purchase position.
     */
    private void showIapLoadingView(String position) {
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            return;
        }
        if (iapLoadingView == null) {
            iapLoadingView = (IAPLoadingView) iapLoadingViewStub.inflate();
        }
        IAPVipHelper.buyVIP(this, position, iapLoadingView);
    }

    /**
     * Builds a white, rounded copy of the tapped thumbnail in the translate layer at the same
     * place. The bitmap comes from PaintActivity.bitmapHashMap by item id and is skipped if
     * missing or recycled. A guess-box item with some painted paths that is not finished gets the
     * mask.
     */
    private void startPaintActivity(PaintItemTransition paintItem) {
        SmoothRoundedImageView moveView = new SmoothRoundedImageView(this);
        moveView.setBackgroundColor(Color.WHITE);
        moveView.setCornerRadius(paintItem.getRadius());
        Bitmap bmp = PaintActivity.bitmapHashMap.get(paintItem.getPaintWorkItem().getItemId());
        if (bmp != null && !bmp.isRecycled()) {
            moveView.setImageBitmap(bmp);
        }
        if (paintItem.getPaintWorkItem().isGuessBox()) {
            int paintedNode = paintItem.getPaintWorkItem().getFinishPath();
            if (paintedNode > 0 && !paintItem.getPaintWorkItem().isFinished()) {
                moveView.setShowGuessBoxMask(true);
            }
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(paintItem.getWidth(), paintItem.getHeight());
        params.gravity = Gravity.TOP | Gravity.START;
        params.leftMargin = paintItem.getLocation()[0];
        // The top margin is the thumbnail's y minus the tab_bar_height dimension. Example: y 900
        // and a 168 px dimension give a top margin of 732.
        params.topMargin = paintItem.getLocation()[1] - (int) getResources().getDimension(R.dimen.tab_bar_height);
        frameLayoutTranslate.setVisibility(View.VISIBLE);
        frameLayoutTranslate.addView(moveView, params);
        translateShareView(moveView, paintItem);
    }

    /**
     * Animates the copy to its target spot and then opens PaintActivity; if either mask is
     * missing, it opens right away. Example on a 1080 x 2000 px screen at density 3 with viewSize
     * 300: topSpace = 2000 - 300 - 30 - 60 - 54 = 1556, shareY = 1556 * 211 / 598 = 549, and
     * shareX = (1080 - 300) / 2 = 390.
     */
    private void translateShareView(ImageView shareView, final PaintItemTransition paintItem) {
        if (flTranslateMask == null || navigationMask == null) {
            openPaintActivity(this, shareView, paintItem);
            return;
        }
        int width = AppUtils.getScreenWidth(this);
        int height = AppUtils.getScreenHeight(this);
        float viewSize = getResources().getDimension(R.dimen.paint_enterloading_thumbnail_height);
        float leftRightMargin = AppUtils.dpToPx(10);
        float textH = AppUtils.dpToPx(20);
        float spaceH = AppUtils.dpToPx(18);
        float shareH = 211;
        // Target position of the thumbnail on the paint screen
        float topSpace = height - viewSize - leftRightMargin - textH - spaceH;
        int shareY = (int) (topSpace * shareH / 598);
        int shareX = (int) ((width - viewSize) / 2);
        // Straight-line distance from the thumbnail to the target picks the duration. Example:
        // viewSize 300 and a distance of 450 fall in the second tier, so 400 ms.
        double margin = Math.sqrt(Math.pow(shareX - paintItem.getLocation()[0], 2) + Math.pow(shareY - paintItem.getLocation()[1], 2));
        long duration;
        if (margin < viewSize) {
            duration = 300;
        } else if (margin < viewSize * 2) {
            duration = 400;
        } else {
            duration = 500;
        }
        // The extra half-difference centres a thumbnail narrower than viewSize. Example: shareX
        // 390, x 100, width 250 gives 290 + 25 = 315.
        float translateX = shareX - paintItem.getLocation()[0] + (viewSize - shareView.getLayoutParams().width) / 2.0f;
        float translateY = (float) shareY - paintItem.getLocation()[1];

        flTranslateMask.setVisibility(View.VISIBLE);
        flTranslateMask.setAlpha(0f);
        navigationMask.setVisibility(View.VISIBLE);
        navigationMask.setAlpha(0f);
        // The empty click listeners make both masks consume taps, so the screen behind cannot be
        // tapped during the animation.
        flTranslateMask.setOnClickListener(v -> {
        });
        navigationMask.setOnClickListener(v -> {
        });
        ViewCompat.animate(navigationMask)
                .alpha(1.0f)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(duration)
                .start();
        ViewCompat.animate(flTranslateMask)
                .alpha(1.0f)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(duration)
                .start();
        ViewCompat.animate(shareView)
                .setDuration(duration)
                .translationX(translateX)
                .translationY(translateY)
                .setInterpolator(new LinearInterpolator())
                .setListener(new ViewPropertyAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(View view) {
                        super.onAnimationEnd(view);
                        // PaintActivity is opened only when the move ends; the masks stay until
                        // resetMask runs in onResume.
                        openPaintActivity(MainActivity.this, shareView, paintItem);
                    }
                }).start();
    }

    /**
     * Launch without a thumbnail animation: source is always "library" and no location extras are
     * sent.
     */
    private void openPaintActivity(Context context, PaintItem paintWorkItem2, boolean justUnlock) {
        Intent intent = new Intent(context, PaintActivity.class);
        intent.putExtra("data_item", paintWorkItem2);
        intent.putExtra("source", "library");
        intent.putExtra("just_unlock", justUnlock);
        ActivityLauncher.startActivityForResult(this, intent, START_PAINT_ACTIVITY_REQUEST_CODE);
        overridePendingTransition(0, 0);
    }

    /**
     * Launch after the animation. The thumbnail's final window location and width are passed only
     * when the activity is still RESUMED. Otherwise the masks are cleared here, and PaintActivity
     * gets no locationX, locationY or thumbSize.
     */
    private void openPaintActivity(Context context, ImageView shareView, PaintItemTransition paintItem) {
        Intent intent = new Intent(context, PaintActivity.class);
        intent.putExtra("data_item", paintItem.getPaintWorkItem());
        intent.putExtra("source", paintItem.getSource());
        int[] location = new int[2];
        shareView.getLocationInWindow(location);
        if (Lifecycle.State.RESUMED.equals(getLifecycle().getCurrentState())) {
            intent.putExtra("locationX", location[0]);
            intent.putExtra("locationY", location[1]);
            intent.putExtra("thumbSize", shareView.getLayoutParams().width);
        } else {
            resetMask();
        }
        ActivityLauncher.startActivityForResult(this, intent, START_PAINT_ACTIVITY_REQUEST_CODE);
        overridePendingTransition(0, 0);
    }

    /**
     * Safe to call before the views exist; each part is checked for null. The thumbnail copy is
     * removed and both masks are hidden with alpha 0, ready for the next fade-in.
     */
    private void resetMask() {
        if (frameLayoutTranslate != null) {
            frameLayoutTranslate.removeAllViews();
            frameLayoutTranslate.setVisibility(View.GONE);
        }
        if (flTranslateMask != null) {
            flTranslateMask.setAlpha(0f);
            flTranslateMask.setVisibility(View.GONE);
        }
        if (navigationMask != null) {
            navigationMask.setAlpha(0f);
            navigationMask.setVisibility(View.GONE);
        }
    }

    private void initLoadAdDialog() {
        // The stub's layout root is a LoadAdFragmentDailog. Retry and cancel go to the view model,
        // and the premium button starts a purchase with position "unlock_card".
        loadAdDailog = (LoadAdFragmentDailog) loadAdDialogViewStub.inflate();
        loadAdDailog.setCallback(new LoadAdFragmentDailog.LoadAdListener() {
            @Override
            public void onRetry() {
                mainViewModel.onUserTryAgainPlayRewardAds();
            }

            @Override
            public void onCancel() {
                mainViewModel.onUserCancelPlayRewardAds();
            }

            @Override
            public void onPremiumClick() {
                showIapLoadingView("unlock_card");
            }
        });
    }

    /**
     * Shows the dialog and logs its display; it does nothing while the dialog has not been
     * inflated.
     */
    private void displayLoadRewardAdDialog() {
        if (loadAdDailog != null) {
            loadAdDailog.show();
            AnalyticsTracker.logFlurryEvent("adloading_alert_show");
        }
    }

    private void hideLoadRewardAdDialog() {
        if (loadAdDailog != null) {
            loadAdDailog.hideDialog();
        }
    }

    /**
     * Finishes the activity and then ends the whole process with exit status 0.
     */
    private void finishAndExit() {
        finish();
        System.exit(0);
    }
}
