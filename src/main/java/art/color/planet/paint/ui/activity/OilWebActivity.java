/*
 * Shows one of three fixed web pages (privacy policy, terms of use, partner list) in a WebView,
 * with a loading animation on top. Callers use the static start helpers, which put a type code in
 * the intent; onCreate maps that code to a URL and a title, and initView builds the WebView and
 * starts loading. PageLoadClient follows each load: it hides the loading layout shortly after the
 * page finishes, and on a main-frame error or a 30-second timeout it shows a failure toast and
 * closes the activity. onDestroy takes the WebView down and stops the client's timer thread.
 */
package art.color.planet.paint.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.ui.BaseActivity;
import art.color.planet.paint.ui.view.SafeWebView;
import art.color.planet.paint.ui.view.MyLottieAnimationView;
import art.color.planet.paint.utils.ActivityLauncher;
import art.color.planet.paint.utils.ToastUtils;

public class OilWebActivity extends BaseActivity {
    private static final String TAG = OilWebActivity.class.getSimpleName();

    private static final String PRIVACY_POLICY_URL = "https://studio.example/privacy_v2/Color_Planet.android";
    private static final String TERMS_OF_USE_URL = "https://studio.example/term_v2/Color_Planet.android";
    private static final String PARTNER_URL = "https://www.studio.example/partner/list";

    /**
     * Type codes carried in the intent under INTENT_KEY_WEB_TYPE; onCreate treats a missing extra
     * or any unknown value as the privacy policy.
     */
    private static final int WEB_TYPE_PRIVACY_POLICY = 1;
    private static final int WEB_TYPE_TERMS_OF_USE = 2;
    private static final int WEB_TYPE_PARTNER = 3;

    private static final String INTENT_KEY_WEB_TYPE = "web_type";

    private FrameLayout webContainer;
    private SafeWebView mWebView;
    private FrameLayout loadingLayout;
    private MyLottieAnimationView loaddingView;

    private String url;

    private PageLoadClient pageLoadClient;

    /**
     * A null context makes this return without launching anything.
     */
    private static void start(Context context, int type) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, OilWebActivity.class);
        intent.putExtra(INTENT_KEY_WEB_TYPE, type);
        ActivityLauncher.startActivity(context, intent);
    }

    private static void startForResult(@NonNull Activity activity, int type, int requestCode) {
        Intent intent = new Intent(activity, OilWebActivity.class);
        intent.putExtra(INTENT_KEY_WEB_TYPE, type);
        ActivityLauncher.startActivityForResult(activity, intent, requestCode);
    }

    public static void startToShowPrivacyPolicy(Context context) {
        start(context, WEB_TYPE_PRIVACY_POLICY);
    }

    public static void startToShowTermsOfUse(Context context) {
        start(context, WEB_TYPE_TERMS_OF_USE);
    }

    public static void startForResultToShowPrivacyPolicy(@NonNull Activity activity, int requestCode) {
        startForResult(activity, WEB_TYPE_PRIVACY_POLICY, requestCode);
    }

    public static void startForResultToShowTermsOfUse(@NonNull Activity activity, int requestCode) {
        startForResult(activity, WEB_TYPE_TERMS_OF_USE, requestCode);
    }

    public static void startForResultToShowPartner(@NonNull Activity activity, int requestCode) {
        startForResult(activity, WEB_TYPE_PARTNER, requestCode);
    }

    @Override
    public void finish() {
        // Plays the reverse of the transition that onCreate sets up, so the page slides back out
        // the way it came in.
        super.finish();
        overridePendingTransition(R.anim.trans_anim_preview_enter, R.anim.trans_anim_newview_leave);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_web);

        overridePendingTransition(R.anim.trans_anim_newview_enter, R.anim.trans_anim_preview_leave);

        AppCompatTextView tvTitle = findViewById(R.id.title);
        // Without the extra the default is WEB_TYPE_PRIVACY_POLICY, and unknown codes fall through
        // to the last branch, so url is always set before initView reads it.
        int webType = getIntent().getIntExtra(INTENT_KEY_WEB_TYPE, WEB_TYPE_PRIVACY_POLICY);
        if (webType == WEB_TYPE_TERMS_OF_USE) {
            url = TERMS_OF_USE_URL;
            tvTitle.setText(R.string.gvessel_terms_of_use_title);
        } else if (webType == WEB_TYPE_PARTNER) {
            url = PARTNER_URL;
            tvTitle.setText(R.string.gvessel_partners_title);
        } else {
            url = PRIVACY_POLICY_URL;
            tvTitle.setText(R.string.gvessel_privacy_policy_title);
        }
        // Must come after url is chosen, because initView loads url straight away.
        initView();
        // Has to follow initView, which is where loaddingView and loadingLayout are looked up;
        // called earlier, both would still be null.
        setLoadingStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is removed from its container before destroy() so it is no longer attached
        // when it is destroyed.
        if (mWebView != null) {
            webContainer.removeAllViews();
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        if (pageLoadClient != null) {
            // Quitting the worker looper also drops any loading timeout that is still pending, so
            // it cannot fire after the activity is gone.
            pageLoadClient.workerThread.quit();
        }
    }

    private void initView() {
        ((AppCompatImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loadingLayout = findViewById(R.id.loading_layout);
        loaddingView = findViewById(R.id.card_loading_lottiev);
        webContainer = findViewById(R.id.web_container);

        // The WebView is created in code on the application context, not the activity, and is
        // added to webContainer by hand.
        mWebView = new SafeWebView(getApplicationContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mWebView.setLayoutParams(layoutParams);
        webContainer.addView(mWebView);
        // Colour 0 is fully transparent, so the container behind the page shows through until the
        // content paints.
        mWebView.setBackgroundColor(0);
        pageLoadClient = new PageLoadClient();
        mWebView.setWebViewClient(pageLoadClient);

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mWebView.loadUrl(url);

    }

    /**
     * Failure path: the toast is shown and the activity closes, so the loading layout is never
     * hidden here.
     */
    private void setLoadErrorStatus() {
        loaddingView.pauseAnimation();
        ToastUtils.showText(getString(R.string.gvessel_privacy_policy_toast_loading_failed));
        finish();
    }

    private void setLoadingStatus() {
        loaddingView.playAnimation();
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void hidePageLoadingLayout() {
        loaddingView.pauseAnimation();
        loadingLayout.setVisibility(View.GONE);
    }


    /**
     * Attached to mWebView in initView; it owns a background thread used only as a timer for the
     * loading timeout.
     */
    public class PageLoadClient extends WebViewClient {
        /**
         * Set in onPageStarted and cleared in onPageFinished; the timeout checks it to decide
         * whether the page is still loading.
         */
        private boolean loading = false;
        /**
         * Once set, it stops onPageFinished from scheduling the hide of the loading layout,
         * because the failure path already closes the screen.
         */
        private boolean loadFailed = false;

        // worker thread for web page loading event
        private HandlerThread workerThread = new HandlerThread("PrivacyPolicyWebViewClient");
        private Handler workerHandler;

        public PageLoadClient() {
            // The thread is started before getLooper() is called, so the handler is bound to a
            // running looper.
            workerThread.start();
            workerHandler = new Handler(workerThread.getLooper());
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            loading = false;
            // Removing the pending timeout means a finished page is never treated as timed out.
            workerHandler.removeCallbacksAndMessages(null);

            // 'loadFailed' has been set before, so no need to call 'hidePageLoadingLayout()' directly here
            if (!loadFailed) {
                // Hides the loading layout on the main thread 500 ms after the finish callback,
                // and only when no failure was flagged.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hidePageLoadingLayout();
                    }
                }, 500);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            loading = true;
            loadFailed = false;
            // Each page start schedules a 30 * 1000 = 30,000 ms check. A start at t=0 with no
            // onPageFinished by t=30 s finds loading still true and fails the page; a finish at
            // t=5 s removes the check first.
            workerHandler.postDelayed(new Runnable() { // loading timeout
                @Override
                public void run() {
                    if (loading) {
                        // The timer runs on the worker thread, but view and activity calls must
                        // run on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Skips the failure handling if the activity is already closing or
                                // destroyed, so its views are not touched.
                                if (!isFinishing() && !isDestroyed()) {
                                    loadFailed = true;
                                    setLoadErrorStatus();
                                    view.stopLoading();
                                }
                            }
                        });
                    }
                }
            }, 30 * 1000);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Errors on sub-resources such as images or scripts are ignored; only the main
            // document, or an error that comes with a null request, counts as a failed load.
            if (request != null && !request.isForMainFrame()) {
                return;
            }
            loadFailed = true;
            setLoadErrorStatus();
        }
    }
}
