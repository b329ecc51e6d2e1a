/*
 * Keeps the player's hint count in the default preferences, clamped to 0..999 and logged on every
 * change, and drives an idle reminder on a TipAnimationView. startCountdown registers the view
 * and, once the player has finished colouring once, posts a runnable on the main looper. It fires
 * every 30 seconds until cancel. Each tick plays the tip animation when allowed, and the first
 * tick shows the use-tip bubble through GuideManager. The view reference, the flag
 * canShowTipAnimation and the pending runnable are state shared across these calls.
 */
package art.color.planet.paint.paint.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.Size;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import art.color.planet.paint.helper.ServerBehaviorHelper;
import art.color.planet.paint.paint.utils.SPUtils;
import art.color.planet.paint.paint.view.TipAnimationView;

import com.calvara.app.locale.Prefs;

import timber.log.Timber;

public class TipManager {
    public static final String ACTION_TIP = "action_tip";
    private static final String TAG = "TipManager";
    private static final long DELAY_TIME = 30_000L;
    private static final String PREF_KEY_AVAILABLE_TIP_TIMES = "available_tip_times";
    /**
     * Bound to the main looper, so the runnable always runs on the UI thread where the views can
     * be touched.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private TipAnimationView lottieAnimationView;
    private boolean canShowTipAnimation = true;

    /**
     * The count is read again after writing so the pair shows the clamped value, e.g. before 998
     * with +5 gives {998, 999}, and before 0 with -1 gives {0, 0}.
     */
    @Size(2)
    private static int[] addAvailableTipTimes(int times) {
        final int before = getAvailableTipTimes();
        setAvailableTipTimes(before + times);
        final int after = getAvailableTipTimes();
        return new int[]{before, after};
    }

    public static void addAvailableTipTimesFromNormal(int times) {
        final int[] arrays = addAvailableTipTimes(times);
        final int before = arrays[0];
        final int after = arrays[1];
        ServerBehaviorHelper.logAssetChangeWhenHintAddFromNormal(before, after);
    }

    public static void addAvailableTipTimesFromSpecial(int times) {
        final int[] arrays = addAvailableTipTimes(times);
        final int before = arrays[0];
        final int after = arrays[1];
        ServerBehaviorHelper.logAssetChangeWhenHintAddFromSpecial(before, after);
    }

    /**
     * Marks the use-tip guide as shown, so once a hint has been used the reminder bubble is never
     * offered.
     */
    public static void decreaseAvailableTipTimes() {
        SPUtils.setUseTipGuideShowed(true);
        final int[] arrays = addAvailableTipTimes(-1);
        final int before = arrays[0];
        final int after = arrays[1];
        ServerBehaviorHelper.logAssetChangeWhenHintDecrease(before, after);
    }

    public static int getAvailableTipTimes() {
        // A player with no stored value starts with 2 hints.
        return Prefs.getDefault().getInt(PREF_KEY_AVAILABLE_TIP_TIMES, 2);
    }

    public static TipManager getInstance() {
        return TipManagerHolder.instance;
    }

    public static void setAvailableTipTimes(int times) {
        if (times <= 0) {
            times = 0;
        } else if (times > 999) {
            times = 999;
        }
        Prefs.getDefault().putInt(PREF_KEY_AVAILABLE_TIP_TIMES, times);
    }

    /**
     * Stops the pending and repeating ticks and drops the view, so the runnable would do nothing
     * even if it ran.
     */
    public void cancel() {
        Timber.tag(TAG).d("Tip cancel");
        handler.removeCallbacks(showUseTipAnimatorRunnable);
        if (lottieAnimationView != null) {
            lottieAnimationView.stopAnimation();
        }
        lottieAnimationView = null;
    }

    public boolean isCanShowTipAnimation() {
        return canShowTipAnimation;
    }

    /**
     * Turning the flag off stops the current animation; turning it on restarts nothing until the
     * next tick.
     */
    public void setCanShowTipAnimation(boolean canShowTipAnimation) {
        this.canShowTipAnimation = canShowTipAnimation;
        if (!canShowTipAnimation && lottieAnimationView != null)
            lottieAnimationView.stopAnimation();
    }

    /**
     * The view is stored and stopped even when the countdown is not started, so cancel and
     * setCanShowTipAnimation can still reach it.
     */
    public void startCountdown(TipAnimationView lottieAnimationView) {
        this.lottieAnimationView = lottieAnimationView;
        if (lottieAnimationView != null) {
            lottieAnimationView.stopAnimation();
        }
        if (!SPUtils.isFinishPaintColorOnce()) {
            Timber.tag(TAG).d("startCountdown: not Finish Paint Color Once");
            return;
        }

        Timber.tag(TAG).d("startCountdown now");

        // Removing before posting restarts the 30 s wait instead of stacking a second chain of
        // ticks.
        handler.removeCallbacks(showUseTipAnimatorRunnable);
        handler.postDelayed(showUseTipAnimatorRunnable, DELAY_TIME);
    }

    private Runnable showUseTipAnimatorRunnable = new Runnable() {
        @Override
        public void run() {
            if (lottieAnimationView == null) {
                return;
            }
            Context context = lottieAnimationView.getContext();
            // Only a context that is itself an Activity passes; any other context or a finishing
            // Activity drops the view and ends the chain without a repost.
            if (context == null || !(context instanceof Activity)) {
                Timber.tag(TAG).d("run: wrong, do not play tip animator!");
                lottieAnimationView = null;
                return;
            }
            if (((Activity) context).isFinishing()) {
                Timber.tag(TAG).d("run: wrong, do not play tip animator!");
                lottieAnimationView = null;
                return;
            }
            Timber.tag(TAG).d("run: tip animator play! canShowTipAnimation = " + canShowTipAnimation);
            if (canShowTipAnimation) {
                lottieAnimationView.startAnimations();
                tryShowUseTipGuide();
            }
            // Reposts even when the animation was not allowed, so the 30 s chain keeps running
            // until cancel.
            handler.postDelayed(this, DELAY_TIME);
        }
    };

    private void tryShowUseTipGuide() {
        if (!SPUtils.isUseTipGuideShowed()) {
            //显示还不会玩
            Timber.tag(TAG).d("run: not clicked tip by user, we will show tip again ");
            // The flag is set before the bubble is shown, so the bubble appears only once while
            // the flag stays set; a tap on it sends ACTION_TIP as a local broadcast.
            SPUtils.setUseTipGuideShowed(true);
            View contentView = GuideManager.getInstance().showUseTipGuide(lottieAnimationView);
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ACTION_TIP);
                    LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(intent);
                }
            });
        }
    }

    /**
     * Holder class gives lazy, thread-safe creation of the single instance.
     */
    private static class TipManagerHolder {
        private static final TipManager instance = new TipManager();
    }
}
