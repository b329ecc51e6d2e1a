/*
 * Builds a settings screen: a collapsing header that shows a premium card or a purchase card
 * depending on price and VIP status, a set of option rows, and a cache-size readout with a clear
 * action. onCreateView looks up the views and wires all rows to one shared click listener.
 * refreshSettingTopview redraws the header whenever the app bar offset changes, the SKU details
 * map changes or a "become_vip" local broadcast arrives. Cache size is read through
 * SettingViewModel on each resume and after each clear, with a flag and one queued callback so
 * that queries never overlap.
 */
package art.color.planet.paint.ui.fragment;

import com.calvara.app.locale.DeviceInfo;
import art.color.planet.paint.utils.AppUtils;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.helper.FeedbackHelper;
import art.color.planet.paint.iap.IAPVipHelper;
import art.color.planet.paint.config.PaintFileUtils;
import art.color.planet.paint.ui.activity.OilWebActivity;
import art.color.planet.paint.ui.activity.OptionsActivity;
import art.color.planet.paint.ui.dialog.ClearMemoryDialog;
import art.color.planet.paint.ui.view.refreshrecyclerview.AppBarStateListener;
import art.color.planet.paint.ui.view.switchcompat.MySwitchCompat;
import art.color.planet.paint.ui.viewmodel.BaseViewModel;
import art.color.planet.paint.ui.viewmodel.SettingViewModel;
import art.color.planet.paint.utils.ActivityLauncher;
import art.color.planet.paint.utils.ToastUtils;

import com.android.billingclient.api.SkuDetails;
import com.calvara.app.billing.GVBilling;
import com.calvara.app.core.AppContext;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import util.logging.Logger2;

public class SettingFragment extends Fragment {

    /**
     * Created in onAttach and used for both the cache-size query and the cache clear.
     */
    private SettingViewModel settingViewModel;
    /**
     * True from the start of a queryMemory call until its onSizeComputed runs; while it is set,
     * queryClearMemory starts no second query.
     */
    private boolean queryingMemory = false;
    /**
     * Holds at most one callback waiting for a follow-up query; a later waiting callback replaces
     * an earlier one.
     */
    private Runnable pendingQueryCallback;
    /**
     * Last size reported by queryMemory, passed to the clear dialog; it stays 0 until the first
     * query finishes.
     */
    private long size;

    /**
     * Obtained in onAttach, which runs before onCreate registers the receiver with it.
     */
    private LocalBroadcastManager localBroadcastManager;

    private MySwitchCompat showColoredSwitcher;
    private AppCompatTextView clearMemoryText;

    private ViewGroup switchShowColoredLayout;
    private ViewGroup optionsLayout;
    private ViewGroup clearCacheLayout;
    private ViewGroup feedbackLayout;
    private ViewGroup termsOfUseLayout;
    private ViewGroup privacyPolicyLayout;
    private ViewGroup contactUsLayout;
    private ViewGroup versionLayout;

    private ViewGroup settingContentScrollview;
    private ViewGroup settingTopCardLayout;
    private ViewGroup premiumTopCardLayout;
    private View premiumCardBottomMask;
    private TextView premiumPriceTxv;
    private ProgressBar progressBar;

    private TextView versionNameTxv;

    private ImageView topcardBgImgv;
    private ImageView topcardBg1Imgv;
    private TextView topcardTitleTxv;
    private TextView topcardTitleMinTxv;
    /**
     * Latest AppBarLayout offset: 0 when fully expanded, growing more negative as the header
     * collapses.
     */
    private int curTopviewOffsetValue = 0;
    private AppBarLayout actionBarLayout;
    private CollapsingToolbarLayout settingTopLayout;

    /**
     * Redraws the header when a "become_vip" local broadcast arrives; it is registered in onCreate
     * and unregistered in onDestroy.
     */
    private final BroadcastReceiver becomeVipReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshSettingTopview();
        }
    };

    // test state
    private Handler handler = new Handler();
    /**
     * Posted 9000 ms after the version row is pressed, so it only runs if the press is held that
     * long.
     */
    private Runnable changeTestStateRunnable = new Runnable() {
        @Override
        public void run() {
            changeTestState();
        }
    };

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The factory is built from the activity's Application, so requireActivity must already
        // return the host, which holds once onAttach runs.
        ViewModelProvider viewModelProvider = new ViewModelProvider(this, new BaseViewModel.Factory(requireActivity().getApplication()));
        settingViewModel = viewModelProvider.get(SettingViewModel.class);

        localBroadcastManager = LocalBroadcastManager.getInstance(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // register
        localBroadcastManager.registerReceiver(becomeVipReceiver, new IntentFilter("become_vip"));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);

        actionBarLayout = rootView.findViewById(R.id.action_bar_layout);
        topcardBgImgv = rootView.findViewById(R.id.setting_topcard_bg_imgv);
        topcardBg1Imgv = rootView.findViewById(R.id.setting_topcard_bg1_imgv);
        topcardTitleTxv = rootView.findViewById(R.id.setting_topcard_title_txv);
        topcardTitleMinTxv = rootView.findViewById(R.id.setting_topcard_title_min_txv);

        settingTopLayout = rootView.findViewById(R.id.setting_top_layout);
        // Passing null clears any window insets listener on the collapsing layout.
        ViewCompat.setOnApplyWindowInsetsListener(settingTopLayout, null);

        settingContentScrollview = rootView.findViewById(R.id.setting_content_scrollview);

        settingTopCardLayout = rootView.findViewById(R.id.setting_topcard_layout);
        premiumTopCardLayout = rootView.findViewById(R.id.setting_premiumcard_layout);
        premiumPriceTxv = rootView.findViewById(R.id.setting_premium_price_txv);
        premiumCardBottomMask = rootView.findViewById(R.id.setting_premiumcard_bottommask);

        switchShowColoredLayout = rootView.findViewById(R.id.show_colored_layout);
        showColoredSwitcher = rootView.findViewById(R.id.show_colored_switch);
        showColoredSwitcher.setThumbResource(R.drawable.ic_switch);
        showColoredSwitcher.setTrackResource(R.drawable.switch_track);
        // The initial state is set before the listener is attached, so loading the stored value
        // does not write it back.
        showColoredSwitcher.setChecked(AppUtils.isShowColoredEnabled());
        // Tapping the row calls toggle(), which also reaches this listener, so the row and the
        // switch both persist through the same path.
        showColoredSwitcher.setOnCheckedChangeListener((compoundButton, b) -> AppUtils.setShowColoredEnabled(showColoredSwitcher.isChecked()));

        optionsLayout = rootView.findViewById(R.id.options_layout);
        clearCacheLayout = rootView.findViewById(R.id.clear_cache_layout);
        progressBar = rootView.findViewById(R.id.system_loading);
        clearMemoryText = rootView.findViewById(R.id.clear_cache_text);
        feedbackLayout = rootView.findViewById(R.id.feedback_layout);
        termsOfUseLayout = rootView.findViewById(R.id.terms_of_use_layout);
        privacyPolicyLayout = rootView.findViewById(R.id.privacy_policy_layout);
        contactUsLayout = rootView.findViewById(R.id.contact_us_layout);

        initClickListener();

        versionLayout = rootView.findViewById(R.id.version_layout);
        // Must run after versionLayout is assigned, because it installs the touch listener on that
        // view.
        initChangeTestState();

        versionNameTxv = rootView.findViewById(R.id.version_name);
        versionNameTxv.setText("2.3.4");

        // Draws the header once with offset 0, before any scroll or price update arrives.
        refreshSettingTopview();

        // Tied to getViewLifecycleOwner, so the observer stops when the view is destroyed; a new
        // price in the map can make the header appear. If the LiveData is null, only scrolling and
        // the VIP broadcast refresh the header.
        LiveData<Map<String, SkuDetails>> liveData = GVBilling.getSkuWithSkuDetailsMapLiveData();
        if (liveData != null) {
            liveData.observe(getViewLifecycleOwner(), new Observer<Map<String, SkuDetails>>() {
                @Override
                public void onChanged(Map<String, SkuDetails> skuDetailsMap) {
                    refreshSettingTopview();
                }
            });
        }

        actionBarLayout = rootView.findViewById(R.id.action_bar_layout);

        int minHeight = this.getResources().getDimensionPixelSize(R.dimen.action_bar_height);
        // Sets the minimum height the collapsing layout keeps to the action bar height.
        settingTopLayout.setMinimumHeight(minHeight);

        actionBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onScrollOffset(AppBarLayout appBarLayout, int offset) {
                Logger2.log("AURI_DD offset: %s",  offset);
                // The offset is stored first because refreshSettingTopview reads the field and
                // does not take a parameter.
                curTopviewOffsetValue = offset;
                refreshSettingTopview();
            }
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(becomeVipReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requeries on every resume without a callback; if a query is already running, this call
        // only shows the spinner and queues nothing.
        queryClearMemory(null);
    }

    // Holding the version row for a long time toggles the test state
    private void initChangeTestState() {
        versionLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Clearing all pending work on the handler first means a fresh press restarts the
                // full 9-second wait rather than stacking runnables.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(changeTestStateRunnable, 9000);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Releasing or cancelling before 9 s removes the pending toggle, so a short
                    // tap never changes the mode.
                    handler.removeCallbacksAndMessages(null);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        boolean isTest = AppUtils.isTestMode();
                        if (isTest) {
                            String muid = DeviceInfo.getMuid();
                            Log.d("test_muid", muid);
                        }
                    }
                }
                // Returning true consumes every touch on the version row, so that row gets no
                // click handling of its own.
                return true;
            }
        });
    }

    /**
     * Flips the stored test-mode flag and shows a toast naming the new state. It then deletes the
     * file from getMuidFile if that file exists, and last calls applyTestState.
     */
    private void changeTestState() {
        boolean isTest = AppUtils.isTestMode();
        if (isTest) {
            AppUtils.setTestMode(false);
            ToastUtils.showText("Close Test");
        } else {
            AppUtils.setTestMode(true);
            ToastUtils.showText("Open Test");
        }
        File muidFile = PaintFileUtils.getMuidFile();
        if (muidFile.exists()) {
            muidFile.delete();
        }
        AppUtils.applyTestState();
    }

    private void initClickListener() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows are told apart by view id; an id not listed here does nothing.
                int id = v.getId();
                if (id == R.id.setting_premiumcard_layout) {
                    IAPVipHelper.showVipPurchaseView(v.getContext(), "settingbanner");
                } else if (id == R.id.show_colored_layout) {
                    showColoredSwitcher.toggle();
                } else if (id == R.id.options_layout) {
                    ActivityLauncher.startActivity(getActivity(), new Intent(getActivity(), OptionsActivity.class));
                } else if (id == R.id.feedback_layout) {
                    FeedbackHelper.showFeedbackActivity(getActivity(), "setting");
                } else if (id == R.id.terms_of_use_layout) {
                    OilWebActivity.startToShowTermsOfUse(getContext());
                } else if (id == R.id.privacy_policy_layout) {
                    OilWebActivity.startToShowPrivacyPolicy(getContext());
                } else if (id == R.id.contact_us_layout) {
                    startContactUs();
                } else if (id == R.id.clear_cache_layout) {
                    clearMemory();
                }
            }
        };
        premiumTopCardLayout.setOnClickListener(listener);
        switchShowColoredLayout.setOnClickListener(listener);
        optionsLayout.setOnClickListener(listener);
        clearCacheLayout.setOnClickListener(listener);
        feedbackLayout.setOnClickListener(listener);
        termsOfUseLayout.setOnClickListener(listener);
        privacyPolicyLayout.setOnClickListener(listener);
        contactUsLayout.setOnClickListener(listener);
    }

    private void refreshSettingTopview() {
        // An empty or null price hides every header card, whether or not the user is VIP.
        if (TextUtils.isEmpty(IAPVipHelper.getPrice())) {
            hideAllTopViews();
            return;
        }

        boolean isVip = IAPVipHelper.isVipUser();

        int totalRange = actionBarLayout.getTotalScrollRange();
        int absOffset = Math.abs(curTopviewOffsetValue);
        // Collapsed fraction from 0 to 1; a zero scroll range gives 0 so no division by zero
        // occurs. For example, range 400 and offset -300 give 0.75.
        float offetPercent = totalRange > 0 ? absOffset * 1.0f / totalRange : 0.0f;
        if (isVip) {
            showPremiumTopView();
            // Offset -100 moves the background by -80, so it moves a little slower than the
            // collapsing content.
            topcardBgImgv.setTranslationY(curTopviewOffsetValue * 0.8f);
            float alpha = 0.0f;
            // The small title fades in over the second half of the collapse: at 0.75, alpha =
            // (0.75 - 0.5) / 0.5 = 0.5.
            if (offetPercent > 1 / 2.0f) {
                alpha = 1.0f * (offetPercent - 1 / 2.0f) / (1 / 2.0f);
            }

            // The large title and the second background fade out over the first half: the fraction
            // is doubled and capped at 1, so 0.75 gives 1 and full transparency.
            if (offetPercent * 2 > 1) {
                offetPercent = 1.0f;
            } else {
                offetPercent = 2 * offetPercent;
            }

            topcardTitleTxv.setAlpha(1.0f - offetPercent);
            topcardBg1Imgv.setAlpha(1.0f - offetPercent);
            topcardBgImgv.setAlpha(1.0f - alpha);
            topcardTitleMinTxv.setAlpha(alpha);

        } else {
            showRemoveAdsTopView();
            float alpha = 0.0f;
            // For the purchase card the small title fades in over the last two fifths: at 0.8,
            // alpha = (0.8 - 0.6) / 0.4 = 0.5.
            if (offetPercent > 3 / 5.0f) {
                alpha = 1.0f * (offetPercent - 3 / 5.0f) / (2 / 5.0f);
            }
            premiumTopCardLayout.setAlpha(1.0f - alpha);
            // The card only takes clicks while the header is at most 1% collapsed, so taps on a
            // partly collapsed card do nothing.
            premiumTopCardLayout.setClickable(offetPercent <= 0.01f);
            topcardTitleMinTxv.setAlpha(alpha);
        }
    }

    private void hideAllTopViews() {
        // WRAP_CONTENT lets the top layout shrink to what is left once the cards are gone, and the
        // small title stays fully visible as the only header text.
        ViewGroup.LayoutParams layoutParams = settingTopLayout.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        settingTopLayout.setLayoutParams(layoutParams);

        topcardTitleMinTxv.setAlpha(1.0f);
        settingTopCardLayout.setVisibility(View.GONE);
        topcardBgImgv.setVisibility(View.GONE);
        premiumTopCardLayout.setVisibility(View.GONE);
        premiumCardBottomMask.setVisibility(View.GONE);
    }

    private void showRemoveAdsTopView() {
        ViewGroup.LayoutParams layoutParams = settingTopLayout.getLayoutParams();
        // Both card modes use the same fixed header height, so the scroll range stays the same
        // between them.
        layoutParams.height = this.getResources().getDimensionPixelSize(R.dimen.setting_topcard_layout_height);
        settingTopLayout.setLayoutParams(layoutParams);
        settingContentScrollview.setBackground(ContextCompat.getDrawable(this.requireContext(), R.color.setting_background));

        topcardTitleMinTxv.setAlpha(0.0f);

        // Runs on every header refresh in non-VIP mode, which includes each scroll offset change
        // and each price update.
        IAPVipHelper.onVipPurchaseEnterShow("settingbanner");

        settingTopCardLayout.setVisibility(View.GONE);
        topcardBgImgv.setVisibility(View.GONE);
        premiumTopCardLayout.setVisibility(View.VISIBLE);
        premiumCardBottomMask.setVisibility(View.VISIBLE);

        // The price text is set on every refresh, so it follows updates to the SKU map.
        premiumPriceTxv.setText(IAPVipHelper.getPrice());
    }

    private void showPremiumTopView() {
        ViewGroup.LayoutParams layoutParams = settingTopLayout.getLayoutParams();
        layoutParams.height = this.getResources().getDimensionPixelSize(R.dimen.setting_topcard_layout_height);
        settingTopLayout.setLayoutParams(layoutParams);
        settingContentScrollview.setBackground(null);

        topcardTitleMinTxv.setAlpha(0.0f);

        settingTopCardLayout.setVisibility(View.VISIBLE);
        topcardBgImgv.setVisibility(View.VISIBLE);
        premiumTopCardLayout.setVisibility(View.GONE);
        premiumCardBottomMask.setVisibility(View.GONE);
    }

    private void startContactUs() {
        // Builds a mail intent to the support address, with the device and app details filled into
        // a string resource template.
        String emailString = getString(R.string.about_us_contact_us_mail);
        String[] address = {emailString};

        String muid = DeviceInfo.getMuid();
        String model = android.os.Build.MODEL;
        String release = android.os.Build.VERSION.RELEASE;

        String appVersion;
        if (IAPVipHelper.isVipUser()) {
            // VIP users get a "-premium" suffix on the version so support mail shows their status.
            appVersion = "2.3.4" + "-premium";
        } else {
            appVersion = "2.3.4";
        }

        String language = "None";
        Locale languageItem = DeviceInfo.getLocale(requireContext());
        if (languageItem != null && !TextUtils.isEmpty(languageItem.getLanguage())) {
            language = languageItem.getLanguage();
        }

        // Stays 0 if the package lookup throws, so the install date then formats as the epoch's
        // day.
        long firstInstallTime = 0;
        try {
            PackageInfo info = AppContext.getContext().getPackageManager().getPackageInfo("art.color.planet.paint.by.number.game.puzzle.free", 0);
            firstInstallTime = info.firstInstallTime;
        } catch (Exception ignore) {
        }

        // Locale.ENGLISH keeps the digits and format the same whatever the device language.
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

        // ACTION_SENDTO with a bare "mailto:" URI targets mail apps; the recipients come from
        // EXTRA_EMAIL.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, address);
        // The leading blank lines leave room above the device details for the user's own message.
        intent.putExtra(Intent.EXTRA_TEXT, "\n\n\n\n\n" + this.getString(R.string.about_us_contact_us_text, muid, model, release, appVersion, language, format.format(new Date(firstInstallTime))));

        ActivityLauncher.startActivity(getContext(), intent);
    }

    private void clearMemory() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The dialog shows the last queried size, which is still 0 if no query has finished
            // yet.
            ClearMemoryDialog.showDialog(activity, size, new ClearMemoryDialog.ClearListener() {
                @Override
                public void clear() {
                    onClearMemoryStart();
                    settingViewModel.clearMemory(new SettingViewModel.CompleteCallback() {
                        @Override
                        public void onComplete() {
                            // The size is queried again after clearing, and the overlay is removed
                            // only once the new size is known; if a query is running, this
                            // callback waits for the follow-up query.
                            queryClearMemory(() -> onClearMemoryEnd());
                        }
                    });
                }
            });
        }
    }

    /**
     * The spinner is shown on every call. While a query is in flight, further calls return at once;
     * a callback given then runs after a fresh query that follows the current one.
     */
    private void queryClearMemory(Runnable callback) {
        // The spinner is shown even when the call returns early, so the readout stays in its
        // loading state until a result arrives.
        startClearMemoryLoading();
        if (queryingMemory) {
            if (callback != null) {
                // A null callback is not queued, so a repeat onResume during a query adds no extra
                // query.
                pendingQueryCallback = callback;
            }
            return;
        }
        queryingMemory = true;
        settingViewModel.queryMemory(new SettingViewModel.SizeCallback() {
            @Override
            public void onSizeComputed(long size) {
                // The flag is cleared before the callbacks run, so a queued callback's recursive
                // call can start a new query.
                queryingMemory = false;
                SettingFragment.this.size = size;
                setClearMemoryText(size);
                if (callback != null) {
                    callback.run();
                }
                if (pendingQueryCallback != null) {
                    // The field is cleared before the recursive call, which may queue its own
                    // callback into it.
                    Runnable next = pendingQueryCallback;
                    pendingQueryCallback = null;
                    queryClearMemory(next);
                }
            }
        });

    }

    private void startClearMemoryLoading() {
        // Returning early when the spinner is already visible avoids redoing the view changes on
        // repeated calls.
        if (progressBar.getVisibility() == View.VISIBLE) {
            return;
        }
        clearMemoryText.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(0xFF999999));
        }
    }

    private void setClearMemoryText(long size) {
        // Divides by one million with integer division, so 2,500,000 shows as "2MB" and anything
        // under one million shows as "0MB".
        long cacheSize = size / (1000 * 1000);
        String text = cacheSize + "MB";
        clearMemoryText.setText(text);
        clearMemoryText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    // Blocks touches on the activity while the cache is being cleared
    private void onClearMemoryStart() {
        startClearMemoryLoading();
        if (getActivity() != null) {
            ViewGroup root = getActivity().findViewById(R.id.root_view);
            if (root != null) {
                // Inflating with root as parent but without attaching gives the overlay root's
                // layout params before addView adds it.
                View interceptView = LayoutInflater.from(getContext()).inflate(R.layout.view_event_intercept, root, false);
                // The empty click listener makes the overlay clickable, so it takes taps instead
                // of the views beneath it.
                interceptView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                root.addView(interceptView);
            }
        }
    }

    private void onClearMemoryEnd() {
        if (getActivity() != null) {
            // Looks up the overlay by id in the activity and removes it from its parent; if none
            // is found, only the toast is shown.
            View eventInterceptView = getActivity().findViewById(R.id.event_intercept_view);
            if (eventInterceptView != null && eventInterceptView.getParent() instanceof ViewGroup) {
                ((ViewGroup) eventInterceptView.getParent()).removeView(eventInterceptView);
            }
        }
        ToastUtils.showResourceWithGravity(R.string.gvessel_shezhi_clear_cache_toast, new ToastUtils.ToastGravity(Gravity.CENTER, 0, 0));
    }

}
