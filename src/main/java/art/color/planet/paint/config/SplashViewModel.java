/*
 * Drives a splash screen's state through a LiveData of SplashState values. getState picks one of
 * two paths. On a first run, once per process, it shows a loading bar that animates toward 0.95
 * and starts a timer. Otherwise it hides loading and waits for a delay taken from remote config.
 * The screen finishes only after the timer or delay has fired and onContentReady has been called,
 * in either order. It then animates the bar to 1 before finishing, or finishes at once.
 */
package art.color.planet.paint.config;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Handler;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.calvara.app.config.RemoteConfig;
import com.calvara.app.util.AppEnvironment;

public class SplashViewModel {

    /**
     * Static, so it survives across instances: once one instance has started loading, later
     * instances in the same process take the non-loading path.
     */
    private static boolean sStarted;
    private EditorChoiceLoader timer;

    private MutableLiveData<SplashState> state = new MutableLiveData<>();
    private boolean adReady = false;
    private boolean timedOut = false;
    private boolean readyToLeave = false;
    private float progress = 0f;

    private boolean animationStarted = false;

    /**
     * Runs once. Setting animationStarted also silences the loading animator, so the bar moves
     * from its current progress to 1 in 100 ms without both animators posting values.
     */
    private void startProgressAnimation() {
        if (animationStarted) {
            return;
        }
        animationStarted = true;
        ValueAnimator va = ValueAnimator.ofFloat(progress, 1f);
        va.setDuration(100);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (float) animation.getAnimatedValue();
                progress = val;
                // postValue hands values to the main thread. If several are posted before it runs,
                // only the latest is delivered, so observers may skip some progress steps.
                state.postValue(new SplashState(true, val, false));
            }
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                progress = 1f;
                state.postValue(new SplashState(true, 1f, true));
            }
        });
        va.start();
    }

    private void tryFinish() {
        // Both flags must be set; whichever of the timeout or onContentReady comes second triggers
        // the finish.
        if (timedOut && readyToLeave) {
            if (adReady) {
                startProgressAnimation();
            } else {
                state.postValue(new SplashState(false, 0, true));
            }
        }
    }

    private void startLoading() {
        state.postValue(new SplashState(true, 0f, false));
        ValueAnimator va = ValueAnimator.ofFloat(0f, 0.95f);
        va.setDuration(2000);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animationStarted) {
                    return;
                }
                float val = (float) animation.getAnimatedValue();
                progress = val;
                state.postValue(new SplashState(true, val, false));
            }
        });
        va.start();

        timer = new EditorChoiceLoader();
        // Its callback marks the timeout the same way the delayed runnable in getState does, and
        // also clears the timer reference.
        timer.load(8000, new Runnable() {
            @Override
            public void run() {
                timer = null;
                timedOut = true;
                tryFinish();
            }
        });
    }

    /**
     * This call has side effects. Only the first call on a first run starts loading. Every other
     * call takes the else branch, where adReady is cleared, and timedOut is set and tryFinish runs
     * after the remote SplashTime (default 4000 ms).
     */
    public LiveData<SplashState> getState() {
        adReady = AppEnvironment.isFirstRun();
        if (adReady && !sStarted) {
            sStarted = true;
            startLoading();
        } else {
            adReady = false;
            state.postValue(new SplashState(false, 0, false));
            // The no-argument Handler binds to the calling thread's Looper, so getState must run
            // on a thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    timedOut = true;
                    tryFinish();
                }
            }, RemoteConfig.getInt(4000, "Application", "SplashTime"));
        }
        return state;
    }

    public void onContentReady() {
        readyToLeave = true;
        tryFinish();
    }

    public static class SplashState {
        private boolean showLoading;
        private float progress;
        private boolean finished;

        public SplashState(boolean showLoading, float progress, boolean finished) {
            this.showLoading = showLoading;
            this.progress = progress;
            this.finished = finished;
        }

        public boolean isFinished() {
            return finished;
        }

        public float getProgress() {
            return progress;
        }

        public boolean isShowLoading() {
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
}
