/*
 * Splash overlay that inflates layout_splash and drives a TextureVideoView plus a progress bar
 * with a percentage label. The video starts once prepared; on completion it calls the caller's
 * FinishListener and then stops. setState feeds the bar and label. Both fade out on a null or
 * non-loading state, on a finished state, and when the view is detached.
 */
package art.color.planet.paint.ui.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.config.SplashViewModel;
import art.color.planet.paint.utils.AppUtils;

public class SplashAnimationView extends AnimationView {

    private TextureVideoView videoView;

    private AppCompatTextView textView;
    private ProgressBar progressBar;

    public SplashAnimationView(@NonNull Context context) {
        this(context, null);
    }

    public SplashAnimationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplashAnimationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.layout_splash, this, true);

        videoView = findViewById(R.id.video_view_right);
        textView = findViewById(R.id.textView);
        progressBar = findViewById(R.id.progressBar);
    }

    private void fadeOutProgress() {
        // The fade runs only when both views are visible, and one Animation instance is shared so
        // both fade in step.
        if (progressBar != null && textView != null && progressBar.getVisibility() == VISIBLE && textView.getVisibility() == VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_fade_out);
            progressBar.startAnimation(animation);
            textView.startAnimation(animation);
        }
    }

    private void showProgress() {
        if (progressBar != null && textView != null) {
            progressBar.setVisibility(VISIBLE);
            textView.setVisibility(VISIBLE);
        }
    }

    public void startVideo(FinishListener finishListener) {

        videoView.setListener(new TextureVideoView.PlaybackListener() {
            @Override
            public void onPrepared() {
                videoView.startPlayback();
            }

            @Override
            public void onCompletion() {
                if (finishListener != null) {
                    finishListener.onFinish();
                }

                videoView.stopPlayback();
            }

        });

        // The video URI is set from a new background thread, not the UI thread; playback then
        // starts from onPrepared.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The URI uses the android.resource scheme with this app's package name as its
                // authority.
                videoView.setVideoUri(getContext(), Uri.parse("android.resource://" + getContext().getPackageName()
                        + "/2131755010"));
            }
        });
        thread.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        fadeOutProgress();
    }

    public void setState(SplashViewModel.SplashState progress) {
        // A null state is handled the same way as loading being switched off.
        if (progress == null) {
            fadeOutProgress();
            return;
        }

        if (progress.isShowLoading()) {
            showProgress();
            // Progress is a fraction: 0.257 floors to 25 percent, and anything under 0.01 is
            // raised to 1 so the label never reads 0.
            int percent = (int) (Math.floor(progress.getProgress() * 100));
            if (percent < 1) {
                percent = 1;
            }

            if (progressBar != null) {
                progressBar.setProgress(percent);
            }

            TextView textView = this.textView;
            if (textView != null) {
                textView.setText(AppUtils.formatTemplate(getContext().getString(R.string.gvessel_splash_loading), Integer.valueOf(percent)));
            }

            // A finished state still shows its final percent first, then fades out.
            if (progress.isFinished()) {
                fadeOutProgress();
            }
        } else {
            fadeOutProgress();
        }
    }
}
