/*
 * Shows the launch screen: a splash video played in a TextureVideoView, plus a progress bar and a
 * percentage message driven by SplashViewModel states. playVideo first wires the playback
 * callbacks and then loads the raw video resource on a background thread. Playback starts from the
 * prepared callback, and the caller's listener is told when playback completes. setState maps each
 * state to showing, updating or fading out the loading widgets, and detaching from the window
 * fades them as well.
 */
package art.color.planet.paint.ui.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.config.SplashViewModel;
import art.color.planet.paint.utils.AppUtils;

/**
 * 启动闪屏
 */
public class SplashView extends ClickBlockingFrameLayout {

    private ProgressBar progressBar;
    private AppCompatTextView messageView;
    private TextureVideoView videoView;

    public SplashView(@NonNull Context context) {
        this(context, null);
    }

    public SplashView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplashView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the splash layout into this view itself (attachToRoot true), so the three
        // children below are found directly on it.
        LayoutInflater.from(context).inflate(R.layout.layout_splash, this, true);
        videoView = findViewById(R.id.video_view_right);
        messageView = findViewById(R.id.textView);
        progressBar = findViewById(R.id.progressBar);
    }

    private void hideLoading() {
        if (progressBar != null && messageView != null) {
            // The fade-out only plays when both widgets are currently visible, so a repeated hide
            // does nothing; one Animation instance drives both widgets.
            if (progressBar.getVisibility() == View.VISIBLE && messageView.getVisibility() == View.VISIBLE) {
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_fade_out);
                progressBar.startAnimation(animation);
                messageView.startAnimation(animation);
            }
        }
    }

    private void showLoading() {
        if (progressBar != null && messageView != null) {
            progressBar.setVisibility(View.VISIBLE);
            messageView.setVisibility(View.VISIBLE);
        }
    }

    public void playVideo(@Nullable OnFinishListener listener) {

        videoView.setListener(new TextureVideoView.PlaybackListener() {
            @Override
            public void onPrepared() {
                // Playback begins only once the URI set on the background thread has been
                // prepared.
                videoView.startPlayback();
            }

            @Override
            public void onCompletion() {
                // The listener is optional; when present, it is notified before playback is
                // stopped.
                if (listener != null) {
                    listener.onFinish();
                }
                videoView.stopPlayback();
            }
        });

        // the video source is set up off the main thread
        new Thread(new Runnable() {
            @Override
            public void run() {

                videoView.setVideoUri(getContext(), Uri.parse("android.resource://" +
                        getContext().getPackageName() + "/" + R.raw.zq_splash_mt));
            }
        }).start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        hideLoading();
    }

    public void setState(SplashViewModel.SplashState state) {
        if (state == null) {
            hideLoading();
        } else {
            if (state.isShowLoading()) {
                showLoading();
                // Progress is a fraction scaled to whole percent and floored, then clamped to at
                // least 1: progress 0.004 gives 0 and becomes 1, while 0.257 gives 25.
                int percentage = (int) Math.floor(state.getProgress() * 100);
                if (percentage < 1) {
                    percentage = 1;
                }
                if (progressBar != null) {
                    progressBar.setProgress(percentage);
                }
                if (messageView != null) {
                    messageView.setText(AppUtils.formatTemplate(getContext().getString(R.string.gvessel_splash_loading), percentage));
                }
                // A finished state still pushes the final value to the bar and text before fading
                // them out in the same call.
                if (state.isFinished()) {
                    hideLoading();
                }
            } else {
                hideLoading();
            }
        }
    }
}
