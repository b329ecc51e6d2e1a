/*
 * Lays out a text label and an arrow image as two children, either side by side or stacked, with
 * the second child pulled back over the first by arrowOverlap. onMeasure measures both children
 * against this view's own specs and then sizes itself from their combined extents. onLayout then
 * positions them according to arrowDirection: 0 puts the arrow left of the label, 1 right of it, 2
 * above it and 3 below it. Both passes dereference label and arrowIcon, so both must be set before
 * the first measure.
 */
package art.color.planet.paint.ui.view.fontview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

// Simple button layout with arrow
public class ArrowButton extends ViewGroup {

    private AppCompatTextView label;
    private AppCompatImageView arrowIcon;

    /**
     * Only 0 to 3 are handled; any other value is measured as a vertical stack, but onLayout
     * positions neither child.
     */
    private int arrowDirection;
    /**
     * For directions 0 and 1 this is the arrow's downward offset from the top padding; for 2 and 3
     * it is the gap between the arrow's right edge and the label's right edge.
     */
    private int arrowSpacing;
    /**
     * Pixels by which the second child along the stacking axis is shifted back toward the first.
     */
    private int arrowOverlap;

    /**
     * Places the child at its measured size with its top-left corner at (l, t), so it relies on a
     * prior measure pass.
     */
    protected void layoutChild(View child, int l, int t) {
        child.layout(//
                l,//
                t,//
                l + child.getMeasuredWidth(), //
                t + child.getMeasuredHeight()//
        );
    }

    /**
     * Passes 0 as the used padding, so each child is measured against the full spec rather than
     * the spec reduced by this view's padding.
     */
    @Override
    protected void measureChild(View child, int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup.LayoutParams childLayoutParams = child.getLayoutParams();
        child.measure(
                getChildMeasureSpec(
                        widthMeasureSpec,
                        0,
                        childLayoutParams.width
                ),
                getChildMeasureSpec(
                        heightMeasureSpec,
                        0,
                        childLayoutParams.height
                )
        );
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingStart();
        int top = getPaddingTop();

        // Example: with padding 0, an arrow 20 wide and an overlap of 4, the arrow sits at x 0 and
        // the label spans from 16 to 16 plus its width.
        if (arrowDirection == 0) {
            layoutChild(arrowIcon, left, top + arrowSpacing);
            label.layout(left + arrowIcon.getMeasuredWidth() - arrowOverlap, top,
                    left + arrowIcon.getMeasuredWidth() + label.getMeasuredWidth() - arrowOverlap,
                    top + label.getMeasuredHeight());
        }

        if (arrowDirection == 1) {
            layoutChild(label, left, top);
            arrowIcon.layout(left + label.getMeasuredWidth() - arrowOverlap, top + arrowSpacing,
                    left + label.getMeasuredWidth() + arrowIcon.getMeasuredWidth() - arrowOverlap,
                    top + arrowSpacing + arrowIcon.getMeasuredHeight());
        }

        if (arrowDirection == 2) {
            // The arrow's x comes from the label width alone, so it lines up near the label's
            // right edge; a label 100 wide, an arrow 20 wide and spacing 8 put the arrow from x 72
            // to 92.
            layoutChild(arrowIcon, label.getMeasuredWidth() - arrowIcon.getMeasuredWidth() - arrowSpacing, top);
            label.layout(
                    left, top + arrowIcon.getMeasuredHeight() - arrowOverlap,
                    left + label.getMeasuredWidth(),
                    top + arrowIcon.getMeasuredHeight() + label.getMeasuredHeight() - arrowOverlap
            );
        }

        if (arrowDirection == 3) {
            layoutChild(label, left, top);
            arrowIcon.layout(label.getMeasuredWidth() - arrowIcon.getMeasuredWidth() - arrowSpacing,
                    top + label.getMeasuredHeight() - arrowOverlap,
                    label.getMeasuredWidth() - arrowSpacing,
                    top + label.getMeasuredHeight() + arrowIcon.getMeasuredHeight() - arrowOverlap);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size set here is provisional and is replaced by one of the setMeasuredDimension
        // calls below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(label, widthMeasureSpec, heightMeasureSpec);
        measureChild(arrowIcon, widthMeasureSpec, heightMeasureSpec);
        // For the horizontal arrangements the width adds both child widths and the height follows
        // the label alone; for example, a label of 100x30, an arrow of 20x20 and 8px padding on
        // every side give 136x46.
        if (arrowDirection == 0 || arrowDirection == 1) {
            setMeasuredDimension(
                    getPaddingStart() + getPaddingEnd() + label.getMeasuredWidth() + arrowIcon.getMeasuredWidth(),
                    getPaddingTop() + getPaddingBottom() + label.getMeasuredHeight()
            );
        } else {
            setMeasuredDimension(
                    getPaddingStart() + getPaddingEnd() + label.getMeasuredWidth(),
                    getPaddingTop() + getPaddingBottom() + label.getMeasuredHeight() + arrowIcon.getMeasuredHeight()
            );
        }
    }

    protected ArrowButton(Context context) {
        super(context);
    }
}
