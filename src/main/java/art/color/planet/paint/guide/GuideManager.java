/*
 * Shows and removes first-run guide overlays on an activity's root_layout: a dimming mask, looping
 * Lottie princess and finger animations, and bubble tips. Each overlay is added as a child view
 * and later found again by its tag. Each show method adds its views first, then registers a
 * pre-draw listener on the bubble that waits until the bubble has a size and then moves it by
 * rewriting its FrameLayout margins relative to the princess or anchor. The dismiss methods remove
 * the same tags and fade the mask, so tags must stay in step between the show and dismiss paths.
 * One shared instance holds the only state, an animator reference.
 */
package art.color.planet.paint.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieDrawable;

import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.paint.view.BubbleGuideType;
import art.color.planet.paint.paint.view.TipAnimationView;
import art.color.planet.paint.ui.view.MyLottieAnimationView;
import art.color.planet.paint.utils.AppUtils;
import art.color.planet.paint.utils.ViewUtils;
import com.calvara.app.context.BaseApplication;

public class GuideManager {
    /**
     * Only cancelled and cleared here, by cancelAnimator and dismissChangePaintGuide; nothing in
     * this class assigns it.
     */
    private Animator animator;

    /**
     * Returns the one instance created when InstanceHolder is first loaded.
     */
    public static GuideManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Overlays go into the activity's view with id root_layout. Returns null when the context does
     * not resolve to an activity, and every caller checks for that before adding or searching.
     */
    public static View getRootView(Context context) {
        Activity activity = ViewUtils.findActivity(context);
        if (activity == null) {
            return null;
        }
        return activity.findViewById(R.id.root_layout);
    }

    /**
     * The mask stays in the layout: it fades to transparent over 300 ms and only then becomes
     * GONE, so it keeps taking touches during the fade.
     */
    private void hideMaskGuide(Context context) {
        Activity activity = ViewUtils.findActivity(context);
        if (activity == null) {
            return;
        }
        View mask = activity.findViewById(R.id.mask_guide);
        if (mask != null) {
            mask.animate().alpha(0f).setDuration(300)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            mask.setVisibility(View.GONE);
                        }
                    });
        }
    }

    /**
     * Removes only the first view findViewWithTag returns; tags may be strings or bubble kinds and
     * are matched with equals.
     */
    private void removeViewByTag(Context context, Object tag) {
        View rootView = getRootView(context);
        if (rootView != null && rootView instanceof ViewGroup) {
            View view = rootView.findViewWithTag(tag);
            if (view != null) {
                ((ViewGroup) rootView).removeView(view);
            }
        }
    }

    /**
     * The point (centerX, centerY) is shifted by fixed fractions of the finger's size to get the
     * view's top-left margins.
     */
    private void showFingerGuide(Context context, boolean isClickDown,
                                 int centerX, int centerY) {
        MyLottieAnimationView fingerView = new MyLottieAnimationView(context);
        fingerView.setAnimation("paint/guide_finger_down.json");
        fingerView.setRepeatCount(LottieDrawable.INFINITE);
        int width = BaseApplication.getInstance().getResources().getDimensionPixelSize
                (R.dimen.finger_width);
        int height = BaseApplication.getInstance().getResources().getDimensionPixelSize
                (R.dimen.finger_height);
        FrameLayout.LayoutParams fingerLayoutParams = new FrameLayout.LayoutParams(width, height);
        // The click-down variant is rotated 105 degrees and tagged TAG_FINGER_VIEW_UP, which
        // dismissTapColorGuide removes; the other variant is tagged TAG_FINGER_VIEW_DOWN, which
        // dismissChangePaintGuide removes.
        if (isClickDown) {
            fingerView.setTag("TAG_FINGER_VIEW_UP");
            fingerView.setRotation(105);
            // Example: width 100 px, height 170 px and point (500, 800) give leftMargin (int)(500
            // − 20.5) = 479 and topMargin (int)(800 − 49.98) = 750.
            fingerLayoutParams.leftMargin = (int) (centerX - 0.205f * width);
            fingerLayoutParams.topMargin = (int) (centerY - 0.294f * height);
        } else {
            fingerView.setTag("TAG_FINGER_VIEW_DOWN");
            fingerLayoutParams.leftMargin = (int) (centerX - 0.1f * width);
            // Integer math: height / 2 is taken before subtracting 4 dp, so height 170 and centerY
            // 800 give 800 − 85 − dpToPx(4).
            fingerLayoutParams.topMargin = centerY - height
                    / 2 - AppUtils.dpToPx(4f);
        }
        fingerView.setLayoutParams(fingerLayoutParams);
        View rootView = getRootView(context);
        if (rootView != null && rootView instanceof ViewGroup) {
            ((ViewGroup) rootView).addView(fingerView);
            // The animation starts only after the view is attached; with no root view the finger
            // is dropped.
            fingerView.playAnimation();
        }
    }

    private void showMaskGuide(Context context) {
        Activity activity = ViewUtils.findActivity(context);
        if (activity == null) {
            return;
        }
        View mask = activity.findViewById(R.id.mask_guide);
        if (mask == null) {
            return;
        }
        mask.setTag("TAG_GUIDE_MASK");
        mask.setBackgroundColor(Color.parseColor("#80000000"));
        // Clickable and focusable, so the mask consumes touches aimed at views beneath it while
        // the guide is up.
        mask.setClickable(true);
        mask.setFocusable(true);
        mask.setAlpha(0f);
        // setListener(null) clears the GONE-on-end listener a prior hideMaskGuide may have left on
        // the view's animator. Without this, that listener would hide the mask again when this
        // fade-in ends.
        mask.animate().alpha(1f).setDuration(300)
                .setListener(null);
        mask.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the bubble even when no root view is found. In that case it is never attached, so
     * pre-draw listeners registered on it never run.
     */
    private View addBubbleTip(Context context, BubbleGuideType.BubbleGuideKind type) {
        BubbleGuideType bubble = new BubbleGuideType(context);
        bubble.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View rootView = getRootView(context);
        if (rootView != null && rootView instanceof ViewGroup) {
            ((ViewGroup) rootView).addView(bubble);
            bubble.setVisibility(View.INVISIBLE);
            bubble.setType(type);
            bubble.setVisibility(View.VISIBLE);
        }
        return bubble;
    }

    /**
     * Adds a looping princess animation to the root layout at the given margins.
     */
    private View addPrincessView(Context context, boolean isFlip, int leftMargin
            , int topMargin, String tag) {
        MyLottieAnimationView princessView = new MyLottieAnimationView(context);
        princessView.setTag(tag);
        princessView.setAnimation("ip_loading_princess.json");
        princessView.setRepeatCount(LottieDrawable.INFINITE);
        // A scaleX of −1 mirrors the animation; size and margins are unchanged.
        if (isFlip) {
            princessView.setScaleX(-1);
        }
        int width = context.getResources().getDimensionPixelOffset(R.dimen.princess_width);
        int height = context.getResources().getDimensionPixelOffset(R.dimen.princess_height);
        FrameLayout.LayoutParams princessLayoutParams = new FrameLayout.LayoutParams(width, height);
        princessLayoutParams.leftMargin = leftMargin;
        princessLayoutParams.topMargin = topMargin;
        princessView.setLayoutParams(princessLayoutParams);
        View rootView = getRootView(context);
        if (rootView != null && rootView instanceof ViewGroup) {
            ((ViewGroup) rootView).addView(princessView);
            princessView.playAnimation();
        }
        return princessView;
    }

    private View addLeftPrincess(Context context) {
        // The left princess is mirrored and placed 57 dp from the top, with its left edge at 3.2%
        // of screen width. On a 1080 px wide screen that margin is (int)34.56 = 34.
        int margin = (int) (AppUtils.getScreenWidth(context) * 0.032f);
        return addPrincessView(context, true, margin,
                AppUtils.dpToPx(57f), "TAG_PRINCESS_VIEW_LEFT");
    }

    private View addRightPrincess(Context context) {
        // The right princess is not mirrored. Its left edge is at 70% of screen width and its top
        // at 58% of screen height, for example 756 and 1113 on a 1080×1920 screen.
        int margin = (int) (AppUtils.getScreenWidth(context) * 0.7f);
        int margin2 = (int) (AppUtils.getScreenHeight(context) * 0.58f);
        return addPrincessView(context, false, margin,
                margin2, "TAG_PRINCESS_VIEW_RIGHT");
    }

    /**
     * True when any view under the root carries the kind as its tag; false when there is no root.
     */
    public boolean isBubbleShowing(Context context, BubbleGuideType.BubbleGuideKind kind) {
        View rootView = getRootView(context);
        if (rootView != null) {
            View bubbleView = rootView.findViewWithTag(kind);
            return bubbleView != null;
        }
        return false;
    }

    public void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /**
     * Tears down all three guides; each removal does nothing for views that are not present.
     */
    public void dismissAll(Context context) {
        dismissUseTipGuide(context);
        dismissChangePaintGuide(context);
        dismissTapColorGuide(context);
    }

    public void dismissChangePaintGuide(Context context) {
        removeViewByTag(context, BubbleGuideType.BubbleGuideKind.BUBBLE_CHANGEPAINT);
        removeViewByTag(context, "TAG_PRINCESS_VIEW_RIGHT");
        hideMaskGuide(context);
        removeViewByTag(context, "TAG_FINGER_VIEW_DOWN");
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    public void dismissTapColorGuide(Context context) {
        removeViewByTag(context, BubbleGuideType.BubbleGuideKind.BUBBLE_TAPCOLOR);
        removeViewByTag(context, "TAG_PRINCESS_VIEW_LEFT");
        removeViewByTag(context, "TAG_FINGER_VIEW_UP");
    }

    public void dismissUseTipGuide(Context context) {
        removeViewByTag(context, BubbleGuideType.BubbleGuideKind.BUBBLE_USETIP_B);
    }

    /**
     * The anchor's window position becomes the finger's point. The princess is added before the
     * bubble because the bubble's placement reads the princess bounds.
     */
    public void showChangePaintGuide(View anchor) {
        showMaskGuide(anchor.getContext());
        final View princessView = addRightPrincess(anchor.getContext());
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        showFingerGuide(anchor.getContext(), false, location[0], location[1]);
        final View bubbleView = addBubbleTip(anchor.getContext(), BubbleGuideType.BubbleGuideKind.BUBBLE_CHANGEPAINT);
        bubbleView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int bubbleWidth = bubbleView.getWidth();
                int bubbleHeight = bubbleView.getHeight();
                if (bubbleWidth > 0 && bubbleHeight > 0) {
                    bubbleView.getViewTreeObserver().removeOnPreDrawListener(this);
                    // The bubble's right edge overlaps the princess's left edge by tip_margin. Its
                    // bottom sits 34% of the princess height above the princess bottom: bottom
                    // 1300 and height 200 give 1232 − bubbleHeight.
                    int bubbleLeft = princessView.getLeft() - bubbleWidth
                            + anchor.getContext().getResources().getDimensionPixelOffset(R.dimen.tip_margin);
                    int bubbleTop = (int) (princessView.getBottom() - princessView.getHeight() * 0.34f - bubbleHeight);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bubbleView.getLayoutParams();
                    layoutParams.leftMargin = bubbleLeft;
                    layoutParams.topMargin = bubbleTop;
                    bubbleView.setLayoutParams(layoutParams);
                }
                return false;
            }
        });
    }

    /**
     * Places the princess on the left, the bubble beside it and a rotated finger at the given
     * point. Unlike the change-paint guide, it shows no mask.
     */
    public void showTapColorGuide(final Context context, int centerX, int centerY) {
        final View princessView = addLeftPrincess(context);
        final View bubbleView = addBubbleTip(context, BubbleGuideType.BubbleGuideKind.BUBBLE_TAPCOLOR);
        bubbleView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int bubbleWidth = bubbleView.getWidth();
                int bubbleHeight = bubbleView.getHeight();
                if (bubbleWidth > 0 && bubbleHeight > 0) {
                    bubbleView.getViewTreeObserver().removeOnPreDrawListener(this);
                    // The bubble overlaps the princess's right edge by tip_margin and is centred
                    // vertically on the princess.
                    int bubbleLeft = princessView.getRight() - context.getResources().getDimensionPixelOffset(R.dimen.tip_margin);
                    int bubbleTop = princessView.getTop() + (princessView.getHeight() - bubbleHeight) / 2;
                    // Keeps the bubble on screen horizontally: with screen width 1080 and bubble
                    // width 400, a left of 800 becomes 680. The vertical position is not clamped.
                    if (bubbleLeft < 0) {
                        bubbleLeft = 0;
                    } else if (bubbleLeft + bubbleWidth > AppUtils.getScreenWidth(context)) {
                        bubbleLeft = AppUtils.getScreenWidth(context) - bubbleWidth;
                    }
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bubbleView.getLayoutParams();
                    layoutParams.leftMargin = bubbleLeft;
                    layoutParams.topMargin = bubbleTop;
                    bubbleView.setLayoutParams(layoutParams);
                }

                return false;
            }
        });
        showFingerGuide(context, true, centerX, centerY);
    }

    /**
     * Places the use-tip bubble from the tip button's window position and returns it, so the
     * caller can attach a click handler.
     */
    public View showUseTipGuide(final TipAnimationView tipView) {
        final int[] location = new int[2];
        tipView.getLocationInWindow(location);
        final View bubbleView = addBubbleTip(tipView.getContext(),
                BubbleGuideType.BubbleGuideKind.BUBBLE_USETIP_B);
        bubbleView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The listener is removed before the width check, so it runs only once. A
                        // bubble still unmeasured at its first pre-draw is set to GONE rather than
                        // retried.
                        bubbleView.getViewTreeObserver().removeOnPreDrawListener(this);
                        int bubbleWidth = bubbleView.getMeasuredWidth();
                        if (bubbleWidth != 0) {
                            // Example: a button at x 900 with width 90 and a bubble width of 200
                            // give (int)(900 − 172 + 30) = 758; getWidth() / 3 is integer
                            // division.
                            final int bubbleLeft = (int) (location[0]
                                    - bubbleWidth * 0.86 + tipView.getWidth() / 3);
                            final int bubbleTop;
                            // For a new-style button, the bubble top is one button height plus 12
                            // dp above the button's top. Otherwise it sits 7 dp below the button's
                            // bottom.
                            if (tipView.isNewStyle()) {
                                bubbleTop = location[1] - tipView.getHeight()
                                        - AppUtils.dpToPx(12f);
                            } else {
                                bubbleTop = location[1] + tipView.getHeight()
                                        + AppUtils.dpToPx(7f);
                            }
                            FrameLayout.LayoutParams layoutParams
                                    = (FrameLayout.LayoutParams) bubbleView
                                    .getLayoutParams();
                            layoutParams.leftMargin = bubbleLeft;
                            layoutParams.topMargin = bubbleTop;
                            bubbleView.setLayoutParams(layoutParams);
                        } else {
                            bubbleView.setVisibility(View.GONE);
                        }
                        return false;
                    }
                });
        return bubbleView;
    }

    /**
     * Holder class that defers creating the instance until getInstance is first called; the JVM
     * initializes the class only once.
     */
    private static class InstanceHolder {
        private static final GuideManager instance = new GuideManager();
    }
}
