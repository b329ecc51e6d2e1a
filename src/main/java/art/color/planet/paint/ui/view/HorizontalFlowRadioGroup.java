/*
 * RadioGroup that lays its children out in wrapping rows from left to right instead of a single
 * line. onMeasure sizes the group by simulating the same row breaks over the measured child sizes
 * and margins. onLayout then places each child using those measured sizes, starting a new row when
 * the next child plus the right padding would pass the group's width.
 */
package art.color.planet.paint.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

public class HorizontalFlowRadioGroup extends RadioGroup {

    public HorizontalFlowRadioGroup(Context context) {
        super(context);
    }

    public HorizontalFlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only the width r - l is used. Children are positioned relative to this view, starting at its
     * top and left padding.
     */
    private void layoutHorizontal(int l, int r) {
        int width = r - l;//总宽度
        int childLeft = this.getPaddingLeft();//子view的起点，从layout的paddingleft开始
        int childTop = this.getPaddingTop();//子view的起点，从layout的paddingtop开始
        int lineMaxHeight = 0;//当前行的最大高度
        for (int index = 0; index < this.getChildCount(); index++) {
            final View child = this.getChildAt(index);
            int childLeftMargin = 0, childTopMargin = 0, childRightMargin = 0, childBottomMargin = 0;
            if (child.getLayoutParams() instanceof MarginLayoutParams) {
                MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
                childLeftMargin = params.leftMargin;
                childTopMargin = params.topMargin;
                childRightMargin = params.rightMargin;
                childBottomMargin = params.bottomMargin;
            }
            int childHeight = childTopMargin + child.getMeasuredHeight() + childBottomMargin;
            int childWidth = childLeftMargin + child.getMeasuredWidth() + childRightMargin;
            // Example: width 300, padding 10 on each side, and 100-wide children without margins.
            // Child 0 spans 10..110 and child 1 spans 110..210. For child 2, 210+100+10 = 320 >
            // 300, so it wraps to x = 10 on the next row.
            if (childLeft + childLeftMargin + child.getMeasuredWidth() + childRightMargin + this.getPaddingRight() > width) {
                //换到新行
                childLeft = this.getPaddingStart();//新行左边起点
                // If the first child alone is too wide, lineMaxHeight is still 0, so it stays on
                // the top row rather than leaving an empty line.
                childTop += lineMaxHeight;//新行上边起点
                lineMaxHeight = childHeight;//新一行的高度
            } else {
                lineMaxHeight = Math.max(childHeight, lineMaxHeight);
            }
            int left = childLeft + childLeftMargin;
            int top = childTop + childTopMargin;
            int right = left + child.getMeasuredWidth();
            int bottom = top + child.getMeasuredHeight();
            child.layout(left, top, right, bottom); //子view布局
            childLeft += childWidth;//下个子view初始起点
        }
    }

    private void measureHorizontal(int widthMeasureSpec, int heightMeasureSpec) {

        final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // Children are measured with the group's own specs, so each one can be as large as the
        // whole group.
        this.measureChildren(widthMeasureSpec, heightMeasureSpec);//测量子view
        // When both dimensions are exact, the requested size is used directly and the row
        // simulation is skipped.
        if (MeasureSpec.EXACTLY == widthSpecMode && MeasureSpec.EXACTLY == heightSpecMode) {//精确值模式，直接设定
            this.setMeasuredDimension(widthSpecSize, heightSpecSize);
            return;
        }
        //只要有一条是非精确值模式，就需要考量计算真实宽高
        int height = 0, width = 0;//先计算出多行的高度和宽度
        int rowMaxHeight = 0;//每一行的最大高度，需考量margin值
        // Each row starts out already charged with the horizontal padding, matching the break test
        // used in layout.
        int rowMaxWidth = this.getPaddingStart() + this.getPaddingEnd();  //每一行的总宽度，需考量margin值
        int rowCount = 1;  //行数计数器，从1开始
        for (int index = 0; index < this.getChildCount(); index++) {
            View child = this.getChildAt(index);
            int childHMargins = 0;
            int childVMargins = 0;
            int childLeftMargin = 0, childTopMargin = 0, childRightMargin = 0, childBottomMargin = 0;
            if (child.getLayoutParams() instanceof MarginLayoutParams) {
                MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
                childLeftMargin = params.leftMargin;
                childTopMargin = params.topMargin;
                childRightMargin = params.rightMargin;
                childBottomMargin = params.bottomMargin;
                childHMargins = childLeftMargin + childRightMargin;
                childVMargins = childTopMargin + childBottomMargin;
            }
            //如果目前宽度加上这一个子view的宽度超过总宽度，则换行
            if (rowMaxWidth + child.getMeasuredWidth() + childHMargins > widthSpecSize) {
                rowCount++;  //行计数器加一
                height += rowMaxHeight;  //高度增加这一行的高度
                rowMaxHeight = 0;  //重置这一行的最大高度
                rowMaxWidth = this.getPaddingStart() + this.getPaddingEnd(); //重置这一行的宽度，初始内填充
            }
            int childHeightValue = child.getMeasuredHeight() + childVMargins;
            int childWidthValue = child.getMeasuredWidth() + childHMargins;
            rowMaxHeight = Math.max(rowMaxHeight, childHeightValue);
            rowMaxWidth += (childWidthValue); //这一行的宽度得在这里加起
        }

        // 一种情况：两行或两行以上时，行宽设成当前widthSpecSize
        boolean c1 = rowCount > 1;
        // 一种情况：只有一行时，取最长宽度
        boolean c2 = rowMaxWidth > width;
        // With more than one row, the width is the full spec size. With one row it is that row's
        // width, since width is still 0 here. Example: padding 10+10 and two 100-wide children
        // give 220.
        width = c1 ? widthSpecSize : (c2) ? rowMaxWidth : width;
        //将最后一行加入总高度
        height = height + rowMaxHeight + this.getPaddingTop() + this.getPaddingBottom();
        // 1073741824 is the value of MeasureSpec.EXACTLY, so an exact dimension on either axis
        // overrides the computed one.
        width = 1073741824 == widthSpecMode ? widthSpecSize : width;
        height = 1073741824 == heightSpecMode ? heightSpecSize : height;
        this.setMeasuredDimension(width, height);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutHorizontal(left, right);
    }

    /**
     * 重写onMeasure方法
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.measureHorizontal(widthMeasureSpec, heightMeasureSpec);
    }


}
