/*
 * Draws one dot per pager item and animates them as the pager scrolls. setCount rebuilds the row
 * of dots. The host then feeds in the page position and the scroll state, and forwards
 * onPageScrolled. While dragging, the current dot and its neighbour blend alpha and width by the
 * scroll offset. While settling, and in updateSelection, every dot snaps to either the selected or
 * the normal look. neighborIndex and currentIndex carry over between scroll callbacks and are
 * cleared whenever settling starts.
 */
package art.color.planet.paint.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.utils.AppUtils;

public class BannerIndicatorView extends LinearLayout {

    // Scroll states as reported by the pager
    private static final int SCROLL_STATE_DRAGGING = 1;
    /**
     * Any other state value, such as 0, makes onPageScrolled do nothing.
     */
    private static final int SCROLL_STATE_SETTLING = 2;

    /**
     * Never negative, because setCount clamps it; 0 turns off the modulo wrap in wrapIndex.
     */
    private int count;
    /**
     * The page the dots treat as current; it is compared with each scrolled position to choose a
     * direction.
     */
    private int position;
    /**
     * -1 means no drag pair has been chosen yet.
     */
    private int neighborIndex;
    private int currentIndex;
    private int scrollState;

    public BannerIndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        position = 0;
        neighborIndex = -1;
        currentIndex = -1;
        scrollState = 0;
    }
    
    /**
     * Removing the old children first means repeated setCount calls replace the row instead of
     * adding to it. Each dot starts at the normal size and 0.6 alpha, and every dot after the
     * first gets a 6 dp left margin.
     */
    private void addIndicators(int itemCount) {
        removeAllViews();
        for (int i = 0; i < itemCount; i++) {
            final float normalSize = getResources().getDimension(R.dimen.indicator_normal);
            final View indicatorView = new View(getContext());
            
            // Set size
            final LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.width = (int) normalSize;
            params.height = (int) normalSize;
            
            indicatorView.setBackgroundResource(R.drawable.indicator_drawable);
            indicatorView.setAlpha(0.6f);
            
            // Spacing between indicators
            params.leftMargin = i > 0 ? AppUtils.dpToPx(6.0f) : 0;
            
            addView(indicatorView, params);
        }
    }
    
    private View getIndicatorView(int index) {
        return getChildAt(wrapIndex(index));
    }
    
    private int wrapIndex(int index) {
        // Indexes at or past a nonzero count wrap by modulo, e.g. count 5 and index 7 give child 2. Negative
        // indexes pass through unchanged, and getChildAt returns null for them, which the null
        // checks in onPageScrolled absorb.
        return index >= count && count > 0 ? index % count : index;
    }
    
    /**
     * A negative count becomes 0, which leaves no children.
     */
    public void setCount(int count) {
        this.count = Math.max(count, 0);
        addIndicators(this.count);
    }
    
    /**
     * Clearing both indices when settling starts means a later drag must pick its pair again
     * before anything is drawn.
     */
    public void setScrollState(int scrollState) {
        this.scrollState = scrollState;
        if (SCROLL_STATE_SETTLING == scrollState) {
            this.neighborIndex = -1;
            this.currentIndex = -1;
        }
    }
    
    /**
     * Works only when the state is dragging or settling. If the reported position is above the
     * stored one, neither branch runs, so the indices keep their old values and both factors stay
     * 0. That pair then gets the normal alpha and width, or the method returns early if the
     * indices are still -1.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (this.scrollState == SCROLL_STATE_DRAGGING) {
            // Equal positions mean the drag goes toward the next page, so the factors follow
            // positionOffset directly.
            final boolean isNext = position == this.position;
            final boolean isPrevious = position < this.position;
            float nextFactor = 0.0f;
            float currentFactor = 0.0f;
            if (isNext) {
                this.neighborIndex = this.position + 1;
                this.currentIndex = this.position;
                
                // Target going next
                nextFactor = positionOffset;
                currentFactor = 1.0f - positionOffset;
            }
            // A lower position means the drag goes back; the factors are inverted, so offset 0.75
            // gives the previous dot 0.25 and the current dot 0.75.
            if (isPrevious) {
                this.neighborIndex = this.position - 1;
                this.currentIndex = this.position;
                
                // Target going previous
                nextFactor = 1.0f - positionOffset;
                currentFactor = positionOffset;
            }
            
            // Stops the method until a direction has been seen at least once since the last reset.
            if (neighborIndex == -1 || currentIndex == -1) {
                return;
            }
            
            final View neighborView = getIndicatorView(neighborIndex);
            final View currentView = getIndicatorView(currentIndex);

            // Blend alpha between the normal (0.6) and selected (1.0) states
            if (neighborView != null) {
                // Factor 0.25 gives 0.6 + 0.25 * 0.4 = 0.7 alpha, while the other dot's 0.75 gives
                // 0.9.
                neighborView.setAlpha(0.6f + nextFactor * 0.39999998f);
            }
            if (currentView != null) {
                currentView.setAlpha(0.6f + currentFactor * 0.39999998f);
            }
            
            // Blend width between the normal and selected sizes
            final float normalSize = getResources().getDimension(R.dimen.indicator_normal);
            // The gap between the selected and normal widths; factor f sets the width to normal +
            // f * gap, cut down to whole pixels.
            final float indicatorDistance = getResources().getDimension(R.dimen.indicator_selected) - getResources().getDimension(R.dimen.indicator_normal);

            if (neighborView != null) {
                final LinearLayout.LayoutParams nParams = (LayoutParams) neighborView.getLayoutParams();
                nParams.width = (int) (normalSize + nextFactor * indicatorDistance);
                neighborView.setLayoutParams(nParams);
            }
            if (currentView != null) {
                final LinearLayout.LayoutParams cParams = (LayoutParams) currentView.getLayoutParams();
                cParams.width = (int) (normalSize + currentFactor * indicatorDistance);
                currentView.setLayoutParams(cParams);
            }
        } else if (this.scrollState == SCROLL_STATE_SETTLING) {
            // During settling, each scroll callback snaps all the dots to the stored position.
            updateSelection();
        }
    }
    
    /**
     * Only stores the value; nothing is drawn until updateSelection or a later scroll callback.
     */
    public void setPosition(int position) {
        this.position = position;
    }
    
    /**
     * Gives every child its final size and alpha. With count 5 and position 7, child 2 is
     * selected.
     */
    public void updateSelection() {
        final int selectedIndex = wrapIndex(this.position);
        for (int i = 0 ; i < getChildCount(); i++) {
            final View view = getChildAt(i);
            if (view != null) {
                LinearLayout.LayoutParams params = (LayoutParams) view.getLayoutParams();
                // When count is 0, selectedIndex is the raw position, so it can still match an
                // existing child.
                if (i == selectedIndex) {
                    params.width = (int) getResources().getDimension(R.dimen.indicator_selected);
                    view.setAlpha(1.0f);
                } else {
                    params.width = (int) getResources().getDimension(R.dimen.indicator_normal);
                    view.setAlpha(0.6f);
                }
                view.setLayoutParams(params);
            }
        }
    }
}
