/*
 * Builds the overlay guides of the painting screen: a dimming mask, looping Lottie princess and
 * finger animations, and tip bubbles, all added to the Activity's root_layout frame. Each show
 * method adds its views through shared helpers that place them with FrameLayout margins. A bubble
 * cannot be placed until it is measured, so a one-shot pre-draw listener moves it next to the
 * princess or the tip view. Views are found again for removal by their tags, so each remove method
 * takes off only the pieces its show method tagged.
 */
package art.color.planet.paint.paint.manager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.paint.view.TipAnimationView;
import art.color.planet.paint.paint.view.TipBubbleView;
import art.color.planet.paint.ui.view.MyLottieAnimationView;
import art.color.planet.paint.utils.AppUtils;
import art.color.planet.paint.utils.ViewUtils;

import com.calvara.app.core.AppContext;

/**
 * 引导管理器
 */
public class GuideManager {
    /**
     * Tags attached to the finger, princess and mask views; removeViewFromRoot looks views up by
     * these exact strings, so a show method and its remove method must share the same constant.
     */
    private static final String TAG_FINGER_VIEW_DOWN = "TAG_FINGER_VIEW_DOWN";
    private static final String TAG_FINGER_VIEW_UP = "TAG_FINGER_VIEW_UP";
    private static final String TAG_PRINCESS_VIEW_LEFT = "TAG_PRINCESS_VIEW_LEFT";
    private static final String TAG_GUIDE_MASK = "TAG_GUIDE_MASK";
    private static final String TAG_PRINCESS_VIEW_RIGHT = "TAG_PRINCESS_VIEW_RIGHT";
    /**
     * Cancelled and cleared by both release and removeChangePaintGuide; the null check makes
     * repeated calls harmless.
     */
    private Animator changeColorGuideAnimator;

    /**
     * Pulses the target to 1.2 times its size and back over 1000 ms, repeating without end, with x
     * and y scaled in step by one set.
     */
    private Animator getChangeColorGuideAnimator(final View target) {
        Animator scaleXAnimator = ObjectAnimator.ofFloat(target, "scaleX", 1, 1.2f, 1);
        Animator scaleYAnimator = ObjectAnimator.ofFloat(target, "scaleY", 1, 1.2f, 1);
        ((ValueAnimator) scaleXAnimator).setRepeatCount(ValueAnimator.INFINITE);
        ((ValueAnimator) scaleYAnimator).setRepeatCount(ValueAnimator.INFINITE);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        animatorSet.setDuration(1000);
        // Whether the pulse ends or is cancelled, the target is reset to scale 1, so it is never
        // left frozen mid-pulse.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                target.setScaleX(1);
                target.setScaleY(1);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                target.setScaleX(1);
                target.setScaleY(1);
            }
        });
        return animatorSet;
    }

    /**
     * The holder class below creates the single instance the first time this is called.
     */
    public static GuideManager getInstance() {
        return GuideManagerHolder.instance;
    }

    /**
     * 获取用于添加引导的布局
     * <p>
     * Activity 中 id = root_layout 的布局(FrameLayout)
     */
    public static View getRootLayout(Context context) {
        Activity activity = ViewUtils.findActivity(context);
        if (activity == null) {
            return null;
        }
        return activity.findViewById(R.id.root_layout);
    }

    /**
     * Only fades the mask out over 300 ms and sets it GONE; the mask view stays in the layout so
     * showGuideMask can reuse it.
     */
    private void removeGuideMask(Context context) {
        Activity activity = ViewUtils.findActivity(context);
        if (activity == null) {
            return;
        }
        final View maskView = activity.findViewById(R.id.mask_guide);
        if (maskView != null) {
            maskView.animate().alpha(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    maskView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Removes the first view whose tag equals the given tag; returns quietly when there is no root
     * ViewGroup or no match.
     */
    private void removeViewFromRoot(Context context, Object tag) {
        View rootLayout = getRootLayout(context);
        if (rootLayout != null && rootLayout instanceof ViewGroup) {
            View view = rootLayout.findViewWithTag(tag);
            if (view != null) {
                ((ViewGroup) rootLayout).removeView(view);
            }
        }
    }

    /**
     * Both directions use the same finger animation; the up finger is instead rotated 105 degrees.
     * The offsets line the fingertip up with the target, e.g. with w = 100 and h = 120 the up
     * finger gets left = targetX - 20 and top = targetY - 35.
     */
    private void showFinger(Context context, boolean isUp, int targetX, int targetY) {
        MyLottieAnimationView view = new MyLottieAnimationView(context);
        view.setAnimation("paint/guide_finger_down.json");
        view.setRepeatCount(ValueAnimator.INFINITE);
        // Sizes come from the application context's resources rather than the passed context.
        int w = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.finger_width);
        int h = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.finger_height);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w, h);
        if (isUp) {
            view.setTag(TAG_FINGER_VIEW_UP);
            view.setRotation(105);
            layoutParams.leftMargin = (int) (targetX - w * 0.205f);
            layoutParams.topMargin = (int) (targetY - h * 0.294f);
        } else {
            view.setTag(TAG_FINGER_VIEW_DOWN);
            layoutParams.leftMargin = (int) (targetX - w * 0.1f);
            // For the down finger with h = 120, top = targetY - 60 - 4dp, so the finger's middle
            // sits just above the target point.
            layoutParams.topMargin = targetY - h / 2 - AppUtils.dpToPx(4);
        }
        view.setLayoutParams(layoutParams);
        View rootLayout = getRootLayout(context);
        // Without a root ViewGroup the view is neither attached nor animated.
        if (rootLayout != null && rootLayout instanceof ViewGroup) {
            ((ViewGroup) rootLayout).addView(view);
            view.playAnimation();
        }
    }

    /**
     * Does nothing when no Activity or mask_guide view is found; the mask is made clickable and
     * focusable so it takes touches while shown.
     */
    private void showGuideMask(Context context) {
        Activity activity = ViewUtils.findActivity(context);
        if (activity == null) {
            return;
        }
        final View view = activity.findViewById(R.id.mask_guide);
        if (view == null) {
            return;
        }
        view.setTag(TAG_GUIDE_MASK);
        view.setBackgroundColor(Color.parseColor("#80000000"));
        view.setClickable(true);
        view.setFocusable(true);
        view.setAlpha(0);
        // Clearing the listener matters because the view's animator keeps the listener from the
        // last animate() call; without this, the fade-out listener from removeGuideMask would set
        // the mask GONE at the end of this fade-in.
        view.animate().alpha(1).setDuration(300).setListener(null);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * The bubble wraps its content and starts at margin 0,0 until a caller's pre-draw listener
     * moves it. It is returned even when no root layout was found, in which case it is never
     * attached.
     */
    private View showGuideTip(Context context, TipBubbleView.BubbleStyle type) {
        TipBubbleView tipBubbleView = new TipBubbleView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        tipBubbleView.setLayoutParams(layoutParams);
        View rootLayout = getRootLayout(context);
        if (rootLayout != null && rootLayout instanceof ViewGroup) {
            ((ViewGroup) rootLayout).addView(tipBubbleView);
            tipBubbleView.setVisibility(View.INVISIBLE);
            tipBubbleView.setType(type);
            tipBubbleView.setVisibility(View.VISIBLE);
        }
        return tipBubbleView;
    }

    /**
     * A scaleX of -1 mirrors the princess horizontally when sideToLeft is true; the margins fix
     * her top-left corner inside the root frame.
     */
    private View showPrincess(Context context, boolean sideToLeft, int leftMargin, int topMargin, String tag) {
        MyLottieAnimationView princessView = new MyLottieAnimationView(context);
        princessView.setTag(tag);
        princessView.setAnimation("ip_loading_princess.json");
        princessView.setRepeatCount(ValueAnimator.INFINITE);
        if (sideToLeft) {
            princessView.setScaleX(-1);
        }
        int w = context.getResources().getDimensionPixelOffset(R.dimen.princess_width);
        int h = context.getResources().getDimensionPixelOffset(R.dimen.princess_height);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w, h);
        layoutParams.leftMargin = leftMargin;
        layoutParams.topMargin = topMargin;
        princessView.setLayoutParams(layoutParams);

        View rootLayout = getRootLayout(context);
        if (rootLayout != null && rootLayout instanceof ViewGroup) {
            ((ViewGroup) rootLayout).addView(princessView);
            princessView.playAnimation();
        }
        return princessView;
    }

    /**
     * Left princess sits at 3.2% of the screen width and 57dp from the top, e.g. left = 34 px on a
     * 1080 px wide screen.
     */
    private View showPrincessLeft(Context context) {
        return showPrincess(context, true,
                (int) (AppUtils.getScreenWidth(context) * 0.032f),
                AppUtils.dpToPx(57),
                TAG_PRINCESS_VIEW_LEFT);
    }

    /**
     * Right princess sits at 70% of the screen width and 58% of its height, e.g. 756 x 1113 px on
     * a 1080 x 1920 screen.
     */
    private View showPrincessRight(Context context) {
        return showPrincess(context, false,
                (int) (AppUtils.getScreenWidth(context) * 0.7f),
                (int) (AppUtils.getScreenHeight(context) * 0.58f),
                TAG_PRINCESS_VIEW_RIGHT);
    }

    /**
     * True when the root layout holds a view whose tag equals the given bubble style.
     */
    public boolean isGuideShow(Context context, TipBubbleView.BubbleStyle tag) {
        View rootLayout = getRootLayout(context);
        return rootLayout != null && rootLayout.findViewWithTag(tag) != null;
    }

    public void release() {
        if (this.changeColorGuideAnimator != null) {
            this.changeColorGuideAnimator.cancel();
            this.changeColorGuideAnimator = null;
        }
    }

    /**
     * Removes the use-tip, change-paint and tap-colour guides; only the change-paint part also
     * fades out the mask.
     */
    public void removeAllGuide(Context context) {
        removeUseTipGuide(context);
        removeChangePaintGuide(context);
        removeTapColorGuide(context);
    }

    /**
     * Removes the bubble, right princess and down finger, fades the mask, and cancels the stored
     * pulse animator if one is held.
     */
    public void removeChangePaintGuide(Context context) {
        removeViewFromRoot(context, TipBubbleView.BubbleStyle.BUBBLE_CHANGEPAINT);
        removeViewFromRoot(context, TAG_PRINCESS_VIEW_RIGHT);
        removeGuideMask(context);
        removeViewFromRoot(context, TAG_FINGER_VIEW_DOWN);
        if (this.changeColorGuideAnimator != null) {
            this.changeColorGuideAnimator.cancel();
            this.changeColorGuideAnimator = null;
        }
    }

    public void removeTapColorGuide(Context context) {
        removeViewFromRoot(context, TipBubbleView.BubbleStyle.BUBBLE_TAPCOLOR);
        removeViewFromRoot(context, TAG_PRINCESS_VIEW_LEFT);
        removeViewFromRoot(context, TAG_FINGER_VIEW_UP);
    }

    public void removeUseTipGuide(Context context) {
        removeViewFromRoot(context, TipBubbleView.BubbleStyle.BUBBLE_USETIP_B);
    }

    /**
     * 半透界面 + 公主动画 + 手指点击动画 + 气泡
     */
    public void showChangePaintGuide(final View view) {
        // Order sets the stacking: the mask is shown first, so the princess, finger and bubble
        // added after it are drawn above it.
        showGuideMask(view.getContext());
        final View princessView = showPrincessRight(view.getContext());
        int[] location = new int[2];
        // Window coordinates are used directly as margins, so the finger lines up only where
        // root_layout starts at the window's origin.
        view.getLocationInWindow(location);
        showFinger(view.getContext(), false, location[0], location[1]);
        final View tipView = showGuideTip(view.getContext(), TipBubbleView.BubbleStyle.BUBBLE_CHANGEPAINT);
        // Returning false skips each frame drawn before the bubble has a size, and the frame in
        // which it is moved, so it never shows at 0,0.
        tipView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int w = tipView.getWidth();
                int h = tipView.getHeight();
                if (w > 0 && h > 0) {
                    tipView.getViewTreeObserver().removeOnPreDrawListener(this);
                    // The bubble's right edge overlaps the princess's left edge by tip_margin:
                    // with princess left 756, w = 400 and margin 20, l = 376.
                    int l = princessView.getLeft() - w + view.getContext().getResources()
                            .getDimensionPixelOffset(R.dimen.tip_margin);
                    // The bubble's bottom sits 34% of the princess's height above her bottom edge.
                    int t = (int) (princessView.getBottom() - princessView.getHeight() * 0.34f - h);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tipView.getLayoutParams();
                    layoutParams.leftMargin = l;
                    layoutParams.topMargin = t;
                    tipView.setLayoutParams(layoutParams);

                }
                return false;
            }
        });
    }

    /**
     * 公主动画 + 手指点击动画 + 气泡 点击颜色
     */
    public void showTapColorGuide(final Context context, int fingerX, int fingerY) {
        // The finger is added after the bubble, so it is drawn on top of it.
        final View princessView = showPrincessLeft(context);
        final View contentView = showGuideTip(context, TipBubbleView.BubbleStyle.BUBBLE_TAPCOLOR);
        contentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int w = contentView.getWidth();
                int h = contentView.getHeight();
                if (w > 0 && h > 0) {
                    contentView.getViewTreeObserver().removeOnPreDrawListener(this);
                    // The bubble starts tip_margin inside the princess's right edge and is centred
                    // on her vertically.
                    int l = princessView.getRight() - context.getResources()
                            .getDimensionPixelOffset(R.dimen.tip_margin);
                    int t = princessView.getTop() + (princessView.getHeight() - h) / 2;
                    // Clamps the bubble into the screen: with a 1080 px screen, w = 500 and l =
                    // 700, l becomes 580.
                    if (l < 0) {
                        l = 0;
                    } else if (l + w > AppUtils.getScreenWidth(context)) {
                        l = AppUtils.getScreenWidth(context) - w;
                    }
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
                    layoutParams.leftMargin = l;
                    layoutParams.topMargin = t;
                    contentView.setLayoutParams(layoutParams);
                }
                return false;
            }
        });
        showFinger(context, true, fingerX, fingerY);
    }

    /**
     * 显示 还不会玩？ 的tip
     */
    public View showUseTipGuide(final TipAnimationView motionView) {
        // The tip view's window position is read once now, before the bubble is added; the
        // listener below uses this captured position.
        final int[] location = new int[2];
        motionView.getLocationInWindow(location);

        final View contentView = showGuideTip(motionView.getContext(), TipBubbleView.BubbleStyle.BUBBLE_USETIP_B);
        contentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener is removed on the first pre-draw even before the size is checked,
                // so placement is tried only once; a bubble with no measured width is hidden
                // instead.
                contentView.getViewTreeObserver().removeOnPreDrawListener(this);
                float width = contentView.getMeasuredWidth();
                if (width == 0f) {
                    contentView.setVisibility(View.GONE);
                    return false;
                }
                // Puts 86% of the bubble to the left of a point one third across the tip view,
                // e.g. x = 900, width 300 and a 150 px tip view give 900 - 258 + 50 = 692.
                int l = (int) (location[0] - width * 0.86 + motionView.getWidth() / 3);
                int t;
                // New-style tip views get the bubble above them, 12dp beyond one view height;
                // otherwise it goes 7dp below the view.
                if (motionView.isNewStyle()) {
                    t = location[1] - motionView.getHeight() - AppUtils.dpToPx(12);
                } else {
                    t = location[1] + motionView.getHeight() + AppUtils.dpToPx(7);
                }
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
                layoutParams.leftMargin = l;
                layoutParams.topMargin = t;
                contentView.setLayoutParams(layoutParams);
                return false;
            }
        });
        return contentView;
    }


    /**
     * The JVM initialises this nested class only on first access, which gives lazy, thread-safe
     * creation of the singleton.
     */
    private static class GuideManagerHolder {
        private static final GuideManager instance = new GuideManager();
    }
}
