/*
 * Keeps a persisted count of available tips and runs a 30-second loop that replays a tip button's
 * animation. The count lives in default Prefs under available_tip_times, defaults to 2 and is
 * clamped to 0..999; each change path reports the old and new stored values. startCountdown stores
 * the button and posts the loop on the main looper. Each run plays the animation when allowed, may
 * show the use-tip bubble, and reposts itself until cancelTip removes it or the button's activity
 * is finishing.
 */
package art.color.planet.paint.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.Size;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import art.color.planet.paint.config.FileUtils;
import art.color.planet.paint.export.FavoriteGuideHelper;
import art.color.planet.paint.paint.view.TipAnimationView;
import com.calvara.app.locale.Prefs;
import util.logging.Logger2;

public class TipManager {

    private static final String TAG = "b";
    private TipAnimationView tipView;
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean canShowTip = true;

    @Size(2)
    private static int[] adjustTipTimes(int diff) {
        final int oldTimes = getTipTimes();
        setTipTimes(oldTimes + diff);
        return new int[]{oldTimes, getTipTimes()};
    }

    public static void notifyTipsGained(int diff) {
        final int[] res = adjustTipTimes(diff);
        FileUtils.reportPaintNormal(res[0], res[1]);
    }

    public static void notifyTipsLost(int diff) {
        final int[] res = adjustTipTimes(diff);
        FileUtils.reportPaintSpecial(res[0], res[1]);
    }

    /**
     * Marks the tip guide as shown and lowers the count by one.
     */
    public static void resetTipTimes() {
        FavoriteGuideHelper.setTipGuideShown(true);
        final int[] res = adjustTipTimes(-1);
        FileUtils.reportPaintHint(res[0], res[1]);
    }

    public static int getTipTimes() {
        return Prefs.getDefault().getInt("available_tip_times", 2);
    }

    public static TipManager getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final TipManager instance = new TipManager();
    }

    /**
     * Out-of-range values are clamped before saving: −3 is stored as 0 and 1200 as 999.
     */
    public static void setTipTimes(int newTimes) {
        if (newTimes < 0) {
            newTimes = 0;
        } else if (newTimes > 999) {
            newTimes = 999;
        }
        Prefs.getDefault().putInt("available_tip_times",
                newTimes);
    }

    /**
     * Runs on the main thread, which the view calls need. It keeps reposting every 30 s even while
     * canShowTip is false, so animations resume without a new startCountdown.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (tipView != null) {
                Context context = tipView.getContext();
                // A context that is not an Activity, or an activity that is finishing, ends the
                // loop: tipView is cleared and nothing is reposted.
                if (context == null || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
                    Logger2.debug(TAG, "run: wrong, do not play tip animator!");
                    tipView = null;
                    return;
                }
                Logger2.debug(TAG, "run: tip animator play! canShowTipAnimation = " + canShowTip);
                if (canShowTip) {
                    tipView.startAnimations();
                    showTipAgain();
                }
                handler.postDelayed(this, 30000L);
            }
        }
    };

    private void showTipAgain() {
        // The flag is set before the bubble is shown, so the bubble appears once until the flag is
        // cleared again. Tapping the bubble sends a local "action_tip" broadcast.
        if (!FavoriteGuideHelper.isTipGuideShown()) {
            Logger2.debug(TAG, "run: not clicked tip by user, we will show tip again ");
            FavoriteGuideHelper.setTipGuideShown(true);
            View bubbleGuide = GuideManager.getInstance().showUseTipGuide(tipView);
            bubbleGuide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent("action_tip");
                    LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(intent);
                }
            });
        }
    }

    public void cancelTip() {
        Logger2.debug(TAG, "Tip cancel");
        handler.removeCallbacks(countdownTask);
        if (tipView != null) {
            tipView.stopAnimation();
        }
        tipView = null;
    }

    /**
     * Only stops the current animation; the pending loop keeps running.
     */
    public void setCanShowTip(boolean newShowTip) {
        canShowTip = newShowTip;
        if (!canShowTip) {
            if (tipView != null) {
                tipView.stopAnimation();
            }
        }
    }

    /**
     * The view is stored and its animation stopped even when the loop is not started.
     */
    public void startCountdown(TipAnimationView tipView) {
        this.tipView = tipView;
        if (this.tipView != null) {
            this.tipView.stopAnimation();
        }

        if (!FavoriteGuideHelper.isPaintColorFinished()) {
            Logger2.debug(TAG, "startCountdown: not Finish Paint Color Once");
            return;
        }

        Logger2.debug(TAG, "startCountdown now");
        // Removing first leaves a single pending run, so repeated calls restart the 30 s wait.
        handler.removeCallbacks(countdownTask);
        handler.postDelayed(countdownTask, 30000L);
    }

}
