/*
 * A full-screen overlay that slides a dialog in, counts down seconds while an ad loads, and swaps
 * to a try-again panel when loading fails, optionally with a premium purchase card. The host
 * drives it with show, startLoading, showTryAgainAnimated, showFailed and hideDialog, and hears
 * back through LoadAdListener. The state field records which panel is wanted: 10 for loading, 12
 * for failed. Requests made during the slide-in are skipped and then replayed when it ends. One
 * main-thread handler runs the countdown. hideAnimator holds whichever secondary animation is
 * current, so starting a new one cancels the last.
 */
package art.color.planet.paint.ad;

import art.color.planet.paint.utils.AppUtils;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.iap.IAPVipHelper;
import art.color.planet.paint.ui.view.interpolator.EnterInterpolator;
import art.color.planet.paint.ui.view.interpolator.ExitInterpolator;
import art.color.planet.paint.utils.NetworkUtils;
import art.color.planet.paint.utils.ToastUtils;

import com.calvara.app.analytics.AnalyticsTracker;

/**
 * 广告加载弹框：加载广告中显示倒计时，加载失败后显示tryagain按钮
 */
public class LoadAdFragmentDailog extends FrameLayout {

    private LoadAdListener callback;
    private Handler handler;
    private View.OnClickListener clickListener;

    /**
     * When false, the failed panel never shows the premium card, even for a non-VIP user with a
     * known price.
     */
    private boolean needShowPremiumCard = true;

    private ViewGroup rootLayout;//根布局
    private ViewGroup mainContentLayout;//整体内容布局
    private ViewGroup loadingLayout;//loading布局
    private TextView loadingButton;//loading
    private ViewGroup tryAgainLayout;//try again布局
    private View tryAgainButton;//try again
    private View cancelButton;//取消按钮
    private ViewGroup premiumCardLayout;//内购card布局
    private TextView premiumPriceText;//内购价格

    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;

    //当前是初次展示，还是失败展示
    private int state = 10;//10 初次展示，12 失败展示
    TimeInterpolator enterInterpolator = new ExitInterpolator();//位移动画插入器
    TimeInterpolator decelerateInterpolator = new DecelerateInterpolator();//透明度动画插入器

    public LoadAdFragmentDailog(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadAdFragmentDailog(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setBackgroundResource(R.color.dialog_mask_background);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_load_rewardad, this, true);
        initViews(view);
    }

    /**
     * Over 300 ms the value runs 0→1 to show and 1→0 to hide. The offset is start × (1 −
     * interpolation(value)), with start 300 dp above for show and 300 dp below for hide. Alpha
     * follows the decelerate curve of the same value.
     */
    private ValueAnimator createSlideAnimator(boolean isShowAnimator, @Nullable Animator.AnimatorListener animatorListener) {
        final float offset = AppUtils.dpToPx(300f);
        final float startTransltionY = isShowAnimator ? -offset : offset;
        ValueAnimator animator;
        if (isShowAnimator) {
            animator = ValueAnimator.ofFloat(0f, 1f);
        } else {
            animator = ValueAnimator.ofFloat(1f, 0f);
        }

        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                float translation = startTransltionY - enterInterpolator.getInterpolation(value) * (startTransltionY);
                float alphaValue = decelerateInterpolator.getInterpolation(value);
                mainContentLayout.setTranslationY(translation);
                mainContentLayout.setAlpha(alphaValue);
            }
        });
        if (animatorListener != null) {
            animator.addListener(animatorListener);
        }
        return animator;
    }

    /**
     * Over 100 ms the two panels get complementary alphas; at 0.25 the loading panel is at 0.75
     * and the try-again panel at 0.25.
     */
    private ValueAnimator createCrossfadeAnimator(@Nullable Animator.AnimatorListener animatorListener) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(100);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                loadingLayout.setAlpha(1f - alpha);
                tryAgainLayout.setAlpha(alpha);
            }
        });

        if (animatorListener != null) {
            animator.addListener(animatorListener);
        }
        return animator;
    }

    /**
     * After a 400 ms delay the card becomes visible at alpha 0. Over 300 ms it rises from 200 dp
     * below while fading in.
     */
    private ValueAnimator createPremiumCardAnimator() {
        final float offset = AppUtils.dpToPx(200f);

        TimeInterpolator oneInterpolator = new EnterInterpolator();//位移动画插入器
        TimeInterpolator alphaInterpolator = new DecelerateInterpolator();//透明度动画插入器

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(300);
        animator.setStartDelay(400);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                float translation = offset - oneInterpolator.getInterpolation(value) * (offset);
                float alphaValue = alphaInterpolator.getInterpolation(value);
                premiumCardLayout.setTranslationY(translation);
                premiumCardLayout.setAlpha(alphaValue);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                premiumCardLayout.setAlpha(0);
                premiumCardLayout.setVisibility(VISIBLE);
            }
        });

        return animator;
    }

    private void cancelHideAnimator() {
        // Only a started or running animation is cancelled. Android's cancel still delivers
        // onAnimationEnd to the listeners attached, before they are removed here.
        if (hideAnimator != null && (hideAnimator.isStarted() || hideAnimator.isRunning())) {
            hideAnimator.cancel();
            hideAnimator.removeAllUpdateListeners();
            hideAnimator.removeAllListeners();
        }
    }

    private void showTryAgain() {
        loadingLayout.setVisibility(GONE);
        tryAgainLayout.setVisibility(VISIBLE);
    }

    private void showLoading() {
        loadingLayout.setVisibility(VISIBLE);
        tryAgainLayout.setVisibility(GONE);
        // The premium card belongs to the failed state, so entering the loading panel always hides
        // it.
        premiumCardLayout.setVisibility(GONE);
    }

    private void showAnimated() {
        if (showAnimator != null) {
            // Listeners are detached before cancelling so the old end handler does not rewire
            // clicks or restart a panel.
            showAnimator.removeAllUpdateListeners();
            showAnimator.removeAllListeners();
            showAnimator.cancel();
        }
        showAnimator = createSlideAnimator(true, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Buttons are wired only after the slide-in ends, so taps during the entrance do
                // nothing. The backdrop listener is set in initViews.
                tryAgainButton.setOnClickListener(clickListener);
                cancelButton.setOnClickListener(clickListener);
                premiumCardLayout.setOnClickListener(clickListener);
                // Replays the panel that startLoading or showFailed asked for while the slide-in
                // was still running.
                if (10 == state) {
                    startLoading();
                } else {
                    showFailed();
                }
            }
        });
        showAnimator.start();
    }

    /**
     * 初始化控件
     */
    private void initViews(@NonNull View view) {
        handler = new Handler(Looper.getMainLooper());
        rootLayout = findViewById(R.id.loadad_root_viewgroup);
        mainContentLayout = view.findViewById(R.id.loadad_maincontent_layout);
        loadingLayout = view.findViewById(R.id.loadad_loading_layout);
        loadingButton = view.findViewById(R.id.loadad_loading_btn);
        tryAgainLayout = view.findViewById(R.id.loadad_tryagain_layout);
        tryAgainButton = view.findViewById(R.id.loadad_tryagain_btn);
        cancelButton = view.findViewById(R.id.loadad_cancel_btn);
        premiumCardLayout = view.findViewById(R.id.loadad_premiumcard_layout);
        premiumPriceText = view.findViewById(R.id.loadad_premium_price_txv);
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (R.id.loadad_root_viewgroup == v.getId()) {
                    // Tapping the backdrop closes the dialog only in the failed state, not while
                    // it is loading.
                    if (isShowing() && state == 12) {
                        hideDialog();
                    }
                }
                else if (R.id.loadad_tryagain_btn == v.getId()) {
                    // With no connection the retry is refused with a toast and the listener is not
                    // told.
                    if (!NetworkUtils.isNetworkAvailable()) {
                        ToastUtils.showResource(R.string.gvessel_common_toast_download_fail);
                        return;
                    }
                    if (callback != null) {
                        callback.onRetry();
                    }
                } else if (R.id.loadad_cancel_btn == v.getId()) {
                    // The slide-out starts before the listener hears onCancel. hideDialog runs
                    // when that animation ends.
                    hideWithAnimation();
                    if (callback != null) {
                        callback.onCancel();
                    }
                } else if(R.id.loadad_premiumcard_layout == v.getId()) {
                    if (callback != null) {
                        callback.onPremiumClick();
                    }
                }
            }
        };
        rootLayout.setOnClickListener(clickListener);
    }

    //开始加载中展示
    public void startLoading() {
        // The state is set even when nothing is drawn, so a later show or the end of the slide-in
        // uses the loading panel.
        state = 10;

        boolean isAnimShowing = showAnimator != null && (showAnimator.isRunning() || showAnimator.isStarted());
        if (!isAnimShowing) {
            if (isShowing()) {
                showLoading();
                countdown(8);
            }
        }
    }

    /**
     * Does nothing if already visible. Otherwise it lays out the panel for the current state
     * before sliding in, so a failed state reopens on try-again.
     */
    public void show() {
        if (!isShowing()) {
            setVisibility(VISIBLE);
            if (10 == state) {
                showLoading();
            } else {
                showTryAgain();
            }

            showAnimated();
        }
    }

    public void setCallback(LoadAdListener callback) {
        this.callback = callback;
    }

    public void setNeedShowPremiumCard(boolean needShowPremiumCard) {
        this.needShowPremiumCard = needShowPremiumCard;
    }

    /**
     * The state resets to loading only if the dialog was visible. The countdown and any secondary
     * animation are always stopped, so repeated calls end in the same state.
     */
    public void hideDialog() {
        if (isShowing()) {
            state = 10;
            loadingLayout.setVisibility(GONE);
            tryAgainLayout.setVisibility(GONE);
            premiumCardLayout.setVisibility(GONE);
            setVisibility(GONE);
        }

        handler.removeCallbacksAndMessages(null);
        cancelHideAnimator();
    }

    public boolean isShowing() {
        return this.getVisibility() == VISIBLE;
    }

    public void showFailed() {
        state = 12;
        boolean isAnimShowing = showAnimator != null && (showAnimator.isRunning() || showAnimator.isStarted());
        if (!isAnimShowing) {
            if (isShowing()) {
                showTryAgain();
                // The card needs a non-VIP user, a non-empty price and needShowPremiumCard. The
                // impression event and entrance animation run only while the card is still GONE,
                // so repeated calls do not log again.
                if (!IAPVipHelper.isVipUser() && !TextUtils.isEmpty(IAPVipHelper.getPrice()) && needShowPremiumCard) {
                    premiumPriceText.setText(IAPVipHelper.getPrice());
                    if (premiumCardLayout.getVisibility() == GONE) {
                        AnalyticsTracker.logFlurryEventPairs("premium_impression", "position", "loadingfailed_alert");
                        cancelHideAnimator();
                        hideAnimator = createPremiumCardAnimator();
                        hideAnimator.start();
                    }
                } else {
                    premiumCardLayout.setVisibility(GONE);
                }
            }
        }
    }

    public void showTryAgainAnimated() {
        if (!isShowing()) {
            return;
        }

        cancelHideAnimator();

        // Both panels are made visible at the start so they can crossfade. Alphas return to 1 at
        // the end because showFailed then hides the loading panel by visibility and adds the
        // premium card.
        hideAnimator = createCrossfadeAnimator(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                loadingLayout.setAlpha(1.0f);
                tryAgainLayout.setAlpha(1.0f);
                showFailed();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                loadingLayout.setAlpha(1.0f);
                tryAgainLayout.setAlpha(0f);
                loadingLayout.setVisibility(VISIBLE);
                tryAgainLayout.setVisibility(VISIBLE);
            }
        });
        hideAnimator.start();
    }

    private void hideWithAnimation() {
        // The card is hidden at once rather than animated. Any card or crossfade animation is
        // cancelled before hideAnimator is reused for the slide-out.
        premiumCardLayout.setVisibility(GONE);
        cancelHideAnimator();

        hideAnimator = createSlideAnimator(false, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                hideDialog();
            }
        });
        hideAnimator.start();
    }

    /**
     * Each tick writes the number into the template and schedules the next one second later. The
     * handler is cleared first so only one countdown chain runs. A negative value shows 0 and
     * stops, so countdown(1) shows 1, then 0, then 0 again at −1 and ends.
     */
    private void countdown(int timeout) {
        if (timeout < 0) {
            String countdownString = AppUtils.formatTemplate(getResources().getString(R.string.gvessel_loadad_loading_downcount), "0");
            loadingButton.setText(countdownString);
        } else {
            String countdownString = AppUtils.formatTemplate(getResources().getString(R.string.gvessel_loadad_loading_downcount), String.valueOf(timeout));
            loadingButton.setText(countdownString);
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    countdown(timeout - 1);
                }
            }, 1000);
        }
    }

    public interface LoadAdListener {
        void onRetry();//重试
        void onCancel();//取消

        void onPremiumClick();//内购点击
    }
}
