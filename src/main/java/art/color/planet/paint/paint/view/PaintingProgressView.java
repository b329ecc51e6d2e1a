/*
 * Draws painting progress as a bar plus a treasure icon that moves along the bar's track, and
 * plays the icon's Lottie states. updateProgress clamps both incoming fractions to 0..1 and
 * animates the bar and the icon together from their current values in one 80 ms animator. Calls
 * made before the view has a width are held and replayed from onSizeChanged, which also captures
 * the track width and the icon's starting offset. The two treasure animations share
 * resetAnimators, so starting one stops the other and drops its listeners.
 */
package art.color.planet.paint.paint.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.ui.view.MyLottieAnimationView;

import util.logging.Logger2;

public class PaintingProgressView extends FrameLayout {

    private ProgressBar progressBar;
    private FrameLayout treasureLayout;
    private MyLottieAnimationView treasureAvailableView;
    private MyLottieAnimationView treasureGoneView;

    /**
     * Last applied bar fraction, always in 0..1. The bar's old percentage is derived from it.
     */
    private float latestProgress = 0.0f;
    /**
     * Last applied icon position as a fraction of the track, always in 0..1.
     */
    private float treasureFraction = 0.0f;
    private int trackWidth;
    /**
     * The icon's translation at the first size change, used as the zero point of its track.
     */
    private float startTranslationX;
    /**
     * Holds the single running progress animation, so a new update can cancel it.
     */
    private ValueAnimator progressAnimator;

    /**
     * Only the latest update made before layout is kept; earlier ones are overwritten.
     */
    private PaintingProgressData pendingProgress;

    public PaintingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_paintingprogress, this, true);
        progressBar = v.findViewById(R.id.painting_progress_pbv);
        treasureLayout = v.findViewById(R.id.painting_progress_treasure_v);
        treasureAvailableView = v.findViewById(R.id.progress_treasureavailable_lottiev);
        treasureGoneView = v.findViewById(R.id.progress_treasuregone_lottiev);
    }

    @UiThread
    public void updateProgress(@NonNull PaintingProgressData paintingProgress) {
        Logger2.log("refreshPaintingProgress %s", paintingProgress.toString() + " getMeasuredWidth():" + getMeasuredWidth());
        // With no width yet, trackWidth is unset and the icon's position cannot be computed, so
        // the update waits for onSizeChanged.
        if (getMeasuredWidth() == 0) {
            pendingProgress = paintingProgress;
            return;
        }

        // The bar is set in whole percent, so fractions are scaled by 100 and truncated. For
        // example, 0.557 becomes 55.
        int targetProgress_old = (int) (latestProgress * 100);

        float targetProgress = paintingProgress.latestPaintingProgress;

        // -1 means the progress bar stays unchanged
        int targetProgress_new = -1;
        // An equal value leaves targetProgress_new at -1, and the bar is not touched.
        if (latestProgress == targetProgress) {

        } else {
            if (targetProgress > 1.00f) {
                latestProgress = 1.00f;
            } else if (targetProgress < 0.00f) {
                latestProgress = 0.00f;
            } else {
                latestProgress = targetProgress;
            }
            targetProgress_new = (int) (latestProgress * 100);

        }

        // While either treasure animation plays, visibility is left alone so the animation is not
        // cut off. The gone animation hides the icon itself when it ends.
        if (!this.treasureAvailableView.isAnimating() && !treasureGoneView.isAnimating()) {
            this.treasureLayout.setVisibility(paintingProgress.needShowProgressHintIcon ? View.VISIBLE : View.GONE);
        }

        // The icon animates from wherever it is now, even partway through a cancelled earlier
        // animation.
        float currentTranslationX = treasureLayout.getTranslationX();
        // -1 means the treasure icon stays where it is
        float targetTranslationX_pos = -1;
        float a_targetProgress = paintingProgress.latestRewardHintIconPosition;

        if (treasureFraction == a_targetProgress) {

        } else {
            if (a_targetProgress > 1.00f) {
                treasureFraction = 1.00f;
            } else if (a_targetProgress < 0.00f) {
                treasureFraction = 0.00f;
            } else {
                treasureFraction = a_targetProgress;
            }
            // For example, with startTranslationX 0, a 600 px track and a fraction of 0.25, the
            // icon moves to 150 px.
            targetTranslationX_pos = startTranslationX + (float) trackWidth * treasureFraction;
        }

        final float finalTargetTranslationX = targetTranslationX_pos;
        final int finalTargetProgress = targetProgress_new;
        final int startProgress_bar = targetProgress_old;
        final float _startTranslationX = currentTranslationX;

        // Nothing changed, so no animator is started and any running one keeps going.
        if (targetProgress_new == -1 && targetTranslationX_pos == -1) {
            return;
        }
        Logger2.log("targetProgress:" + targetProgress_new + " startProgress:" + startProgress_bar + " targetTranslationX:" + targetTranslationX_pos + " startTranslationX:" + currentTranslationX);
        // Cancelling first keeps two animators from writing the bar and the icon at once.
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
        progressAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        progressAnimator.setDuration(80);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.addUpdateListener(animation -> {

            float tempProgress = (float)
                    animation.getAnimatedValue();
            if (finalTargetProgress != -1) {
                // For example, going from 40 to 55, the bar reads 40 + 15 × 0.5 = 47 (truncated)
                // at an animated value of 0.5.
                int progress_new = (int) (startProgress_bar + (finalTargetProgress - startProgress_bar) * tempProgress);
                progressBar.setProgress(progress_new);

            }
            if (finalTargetTranslationX != -1) {

                treasureLayout.setTranslationX(_startTranslationX + (finalTargetTranslationX - _startTranslationX) * tempProgress);
            }
        });
        progressAnimator.start();
    }

    /**
     * Returns the clamped fraction, not the value last passed in.
     */
    public float getLatestProgress() {
        return latestProgress;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The track width is re-read on every size change. The start is the icon's translation at
        // the first size change, before it has been moved along the track.
        trackWidth = progressBar.getMeasuredWidth();
        if (oldw == 0) {
            startTranslationX = treasureLayout.getTranslationX();
        }
        // The field is cleared before the replay, so the held update is applied once. If the width
        // were still 0, the replay would store it again.
        if (pendingProgress != null) {
            PaintingProgressData p = pendingProgress;
            pendingProgress = null;
            updateProgress(p);
        }
    }

    /**
     * Stops both treasure animations and removes their listeners, so a listener from an earlier
     * play cannot fire during the next one.
     */
    private void resetAnimators() {
        treasureAvailableView.cancelAnimation();
        treasureGoneView.cancelAnimation();
        treasureAvailableView.removeAllAnimatorListeners();
        treasureAvailableView.removeAllUpdateListeners();
        treasureGoneView.removeAllAnimatorListeners();
        treasureGoneView.removeAllUpdateListeners();
    }

    /**
     * Shows the available animation and hides the gone one. The listener added here changes no
     * state.
     */
    @UiThread
    public void playTreasureAvailableAnimation() {
        resetAnimators();

        treasureAvailableView.setVisibility(VISIBLE);
        treasureGoneView.setVisibility(INVISIBLE);

        treasureAvailableView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        treasureAvailableView.playAnimation();
    }

    /**
     * When the gone animation finishes, the whole treasure icon is hidden. updateProgress only
     * shows it again once neither animation is playing.
     */
    @UiThread
    public void playTreasureGoneAnimation() {
        resetAnimators();

        treasureGoneView.setVisibility(VISIBLE);
        treasureAvailableView.setVisibility(INVISIBLE);
        treasureGoneView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                treasureLayout.setVisibility(GONE);
            }
        });
        treasureGoneView.playAnimation();
    }

    /**
     * Fades the treasure icon to alpha 0 over 200 ms without changing its visibility, so it keeps
     * its layout space.
     */
    @UiThread
    public void fadeOutTreasure() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(treasureLayout, "alpha", 1.0f, 0.0f);
        anim.setDuration(200);
        anim.start();
    }

}
