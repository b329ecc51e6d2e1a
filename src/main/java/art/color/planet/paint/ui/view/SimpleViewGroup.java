package art.color.planet.paint.ui.view;

import android.view.View;
import android.view.ViewGroup;

public class SimpleViewGroup extends ViewGroup {

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // These offsets never advance, so every child is laid out at the same padded top-left
        // corner.
        int lastViewWidth = getPaddingStart();
        int lastViewHeight = getPaddingTop();

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);

            child.layout(lastViewWidth, lastViewHeight, lastViewWidth + child.getMeasuredWidth(), lastViewHeight + child.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This only sets provisional dimensions; setMeasuredDimension below replaces them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measureWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int measureHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            final ViewGroup.LayoutParams childLayoutParams = child.getLayoutParams();
            // Padding 0 is passed, so child specs ignore this group's padding.
            int childWidthSpec = getChildMeasureSpec(widthMeasureSpec, 0, childLayoutParams.width);
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0, childLayoutParams.height);
            child.measure(childWidthSpec, childHeightSpec);
        }

        int realWidthSize = 0, realHeightSize = 0;
        // When not EXACTLY, width is the widest child and height is the sum of child heights.
        // Children 100x40 and 80x30 give 100x70, not clamped to the spec size.
        if (measureWidthMode == MeasureSpec.AT_MOST || measureWidthMode == MeasureSpec.UNSPECIFIED) {
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                realWidthSize = Math.max(realWidthSize, child.getMeasuredWidth());
            }
        } else if (measureWidthMode == MeasureSpec.EXACTLY) {
            realWidthSize = widthSize;
        }

        if (measureHeightMode == MeasureSpec.AT_MOST || measureHeightMode == MeasureSpec.UNSPECIFIED) {
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                realHeightSize += child.getMeasuredHeight();
            }
        } else if (measureHeightMode == MeasureSpec.EXACTLY) {
            realHeightSize = heightSize;
        }

        setMeasuredDimension(realWidthSize, realHeightSize);
    }

    protected SimpleViewGroup() {
        super(null);
    }
}
