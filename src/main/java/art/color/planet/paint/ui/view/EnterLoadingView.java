/*
 * Loading overlay that shows a thumbnail, its shadow, an animated character, a progress bar and a
 * status line, plus a failure view and a back button. setStatus picks which of these show and
 * starts or stops the 400 ms dot ticker on mainHandler. Progress comes from setProgress directly,
 * or in 30 ms steps from animateProgressTo on progressHandler. Each setProgress call rearms a 2 s
 * timer that changes the status text, and the dot ticker is the only code that writes that text to
 * the screen. Loading a thumbnail starts a looping pulse through the alphaX property, and fadeOut
 * plays staggered fades before notifying the listener. releaseHandlers nulls both handlers, so
 * handler-using methods must not run after it.
 */
package art.color.planet.paint.ui.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import art.color.planet.paint.app.ImageLoader;
import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.config.PaintFileUtils;
import art.color.planet.paint.utils.AppUtils;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;

public class EnterLoadingView extends FrameLayout {

    /**
     * Runs the animateProgressTo steps on its own, so removing all its messages cancels only
     * progress stepping.
     */
    private Handler progressHandler;
    /**
     * Runs the dot ticker and the slow-connection timer.
     */
    private Handler mainHandler;

    private LoadingFailedView failedView;
    private ProgressLoadingView progressView;
    private ViewGroup loadingContainer;
    private AppCompatTextView loadingTextView;
    private AppCompatImageView thumbnailReal;
    private AppCompatImageView backButton;

    private MyLottieAnimationView princessAnimation;
    private AppCompatImageView shadowImage;

    private ObjectAnimator pulseAnimator;
    private EnterLoadingFinishListener onFinishedListener;

    private Runnable progressRunnable;
    private Runnable slowConnectionRunnable;
    private Runnable dotsRunnable;

    /**
     * Holds the last value passed to setScale so getScale can return it; the view itself never
     * changes it.
     */
    private float scale;
    /**
     * The status line is statusText + percentText + dotsText, rebuilt on each dot tick.
     */
    private String percentText;
    private String statusText;
    private String dotsText;

    public EnterLoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnterLoadingView(final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.layout_paint_loading, this, true);
        loadingContainer = findViewById(R.id.loading_contain_ll);
        failedView = findViewById(R.id.failed_view);
        progressView = findViewById(R.id.progress_view);
        loadingTextView = findViewById(R.id.loading_text);
        thumbnailReal = findViewById(R.id.thumbnail_real);
        AppCompatImageView thumbnail = findViewById(R.id.thumbnail);
        backButton = findViewById(R.id.iv_back);
        princessAnimation = findViewById(R.id.animv_princess);
        shadowImage = findViewById(R.id.iv_shadow);

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an Activity context can be finished; any other context makes the button do
                // nothing.
                if (context instanceof Activity) {
                    ((Activity)context).finish();
                }
            }
        });

        // The no-argument Handler binds to the looper of the thread building the view.
        mainHandler = new Handler();
        slowConnectionRunnable = new Runnable() {
            @Override
            public void run() {
                // Only changes the stored text; it shows on the next dot tick.
                statusText = getResources().getString(R.string.gvessel_tuseye_loading_text_slow_connection);
            }
        };
        // Needs dotsText to be set first, which resetProgress does when setStatus(LOADING) runs.
        dotsRunnable = new Runnable() {
            @Override
            public void run() {
                // Ticks go "   \t" to ".  \t" to ".. \t" to "...\t". The tick after three dots
                // resets to spaces and fills one, so the count cycles 1, 2, 3 while the text keeps
                // the same length.
                if (dotsText.equals("...\t")) {
                    dotsText = "   \t";
                }
                dotsText = dotsText.replaceFirst(" ", ".");
                loadingTextView.setText(statusText + percentText + dotsText);
                // Reposts itself every 400 ms until it is removed in setStatus or releaseHandlers.
                mainHandler.postDelayed(dotsRunnable, 400);
            }
        };
        progressHandler = new Handler();
    }

    /**
     * Resetting to 0 also reports 1% and arms the slow-connection timer through setProgress.
     */
    private void resetProgress() {
        setProgress(0.0f);
        dotsText = "   \t";
    }

    /**
     * Slides the character in from the offset dimensions to its laid-out position while fading it
     * in over 333 ms. Fill-after keeps it at the end state; setAnimation attaches it without
     * calling start.
     */
    private void startPrincessIntro() {
            final AnimationSet animationSet = new AnimationSet(true);
            final TranslateAnimation translateAnimation = new TranslateAnimation(
                    getResources().getDimensionPixelOffset(R.dimen.paint_enterloading_princess_translation_X),
                    0,
                    getResources().getDimensionPixelOffset(R.dimen.paint_enterloading_princess_translation_Y),
                    0);
            animationSet.addAnimation(translateAnimation);
            final AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setInterpolator(new LinearInterpolator());
            animationSet.setDuration(333);
            animationSet.setFillAfter(true);
            princessAnimation.setAnimation(animationSet);
    }

    /**
     * The fadeOut stagger uses a fresh instance for each view because each one gets its own start
     * offset.
     */
    private AlphaAnimation createFadeOutAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setFillAfter(true);
        return alphaAnimation;
    }

    // Set reflectively by the pulse animator through the "alphaX" property
    @SuppressWarnings("unused")
    public void setAlphaX(float alpha) {
        // Both the view alpha and the image alpha are set, so they compound: 0.5 gives view alpha
        // 0.5 and image alpha 127.
        thumbnailReal.setAlpha(alpha);
        thumbnailReal.setImageAlpha((int) (255 * alpha));
        shadowImage.setImageAlpha((int) (255 * alpha));
        shadowImage.setAlpha(alpha);
        invalidate();
    }

    @SuppressWarnings("unused")
    public void setTranslationThumbY(float translation) {
        // The setter name lets an ObjectAnimator drive it through the property
        // "translationThumbY"; it moves only the thumbnail.
        thumbnailReal.setTranslationY(translation);
        invalidate();
    }

    /**
     * The view animation is attached first, and then the json animation is set and played.
     */
    private void startLoadingAnimation() {
        startPrincessIntro();
        princessAnimation.setAnimation("ip_loading_princess.json");
        princessAnimation.playAnimation();
    }

    /**
     * Gives the thumbnail's vertical centre in parent coordinates: bottom 600 and height 400 give
     * 400. Before layout both are 0.
     */
    public int getLoadingCenterY() {
        int y = thumbnailReal.getBottom();
        y -= (thumbnailReal.getHeight() / 2);
        return y;
    }

    public float getScale() {
        return this.scale;
    }

    /**
     * getWidth ignores scaleX, so this is the width before setScale is applied.
     */
    public float getThumbWidth() {
        return thumbnailReal.getWidth();
    }

    /**
     * Cancels any earlier stepping, then moves toward the target in equal 30 ms steps.
     */
    public void animateProgressTo(final float progress, long duration) {
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
        }
        // duration / 30 is whole-number division. Going from 0.2 to 0.8 over 600 ms gives 20 steps
        // of 0.03.
        final float offset = (progress - progressView.getProgress()) / (duration / 30);
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                // A step that would reach or pass the target, or a target that is not above the
                // current value, goes straight to the target, so the result never overshoots.
                if (offset <= 0 || (progressView.getProgress() + offset) >= progress) {
                    progressRunnable = null;
                    setProgress(progress);
                } else {
                    setProgress(progressView.getProgress() + offset);
                    progressHandler.postDelayed(progressRunnable, 30);
                }
            }
        };
        progressHandler.post(progressRunnable);
    }

    public void setLoadFailOnClickListener(final LoadingFailedView.LoadFailedClickListener listener) {
        failedView.setLoadFailOnClickListener(listener);
    }

    /**
     * Must be set before fadeOut finishes, because its end callback calls the listener without a
     * null check.
     */
    public void setOnFinishedListener(EnterLoadingFinishListener onFinishedListener) {
        this.onFinishedListener = onFinishedListener;
    }

    public void setProgress(float progress) {
        // Any progress update cancels the pending slow-connection message and restores the normal
        // loading text. The slow message appears only after 2 s without an update.
        mainHandler.removeCallbacks(slowConnectionRunnable);
        statusText = this.getResources().getString(R.string.gvessel_tuseye_loading_text_loading);
        progressView.setProgress(progress);
        // Floored, then clamped to 1 to 100: 0.004 shows 1%, 0.537 shows 53%, 1.2 shows 100%.
        int num = (int) Math.floor(100 * progress);
        num = num <= 0 ? 1 : num;
        num = num > 100 ? 100 : num;
        percentText = " " + num + "%";
        // At 100% no slow-connection timer is armed.
        if (num < 100) {
            mainHandler.postDelayed(slowConnectionRunnable, 2000);
        }
    }

    /**
     * Scales the thumbnail around its pivot and records the value for getScale.
     */
    public void setScale(float scale) {
        this.scale = scale;
        thumbnailReal.setScaleX(scale);
        thumbnailReal.setScaleY(scale);
        invalidate();
    }

    public void setStatus(EnterLoadingStatus status) {
        if (status == EnterLoadingStatus.LOADING) {
            loadingContainer.setVisibility(VISIBLE);
            failedView.setVisibility(GONE);
            backButton.setVisibility(GONE);
            resetProgress();
            // The ticker starts 400 ms later and keeps running until FAILED, SUCCESS or
            // releaseHandlers removes it.
            mainHandler.postDelayed(dotsRunnable, 400);

        } else if (status == EnterLoadingStatus.FAILED) {
            failedView.setVisibility(VISIBLE);
            loadingContainer.setVisibility(GONE);
            backButton.setVisibility(VISIBLE);
            // Stops the ticker and the character intro; any pending progress step is left alone.
            mainHandler.removeCallbacks(dotsRunnable);
            princessAnimation.clearAnimation();
            
            thumbnailReal.clearAnimation();

        } else if (status == EnterLoadingStatus.SUCCESS) {
            // Clears the view animations on every animated child and drops any pending progress
            // step and dot tick.
            thumbnailReal.clearAnimation();

            princessAnimation.clearAnimation();
            princessAnimation.cancelAnimation();
            progressView.clearAnimation();
            loadingTextView.clearAnimation();
            shadowImage.clearAnimation();

            progressHandler.removeCallbacks(progressRunnable);
            mainHandler.removeCallbacks(dotsRunnable);
        }
    }

    /**
     * A null bitmap is ignored, so no pulse starts.
     */
    public void setThumbnailRes(Bitmap resBitmap) {
        if (resBitmap != null) {
            thumbnailReal.setImageBitmap(resBitmap);
            loadingTextView.setVisibility(VISIBLE);
            startPulse();
        }
    }

    /**
     * Prefers the locally saved thumbnail file and otherwise loads the remote URL. In both cases
     * the status text shows only once an image is ready, while the pulse starts at once whatever
     * the load outcome.
     */
    public void loadThumbnail(final String id, final String thumbnail) {
        File file = PaintFileUtils.getThumbnailFile(id);

        // The local path skips both the memory and disk caches, so each call decodes the file
        // again.
        if (file.exists()) {
            // Cache hit: load from the local file
            ImageLoader.with(this).asDrawable()
                    .load(Uri.fromFile(file).toString())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            loadingTextView.setVisibility(VISIBLE);
                            return false;
                        }
                    })
                    .centerCrop()
                    .into(thumbnailReal);
        } else {
            // Cache miss: load from URL
            String url = AppUtils.withWidthParam(thumbnail);
            ImageLoader.with(this).asDrawable().load(url)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            loadingTextView.setVisibility(VISIBLE);
                            return false;
                        }
                    })
                    .centerCrop()
                    .into(thumbnailReal);
        }
        startPulse();
    }

    /**
     * Fades the thumbnail and shadow from 1 to 0.5 and back, with each leg taking 1 s and looping
     * until fadeOut cancels it. It also starts the character intro and the json animation.
     */
    public void startPulse() {
        pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat("alphaX", 1f, 0.5f));
        pulseAnimator.setDuration(1000);
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
        pulseAnimator.start();
        startLoadingAnimation();
    }

    /**
     * There are two modes. If both margins are nonzero, the thumbnail gets an explicit square size
     * and margins, and the shadow is pinned under it. Otherwise the thumbnail is pinned to all
     * four sides of the placeholder thumbnail view, and width is not used.
     */
    public void layoutThumbnail(int width, int marginLeft, int marginTop) {
        if (marginLeft != 0 && marginTop != 0) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) shadowImage.getLayoutParams();
            layoutParams.topToTop = R.id.thumbnail_real;
            layoutParams.startToStart = R.id.thumbnail_real;
            layoutParams.endToEnd = R.id.thumbnail_real;
            // A width of 400 gives a 380 by 360 shadow.
            layoutParams.width = (int) (0.95D * (double) width);
            layoutParams.height = (int) (0.9D * (double) width);
            shadowImage.setLayoutParams(layoutParams);

            layoutParams = (ConstraintLayout.LayoutParams) thumbnailReal.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = width;
            layoutParams.topMargin = marginTop;
            layoutParams.leftMargin = marginLeft;
            thumbnailReal.setLayoutParams(layoutParams);
        } else {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) thumbnailReal.getLayoutParams();
            layoutParams.topToTop = R.id.thumbnail;
            layoutParams.bottomToBottom = R.id.thumbnail;
            layoutParams.startToStart = R.id.thumbnail;
            layoutParams.endToEnd = R.id.thumbnail;
            thumbnailReal.setLayoutParams(layoutParams);

            // Puts the character below the thumbnail, with both its start and end tied to the
            // thumbnail's end.
            layoutParams = (ConstraintLayout.LayoutParams) princessAnimation.getLayoutParams();
            layoutParams.topToBottom = R.id.thumbnail_real;
            layoutParams.startToEnd = R.id.thumbnail_real;
            layoutParams.endToEnd = R.id.thumbnail_real;
            princessAnimation.setLayoutParams(layoutParams);
        }
        invalidate();
    }

    /**
     * The shadow hides at once. The character fades over 0–300 ms, the progress bar over 300–600
     * ms and the text over 600–900 ms.
     */
    public void fadeOut() {
        princessAnimation.clearAnimation();
        progressView.clearAnimation();
        loadingTextView.clearAnimation();
        shadowImage.setVisibility(GONE);

        AlphaAnimation alphaAnimation = createFadeOutAnimation();
        princessAnimation.setAnimation(alphaAnimation);
        alphaAnimation.start();

        alphaAnimation = createFadeOutAnimation();
        alphaAnimation.setStartOffset(300);
        progressView.startAnimation(alphaAnimation);

        alphaAnimation = createFadeOutAnimation();
        alphaAnimation.setStartOffset(600);
        loadingTextView.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The listener sits on the last fade, so this runs only after the whole sequence.
                if (pulseAnimator != null && pulseAnimator.isRunning()) {
                    pulseAnimator.cancel();
                }
                onFinishedListener.onFinished();
                // Pinning the alpha at 0 keeps these views invisible even if their fill-after
                // animation is later cleared.
                loadingTextView.setAlpha(0.0f);
                progressView.setAlpha(0.0f);
                princessAnimation.setAlpha(0.0f);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Removes every pending runnable on both handlers and nulls them. setProgress, setStatus and
     * animateProgressTo use the handlers directly, so they must not be called afterwards.
     */
    public void releaseHandlers() {
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
            progressHandler = null;
        }
    }

    /**
     * Each value in setStatus switches which children are shown and which timers run.
     */
    public enum EnterLoadingStatus {
        LOADING,
        FAILED,
        SUCCESS
    }

    public interface EnterLoadingFinishListener {
        void onFinished();
    }
}
