/*
 * Runs a guided overlay that dims the screen around one highlighted spot, points at it with an
 * animated hint and a text bubble, and then dismisses itself. show() cuts the mask hole and picks
 * the side the hint goes on. It then posts startGuideAnimation() 100 ms later, which moves and
 * fades in the hint and then fades in the bubble placed by updateBubblePosition().
 * playFallingStar() flies a star between two points and calls hide() when it ends; the skip button
 * also calls hide(). hide() cancels any pending start and any running animator, resets the child
 * views and reports onGuideEnd() to the callback.
 */
package art.color.planet.paint.ui.view.favorguide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.ui.view.MyLottieAnimationView;
import art.color.planet.paint.utils.AppUtils;

import com.calvara.app.locale.DeviceInfo;

public class AddFavoriteGuideViewGroup extends LinearLayout {
    private FavoriteGuideMaskView maskView;
    private TextView skipButton;
    private ImageView titleIcon;
    private TextView titleText;
    private MyLottieAnimationView favoriteLottie;
    private AddFavoriteGuideBuddleVG noticeBubble;
    private MyLottieAnimationView fallingStarLottie;
    /**
     * Set by show(); startGuideAnimation() reads it without a null check, so show() must run
     * first.
     */
    private PointF anchorPoint;
    /**
     * Half the side of the highlighted square, used both for the mask hole and for spacing the
     * hint away from the anchor.
     */
    private float anchorRadius;
    private FavoriteGuideCallback callback;
    /**
     * Top-left target of the hint animation, computed in startGuideAnimation() and reused by
     * updateBubblePosition() to place the bubble.
     */
    private float bubbleX = -1, bubbleY = -1;
    /**
     * True when the anchor is far enough from the left edge (see show()); the hint then goes left
     * of the hole and both animations are mirrored.
     */
    private boolean isRightSide;
    private boolean isBubbleBelow;
    private Runnable startGuideRunnable;
    private ValueAnimator guideAnimator;
    /**
     * Used only by the falling star: X overshoots and Y decelerates, so the star follows a bent
     * path.
     */
    OvershootInterpolator overshootInterpolator = new OvershootInterpolator(1);
    DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(1);

    public AddFavoriteGuideViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void stopFallingStar() {
        if (null != fallingStarLottie) {
            fallingStarLottie.cancelAnimation();
            fallingStarLottie.removeAllAnimatorListeners();
            fallingStarLottie.removeAllUpdateListeners();
        }
    }

    private void startGuideAnimation() {
        if (null == favoriteLottie) {
            return;
        }

        int screenHeight = DeviceInfo.getScreenHeight(getContext());
        int deviceHalfHeight = screenHeight / 2;
        // Anchors in the lower half get the hint above them: on a 2000 px screen an anchor at y
        // 1400 sets isBubbleBelow, and bubbleY is then measured upward from the hole's top edge.
        isBubbleBelow = anchorPoint.y > deviceHalfHeight;

        favoriteLottie.cancelAnimation();
        final int[] loc = new int[2];
        // The target position is turned into a translation relative to this current window
        // position.
        favoriteLottie.getLocationInWindow(loc);
        favoriteLottie.setPivotX(favoriteLottie.getWidth() / 2.f);
        favoriteLottie.setPivotY(favoriteLottie.getHeight() / 2.f);
        // Mirroring is applied just before the next draw; returning false skips that one frame, so
        // no unmirrored frame is shown.
        favoriteLottie.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                favoriteLottie.getViewTreeObserver().removeOnPreDrawListener(this);
                favoriteLottie.setScaleX(isRightSide ? -1 : 1);
                return false;
            }
        });
        favoriteLottie.setRepeatCount(ValueAnimator.INFINITE);
        favoriteLottie.removeAllAnimatorListeners();
        favoriteLottie.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });

        favoriteLottie.playAnimation();

        // With isRightSide the hint's right edge sits 50 dp left of the hole: anchor x 800, radius
        // 60, dpToPx(50) = 150 and width 200 give 800 - 60 - 150 - 200 = 390. Otherwise its left
        // edge sits 50 dp right of the hole.
        bubbleX = isRightSide ? anchorPoint.x - anchorRadius - AppUtils.dpToPx(50) - favoriteLottie.getWidth() : anchorPoint.x + anchorRadius + AppUtils.dpToPx(50);
        // Vertically the hint overlaps the hole edge by 18 dp: it ends just inside the hole's top
        // when isBubbleBelow, and otherwise starts just inside its bottom.
        bubbleY = isBubbleBelow ? anchorPoint.y - anchorRadius + AppUtils.dpToPx(18) - favoriteLottie.getHeight() : anchorPoint.y + anchorRadius - AppUtils.dpToPx(18);
        float lottieTransX = bubbleX - loc[0];
        float lottieTransY = bubbleY - loc[1];

        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        guideAnimator = animator;
        animator.setDuration(1000).setStartDelay(100);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                // One animator drives two phases. At fraction 0.25 the hint is halfway moved and
                // 50% opaque while the bubble stays hidden; at 0.75 the hint is in place and the
                // bubble is 50% opaque.
                float lottieInterpolation = fraction > 0.5f ? 1 : (fraction / 0.5f);
                float bubbleInterpolation = fraction < 0.5 ? 0 : ((fraction - 0.5f) / 0.5f);
                favoriteLottie.setTranslationX(lottieTransX * lottieInterpolation);
                favoriteLottie.setTranslationY(lottieTransY * lottieInterpolation);
                favoriteLottie.setAlpha(lottieInterpolation);
                noticeBubble.setAlpha(bubbleInterpolation);
            }
        });

        // Direction code for setBubble: 0 when isRightSide, 1 otherwise.
        int dircetion = 1;
        if (isRightSide) {
            dircetion = 0;
        }
        String text = getResources().getString(R.string.gvessel_longpress);
        noticeBubble.setBubble(dircetion, text);
        // The bubble is positioned before the animator starts, so it fades in at its final spot.
        updateBubblePosition(text);

        animator.start();
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_guide_addfavorite, this, true);
        maskView = findViewById(R.id.favorite_guide_maskv);
        skipButton = findViewById(R.id.favorite_guide_skip_btn);
        titleIcon = findViewById(R.id.favorite_guide_title_imgv);
        titleText = findViewById(R.id.favorite_guide_title_txv);
        favoriteLottie = findViewById(R.id.favorite_guider_lotv);
        noticeBubble = findViewById(R.id.favorite_notice_bubblev);
        fallingStarLottie = findViewById(R.id.star_falling_lotv);

        skipButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        // An empty listener still makes the mask clickable, so taps on the dimmed area are
        // consumed; taps inside the hole are passed on by the mask view itself.
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Clears the star's listeners as well as its position, so a new playFallingStar() cannot
     * inherit an old end listener that would call hide() again.
     */
    private void resetFallingStar() {
        stopFallingStar();
        if (fallingStarLottie != null) {
            fallingStarLottie.setTranslationX(0);
            fallingStarLottie.setTranslationY(0);
            fallingStarLottie.setVisibility(View.GONE);
        }
    }

    private void updateBubblePosition(@NonNull String text) {
        float textWidth = noticeBubble.measureTextWidth(text);
        int[] loc = new int[2];
        // With a zero origin, the computed position is used directly as the translation.
        loc[0] = 0;
        loc[1] = 0;
        float bubbleX1;
        // On the right side the bubble starts 26 dp inside the hint's right edge. Otherwise it
        // grows leftward by the text width: text 300 px, bubbleX 500 and dpToPx(10) = 30 give x
        // 230.
        if (isRightSide) {
            bubbleX1 = bubbleX + favoriteLottie.getWidth() - AppUtils.dpToPx(26);
        } else {
            bubbleX1 = bubbleX - textWidth + AppUtils.dpToPx(10);
        }
        float bubbleY1 = bubbleY + AppUtils.dpToPx(48);

        float transX = (float) (bubbleX1 - loc[0]);
        float transY = (float) (bubbleY1 - loc[1]);

        noticeBubble.setTranslationX(transX);
        noticeBubble.setTranslationY(transY);
    }

    /**
     * Ends the guide: after the falling star, on skip, or when told to finish. The callback hears
     * that the guide is over.
     */
    public void hide() {
        // The delayed start is cancelled first, so hiding within 100 ms of show() keeps the guide
        // animation from starting afterwards.
        if (null != startGuideRunnable) {
            maskView.removeCallbacks(startGuideRunnable);
        }
        if (null != guideAnimator) {
            guideAnimator.cancel();
        }
        hideViews();
        resetFallingStar();
        setVisibility(View.GONE);
        if (null != callback) {
            callback.onGuideEnd();
        }
    }

    public void playFallingStar(PointF startPoint, PointF endPoint) {
        // Resetting first drops the listeners of any earlier run before new ones are added.
        resetFallingStar();
        float fallingStarWidth = getResources().getDimensionPixelSize(R.dimen.favorite_fallingstar_width);
        // Offsets by half the star width so the star's centre lands on the given points rather
        // than its top-left corner.
        float startX = startPoint.x - fallingStarWidth / 2.f;
        float startY = startPoint.y - fallingStarWidth / 2.f;
        float endX = endPoint.x - fallingStarWidth / 2.f;
        float endY = endPoint.y - fallingStarWidth / 2.f;
        fallingStarLottie.setTranslationX(startX);
        fallingStarLottie.setTranslationY(startY);
        fallingStarLottie.setVisibility(View.VISIBLE);
        fallingStarLottie.setPivotX(fallingStarWidth / 2.f);
        fallingStarLottie.setPivotY(fallingStarWidth / 2.f);

        fallingStarLottie.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                fallingStarLottie.getViewTreeObserver().removeOnPreDrawListener(this);
                fallingStarLottie.setScaleX(isRightSide ? -1 : 1);
                return false;
            }
        });


        fallingStarLottie.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                // The star travels during the first half of its animation and then holds at the
                // end point: fraction 0.3 becomes 0.6, and anything from 0.5 up becomes 1.
                fraction = Math.min(fraction * 2, 1);
                fallingStarLottie.setTranslationX(startX + (endX - startX) * overshootInterpolator.getInterpolation(fraction));
                fallingStarLottie.setTranslationY(startY + (endY - startY) * decelerateInterpolator.getInterpolation(fraction));
            }
        });
        // The guide closes when the star animation ends.
        fallingStarLottie.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                hide();
            }
        });
        fallingStarLottie.playAnimation();
    }

    /**
     * @param pivot      center of the highlighted area
     * @param radius     half size of the highlighted area
     */
    public void show(PointF pivot, float radius) {
        anchorPoint = pivot;
        anchorRadius = radius;
        maskView.setHole(pivot.x, pivot.y, radius);

        maskView.setVisibility(View.VISIBLE);
        skipButton.setVisibility(View.VISIBLE);
        titleIcon.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
        // On phones the anchor counts as right side when x exceeds two radii, on tablets four:
        // with radius 50, x 150 is right side on a phone but not on a tablet.
        if (DeviceInfo.isTablet(getContext())) {
            isRightSide = anchorPoint.x > anchorRadius * 4;
        } else {
            isRightSide = anchorPoint.x > anchorRadius * 2;
        }

        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) favoriteLottie.getLayoutParams();
        // In ConstraintLayout, 0 is the parent id and -1 means unset. When AppUtils.isAgreed is
        // false, the hint is pinned to the parent's start if isRightSide and to its end otherwise;
        // when it is true, the layout's own constraints stay.
        if (!AppUtils.isAgreed(getContext())) {
            if (isRightSide) {
                lp.startToStart = 0;
                lp.endToEnd = -1;
            } else {
                lp.startToStart = -1;
                lp.endToEnd = 0;
            }
        }
        favoriteLottie.setLayoutParams(lp);
        startGuideRunnable = new Runnable() {
            @Override
            public void run() {
                startGuideAnimation();
            }
        };
        // Delayed 100 ms so the layout change above can apply before startGuideAnimation() reads
        // sizes and positions; hide() removes this runnable.
        maskView.postDelayed(startGuideRunnable, 100);
    }

    public void showBubbleText(String str) {
        // Ignored while this view is not visible, or when the text is null or empty.
        if (getVisibility() != VISIBLE) {
            return;
        }
        if (null == noticeBubble) {
            return;
        }
        if (TextUtils.isEmpty(str)) {
            return;
        }

        noticeBubble.updateMessage(str);
        // On the left side the bubble's x depends on the text width, so its position is recomputed
        // 100 ms after the message changes.
        noticeBubble.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateBubblePosition(str);
            }
        }, 100);
    }

    /**
     * Returns the hint and bubble to an invisible, untranslated, unmirrored state, so the next
     * show() starts from scratch.
     */
    public void resetViews() {
        if (null != favoriteLottie) {
            favoriteLottie.cancelAnimation();
            favoriteLottie.setAlpha(0);
            favoriteLottie.setTranslationX(0);
            favoriteLottie.setTranslationY(0);
            favoriteLottie.setScaleX(1);
        }

        if (null != noticeBubble) {
            noticeBubble.setTranslationX(0);
            noticeBubble.setTranslationY(0);
            noticeBubble.setAlpha(0);
        }
    }

    public void hideViews() {
        resetViews();
        maskView.setVisibility(View.GONE);
        skipButton.setVisibility(View.GONE);
        titleIcon.setVisibility(View.GONE);
        titleText.setVisibility(View.GONE);
    }

    public void setCallback(FavoriteGuideCallback callback) {
        this.callback = callback;
    }

    public interface FavoriteGuideCallback {
        void onGuideEnd();
    }
}
