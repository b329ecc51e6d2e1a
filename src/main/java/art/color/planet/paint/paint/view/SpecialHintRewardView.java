/*
 * An overlay that plays the hint-reward sequence in two phases. First a Lottie animation runs to
 * its end; then the Lottie shrinks and flies toward the tip view's target while the background
 * fades. 300 ms into that second phase, the tip count is reported to TipManager and the tip view
 * plays its own reward animation. Each part is a ValueAnimator from 0 to 1, scaled to a frame
 * number and turned into a value by sampling Keyframe2 segments. setupAnimator builds the whole
 * set after a post from the constructor and again after setTipAnimationView, because the flight
 * target needs laid-out screen positions. When the set ends the overlay hides itself and runs the
 * caller's end action.
 */
package art.color.planet.paint.paint.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.guide.TipManager;
import art.color.planet.paint.ui.view.MyLottieAnimationView;

import com.airbnb.lottie.LottieCompositionFactory;

import java.util.ArrayList;
import java.util.List;

public class SpecialHintRewardView extends FrameLayout {
    private View background;
    private AnimatorSet animatorSet;
    private MyLottieAnimationView lottieView;
    /**
     * Length of the Lottie phase; the reward phase after it lasts rewardDurationMs.
     */
    private long mainDurationMs = 2041;
    private long rewardDurationMs = 1000;
    /**
     * Applied to every AnimatorSet here and used as the default easing when sampling keyframes.
     */
    private Interpolator interpolator = new LinearInterpolator();
    private TipAnimationView tipView;
    private Runnable endAction;
    private Runnable rewardRunnable;
    /**
     * Selects which resource hint count is reported: true after playProgressReward, false after
     * playReward.
     */
    private boolean useProgressHint = false;

    /**
     * One segment of a timeline: the value goes from startValue to endValue as the frame moves
     * from startFrame up to, but not including, endFrame.
     */
    private static class Keyframe2 {
        int startFrame, endFrame;
        float startValue, endValue;
        
        public Keyframe2(int startFrame, int endFrame, float startValue, float endValue) {
            this.startFrame = startFrame;
            this.endFrame = endFrame;
            this.startValue = startValue;
            this.endValue = endValue;
        }
    }

    public SpecialHintRewardView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SpecialHintRewardView(@NonNull Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_special_hint_reward, this, true);
        background = findViewById(R.id.background);
        lottieView = (MyLottieAnimationView) findViewById(R.id.hintreward_lottiev);
        
        // 预加载动画
        LottieCompositionFactory.fromAsset(getContext(), "get_hint/get_hint_add2.json");
        LottieCompositionFactory.fromAsset(getContext(), "get_hint/get_hint_add3.json");

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 拦截点击事件
            }
        });

        // Hidden until a play call shows it; the set's end hides it again.
        setVisibility(View.INVISIBLE);
        post(new Runnable() {
            @Override
            public void run() {
                setupAnimator();
            }
        });
    }
    
    // 计算给定帧的值
    private float sampleKeyframes(float frame, @NonNull List<Keyframe2> keyframes, Interpolator interpolator) {
        // NaN results are replaced by 0 before any view property is set.
        float value = interpolateKeyframes(frame, keyframes, interpolator);
        if (Float.isNaN(value)) {
            return 0;
        }
        return value;
    }

    private float interpolateKeyframes(float frame, @NonNull List<Keyframe2> keyframes, Interpolator interpolator) {
        // Returns the value from the first segment whose range holds the frame, so segments are
        // read in list order. For example, frame 9.5 in the alpha list lies in 8 to 20, giving a
        // fraction of 1.5 / 12 = 0.125. With the linear interpolator the value is 1 - 0.125 =
        // 0.875.
        for (int i = 0; i < keyframes.size(); i++) {
            Keyframe2 keyframe = keyframes.get(i);
            if (frame < keyframe.endFrame && frame >= keyframe.startFrame) {
                float fraction = (frame - keyframe.startFrame) / (keyframe.endFrame - keyframe.startFrame);
                return keyframe.startValue + (keyframe.endValue - keyframe.startValue) * interpolator.getInterpolation(fraction);
            }
        }
        // Frames at or past every segment's end, such as frame 20 at the very end of a phase, hold
        // the last segment's end value; an empty list gives 0.
        if (keyframes.size() > 0) {
            return keyframes.get(keyframes.size() - 1).endValue;
        }
        return 0;
    }

    private void setupAnimator() {
        animatorSet = new AnimatorSet();
        // The reward set starts only after the Lottie set ends, so a full play lasts 2041 + 1000
        // ms.
        animatorSet.play(createLottieAnimator()).before(createRewardAnimator());
        animatorSet.setInterpolator(interpolator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                // A previous run leaves the Lottie scaled to 0, moved onto the target and the
                // background faded. These resets put everything back before each play.
                background.setAlpha(1);
                lottieView.setTranslationX(0);
                lottieView.setTranslationY(0);
                lottieView.setScaleX(1);
                lottieView.setScaleY(1);
                lottieView.setVisibility(View.VISIBLE);
                lottieView.removeAllUpdateListeners();
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                setVisibility(View.INVISIBLE);
                if (endAction != null) {
                    endAction.run();
                }
            }
        });
    }

    private Animator createLottieAnimator() {
        AnimatorSet lottieAnimatorSet = new AnimatorSet();
        // A set with a single child; its duration and interpolator are applied to that child.
        lottieAnimatorSet.playTogether(createLottieProgressAnimator());
        lottieAnimatorSet.setDuration(mainDurationMs);
        lottieAnimatorSet.setInterpolator(interpolator);
        return lottieAnimatorSet;
    }

    private Animator createLottieProgressAnimator() {
        List<Keyframe2> keyframes = new ArrayList<>();
        keyframes.add(new Keyframe2(0, 49, 0.0f, 1.0f));
        
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Scaling to frames 0 to 49 and sampling the single 0 to 49 segment maps back to
                // the same fraction. The Lottie progress therefore follows the animated value
                // linearly over 2041 ms; for example, 0.5 becomes frame 24.5 and progress 0.5.
                float progress = ((Float) valueAnimator.getAnimatedValue()).floatValue() * 49.0f;
                float value = sampleKeyframes(progress, keyframes, interpolator);
                lottieView.setProgress(value);
            }
        });
        valueAnimator.setDuration(mainDurationMs);
        return valueAnimator;
    }

    private Animator createRewardAnimator() {
        AnimatorSet rewardAnimatorSet = new AnimatorSet();
        rewardAnimatorSet.playTogether(createScaleAnimator(), createAlphaAnimator(), createTravelAnimator());
        rewardAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The runnable is kept in a field so that onDetachedFromWindow can remove it. The
                // count comes from progress_hint_count or special_hint_count, depending on which
                // play method was last called.
                postDelayed(rewardRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (tipView != null) {
                            int count = useProgressHint ? 
                                getContext().getResources().getInteger(R.integer.progress_hint_count) : 
                                getContext().getResources().getInteger(R.integer.special_hint_count);
                            TipManager.notifyTipsLost(count);
                            tipView.playRewardAnimation(count).start();
                        }
                    }
                }, 300);
            }
        });
        rewardAnimatorSet.setDuration(rewardDurationMs);
        rewardAnimatorSet.setInterpolator(interpolator);
        return rewardAnimatorSet;
    }

    private Animator createAlphaAnimator() {
        List<Keyframe2> keyframes = new ArrayList<>();
        // On a 20-frame timeline over 1000 ms, one frame is 50 ms. The background stays opaque for
        // 400 ms, then fades to 0 by the end.
        keyframes.add(new Keyframe2(0, 8, 1.0f, 1.0f));
        keyframes.add(new Keyframe2(8, 20, 1.0f, 0.0f));
        
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float progress = ((Float) valueAnimator.getAnimatedValue()).floatValue() * 20.0f;
                float value = sampleKeyframes(progress, keyframes, interpolator);
                background.setAlpha(value);
            }
        });
        valueAnimator.setDuration(rewardDurationMs);
        return valueAnimator;
    }

    private Animator createScaleAnimator() {
        List<Keyframe2> keyframes = new ArrayList<>();
        // Shrinks slightly to 0.9 by frame 7 (350 ms), collapses to 0 by frame 11 (550 ms) and
        // stays at 0.
        keyframes.add(new Keyframe2(0, 7, 1.0f, 0.9f));
        keyframes.add(new Keyframe2(7, 11, 0.9f, 0.0f));
        keyframes.add(new Keyframe2(11, 20, 0.0f, 0.0f));
        
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float progress = ((Float) valueAnimator.getAnimatedValue()).floatValue() * 20.0f;
                float value = sampleKeyframes(progress, keyframes, interpolator);
                lottieView.setScaleX(value);
                lottieView.setScaleY(value);
            }
        });
        valueAnimator.setDuration(rewardDurationMs);
        return valueAnimator;
    }

    private Animator createTravelAnimator() {
        // The offsets are read once, when the set is built. A later move of either view is not
        // reflected until setupAnimator runs again.
        if (tipView != null) {
            int[] lottieLocation = new int[2];
            lottieView.getLocationOnScreen(lottieLocation);
            
            int[] tipLocation = new int[2];
            tipView.getTargetView().getLocationOnScreen(tipLocation);
            
            // The translation that puts the Lottie's center on the target view's center, measured
            // in screen coordinates. For example, a target center at x 900 and a Lottie center at
            // x 540 give targetX 360.
            float targetX = tipLocation[0] + tipView.getTargetView().getWidth() / 2.0f - 
                           (lottieLocation[0] + lottieView.getWidth() / 2.0f);
            float targetY = tipLocation[1] + tipView.getTargetView().getHeight() / 2.0f - 
                           (lottieLocation[1] + lottieView.getHeight() / 2.0f);
            
            List<Keyframe2> xKeyframes = new ArrayList<>();
            xKeyframes.add(new Keyframe2(0, 11, 0.0f, targetX));
            xKeyframes.add(new Keyframe2(11, 20, targetX, targetX));
            
            List<Keyframe2> yKeyframes = new ArrayList<>();
            yKeyframes.add(new Keyframe2(0, 11, 0.0f, targetY));
            yKeyframes.add(new Keyframe2(11, 20, targetY, targetY));
            
            Interpolator xInterpolator, yInterpolator;
            // With shouldShowTip the x move decelerates; otherwise the y move overshoots past the
            // target before settling at frame 11. The other axis stays linear in both cases.
            if (tipView.shouldShowTip()) {
                xInterpolator = new DecelerateInterpolator(2.0f);
                yInterpolator = interpolator;
            } else {
                xInterpolator = interpolator;
                yInterpolator = new OvershootInterpolator(2.0f);
            }
            
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float progress = ((Float) valueAnimator.getAnimatedValue()).floatValue() * 20.0f;
                    float xValue = sampleKeyframes(progress, xKeyframes, xInterpolator);
                    float yValue = sampleKeyframes(progress, yKeyframes, yInterpolator);
                    lottieView.setTranslationX(xValue);
                    lottieView.setTranslationY(yValue);
                }
            });
            valueAnimator.setDuration(rewardDurationMs);
            return valueAnimator;
        }
        // Without a tip view the reward phase has no flight: this empty set ends at once, leaving
        // only the shrink and the fade.
        return new AnimatorSet();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (getHandler() != null) {
            // Drops the delayed reward, so it does not run after detach. The handler is the
            // window's, so other views' posts stay.
            removeCallbacks(rewardRunnable);
        }
    }

    public void playReward(Runnable runnable) {
        useProgressHint = false;
        // Switches the Lottie asset before the set restarts, which also resets the flight, scale
        // and background.
        lottieView.setAnimation("get_hint/get_hint_add2.json");
        endAction = runnable;
        // Before the posted setupAnimator has run, the call only records the asset and end action,
        // and nothing plays.
        if (animatorSet != null) {
            setVisibility(View.VISIBLE);
            animatorSet.start();
        }
    }

    /**
     * Like playReward, but with the other asset and the progress hint count.
     */
    public void playProgressReward(Runnable runnable) {
        useProgressHint = true;
        lottieView.setAnimation("get_hint/get_hint_add3.json");
        endAction = runnable;
        if (animatorSet != null) {
            setVisibility(View.VISIBLE);
            animatorSet.start();
        }
    }

    public void setTipAnimationView(TipAnimationView tipAnimationView) {
        // Rebuilding on the tip view's post lets the flight target be measured after that view is
        // laid out. This call must come before a play for the Lottie to fly to the target.
        tipView = tipAnimationView;
        tipAnimationView.post(new Runnable() {
            @Override
            public void run() {
                setupAnimator();
            }
        });
    }
}
