/*
 * A hint button made of a Lottie icon, a count badge and a "+N" label. The constructor inflates
 * the layout, loads the looping Lottie asset and builds one AnimatorSet that runs for as long as
 * it is active: it drives the Lottie progress and pulses the badge on a 120-frame cycle, and
 * startAnimations and stopAnimation control it. playRewardAnimation builds a fresh 24-frame set
 * that bumps the icon and pops, lifts and fades the label, and reloads the count from TipManager
 * partway through. Each animator maps its 0..1 value to a frame number and reads values from
 * Keyframe2 segments through interpolateKeyframes.
 */
package art.color.planet.paint.paint.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.guide.TipManager;
import art.color.planet.paint.ui.view.MyLottieAnimationView;
import art.color.planet.paint.utils.AppUtils;

import com.calvara.app.ads.AdSettings;

import java.util.ArrayList;
import java.util.List;

public class TipAnimationView extends FrameLayout {
  private MyLottieAnimationView lottieView;
  private AppCompatTextView numberTextView;
  private AppCompatTextView hintAddTextView;
  private AnimatorSet animatorSet;
  // 120帧，按17帧/秒换算成毫秒
  private long loopDuration = 120 * 1000 / 17;
  /**
   * With a linear interpolator, every keyframe segment below blends its values in a straight line.
   */
  private Interpolator interpolator = new LinearInterpolator();
  /**
   * This is the same 17 fps timeline over 24 frames: 24000 / 17 truncates to 1411 ms.
   */
  private long animationDuration = 24 * 1000 / 17;

  public TipAnimationView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TipAnimationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    LayoutInflater.from(getContext()).inflate(R.layout.layout_tip, this, true);

    // The icon grows to 1.1x and the label moves upward, so clipping is turned off to keep them
    // visible outside the child bounds.
    setClipChildren(false);

    lottieView = findViewById(R.id.lottie_view);
    lottieView.setAnimation("hint_lottie/painting_hint.json");
    lottieView.setImageAssetsFolder("hint_lottie/images");
    numberTextView = findViewById(R.id.number);
    hintAddTextView = findViewById(R.id.hint_add_text);
    setupAnimators();
  }

  /**
   * 通用关键帧插值（单位：帧），最后一个帧插值逻辑为不插值
   */
  private float interpolateKeyframes(float frame, @NonNull List<Keyframe2> keyframes, Interpolator interpolator) {
    // Each segment covers the half-open range from startFrame up to, but not including, endFrame,
    // and the first match wins. For example, frame 2 in the 0-4 segment running from 1.0 to 1.1
    // gives progress 0.5 and a value of 1.05. A segment whose start equals its end can never
    // match, so the division below never divides by zero.
    for (int i = 0; i < keyframes.size(); i++) {
      Keyframe2 kf = keyframes.get(i);
      if (frame < kf.endFrame && frame >= kf.startFrame) {
        float progress = (frame - kf.startFrame) / (kf.endFrame - kf.startFrame);
        float interpolated = interpolator.getInterpolation(progress);
        return kf.startValue + (kf.endValue - kf.startValue) * interpolated;
      }
    }
    // 超出所有关键帧范围时使用最后一帧的值
    if(keyframes.size() > 0) {
      return keyframes.get(keyframes.size() - 1).endValue;
    }
    return 0;
  }

  /**
   * 缩放动画 (0-24帧)，进度超过75%时重新显示新的奖励值
   */
  private Animator createScaleAnimator(int rewardNum) {
    if (lottieView.isAnimating()) {
      lottieView.cancelAnimation();
    }

    final List<Keyframe2> keyframes = new ArrayList<>();
    keyframes.add(new Keyframe2(0, 4, 1.0f, 1.1f));
    keyframes.add(new Keyframe2(4, 7, 1.1f, 1.0f));
    keyframes.add(new Keyframe2(7, 24, 1.0f, 1.0f));

    ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      // This flag belongs to this animator only. The badge update fires on the first update past
      // 0.75, which is frame 18 of 24, and the flag resets only after progress is seen at 0.75 or
      // below again, for example when the animator restarts.
      boolean rewardTriggered = false;
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {

        float progress = (float) animation.getAnimatedValue();
        // Multiplying the 0..1 value by 24 gives a frame number, because the keyframes are written
        // in frames.
        float frame = progress * 24;
        float scale = interpolateKeyframes(frame, keyframes, interpolator);

        lottieView.setScaleX(scale);
        lottieView.setScaleY(scale);
        numberTextView.setScaleX(scale);
        numberTextView.setScaleY(scale);

        if(progress > 0.75f) {
          if(rewardTriggered == false){
            rewardTriggered = true;
            // The badge shows the value TipManager.getTipTimes() returns at this moment, not the
            // rewardNum argument.
            setTipNumber(TipManager.getTipTimes());
          }
        }else{
          rewardTriggered = false;
        }
      }
    });
    animator.setDuration(animationDuration);
    return animator;
  }

  private void setupAnimators() {
    // The set holds only the two looping animators; the reward animators are built anew on each
    // call to playRewardAnimation.
    animatorSet = new AnimatorSet();
    animatorSet.playTogether(
            createLottieProgressAnimator(),
            createNumberPulseAnimator()
    );
  }

  /**
   * 渐隐动画（0-24帧）
   */
  private Animator createFadeInAnimator() {
    final List<Keyframe2> keyframes = new ArrayList<>();
    // Alpha jumps from 0 to 1 in the first frame, then fades out over frames 1 to 24. At frame
    // 12.5, progress is (12.5 - 1) / 23 = 0.5, so alpha is 0.5.
    keyframes.add(new Keyframe2(0, 1, 0.0f, 1.0f));
    keyframes.add(new Keyframe2(1, 24, 1.0f, 0.0f));

    ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        float progress = (float) animation.getAnimatedValue();
        float frame = progress * 24;
        float alpha = interpolateKeyframes(frame, keyframes, interpolator);
        hintAddTextView.setAlpha(alpha);
      }
    });
    animator.setDuration(animationDuration);
    return animator;
  }

  /**
   * +提示动画 (0-24帧)
   */
  private Animator createHintScaleAnimator() {
    final List<Keyframe2> keyframes = new ArrayList<>();
    // The label grows from nothing to full size in two frames and then holds that size until frame
    // 24.
    keyframes.add(new Keyframe2(0, 2, 0.0f, 1.0f));
    keyframes.add(new Keyframe2(2, 24, 1.0f, 1.0f));

    ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
    animator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation) {
        // The pivot is set when the animation starts, using the view size at that point, so the
        // label scales from its centre.
        hintAddTextView.setPivotX(hintAddTextView.getWidth()/2.f);
        hintAddTextView.setPivotY(hintAddTextView.getHeight()/2.f);
      }
    });

    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        float progress = (float) animation.getAnimatedValue();
        float frame = progress * 24;
        float scale = interpolateKeyframes(frame, keyframes, interpolator);
        hintAddTextView.setScaleX(scale);
        hintAddTextView.setScaleY(scale);
      }
    });
    animator.setDuration(animationDuration);
    return animator;
  }

  /**
   * +提示位移动画 (0-24帧)
   */
  private Animator createHintTranslateAnimator() {
    final List<Keyframe2> keyframes = new ArrayList<>();
    keyframes.add(new Keyframe2(0, 1, 0.0f, 0.0f));
    // The label rises 6 dp (negative Y means up) over frames 1 to 24, with dpToPx converting the
    // distance to pixels.
    keyframes.add(new Keyframe2(1, 24, 0.0f, AppUtils.dpToPx(-6.0f)));

    ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        float progress = (float) animation.getAnimatedValue();
        float frame = progress * 24;
        float y = interpolateKeyframes(frame, keyframes, interpolator);
        hintAddTextView.setTranslationY(y);
      }
    });
    animator.setDuration(animationDuration);
    return animator;
  }

  /**
   * Lottie动画进度动画
   */
  private Animator createLottieProgressAnimator() {
    // Any playback Lottie is running on its own is cancelled; the icon's progress then comes from
    // this animator's setProgress calls.
    if (lottieView.isAnimating()) {
      lottieView.cancelAnimation();
    }

    ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animator) {
        float progress = (float) animator.getAnimatedValue();
        lottieView.setProgress(progress);
      }
    });
    // The animator repeats without end, so the Lottie loop and the badge pulse both run until
    // stopAnimation ends the set.
    animator.setRepeatCount(ValueAnimator.INFINITE);
    animator.setDuration(loopDuration);

    return animator;
  }
  
  /**
   * 数字缩放脉冲动画 (0-120帧)
   */
  private Animator createNumberPulseAnimator() {
    final List<Keyframe2> keyframes = new ArrayList<>();
    // The badge holds its size until frame 69, then pulses to 1.1 twice, peaking at frames 78 and
    // 101. Frames 87 to 92 match no segment and fall back to the last endValue, 1.0.
    keyframes.add(new Keyframe2(0, 69, 1.0f, 1.0f));
    keyframes.add(new Keyframe2(69, 78, 1.0f, 1.1f));
    keyframes.add(new Keyframe2(78, 87, 1.1f, 1.0f));
    keyframes.add(new Keyframe2(92, 101, 1.0f, 1.1f));
    keyframes.add(new Keyframe2(101, 110, 1.1f, 1.0f));
    keyframes.add(new Keyframe2(110, 120, 1.0f, 1.0f));

    ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        float progress = (float) animation.getAnimatedValue();
        float frame = progress * 120;
        // The pivot is worked out again on every frame, so it stays centred when new text changes
        // the badge size.
        numberTextView.setPivotX(numberTextView.getWidth()/2.f);
        numberTextView.setPivotY(numberTextView.getHeight()/2.f);
        // X and Y are computed with the same inputs, so the two scale factors are equal.
        numberTextView.setScaleX(interpolateKeyframes(frame, keyframes, interpolator));
        numberTextView.setScaleY(interpolateKeyframes(frame, keyframes, interpolator));
      }
    });
    animator.setRepeatCount(ValueAnimator.INFINITE);
    animator.setDuration(loopDuration);
    return animator;
  }

  public void startAnimations() {
    if (animatorSet != null) {
      animatorSet.start();
    }
  }

  public void stopAnimation() {
    if (animatorSet != null) {
      // The scale is reset to 1 after ending the set, so the badge returns to normal size wherever
      // the pulse stopped.
      animatorSet.end();
      numberTextView.setScaleX(1f);
      numberTextView.setScaleY(1f);
    }
    if(lottieView.isAnimating()){
      lottieView.cancelAnimation();
    }
  }

  public AppCompatTextView getNumberTextView(){
    return numberTextView;
  }

  public AppCompatImageView getTargetView(){
      return lottieView;
  }

  public void switchToStaticLottie(){
    // Playback is cancelled before the asset is swapped, so the looping file stops animating
    // before the static one is loaded.
    lottieView.cancelAnimation();
    lottieView.setAnimation("hint_static_lottie/painting_hint_static.json");
    lottieView.setImageAssetsFolder("hint_static_lottie/images");
  }

  /**
   * 组合激励广告奖励动画
   */
  public Animator playRewardAnimation(int rewardNum) {
    hintAddTextView.setText("+" + rewardNum);
    // The set is returned without being started; the caller starts it and can attach listeners to
    // it.
    AnimatorSet set = new AnimatorSet();
    set.playTogether(
            createScaleAnimator(rewardNum),
            createHintScaleAnimator(),
            createHintTranslateAnimator(),
            createFadeInAnimator()
    );
    return set;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  /**
   * The new-style hint button sits above the palette at the end edge (the paint screen moves it
   * there) and gets its bubble above itself. This app has the one, classic style: the button at
   * the top of the screen.
   */
  public boolean isNewStyle() {
    return false;
  }

  public boolean shouldShowTip(){
    return true;
  }

  //动画关键帧数据结构
  private static class Keyframe2 {
    int startFrame;
    int endFrame;
    float startValue;
    float endValue;

    public Keyframe2(int startFrame, int endFrame, float startValue, float endValue) {
      this.startFrame = startFrame;
      this.endFrame = endFrame;
      this.startValue = startValue;
      this.endValue = endValue;
    }
  }

  public void setNumberTextViewVisibility(int vis) {
    numberTextView.setVisibility(vis);
  }

  public void setTipNumber(int tipCount) {
      // With no tips left, the result depends on AdSettings: if isAppleActive is true, the badge
      // is hidden and the icon switches to the static Lottie asset; otherwise the badge shows "AD"
      // and is marked selected.
      if(tipCount <= 0){
          if(AdSettings.getInstance().isAppleActive()){
            setNumberTextViewVisibility(GONE);
            switchToStaticLottie();
          }else {
            numberTextView.setText("AD");
            numberTextView.setSelected(true);
          }
      }else {
          numberTextView.setText(String.valueOf(tipCount));
          // A positive count clears the selected state that the "AD" branch sets.
          numberTextView.setSelected(false);
      }
  }

}
