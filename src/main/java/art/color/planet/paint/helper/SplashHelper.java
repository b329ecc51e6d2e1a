/*
 * Drives splash-screen state through a LiveData of State snapshots holding the loading flag,
 * progress from 0 to 1 and a finished flag. On the first launch since installation, and only for
 * the first SplashHelper in the process, loadWithLiveData shows a progress bar animated to 0.95
 * while EditorChoiceHelper loads. Otherwise it treats loading as done after a configured delay. On
 * either path the splash ends only once both the load flag and the video flag set by
 * onVideoPlayFinished are true; endSplashIfNeeded then animates the bar to 1 or posts the finished
 * state directly.
 */
package art.color.planet.paint.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Handler;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.calvara.app.config.GVConfig;
import com.calvara.app.utils.GVVersionControlUtils;

public class SplashHelper {

    private static final int DEFAULT_SPLASH_TIME = 4000;
    private static final int DEFAULT_SPLASH_TIMEOUT = 8000;

    /**
     * Static, so it outlives SplashHelper instances. A second helper in the same process takes the
     * delay path even on a first launch.
     */
    private static boolean didShowLoading = false;

    public static class State {
        private boolean showLoading;
        private float progress;
        private boolean finished;

        public State(boolean showLoading, float progress, boolean finished) {
            this.showLoading = showLoading;
            this.progress = progress;
            this.finished = finished;
        }

        public boolean getFinished() {
            return finished;
        }

        public float getProgress() {
            return progress;
        }

        public boolean getShowLoading() {
            return showLoading;
        }

        @Override
        public String toString() {
            return "State{" +
                    "showLoading=" + showLoading +
                    ", progress=" + progress +
                    ", finished=" + finished +
                    '}';
        }
    }

    private MutableLiveData<State> liveData = new MutableLiveData<>();

    /**
     * Holds the loader only while loading runs; the completion callback clears it.
     */
    private EditorChoiceHelper editorChoiceHelper;

    /**
     * 第一次安装时显示下载进度条
     */
    private boolean showLoading = false;
    private boolean didLoadFinished = false;
    private boolean didVideoPlayFinished = false;

    /**
     * 当前进度，结束时动画到1.0
     */
    private float currentProgress = 0F;
    /**
     * Set once by animateToEnd. It makes the end animation run at most once and stops the loading
     * animator from posting further progress.
     */
    private boolean isFinished = false;

    private void animateToEnd() {
        if (isFinished) {
            return;
        }
        isFinished = true;

        // Animates over 100 ms from wherever the bar is, e.g. from 0.6 to 1. postValue may merge
        // updates posted before dispatch, but the end listener posts last, so the finished state
        // is what observers see.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(currentProgress, 1F).setDuration(100);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                currentProgress = value;
                liveData.postValue(new State(true, value, false));
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                currentProgress = 1F;
                liveData.postValue(new State(true, 1F, true));
            }
        });
        valueAnimator.start();
    }


    /**
     * 视频播放完毕，且数据加载完成了，可以进入下一个页面了
     */
    private void endSplashIfNeeded() {
        if (!didLoadFinished || !didVideoPlayFinished) {
            return;
        }

        // The loading path ends with the animation to 1; the delay path posts finished at once
        // with progress 0.
        if (showLoading) {
            animateToEnd();
        } else {
            liveData.postValue(new State(false, 0, true));
        }
    }

    private void loadEditorData() {
        liveData.postValue(new State(true, 0, false));

        // Stops at 0.95 so the bar never looks full before both conditions hold; animateToEnd
        // draws the remaining part.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 0.95F).setDuration(2000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (SplashHelper.this.isFinished) {
                    return;
                }
                float value = (float) animation.getAnimatedValue();
                currentProgress = value;
                liveData.postValue(new State(true, value, false));
            }
        });
        valueAnimator.start();

        editorChoiceHelper = new EditorChoiceHelper();
        // Passes the 8000 ms timeout to the loader; the callback marks loading done and tries to
        // end the splash.
        editorChoiceHelper.load(DEFAULT_SPLASH_TIMEOUT, new Runnable() {
            @Override
            public void run() {
                editorChoiceHelper = null;
                didLoadFinished = true;
                endSplashIfNeeded();
            }
        });
    }

    /**
     * 返回启动页状态，进度到1后liveData.finished置真，表示启动页面完成动画，可以跳到下个页面
     * 视频播放完毕后需要调用#onVideoPlayFinished触发。
     */
    public LiveData<State> loadWithLiveData() {
        // showLoading is re-read on each call and then cleared on the delay path, so
        // endSplashIfNeeded chooses the animated ending only after a real load.
        showLoading = GVVersionControlUtils.isFirstLaunchSinceInstallation();
        if (showLoading && !didShowLoading) {
            didShowLoading = true;
            loadEditorData();
        } else {
            // On this path no data load happens, so it counts as done once the configured time,
            // 4000 ms by default, has passed. The splash waits for that and for the video.
            showLoading = false;
            liveData.postValue(new State(false, 0, false));

            // The no-argument Handler binds to the calling thread's Looper, so this method must
            // run on a thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    didLoadFinished = true;
                    endSplashIfNeeded();
                }
            }, GVConfig.optInt(DEFAULT_SPLASH_TIME, "Application", "SplashTime"));
        }
        return liveData;
    }

    /**
     * 视频结束播放就会调用，则尝试结束加载页
     */
    public void onVideoPlayFinished() {
        // Safe in either order relative to loading: whichever flag is set second triggers the end.
        didVideoPlayFinished = true;
        endSplashIfNeeded();
    }
}
