/*
 * Shows a full-screen hint with a completion percentage, a box-opening animation, a magnifier and
 * two buttons, and passes button taps on to an EarnHintCallback.
 * playEnableEarningProgressHintAnimation starts a chain of steps. It fades in the mask, banner and
 * title and plays the box animation. Once the box passes its midpoint, the magnifier entry starts.
 * When the entry ends, the looping magnifier and light ball start and the lose-it button fades in.
 * loseitBtnEnable is shared by that last step, the click handler and resetAndGone.
 * playGoneAnimation fades the view out, and resetAndGone restores the hidden starting state for
 * the next show.
 */
package art.color.planet.paint.paint.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.ui.view.MyLottieAnimationView;
import art.color.planet.paint.ui.view.interpolator.InterpolatorFactory;
import art.color.planet.paint.utils.AppUtils;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieResult;

public class EarnProgressHintView extends ConstraintLayout {

    /**
     * Because the layout is inflated with attachToRoot true, this holds the view itself, so hiding
     * or fading it hides or fades the whole hint.
     */
    View rootV;
    View maskView;

    ImageView bannerImagv;
    TextView bannerTitleTxv;
    MyLottieAnimationView openboxLotv;
    MyLottieAnimationView magnifierLotv;
    MyLottieAnimationView magnifierLightBall;
    TextView contentTxv;
    View gititBtn;
    View loseitBtn;

    /**
     * The looping magnifier composition is loaded once, up front, so the hand-off from the entry
     * animation needs no load. Its value is null when loading failed.
     */
    LottieResult<LottieComposition> magnifierLoopLottieResult;

    /**
     * Set true only after the lose-it button has faded in. The click handler uses it to ignore
     * taps on the still-invisible button and to let a visible one fire once.
     */
    boolean loseitBtnEnable = false;

    private EarnHintCallback callback;

    public EarnProgressHintView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public EarnProgressHintView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public EarnProgressHintView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * The view starts GONE, and nothing shows until playEnableEarningProgressHintAnimation is
     * called.
     */
    private void initViews(@NonNull Context context) {
        rootV = LayoutInflater.from(context).inflate(R.layout.layout_earn_progresshint, this, true);
        rootV.setVisibility(GONE);
        maskView = rootV.findViewById(R.id.earnprogresshint_maskv);
        bannerImagv = rootV.findViewById(R.id.earnprogresshint_banner_v);
        bannerTitleTxv = rootV.findViewById(R.id.earnprogresshint_title_txv);
        openboxLotv = rootV.findViewById(R.id.earnprogresshint_openbox_lotv);
        magnifierLotv = rootV.findViewById(R.id.earnprogresshint_magnifier_lotv);
        magnifierLightBall = rootV.findViewById(R.id.earnprogresshint_lightball_lotv);
        contentTxv = rootV.findViewById(R.id.earnprogresshint_content_txv);
        gititBtn = rootV.findViewById(R.id.earnprogresshint_getit_v);
        loseitBtn = rootV.findViewById(R.id.earnprogresshint_loseit_v);

        initClick();

        // fromAssetSync parses the asset on the calling thread, which is the thread constructing
        // the view.
        magnifierLoopLottieResult = LottieCompositionFactory.fromAssetSync(magnifierLotv.getContext(), "painting_progress/color_painting_alert_magnifier_loop+3.json");
    }


    /**
     * One listener serves both buttons and the root. A tap on the root matches neither id, so it
     * is consumed without effect and does not reach views underneath the hint.
     */
    private void initClick() {

        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The get-it button has no guard, so each tap calls onGetIt again.
                if (v.getId() == R.id.earnprogresshint_getit_v) {
                    if (callback != null) {
                        callback.onGetIt();
                    }
                } else if (v.getId() == R.id.earnprogresshint_loseit_v) {
                    if (!loseitBtnEnable) {
                        return;
                    }
                    // The flag is cleared before the callback runs, so a second quick tap is
                    // dropped even if the callback does not hide the view.
                    loseitBtnEnable = false;
                    if (callback != null) {
                        callback.onLoseIt();
                    }
                }
            }
        };

        gititBtn.setOnClickListener(onClickListener);
        loseitBtn.setOnClickListener(onClickListener);
        rootV.setOnClickListener(onClickListener);
    }

    /**
     * Runs once the box animation passes halfway. It plays the magnifier's one-shot entry and, at
     * the same time, starts the slide-in of the content text and the get-it button.
     */
    private void playMagnifierEnterAnimation() {

        if (magnifierLotv.isAnimating()) {
            magnifierLotv.cancelAnimation();
        }
        // Clears listeners from any earlier run so that only the end listener added below starts
        // the loop, and only once.
        magnifierLotv.removeAllUpdateListeners();
        magnifierLotv.removeAllAnimatorListeners();

        magnifierLotv.setAnimation("painting_progress/color_painting_alert_magnifier_in_+3.json");
        // With a repeat count of 0, the entry plays once, so onAnimationEnd fires exactly when it
        // finishes.
        magnifierLotv.setRepeatCount(0);
        magnifierLotv.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                playMagnifierLooperAnimation();
            }
        });
        magnifierLotv.setVisibility(VISIBLE);
        magnifierLotv.playAnimation();

        // The text starts 500 ms in and the get-it button 100 ms in. Both are measured from now,
        // not from the end of the magnifier entry.
        AnimatorSet textcpanims = buildTextEnterAnimator();
        AnimatorSet ctrlBtnanims = buildCtrlBtnEnterAnimator();
        AnimatorSet set = new AnimatorSet();
        set.playTogether(textcpanims, ctrlBtnanims);
        set.start();
    }

    /**
     * Called from the entry animation's end listener. It replaces that animation's listeners,
     * swaps in the looping composition and fades in the light ball and the lose-it button.
     */
    private void playMagnifierLooperAnimation() {
        if (magnifierLightBall.isAnimating()) {
            magnifierLightBall.cancelAnimation();
        }
        magnifierLightBall.removeAllUpdateListeners();
        magnifierLightBall.removeAllAnimatorListeners();

        // This removes the end listener that is calling this method, so restarting magnifierLotv
        // below cannot call the loop again.
        magnifierLotv.removeAllUpdateListeners();
        magnifierLotv.removeAllAnimatorListeners();

        magnifierLightBall.setRepeatCount(LottieDrawable.INFINITE);
        // If the loop asset failed to load, nothing further plays, and the lose-it button stays
        // transparent with taps ignored.
        if (magnifierLoopLottieResult.getValue() == null) {
            return;
        }
        magnifierLotv.setComposition(magnifierLoopLottieResult.getValue());
        magnifierLotv.setRepeatCount(LottieDrawable.INFINITE);

        magnifierLightBall.playAnimation();
        magnifierLotv.playAnimation();

        ObjectAnimator loseitanim = ObjectAnimator.ofFloat(loseitBtn, "alpha", 0, 1.0f);
        loseitanim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The lose-it button accepts taps only after this 200 ms fade completes.
                loseitBtnEnable = true;
            }
        });
        loseitanim.setDuration(200);

        ObjectAnimator anim = ObjectAnimator.ofFloat(magnifierLightBall, "alpha", 0, 1.0f);
        anim.setDuration(800);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(loseitanim, anim);
        set.start();
    }

    /**
     * Entry point for showing the hint. progress_float is a fraction: for example 0.876 gives
     * floor(87.6) = 87, which is formatted into the completed-progress string.
     */
    public void playEnableEarningProgressHintAnimation(float progress_float) {

        String progress = String.valueOf((int) Math.floor(progress_float * 100));
        String content = getResources().getString(R.string.gvessel_progresshint_completed);
        content = AppUtils.formatTemplate(content, progress);
        contentTxv.setText(content);

        // Alpha is restored here because playGoneAnimation leaves it at 0.
        rootV.setAlpha(1.0f);
        rootV.setVisibility(VISIBLE);
        // Clearing first keeps repeated shows from stacking midpoint listeners on the box
        // animation.
        openboxLotv.removeAllUpdateListeners();
        openboxLotv.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = animation.getAnimatedFraction();
                // The listener fires on every frame past the midpoint. The isAnimating check makes
                // only the first of those frames start the magnifier, because from then on the
                // entry or loop keeps it animating.
                if (progress > 0.5f && !magnifierLotv.isAnimating()) {
                    playMagnifierEnterAnimation();
                }
            }
        });
        openboxLotv.playAnimation();

        AnimatorSet bannerImgAnim = buildBannerEnterAnimator();
        AnimatorSet titleAnim = buildBannerTitleEnterAnimator();


        // The mask fades over 500 ms while the banner and title scale up from 80% and fade in, all
        // started together.
        ObjectAnimator alphaanim1 = ObjectAnimator.ofFloat(maskView, "alpha", 0, 1.0f);
        alphaanim1.setDuration(500);

        AnimatorSet smallAnim = new AnimatorSet();
        smallAnim.playTogether(alphaanim1, bannerImgAnim, titleAnim);
        smallAnim.start();
    }

    /**
     * Fades the whole hint out over 400 ms and then resets it. Callers use this for an animated
     * close, and resetAndGone for an immediate one.
     */
    public void playGoneAnimation() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(rootV, "alpha", 1.0f, 0.0f);
        anim.setDuration(400);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                resetAndGone();
            }
        });
        anim.start();
    }


    /**
     * Returns every animated view to the transparent state that the entry animators start from. It
     * stops the Lottie views, rewinds the box to frame 0 and disables the lose-it button, so the
     * next show replays from the start.
     */
    public void resetAndGone() {
        maskView.setAlpha(0.0f);
        bannerImagv.setAlpha(0.0f);
        bannerTitleTxv.setAlpha(0.0f);
        contentTxv.setAlpha(0.0f);

        gititBtn.setAlpha(0.0f);
        loseitBtn.setAlpha(0.0f);
        loseitBtnEnable = false;
        openboxLotv.cancelAnimation();
        openboxLotv.setProgress(0.0f);

        magnifierLotv.cancelAnimation();
        magnifierLotv.setVisibility(INVISIBLE);

        magnifierLightBall.cancelAnimation();
        magnifierLightBall.setAlpha(0.0f);
        rootV.setVisibility(GONE);
    }

    /**
     * Scales the banner from 80% to full size with quint easing over 500 ms, while its alpha
     * reaches 1 after only 200 ms.
     */
    private AnimatorSet buildBannerEnterAnimator() {
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(bannerImagv
                , PropertyValuesHolder.ofFloat(View.SCALE_X, 0.8f, 1.0f)
                , PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.8f, 1.0f)
        );
        anim.setDuration(500);
        anim.setInterpolator(InterpolatorFactory.createInterpolator(InterpolatorFactory.EasingType.quint));

        ObjectAnimator alphaanim = ObjectAnimator.ofFloat(bannerImagv, "alpha", 0f, 1.0f);
        alphaanim.setDuration(200);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(anim, alphaanim);
        return set;
    }

    private AnimatorSet buildBannerTitleEnterAnimator() {
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(bannerTitleTxv
                , PropertyValuesHolder.ofFloat(View.SCALE_X, 0.8f, 1.0f)
                , PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.8f, 1.0f)
        );
        anim.setDuration(500);
        anim.setInterpolator(InterpolatorFactory.createInterpolator(InterpolatorFactory.EasingType.quint));

        ObjectAnimator alphaanim = ObjectAnimator.ofFloat(bannerTitleTxv, "alpha", 0f, 1.0f);
        alphaanim.setDuration(200);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(anim, alphaanim);
        return set;
    }

    /**
     * Slides the content text up from 30 dp below its place while fading it in, after a 500 ms
     * delay.
     */
    private AnimatorSet buildTextEnterAnimator() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(contentTxv, "translationY", AppUtils.dpToPx(30.0f), 0.0f);
        anim.setDuration(500);
        anim.setInterpolator(InterpolatorFactory.createInterpolator(InterpolatorFactory.EasingType.quint));

        ObjectAnimator anim2 = ObjectAnimator.ofFloat(contentTxv, "alpha", 0.0f, 1.0f);
        anim2.setDuration(200);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(anim, anim2);
        set.setStartDelay(500);
        return set;
    }

    /**
     * Slides the get-it button up from 80 dp below while fading it in, after a 100 ms delay. It is
     * visible well before the lose-it button, which waits for the magnifier entry to end.
     */
    private AnimatorSet buildCtrlBtnEnterAnimator() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(gititBtn, "translationY", AppUtils.dpToPx(80.0f), 0.0f);
        anim.setDuration(500);
        anim.setInterpolator(InterpolatorFactory.createInterpolator(InterpolatorFactory.EasingType.quint));

        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(gititBtn, "alpha", 0.0f, 1.0f);
        alphaAnim.setDuration(200);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(anim, alphaAnim);
        set.setStartDelay(100);

        return set;
    }

    /**
     * onGetIt fires on each get-it tap. onLoseIt fires at most once per show, after the lose-it
     * button has faded in.
     */
    public interface EarnHintCallback {
        void onGetIt();
        void onLoseIt();
    }

    public void setCallback(EarnHintCallback callback) {
        this.callback = callback;
    }


}
