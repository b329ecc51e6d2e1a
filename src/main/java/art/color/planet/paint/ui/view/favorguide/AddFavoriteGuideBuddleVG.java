/*
 * Shows a guide speech bubble: a fixed-width text view and a separate arrow image beside it, both
 * created in code. setBubble chooses the arrow side and the text. onMeasure sizes the group to
 * hold both children, and onLayout positions them with the arrow vertically centered and
 * overlapping the bubble by a couple of pixels. onDraw mirrors or rotates the arrow to match the
 * side. updateMessage swaps the text through a 300 ms animation that shrinks and regrows the whole
 * group while the text is hidden, then sets the new message when it ends.
 */
package art.color.planet.paint.ui.view.favorguide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.ui.view.fontview.BoldFontTextView;
import art.color.planet.paint.utils.AppUtils;

import com.calvara.app.locale.DeviceInfo;

public class AddFavoriteGuideBuddleVG extends ViewGroup {
    // 0: arrow on the left, 1: arrow on the right, 2 and 3: rotated arrow
    private int arrowSide;
    /**
     * Holds the current message-change animation so that a later update or cancelAnimation can
     * stop it.
     */
    private AnimatorSet animatorSet;
    /**
     * Pixels by which the arrow and the bubble overlap in onLayout, so their edges join without a
     * gap.
     */
    private int overlap = 2;
    private BoldFontTextView bubbleText;
    private AppCompatImageView arrowImage;
    /**
     * Padding in pixels inside the bubble; horizontalPadding also feeds the scale pivot in
     * updateMessage.
     */
    private int horizontalPadding;
    private int verticalPadding;

    public AddFavoriteGuideBuddleVG(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        bubbleText = new BoldFontTextView(getContext());
        arrowImage = new AppCompatImageView(getContext());
        bubbleText.setBackgroundResource(R.drawable.common_txbuddle_bg);
        arrowImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.common_arrow_head));
        // Text and padding are larger on tablets: 20 dp text with 24 by 12 dp padding, against 15
        // dp text with 18 by 9 dp padding on phones.
        float fontSize = DeviceInfo.isTablet(getContext()) ? 20.0f : 15.0f;
        bubbleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        bubbleText.setTextColor(Color.WHITE);
        bubbleText.getPaint().setFakeBoldText(true);
        bubbleText.setGravity(Gravity.CENTER);
        bubbleText.setMaxWidth(getMaxWidth());
        // The bubble gets a fixed width from the dimension resource, so measureChild gives it an
        // exact width spec; the arrow keeps the wrap-content params that addView supplies by
        // default.
        bubbleText.setLayoutParams(new ViewGroup.LayoutParams(
                getResources().getDimensionPixelOffset(R.dimen.addfavorite_guider_chatbuddle_width),
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        verticalPadding = AppUtils.dpToPx(DeviceInfo.isTablet(getContext()) ? 12.0f : 9.0f);
        horizontalPadding = AppUtils.dpToPx(DeviceInfo.isTablet(getContext()) ? 24.0f : 18.0f);
        bubbleText.setPadding(
                horizontalPadding,
                verticalPadding,
                horizontalPadding,
                verticalPadding
        );
        addView(bubbleText);
        addView(arrowImage);
        // A ViewGroup skips onDraw by default; clearing this flag lets onDraw apply the arrow
        // orientation.
        setWillNotDraw(false);
    }

    private int getMaxWidth() {
        return getResources().getDimensionPixelOffset(R.dimen.addfavorite_guider_chatbuddle_width);
    }

    /**
     * Stops any running message animation and then detaches its listeners; before the first
     * updateMessage, animatorSet is null and nothing happens.
     */
    void cancelAnimation() {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet.removeAllListeners();
        }
    }

    /**
     * The text argument is not read: every call returns the fixed bubble width from resources, so
     * oldLen and newLen in updateMessage come out equal.
     */
    public float measureTextWidth(@NonNull String text) {
        return getMaxWidth();
    }

    protected void layoutChild(View childView, int left, int top) {
        // Places the child at its measured size with its top-left corner at the given point.
        childView.layout(left, top, left + childView.getMeasuredWidth(), childView.getMeasuredHeight() + top);
    }

    public void updateMessage(@NonNull String message) {
        cancelAnimation();
        float oldLen = measureTextWidth(bubbleText.getText().toString());
        float newLen = measureTextWidth(message);

        // Side 0 scales about the top-left corner. Any other side pivots on the top edge at twice
        // the horizontal padding plus the new width; for example, 36 px padding and a 300 px width
        // give a pivot x of 372.
        if (arrowSide == 0) {
            setPivotX(0);
            setPivotY(0);
        } else {
            setPivotX(horizontalPadding * 2 + newLen);
            setPivotY(0);
        }

        // The scale dips from full size to 20% and back, and it applies to this whole group rather
        // than to the text alone.
        ValueAnimator bounceAnimator = ValueAnimator.ofFloat(1.f, 0.2f, 1.f);

        bounceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (float) animation.getAnimatedValue();
                setScaleX(scale);
                setScaleY(scale);
            }
        });

        ValueAnimator textChangeAnimator = ValueAnimator.ofFloat(0.f, 1.f);
        textChangeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = bubbleText.getLayoutParams();
                // Interpolates the bubble width linearly between the two lengths; with 300 and 400
                // px, fraction 0.5 would give 350.
                layoutParams.width = (int) (oldLen + fraction * (newLen - oldLen));
                bubbleText.setLayoutParams(layoutParams);

            }
        });
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(bounceAnimator, textChangeAnimator);
        animatorSet.setDuration(300);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The new text is set only when the animation ends, and the width is then reset to
                // the dimension resource rather than to newLen.
                bubbleText.setText(message);
                bubbleText.setTextColor(Color.WHITE);
                ViewGroup.LayoutParams layoutParams = bubbleText.getLayoutParams();

                layoutParams.width = AddFavoriteGuideBuddleVG.this
                        .getResources()
                        .getDimensionPixelOffset(R.dimen.addfavorite_guider_chatbuddle_width);
                bubbleText.setLayoutParams(layoutParams);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The text stays transparent for the whole animation, so the old message is not
                // seen while the group shrinks and regrows.
                bubbleText.setTextColor(Color.TRANSPARENT);
            }
        });
        animatorSet.start();
    }

    public void setBubble(int arrowSide, String text) {
        // Only sides 0 and 1 are stored; any other value keeps the previous side, but the text is
        // still replaced.
        if (arrowSide == 0 ||
                arrowSide == 1) {
            this.arrowSide = arrowSide;
        }
        bubbleText.setText(text);
        // requestLayout re-runs measure and layout for the new text and side, and invalidate
        // re-runs onDraw so that the arrow orientation follows.
        requestLayout();
        invalidate();
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();

        // Passes zero padding, so each child's spec comes from the parent spec and the child's own
        // layout params alone; onMeasure adds this group's padding afterwards.
        int childWidthMeasureSpec = ViewGroup.getChildMeasureSpec(parentWidthMeasureSpec, 0, lp.width);
        int childHeightMeasureSpec = ViewGroup.getChildMeasureSpec(parentHeightMeasureSpec, 0, lp.height);

        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Orientation is applied through the arrow's transform properties: side 0 mirrors it
        // horizontally relative to side 1, and sides 2 and 3 rotate it a quarter turn in opposite
        // directions and set opposite vertical scales.
        if (arrowSide == 0) {
            arrowImage.setScaleX(-1);
        } else if (arrowSide == 1) {
            arrowImage.setScaleX(1);
        } else if (arrowSide == 2) {
            arrowImage.setRotation(-90);
            arrowImage.setScaleY(-1);
        } else if (arrowSide == 3) {
            arrowImage.setRotation(90);
            arrowImage.setScaleY(1);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int startPadding = getPaddingStart();
        int topPadding = getPaddingTop();
        // Difference between the bubble and arrow heights, and half of it centers the arrow: a 60
        // px bubble and a 20 px arrow put the arrow 20 px below the top padding.
        int verticalSpace = bubbleText.getMeasuredHeight() - arrowImage.getMeasuredHeight();

        // The arrow comes first, and the bubble starts overlap pixels inside the arrow's right
        // edge: with a 20 px arrow and no padding, the bubble starts at x 18.
        if (arrowSide == 0) {
            layoutChild(arrowImage, startPadding, topPadding + verticalSpace / 2);

            bubbleText.layout(
                    startPadding + arrowImage.getMeasuredWidth() - overlap,
                    topPadding,
                    startPadding + arrowImage.getMeasuredWidth() + bubbleText.getMeasuredWidth() - overlap,
                    topPadding + bubbleText.getMeasuredHeight()
            );
        }

        // Mirror of side 0: the bubble sits at the start, and the arrow begins overlap pixels
        // before the bubble's right edge and is vertically centered.
        if (arrowSide == 1) {
            layoutChild(bubbleText, startPadding, topPadding);
            arrowImage.layout(
                    startPadding + bubbleText.getMeasuredWidth() - overlap,
                    topPadding + (bubbleText.getMeasuredHeight() - arrowImage.getMeasuredHeight()) / 2,
                    startPadding + bubbleText.getMeasuredWidth() + arrowImage.getMeasuredWidth() - overlap,
                    topPadding + (bubbleText.getMeasuredHeight() - arrowImage.getMeasuredHeight()) / 2 + arrowImage.getMeasuredHeight()
            );
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets a provisional size from the specs, which setMeasuredDimension below
        // replaces once both children are measured.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(bubbleText, widthMeasureSpec, heightMeasureSpec);
        measureChild(arrowImage, widthMeasureSpec, heightMeasureSpec);

        // Sides 0 and 1 add the two widths and use the bubble height, while other sides add the
        // arrow height instead. For a 300 px bubble and a 20 px arrow with no padding, sides 0 and
        // 1 give width 320, and layout fills 318 of it because of the overlap.
        if (arrowSide == 0 || arrowSide == 1) {
            setMeasuredDimension(
                    getPaddingStart() + getPaddingEnd() + bubbleText.getMeasuredWidth() + arrowImage.getMeasuredWidth(),
                    getPaddingTop() + getPaddingBottom() + bubbleText.getMeasuredHeight());
        } else {
            setMeasuredDimension(
                    getPaddingStart() + getPaddingEnd() + bubbleText.getMeasuredWidth(),
                    getPaddingTop() + getPaddingBottom() + bubbleText.getMeasuredHeight() + arrowImage.getMeasuredHeight()
            );
        }
    }
}
