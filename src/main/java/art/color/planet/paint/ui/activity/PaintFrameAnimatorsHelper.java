/*
 * Builds and runs the keyframed property animations for a paint screen: an intro that drives the
 * progress of several Lottie views, blinks and pulses two views' alpha, and bounces and wobbles a
 * view group; a shorter animation on one step view; and a fade for an image. The private factory
 * methods each return an animator or values holder with fixed keyframes. The public methods set
 * durations, group the animators in AnimatorSets and start them. Each public method keeps its last
 * animator in a field and cancels it before building a new one, so repeated calls do not stack.
 */
package art.color.planet.paint.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.view.animation.PathInterpolatorCompat;

import art.color.planet.paint.ui.view.MyLottieAnimationView;
import art.color.planet.paint.utils.AppUtils;

public class PaintFrameAnimatorsHelper {
  /**
   * The running intro set, replaced on each playIntroSequence call.
   */
  private AnimatorSet mainAnimatorSet;

  /**
   * The last fade started by fadeImage, kept so the next call can stop it.
   */
  private ObjectAnimator fadeAnimator;
  /**
   * The set started by playProgressAnimation, replaced on each call.
   */
  private AnimatorSet progressAnimatorSet;

  @NonNull
  private ObjectAnimator createHalfPulseAnimator(@NonNull MyLottieAnimationView halfPullse) {
    // ObjectAnimator sets "progress" by calling the view's setProgress(float). Progress reaches 1
    // at half the duration and then holds: with the 4000 ms given in playIntroSequence, it is full
    // at 2000 ms and stays there for 2000 ms.
    PropertyValuesHolder halfRotate = PropertyValuesHolder.ofKeyframe("progress",
        Keyframe.ofFloat(0f, 0f), Keyframe.ofFloat(0.5f, 1f),
        Keyframe.ofFloat(1f, 1f));
    ObjectAnimator halfAnimator = ObjectAnimator.ofPropertyValuesHolder(halfPullse, halfRotate);
    return halfAnimator;
  }

  @NonNull
  private ObjectAnimator createProgressAnimator(@NonNull MyLottieAnimationView progress) {
    ObjectAnimator halfAnimator =
        ObjectAnimator.ofFloat(progress, "progress", new float[] {0f, 1f});
    return halfAnimator;
  }

  @NonNull
  private ObjectAnimator createCenterPulseAnimator(@NonNull MyLottieAnimationView allRotate) {
    // Same shape as the half pulse: full at half the duration, then held.
    PropertyValuesHolder holder = PropertyValuesHolder.ofKeyframe("progress",
        Keyframe.ofFloat(0f, 0f), Keyframe.ofFloat(0.5f, 1f),
        Keyframe.ofFloat(1f, 1f));
    ObjectAnimator allAnimator = ObjectAnimator.ofPropertyValuesHolder(allRotate, holder);
    return allAnimator;
  }

  @NonNull
  private ObjectAnimator createQuarterPulseAnimator(@NonNull MyLottieAnimationView quarterPulse) {
    // Full at a quarter of the duration: with 4000 ms that is at 1000 ms, then held for 3000 ms.
    PropertyValuesHolder holder = PropertyValuesHolder.ofKeyframe("progress",
        Keyframe.ofFloat(0f, 0f), Keyframe.ofFloat(0.25f, 1f),
        Keyframe.ofFloat(1f, 1f));
    ObjectAnimator quarterRotate = ObjectAnimator.ofPropertyValuesHolder(quarterPulse, holder);
    return quarterRotate;
  }

  private PropertyValuesHolder createAlphaPulseHolder() {
    // Alpha rises to 1 by 11.7% of the run and fades back to 0 by the end: with 1700 ms the peak
    // comes at about 199 ms.
    PropertyValuesHolder valuesHolder = PropertyValuesHolder.ofKeyframe("alpha",
        Keyframe.ofFloat(0f, 0f), Keyframe.ofFloat(0.117f, 1f),
        Keyframe.ofFloat(1f, 0f));
    return valuesHolder;
  }

  private PropertyValuesHolder createRotationWobbleHolder() {
    // Rotation is in degrees. It holds at 0 until 6.2%, swings to 3 at 21.8%, then to -1.5 at
    // 53.1%, and settles at 0. With the 640 ms intro that is about 40, 140 and 340 ms.
    Keyframe rotationKf1 = Keyframe.ofFloat(0f, 0f);
    Keyframe rotationKf1a = Keyframe.ofFloat(0.062f, 0f);
    Keyframe rotationKf2 = Keyframe.ofFloat(0.218f, 3f);
    // A keyframe's interpolator shapes the interval that ends at that keyframe, so each swing
    // eases on its own.
    rotationKf2.setInterpolator(PathInterpolatorCompat.create(0.2f, 0, 0.12f, 1));
    Keyframe rotationKf3 = Keyframe.ofFloat(0.531f, -1.5f);
    rotationKf3.setInterpolator(PathInterpolatorCompat.create(0.18f, 0, 0.18f, 1));
    Keyframe rotationKf4 = Keyframe.ofFloat(1f, 0f);
    rotationKf4.setInterpolator(PathInterpolatorCompat.create(0.3f, 0, 0.7f, 1));
    PropertyValuesHolder rotationHolder =
        PropertyValuesHolder.ofKeyframe("rotation", rotationKf1,
            rotationKf1a, rotationKf2, rotationKf3, rotationKf4);
    return rotationHolder;
  }

  private PropertyValuesHolder createTranslationBounceHolder() {
    Interpolator interpolator = PathInterpolatorCompat.create(0.2f, 0, 0.24f, 1);
    Keyframe transKf0 = Keyframe.ofFloat(0.0f, 0f);

    // translationY is in pixels and positive moves down. The group dips 6dp at 15.6% and rises
    // 20dp above rest at 46.8%, which with 640 ms is about 100 and 300 ms, then returns to 0.
    Keyframe transKf1 = Keyframe.ofFloat(0.156f, AppUtils.dpToPx(6f));
    transKf1.setInterpolator(interpolator);

    Keyframe transKf2 = Keyframe.ofFloat(0.468f, -AppUtils.dpToPx(20f));
    transKf2.setInterpolator(interpolator);

    Keyframe transKf3 = Keyframe.ofFloat(1f, 0f);
    transKf3.setInterpolator(interpolator);

    PropertyValuesHolder translationHolder =
        PropertyValuesHolder.ofKeyframe("translationY", transKf0,
            transKf1, transKf2, transKf3);
    return translationHolder;
  }

  private PropertyValuesHolder createAlphaBlinkHolder() {
    // Same shape as the alpha pulse with an earlier peak: 5.9% of 1700 ms is about 100 ms.
    PropertyValuesHolder valuesHolder = PropertyValuesHolder.ofKeyframe("alpha",
        Keyframe.ofFloat(0f, 0f), Keyframe.ofFloat(0.059f, 1f),
        Keyframe.ofFloat(1f, 0f));
    return valuesHolder;
  }

  /**
   * Fades from a fixed alpha, 0 when showing and 1 when hiding, and not from the current alpha.
   * Showing takes 300 ms and hiding takes 100 ms.
   */
  public void fadeImage(@NonNull ImageView imageView, boolean show) {
    float startAlpha = show ? 0f : 1f;
    float endAlpha = show ? 1f : 0f;

    // Stays unclickable until the fade ends, when the listener enables it again.
    imageView.setEnabled(false);
    // Must be visible for either fade to be seen. A hidden image only turns invisible when its
    // fade ends.
    imageView.setVisibility(View.VISIBLE);

    // Stops any running fade so two animators do not fight over alpha. Its listener goes first,
    // so the cancel does not end it as hidden and enabled.
    if (fadeAnimator != null) {
      fadeAnimator.removeAllListeners();
      fadeAnimator.cancel();
    }
    fadeAnimator =
        ObjectAnimator.ofFloat(imageView, View.ALPHA, new float[] {startAlpha, endAlpha});
    fadeAnimator.setDuration(show ? 300 : 100);
    fadeAnimator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        imageView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        imageView.setEnabled(true);
      }
    });
    fadeAnimator.start();
  }

  /**
   * Hides and stops step4 and step2. Shows step3, step1, progress and instruction and pauses their
   * own playback, so the animators here set their progress directly. All seven animators start
   * together, and the set ends with the longest at 4000 ms.
   */
  public void playIntroSequence(@NonNull MyLottieAnimationView step4,
      @NonNull MyLottieAnimationView step3,
      @NonNull MyLottieAnimationView step2,
      @NonNull MyLottieAnimationView step1,
      @NonNull MyLottieAnimationView progress,
      @NonNull MyLottieAnimationView instruction,
      @NonNull View paintBlinkView,
      @NonNull View paintLotv,
      @NonNull ViewGroup transGroup) {

    // Stops the previous intro before a new set replaces it, its listener first, so the cancel
    // does not start the looping playback.
    if (mainAnimatorSet != null) {
      mainAnimatorSet.removeAllListeners();
      mainAnimatorSet.cancel();
    }
    mainAnimatorSet = new AnimatorSet();

    // Step4
    step4.setVisibility(View.GONE);
    if (step4.isAnimating()) {
      step4.cancelAnimation();
      step4.removeAllAnimatorListeners();
    }

    // Step3
    step3.setVisibility(View.VISIBLE);
    if (step3.isAnimating()) {
      // Pausing keeps the view's own playback from competing with the animator over progress.
      step3.pauseAnimation();
    }
    ObjectAnimator quarterAnimator = createQuarterPulseAnimator(step3);
    quarterAnimator.setDuration(4000);

    // Step2
    step2.setVisibility(View.GONE);
    if (step2.isAnimating()) {
      step2.cancelAnimation();
      step2.removeAllAnimatorListeners();
    }

    // Step1 + Progress
    step1.setVisibility(View.VISIBLE);
    if (step1.isAnimating()) {
      step1.pauseAnimation();
    }
    progress.setVisibility(View.VISIBLE);
    if (progress.isAnimating()) {
      progress.pauseAnimation();
    }
    ObjectAnimator halfAnimator = createHalfPulseAnimator(step1);
    halfAnimator.setDuration(4000);
    ObjectAnimator progressAnimator = createProgressAnimator(progress);
    progressAnimator.setDuration(4000);

    // Instruction
    instruction.setVisibility(View.VISIBLE);
    if (instruction.isAnimating()) {
      instruction.pauseAnimation();
    }
    ObjectAnimator allAnimator = createCenterPulseAnimator(instruction);
    allAnimator.setDuration(4000);

    // Paint Blink
    ObjectAnimator paintBlinkAnimator =
        ObjectAnimator.ofPropertyValuesHolder(paintBlinkView, createAlphaBlinkHolder());
    paintBlinkAnimator.setDuration(1700);
    // Paint Pulse
    ObjectAnimator paintPluseAnimator =
        ObjectAnimator.ofPropertyValuesHolder(paintLotv, createAlphaPulseHolder());
    paintPluseAnimator.setDuration(1700);

    // animator group
    ObjectAnimator groupAnimator = ObjectAnimator.ofPropertyValuesHolder(transGroup,
        createTranslationBounceHolder(),
        createRotationWobbleHolder()
    );
    groupAnimator.setDuration(640);

    // The durations differ (4000, 1700 and 640 ms). The shorter animators stop at their last
    // keyframe while the set runs on.
    mainAnimatorSet.playTogether(quarterAnimator, halfAnimator, progressAnimator, allAnimator,
        paintBlinkAnimator, paintPluseAnimator, groupAnimator);
    mainAnimatorSet.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // After the intro, the progress view loops from its start with no end, until something
        // else stops it.
        progress.setRepeatCount(ValueAnimator.INFINITE);
        progress.setRepeatMode(ValueAnimator.RESTART);
        progress.playAnimation();
      }
    });

    mainAnimatorSet.start();
  }

  /**
   * Hides and stops step4, then runs only the 4000 ms quarter pulse on step3.
   */
  public void playProgressAnimation(@NonNull MyLottieAnimationView step4,
      @NonNull MyLottieAnimationView step3) {
    // No listener is ever added to this set, so cancelling before removing listeners does nothing
    // extra.
    if (progressAnimatorSet != null) {
      progressAnimatorSet.cancel();
      progressAnimatorSet.removeAllListeners();
    }
    progressAnimatorSet = new AnimatorSet();

    // Step4
    step4.setVisibility(View.GONE);
    if (step4.isAnimating()) {
      step4.cancelAnimation();
      step4.removeAllAnimatorListeners();
    }

    // Step3
    step3.setVisibility(View.VISIBLE);
    if (step3.isAnimating()) {
      step3.pauseAnimation();
    }
    ObjectAnimator quarterAnimator = createQuarterPulseAnimator(step3);
    quarterAnimator.setDuration(4000);

    progressAnimatorSet.playTogether(quarterAnimator);
    progressAnimatorSet.start();
  }
}
