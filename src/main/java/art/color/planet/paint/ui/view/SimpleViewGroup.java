/*
 * Lays children out in a single vertical column. onMeasure measures each child against the
 * parent's specs minus this group's padding. It then sizes the group to the widest child and the
 * summed heights, unless a dimension is EXACTLY. onLayout places each child at its measured size
 * directly below the one before.
 */
package art.color.planet.paint.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class SimpleViewGroup extends ViewGroup {

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are stacked vertically, starting at the padded top-left corner.
        int lastViewWidth = getPaddingStart();
        int lastViewHeight = getPaddingTop();

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);

            child.layout(lastViewWidth, lastViewHeight, lastViewWidth + child.getMeasuredWidth(), lastViewHeight + child.getMeasuredHeight());
            // Each child's top is the previous child's bottom: heights 30 and 50 put the tops at
            // paddingTop and paddingTop + 30.
            lastViewHeight += child.getMeasuredHeight();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default measure sets a provisional size; setMeasuredDimension at the end replaces
        // it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measureWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int measureHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            final ViewGroup.LayoutParams childLayoutParams = child.getLayoutParams();
            // This group's padding is passed, so child specs leave room for it.
            int childWidthSpec = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), childLayoutParams.width);
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), childLayoutParams.height);
            child.measure(childWidthSpec, childHeightSpec);
        }

        int realWidthSize = 0, realHeightSize = 0;
        // A wrap-style width is the widest child: children 80 and 120 wide give 120.
        if (measureWidthMode == MeasureSpec.AT_MOST || measureWidthMode == MeasureSpec.UNSPECIFIED) {
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                realWidthSize = Math.max(realWidthSize, child.getMeasuredWidth());
            }
        } else if (measureWidthMode == MeasureSpec.EXACTLY) {
            realWidthSize = widthSize;
        }

        // A wrap-style height sums the children, matching the stacking in onLayout: 30 + 50 gives
        // 80.
        if (measureHeightMode == MeasureSpec.AT_MOST || measureHeightMode == MeasureSpec.UNSPECIFIED) {
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                realHeightSize += child.getMeasuredHeight();
            }
        } else if (measureHeightMode == MeasureSpec.EXACTLY) {
            realHeightSize = heightSize;
        }

        // With no children and a non-EXACTLY spec, both sizes stay 0.
        setMeasuredDimension(realWidthSize, realHeightSize);
    }

    protected SimpleViewGroup(Context context) {
        super(context);
    }
}
