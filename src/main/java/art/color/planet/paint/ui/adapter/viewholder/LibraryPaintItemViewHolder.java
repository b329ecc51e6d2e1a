/*
 * Drives the favorite-related animations of one library paint card. A long press animates the card
 * into a selected state (content shrinks, mask appears, favorite button pops in), or plays a
 * press-and-release pulse. Tapping the star button then plays a Lottie star, followed by an effect
 * that returns the card to its unselected look. State is reported outward through
 * CtrlFavoriteCallback. The fields playScaleValue and showFavoriteBtnAnimatorCurValue hold the
 * last animated progress, so a reversing animation starts where the previous one stopped. The two
 * Lottie views are inflated from ViewStubs on first use only.
 */
package art.color.planet.paint.ui.adapter.viewholder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import art.color.planet.paint.app.BitmapRequestBuilder;
import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.ui.state.FavoriteGuideEvent;
import art.color.planet.paint.ui.activity.MainActivity;
import art.color.planet.paint.ui.adapter.PaintItemViewHolder;
import art.color.planet.paint.ui.view.LibraryCornersImageView;
import art.color.planet.paint.ui.view.MyLottieAnimationView;
import art.color.planet.paint.utils.LiveDataBus;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Each composite animation replaces the previous one of the same kind: its cancel method runs
 * first, so old listeners cannot fire callbacks for a stale run.
 */
public class LibraryPaintItemViewHolder extends PaintItemViewHolder {

    /**
     * Set for the long-press select/deselect or pulse animation; its cancel method also stops the
     * breathing light.
     */
    private AnimatorSet playLongClickSelectedAnimatorSet;
    /**
     * Set for the post-favorite effect; in the dark branch its end reports onFavoriteEffectEnd.
     */
    private AnimatorSet playFavoriteEffectAnimatorSet;
    /**
     * Looping alpha pulse on the light background; unlike the two sets, it is nulled when
     * cancelled.
     */
    private ValueAnimator playBreathingLightAnimator;

    // 喜爱按钮动效控件
    private CtrlFavoriteCallback ctrlFavoriteCallback;
    /**
     * Inflated from ctrlFavoriteViewStub the first time the star is tapped, and null until then;
     * every use checks for null.
     */
    private MyLottieAnimationView ctrlFavoriteLotv;
    /**
     * Inflated from markFavoriteViewStub only on a light-theme path, so it can stay null for the
     * whole life of the holder.
     */
    private MyLottieAnimationView favoriteMarkLotv;

    // 初值为“取消选择”状态
    private float showFavoriteBtnAnimatorCurValue = 0;
    /**
     * Last content-scale progress, where 0 is unselected (scale 1) and 1 is selected (scale about
     * 0.96); deselecting animates down from this value.
     */
    private float playScaleValue = 0;

    /**
     * ViewStub.inflate works only once, which is why the inflated views are cached in the Lottie
     * fields above.
     */
    private final ViewStub markFavoriteViewStub;
    private final ViewStub ctrlFavoriteViewStub;
    private final View favoriteIcon;
    private final LibraryCornersImageView clickEffectView;
    private final View guideFavoriteLightBgv;
    protected View paintContentView;

    /**
     * Look up every child view once here; the animators only touch these cached references.
     */
    public LibraryPaintItemViewHolder(@NonNull View view, BitmapRequestBuilder<Drawable> request, BitmapRequestBuilder<Drawable> placeholderRequest) {
        super(view, request, placeholderRequest);

        paintContentView = view.findViewById(R.id.content_layout);
        favoriteIcon = view.findViewById(R.id.oper_favorite_v);
        guideFavoriteLightBgv = view.findViewById(R.id.oper_favorite_lightbg_v);
        clickEffectView = view.findViewById(R.id.item_click_effect);

        markFavoriteViewStub = view.findViewById(R.id.mark_favorite_viewstub);
        ctrlFavoriteViewStub = view.findViewById(R.id.ctrl_favorite_viewstub);
    }

    /**
     * 初始化喜爱按钮的点击监听
     */
    private void initCtrlFavoriteClickListener(String paintId, boolean isShowFavoriteBtn, boolean isFavorite) {
        // With no button shown, the listener is removed, so a tap on the hidden icon does nothing.
        if (!isShowFavoriteBtn) {
            favoriteIcon.setOnClickListener(null);
        } else {
            favoriteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null == ctrlFavoriteCallback) {
                        return;
                    }

                    // isFavorite is captured when the listener is built. A tap on a favorite
                    // unfavorites at once and plays the dark-going star; otherwise the light-going
                    // star plays only if canFavorite allows it.
                    if (isFavorite) {
                        ctrlFavoriteCallback.onUnfavorite();
                        showClickFavoriteBtnLottie(paintId, false);
                    } else {
                        if (ctrlFavoriteCallback.canFavorite()) {
                            showClickFavoriteBtnLottie(paintId, true);
                        }
                    }
                }
            });
        }
    }

    /**
     * Fades the light background between alpha 1.0 and 0.6, one cycle every 1200 ms, until
     * cancelBreathingLightAnimation stops it.
     */
    private ValueAnimator playBreathingLightAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.6f, 1.0f);
        animator.setDuration(1200)
                .setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float curValue = (float) animation.getAnimatedValue();
                guideFavoriteLightBgv.setAlpha(curValue);
            }
        });

        return animator;
    }

    /**
     * Selecting always animates 0 to 1. Deselecting animates from playScaleValue to 0, so a
     * deselect during a select reverses from mid-way; for example, at 0.4 it runs 0.4 to 0 instead
     * of jumping to 1.
     */
    private ValueAnimator playScaleContentAnimation(boolean isSelected) {
        // 默认的“取消选择”状态
        float startValue = playScaleValue;
        float endValue = 0;
        if (isSelected) {
            startValue = 0;
            endValue = 1;
        }

        ValueAnimator animator = ValueAnimator.ofFloat(startValue, endValue);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float curValue = (float) animation.getAnimatedValue();
                playScaleValue = curValue;
                // The factor 0.04000002 maps progress 0 to scale 1 and progress 1 to about 0.96,
                // the same scale refreshFavoriteViewsWhithoutAnimation sets directly; progress 0.5
                // gives 0.98.
                float scaleValue = 1 - 0.04000002f * curValue;
                clickEffectView.setScaleX(scaleValue);
                clickEffectView.setScaleY(scaleValue);

                paintContentView.setScaleX(scaleValue);
                paintContentView.setScaleY(scaleValue);

                // 喜爱标记跟着一起动画
                if (null != favoriteMarkLotv) {
                    // The favorite mark moves opposite to the content, shrinking and fading out as
                    // the card becomes selected.
                    favoriteMarkLotv.setScaleX(1 - curValue);
                    favoriteMarkLotv.setScaleY(1 - curValue);
                    favoriteMarkLotv.setAlpha(1 - curValue);
                }
            }
        });
        return animator;
    }

    /**
     * Plays 0 to 1 to 0 within 300 ms, a press-and-release pulse that ends at rest; it leaves
     * playScaleValue alone because the state does not change.
     */
    private ValueAnimator playScaleRepeateAnimation() {
        // 从“取消选择”状态缩放后再回到“取消选择”状态
        float startValue = 0;
        float endValue = 1;
        float toValue = 0;

        ValueAnimator animator = ValueAnimator.ofFloat(startValue, endValue, toValue);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float curValue = (float) animation.getAnimatedValue();
                float scaleValue = 1 - 0.04000002f * curValue;
                clickEffectView.setScaleX(scaleValue);
                clickEffectView.setScaleY(scaleValue);

                paintContentView.setScaleX(scaleValue);
                paintContentView.setScaleY(scaleValue);

                // 喜爱标记跟着一起动画
                if (null != favoriteMarkLotv) {
                    favoriteMarkLotv.setScaleX(1 - curValue);
                    favoriteMarkLotv.setScaleY(1 - curValue);
                    favoriteMarkLotv.setAlpha(1 - curValue);
                }
            }
        });
        return animator;
    }

    /**
     * Shows or hides the favorite button, its Lottie overlay and the light background together,
     * with scale and alpha tied to one value.
     */
    private ValueAnimator showFavoriteBtnAnimator(boolean isShow, boolean isLightTheme) {

        // The drawable is reset on each call because the light or dark look can change between
        // calls.
        favoriteIcon.setBackground(ContextCompat.getDrawable(favoriteIcon.getContext(),
                isLightTheme ? R.drawable.library_favorite_selector_light : R.drawable.library_favorite_selector_dark));

        // Showing always uses these keyframes, starting from 0 whatever the current value, and
        // overshoots to 1.2 before settling at 1.
        float[] valueListBegin = {0, 0.33f, 0.66f, 1, 1.2f, 1};
        float startValue = showFavoriteBtnAnimatorCurValue;
        float endValue = 0;
        // Hiding runs from the last value reached, so a hide that interrupts a show shrinks from
        // where the button was.
        ValueAnimator animator = isShow ?
                ValueAnimator.ofFloat(valueListBegin)
                : ValueAnimator.ofFloat(startValue, endValue);
        animator.setDuration(300);
        if (isShow) {
            // The 100 ms delay applies only when showing; hiding starts at once.
            animator.setStartDelay(100);
        }

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float curValue = (float) animation.getAnimatedValue();
                showFavoriteBtnAnimatorCurValue = curValue;
                favoriteIcon.setScaleX(curValue);
                favoriteIcon.setScaleY(curValue);
                favoriteIcon.setAlpha(curValue);

                if (null != ctrlFavoriteLotv) {
                    ctrlFavoriteLotv.setScaleX(curValue);
                    ctrlFavoriteLotv.setScaleY(curValue);
                    ctrlFavoriteLotv.setAlpha(curValue);
                }


                // 添加喜爱引导中，光晕背景不额外缩小
                float lightbgScaleValue = MainActivity.isAddFavoritesGuiding ? curValue : curValue * 0.9f;
                // Outside the guide, the background scales to 0.9 of the button; for example, the
                // 1.2 overshoot becomes 1.08. During the guide it matches the button exactly.
                guideFavoriteLightBgv.setScaleX(lightbgScaleValue);
                guideFavoriteLightBgv.setScaleY(lightbgScaleValue);
                guideFavoriteLightBgv.setAlpha(curValue);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Visibility is settled at the end: shown views stay visible, and hidden views
                // turn GONE only after they have shrunk to 0.
                if (isShow) {
                    favoriteIcon.setVisibility(View.VISIBLE);
                    guideFavoriteLightBgv.setVisibility(View.VISIBLE);
                } else {
                    favoriteIcon.setVisibility(View.GONE);
                    guideFavoriteLightBgv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                // Showing makes the views visible at the start so the grow animation can be seen;
                // hiding keeps them visible until its end.
                if (isShow) {
                    favoriteIcon.setVisibility(View.VISIBLE);
                    guideFavoriteLightBgv.setVisibility(View.VISIBLE);
                }
            }
        });
        return animator;
    }

    /**
     * Removing the listeners and dropping the reference means a cancelled pulse cannot be
     * restarted by mistake.
     */
    void cancelBreathingLightAnimation() {
        if (null != playBreathingLightAnimator) {
            playBreathingLightAnimator.cancel();
            playBreathingLightAnimator.removeAllUpdateListeners();
            playBreathingLightAnimator.removeAllListeners();
            playBreathingLightAnimator = null;
        }
    }

    /**
     * Removing listeners stops a cancelled star animation from starting the favorite effect
     * afterwards.
     */
    public void cancelClickFavoriteBtnLottie() {
        if (null != ctrlFavoriteLotv) {
            ctrlFavoriteLotv.cancelAnimation();
            ctrlFavoriteLotv.removeAllAnimatorListeners();
        }
    }

    /**
     * Stops both the animator set and the mark Lottie, and removes both listeners, so
     * onFavoriteEffectEnd is not reported for a cancelled run.
     */
    public void cancelFavoriteEffectAnimation() {
        if (null != playFavoriteEffectAnimatorSet) {
            playFavoriteEffectAnimatorSet.cancel();
            playFavoriteEffectAnimatorSet.removeAllListeners();
        }
        if (null != favoriteMarkLotv) {
            favoriteMarkLotv.cancelAnimation();
            favoriteMarkLotv.removeAllAnimatorListeners();
        }
    }

    /**
     * Also stops the breathing light, because that pulse belongs to the selected state the set
     * produced.
     */
    void cancelLongClickSelectedAnimation() {
        if (null != playLongClickSelectedAnimatorSet) {
            playLongClickSelectedAnimatorSet.cancel();
            playLongClickSelectedAnimatorSet.removeAllListeners();
        }
        cancelBreathingLightAnimation();
    }

    public LibraryCornersImageView getClickEffectView() {
        return clickEffectView;
    }

    /**
     * False before the star Lottie has ever been inflated.
     */
    public boolean isClickFavoriteBtnLottiePlaying() {
        return null != ctrlFavoriteLotv && ctrlFavoriteLotv.isAnimating();
    }

    /**
     * True if either half of the effect is still running: the animator set or the mark Lottie.
     */
    public boolean isFavoriteEffectAnimationPlaying() {
        boolean result = false;
        if (null != playFavoriteEffectAnimatorSet) {
            result = playFavoriteEffectAnimatorSet.isRunning();
        }
        if (null != favoriteMarkLotv) {
            result |= favoriteMarkLotv.isAnimating();
        }
        return result;
    }

    /**
     * Stops every running animation, then sets each view directly to the end state of its
     * animation. A true isFavorite gives the selected look (button shown, content at 0.96); false
     * gives the resting look.
     */
    public void refreshFavoriteViewsWhithoutAnimation(boolean isFavorite, boolean isLightTheme) {

        // 取消各类动画
        cancelLongClickSelectedAnimation();
        cancelClickFavoriteBtnLottie();
        cancelFavoriteEffectAnimation();

        // The star Lottie is only a transient overlay, so it is always hidden in the final state.
        if (null != ctrlFavoriteLotv) {
            ctrlFavoriteLotv.setVisibility(View.GONE);
        }

        // 喜爱标记复位到动画结束状态
        if (null == favoriteMarkLotv && isLightTheme) {
            favoriteMarkLotv = (MyLottieAnimationView) markFavoriteViewStub.inflate();
        }
        // Progress 1 shows the mark's last frame, matching the end of the light-theme effect; in
        // the dark theme it is hidden instead.
        if (null != favoriteMarkLotv) {
            favoriteMarkLotv.setScaleX(1);
            favoriteMarkLotv.setScaleY(1);
            favoriteMarkLotv.setAlpha(1);
            favoriteMarkLotv.setProgress(1);
            favoriteMarkLotv.setVisibility(isLightTheme ? View.VISIBLE : View.GONE);
        }

        // The long-click mask is set to the opposite of isFavorite; its meaning belongs to
        // LibraryCornersImageView.
        clickEffectView.refreshLongClickMask(!isFavorite);

        // The resting state also clears the click mask and returns both scaled views to 1.
        if (!isFavorite) {
            favoriteIcon.setVisibility(View.GONE);
            guideFavoriteLightBgv.setVisibility(View.GONE);

            clickEffectView.setScaleX(1);
            clickEffectView.setScaleY(1);

            paintContentView.setScaleX(1);
            paintContentView.setScaleY(1);

            clickEffectView.refreshClickMask(false);
        } else {
            favoriteIcon.setVisibility(View.VISIBLE);
            guideFavoriteLightBgv.setVisibility(View.VISIBLE);

            // 按钮与光晕复位到显示动画结束状态
            showFavoriteBtnAnimatorCurValue = 1;
            // These values match the end keyframe of showFavoriteBtnAnimator, so a later hide
            // starts from 1.
            favoriteIcon.setScaleX(1);
            favoriteIcon.setScaleY(1);
            favoriteIcon.setAlpha(1);
            // The same 0.9 rule as in the button animator, taken at its final value of 1.
            float lightbgScaleValue = MainActivity.isAddFavoritesGuiding ? 1 : 0.9f;
            guideFavoriteLightBgv.setScaleX(lightbgScaleValue);
            guideFavoriteLightBgv.setScaleY(lightbgScaleValue);
            guideFavoriteLightBgv.setAlpha(1);


            favoriteIcon.setBackground(ContextCompat.getDrawable(favoriteIcon.getContext(),
                    isLightTheme ? R.drawable.library_favorite_selector_light : R.drawable.library_favorite_selector_dark));

            // 0.96 is where playScaleContentAnimation ends at progress 1.
            clickEffectView.setScaleX(0.96f);
            clickEffectView.setScaleY(0.96f);

            paintContentView.setScaleX(0.96f);
            paintContentView.setScaleY(0.96f);
        }
    }

    /**
     * Every callback use checks for null first, so with no callback the animations still run and
     * only the notifications are skipped.
     */
    public void setCtrlFavoriteCallback(CtrlFavoriteCallback ctrlFavoriteCallback) {
        this.ctrlFavoriteCallback = ctrlFavoriteCallback;
    }

    /**
     * isLightTheme picks the star asset and is passed on to the follow-up effect; the tap handler
     * passes true when favoriting and false when unfavoriting.
     */
    void showClickFavoriteBtnLottie(String paintId, boolean isLightTheme) {

        // 保险处理
        cancelClickFavoriteBtnLottie();

        // The stub inflates only once, so the inflated view is kept for reuse.
        if (null == ctrlFavoriteLotv) {
            ctrlFavoriteLotv = (MyLottieAnimationView) ctrlFavoriteViewStub.inflate();
        }

        ctrlFavoriteLotv.setVisibility(View.VISIBLE);
        ctrlFavoriteLotv.setAnimation(
                isLightTheme ? "library_favorite_star_tolight/favorite_star_tolight.json" : "library_favorite_start_todark/favorite_star_todark.json"
        );
        ctrlFavoriteLotv.setImageAssetsFolder(
                isLightTheme ? "library_favorite_star_tolight/images" : "library_favorite_start_todark/images"
        );

        // The listener is added after playAnimation starts. The cancel call above has already
        // removed the old listener, so only this one can react.
        ctrlFavoriteLotv.setSpeed(1.2f);
        ctrlFavoriteLotv.playAnimation();

        // The end of the star starts the favorite effect; a cancel removes this listener, so
        // nothing follows a cancelled star.
        ctrlFavoriteLotv.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                clickEffectView.refreshClickMask(false);

                // 引导流程中
                if (MainActivity.isAddFavoritesGuiding) {
                    int[] startLocation = new int[2];
                    ctrlFavoriteLotv.getLocationInWindow(startLocation);
                    // Centre of the star in window coordinates, sent with the guide event as the
                    // start point of the next guide step.
                    PointF basePointF = new PointF(startLocation[0] + ctrlFavoriteLotv.getWidth() / 2f, startLocation[1] + ctrlFavoriteLotv.getHeight() / 2f);

                    FavoriteGuideEvent guideMessage = new FavoriteGuideEvent(FavoriteGuideEvent.GuideStep.STEP_03_STAR_FALLING);
                    guideMessage.setPosition(basePointF);
                    // Posted synchronously on the favorite-guide channel of the bus.
                    LiveDataBus.getInstance().getChannel("BUSKEY_FAVORITEGUIDE", FavoriteGuideEvent.class).setValue(guideMessage);
                }

                // 几个动画同时播放
                showFavoriteEffectAnimation(paintId, isLightTheme);
            }
        });
    }

    void showFavoriteEffectAnimation(String paintId, boolean isLightTheme) {

        // Deselect direction: the content returns from its current playScaleValue to full size.
        ValueAnimator maskGoneValueAnimator = playScaleContentAnimation(false);
        maskGoneValueAnimator.setDuration(300);

        ValueAnimator showLongClickBtnAnimatorTo = showFavoriteBtnAnimator(false, isLightTheme);
        showLongClickBtnAnimatorTo.setDuration(300);

        // In the light theme the mask animation is cut to 33 ms after a 33 ms delay; in the dark
        // theme it keeps its own timing.
        ValueAnimator showLongClickMaskAnimation = clickEffectView.showLongClickMaskAnimation(false);
        if (isLightTheme) {
            showLongClickMaskAnimation.setDuration(33).setStartDelay(33);
        }

        // Cancelled only after the new animators are built, but before the new set replaces the
        // old one, so the old set's listener is dropped.
        cancelFavoriteEffectAnimation();
        playFavoriteEffectAnimatorSet = new AnimatorSet();
        playFavoriteEffectAnimatorSet.playTogether(showLongClickMaskAnimation, maskGoneValueAnimator, showLongClickBtnAnimatorTo);

        int[] xy = new int[2];
        clickEffectView.getLocationOnScreen(xy);

        // 喜爱效果动画浅色版
        if (isLightTheme) {

            // 创建初始化的Lottie控件
            if (null == favoriteMarkLotv) {
                favoriteMarkLotv = (MyLottieAnimationView) markFavoriteViewStub.inflate();
            }

            favoriteMarkLotv.setVisibility(View.VISIBLE);
            favoriteMarkLotv.setSpeed(1f);
            favoriteMarkLotv.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (null != ctrlFavoriteCallback) {
                        ctrlFavoriteCallback.onFavoriteEffectEnd(paintId);
                    }
                }
            });
            // The light theme reports the end of the effect from the mark Lottie, not from the
            // animator set. The earlier cancel removed the mark's old listener, so only this one
            // reports.
            favoriteMarkLotv.playAnimationDelay(66);
        }
        // 取消喜爱动画深色版
        else {
            if (null != favoriteMarkLotv) {
                favoriteMarkLotv.setVisibility(View.GONE);
            }
            // The dark theme has no mark animation, so the end of the set reports completion
            // instead.
            playFavoriteEffectAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (null != ctrlFavoriteCallback) {
                        ctrlFavoriteCallback.onFavoriteEffectEnd(paintId);
                    }
                }
            });
        }
        playFavoriteEffectAnimatorSet.start();

    }

    /**
     * 未选中时的长按效果：遮罩显示后消失，内容缩放一次后复原
     */
    public void showLongClickNoSelectAnimation() {
        // The pulse's scale animator is created before cancelling the previous set; the cancel
        // only touches the old set and the breathing light.
        ValueAnimator showVisiableThenGoneMaskAnimator = clickEffectView.showVisiableThenGoneMaskAnimator();
        ValueAnimator maskGoneValueAnimator = playScaleRepeateAnimation();

        cancelLongClickSelectedAnimation();
        playLongClickSelectedAnimatorSet = new AnimatorSet();
        playLongClickSelectedAnimatorSet.playTogether(showVisiableThenGoneMaskAnimator, maskGoneValueAnimator);
        playLongClickSelectedAnimatorSet.start();
    }

    public void showLongClickSelectedAnimation(String paintId, boolean isSelected, boolean isFavorite, boolean createCallback) {

        // On deselect, the click mask is cleared at once rather than animated.
        if (!isSelected) {
            clickEffectView.refreshClickMask(false);
        }

        ValueAnimator showLongClickMaskAnimation = clickEffectView.showLongClickMaskAnimation(isSelected);
        ValueAnimator maskGoneValueAnimator = playScaleContentAnimation(isSelected);
        // isFavorite selects the light or dark button background.
        ValueAnimator showLongClickBtnAnimatorTo = showFavoriteBtnAnimator(isSelected, isFavorite);

        Collection<Animator> listAnimate = new ArrayList<>();
        listAnimate.add(showLongClickMaskAnimation);
        listAnimate.add(maskGoneValueAnimator);
        listAnimate.add(showLongClickBtnAnimatorTo);

        // Cancelling here also removes the old set's end listener, so its click listener and
        // callback never run late.
        cancelLongClickSelectedAnimation();
        playLongClickSelectedAnimatorSet = new AnimatorSet();
        playLongClickSelectedAnimatorSet.playTogether(listAnimate);

        // Work in this listener waits until the set finishes, so the button cannot be tapped while
        // it is still growing or shrinking.
        playLongClickSelectedAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // 动画结束的时候才去设置Click监听器
                initCtrlFavoriteClickListener(paintId, isSelected, isFavorite);

                // createCallback lets a caller replay the animation without reporting a fresh
                // selection.
                if (createCallback) {
                    if (null != ctrlFavoriteCallback) {
                        ctrlFavoriteCallback.onLongClickSelected(paintId);
                    }
                }

                // The breathing light runs only for a selection made during the add-favorites
                // guide; any other outcome stops it.
                if (isSelected && MainActivity.isAddFavoritesGuiding) {
                    // 呼吸灯效果
                    playBreathingLightAnimator = playBreathingLightAnimator();
                    playBreathingLightAnimator.start();
                } else {
                    cancelBreathingLightAnimation();
                }

            }
        });
        playLongClickSelectedAnimatorSet.start();
    }

    /**
     * Implemented by the owner of the holder to receive selection and favorite events.
     */
    public interface CtrlFavoriteCallback {

        /**
         * 长按选择动画结束后的回调
         *
         * @param paintId
         */
        void onLongClickSelected(String paintId);

        /**
         * Asked before favoriting; false means the tap plays nothing.
         */
        boolean canFavorite();

        /**
         * Called at the moment of the tap, before the dark-going star animation plays.
         */
        void onUnfavorite();

        /**
         * Called once the post-star effect finishes, from the mark Lottie in the light theme or
         * from the animator set in the dark theme.
         */
        void onFavoriteEffectEnd(String paintId);
    }
}
