/*
 * RecyclerView that wraps whatever adapter it is given in WrapAdapter, which adds a refresh header
 * at position 0 and, while load-more is enabled, a footer at the last position. Touch moves feed
 * pull distances to the header view, and a release it accepts calls LoadingListener.onRefresh.
 * When scrolling stops near the end of the list, the footer switches to loading and onLoadMore is
 * called. Data changes in the inner adapter reach the RecyclerView through PositionShiftObserver,
 * which shifts every position by one for the header. onScrolled also turns the total vertical
 * scroll into an alpha value for an optional listener.
 */
package art.color.planet.paint.ui.view.refreshrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.List;

public class RefreshRecyclerView extends RecyclerView {

    /**
     * View types reserved for the header and footer rows; getItemViewType throws if the inner
     * adapter returns either one.
     */
    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    private boolean isNoMore = false;
    /**
     * -1 means no previous touch position is recorded; onTouchEvent then takes the current raw Y
     * as the starting point.
     */
    private float mLastY = -1;
    /**
     * Finger movement is divided by this before it reaches the header: a 100px drag pulls the
     * header by 50px.
     */
    private float dragRate = 2.0F;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    /**
     * Pull-to-refresh only reacts while this is EXPANDED; it is set from outside through
     * setAppbarState.
     */
    private AppBarStateListener.AppBarState appbarState = AppBarStateListener.AppBarState.EXPANDED;
    private RefreshRecyclerView.LoadingListener mLoadingListener;
    private WrapAdapter mWrapAdapter;
    /**
     * How many positions before the end the last visible item may be for loading more to start.
     */
    private int limitNumberToCallLoadMore = 1;
    private LoadingMoreFooter mFootView;
    private RefreshHeaderView mRefreshHeader;
    /**
     * Becomes true once the header's view holder has been created.
     */
    private boolean hasHeader = false;
    private ScrollAlphaListener scrollAlphaChangeListener;
    /**
     * Running total of vertical scroll since creation or since the last scrollToPosition(0).
     */
    private int scrollDyCounter = 0;

    /**
     * Receives an alpha value from 0 to 255 that grows with how far the list has been scrolled,
     * reaching 255 at the listener's threshold.
     */
    public interface ScrollAlphaListener {
        int getScrollThreshold();

        void setAlpha(int alpha);
    }


    public RefreshRecyclerView(Context context) {
        this(context, null);

    }

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Field initializers have already run here, so pullRefreshEnabled is true and the header is
     * created. The footer starts hidden until a state makes it visible.
     */
    private void init() {
        if (pullRefreshEnabled) {
            mRefreshHeader = new RefreshHeaderView(getContext());
        }
        mFootView = new LoadingMoreFooter(getContext());
        mFootView.setVisibility(GONE);
    }


    /**
     * Releases the footer, resets the header and drops both references; methods that check these
     * fields for null then skip them.
     */
    public void destroy() {
        if (mFootView != null) {
            mFootView.release();
            mFootView = null;
        }
        if (mRefreshHeader != null) {
            mRefreshHeader.reset();
            mRefreshHeader = null;
        }
    }

    /**
     * Every adapter, including null, is wrapped, so the RecyclerView always sees the header and
     * footer rows.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        mWrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
    }

    @Override
    public Adapter getAdapter() {
        if (mWrapAdapter != null)
            return mWrapAdapter.getInnerAdapter();
        else
            return null;
    }

    public boolean isHasHeader() {
        return hasHeader;
    }

    /**
     * The header row exists whenever a wrapper exists, so the count is 1 from the first setAdapter
     * call on.
     */
    private int getHeadersCount() {
        if (mWrapAdapter == null) {
            return 0;
        } else {
            return 1;
        }
    }

    // 判断是否已经到了最顶端，可以下拉了
    private boolean isOnTop() {
        // The header view has a parent only while its row at position 0 is laid out, so a parent
        // means the top of the list is on screen.
        if (mRefreshHeader == null) {
            return false;
        } else {
            return mRefreshHeader.getParent() != null;
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // The check runs only when scrolling comes to rest, so load-more is triggered at most once
        // per fling or drag.
        if (state == RecyclerView.SCROLL_STATE_IDLE && mLoadingListener != null && loadingMoreEnabled) {
            LayoutManager layoutManager = getLayoutManager();
            int lastVisibleItemPosition;
            if (layoutManager instanceof GridLayoutManager) {
                lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                // A staggered grid reports one last position per span; the largest of them is
                // used.
                int[] into = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(into);
                lastVisibleItemPosition = findMax(into);
            } else {
                lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            }
            // Needs at least one laid-out child and no earlier setNoMore(true). The footer
            // switches to loading before the listener is called, so isFootRefreshing is already
            // true inside onLoadMore.
            if (layoutManager.getChildCount() > 0
                    && lastVisibleItemPosition >= layoutManager.getItemCount() + getHeadersCount() - limitNumberToCallLoadMore
                    && !isNoMore) {
                if (mFootView != null)
                    mFootView.setState(LoadingMoreFooter.STATE_LOADING);
                mLoadingListener.onLoadMore();
            }
        }
    }

    /**
     * Expects at least one element, which the span count of a StaggeredGridLayoutManager provides.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Without a listener the counter is not updated, so scrolling done before a listener is
        // set is not counted.
        if (scrollAlphaChangeListener == null) return;

        // Example with threshold 200: a total of 50 gives (50 / 200) × 255 = 63.75, cast to 63. A
        // total of 0 or less gives 0, and anything above 200 gives 255. With a threshold of 0, any
        // positive total goes to the 255 branch, so there is no division by zero.
        final int threshold = scrollAlphaChangeListener.getScrollThreshold();
        scrollDyCounter += dy;
        if (scrollDyCounter <= 0) {
            scrollAlphaChangeListener.setAlpha(0);
        } else if (scrollDyCounter <= threshold) {
            final int value = (int) (((float) scrollDyCounter / threshold) * 255F);
            scrollAlphaChangeListener.setAlpha(value);
        } else {
            scrollAlphaChangeListener.setAlpha(255);
        }
    }

    public void setScrollAlphaChangeListener(ScrollAlphaListener scrollAlphaChangeListener) {
        this.scrollAlphaChangeListener = scrollAlphaChangeListener;
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);

        // Only a jump to position 0 resets the total; a jump elsewhere leaves the total unchanged.
        if (position == 0) scrollDyCounter = 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Covers a gesture whose DOWN event never reached this view.
        if (mLastY == -1) {
            mLastY = e.getRawY();
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down the screen, which pulls the header open;
                // negative values push it closed.
                final float deltaY = e.getRawY() - mLastY;
                mLastY = e.getRawY();
                if (isOnTop() && pullRefreshEnabled && appbarState == AppBarStateListener.AppBarState.EXPANDED && mRefreshHeader != null) {
                    mRefreshHeader.onPull(deltaY / dragRate);
                    // While the header is showing and its state is below 2, the move is consumed
                    // and super is skipped, so the list does not also scroll.
                    if (mRefreshHeader.getVisibleHeight() > 0 && mRefreshHeader.getState() < 2) {
                        return false;
                    }
                }
                break;
            default:
                // Every other action, including UP and CANCEL, ends the gesture. If the header's
                // release() returns true, the refresh callback is called.
                mLastY = -1; // reset
                if (isOnTop() && pullRefreshEnabled && appbarState == AppBarStateListener.AppBarState.EXPANDED && mRefreshHeader != null) {
                    if (mRefreshHeader.release() && mLoadingListener != null) {
                        mLoadingListener.onRefresh();
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    private boolean isReservedItemViewType(int itemViewType) {
        // The header and footer view types are the only reserved values.
        if (itemViewType == TYPE_REFRESH_HEADER || itemViewType == TYPE_FOOTER) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Position layout: 0 is the refresh header, 1 to n map to inner positions 0 to n-1, and n+1 is
     * the footer when load-more is enabled.
     */
    private class WrapAdapter extends Adapter<RecyclerView.ViewHolder> {

        private Adapter innerAdapter;
        PositionShiftObserver shiftObserver;

        public WrapAdapter(Adapter adapter) {
            this.innerAdapter = adapter;
        }


        public Adapter getInnerAdapter() {
            return innerAdapter;
        }

        public boolean isHeaderPosition(int position) {
            return position == 0;
        }

        public boolean isLoadMorePosition(int position) {
            // Checked against the current count, so the last position is the footer only while
            // loadingMoreEnabled is true.
            return loadingMoreEnabled && (position == getItemCount() - 1);
        }

        /**
         * With 20 inner items and load-more enabled, the total is 22; with no inner adapter, only
         * the header and footer are counted.
         */
        @Override
        public int getItemCount() {

            // the refresh header always takes one position
            int plusCount = 1;

            if (loadingMoreEnabled) plusCount++;

            if (innerAdapter != null) {
                return plusCount + innerAdapter.getItemCount();
            } else {
                return plusCount;
            }
        }

        @Override
        public long getItemId(int position) {
            // The header and footer rows, and any position past the inner range, report -1.
            if (innerAdapter != null && position >= 1) {
                int adjPosition = position - 1;
                if (adjPosition < innerAdapter.getItemCount()) {
                    return innerAdapter.getItemId(adjPosition);
                }
            }
            return -1;
        }

        @Override
        public int getItemViewType(int position) {
            int adjPosition = position - 1;
            if (isHeaderPosition(position)) {
                return RefreshRecyclerView.TYPE_REFRESH_HEADER;
            } else if (isLoadMorePosition(position)) {
                return RefreshRecyclerView.TYPE_FOOTER;
            } else {
                // Footer and out-of-range positions fall through to view type 0.
                if (innerAdapter != null && adjPosition < innerAdapter.getItemCount()) {
                    int _viewType = innerAdapter.getItemViewType(adjPosition);
                    if (isReservedItemViewType(_viewType)) {
                        throw new IllegalStateException("XRecyclerView require itemViewType in adapter should be less than 10000 ");
                    }
                    return _viewType;
                }
            }
            return 0;
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager gridManager = ((GridLayoutManager) manager);
                final GridLayoutManager.SpanSizeLookup originalLookup = gridManager.getSpanSizeLookup();
                // Header and footer rows take the full grid width. Other rows ask the lookup that
                // was in place before, with the position moved back by one.
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return (isLoadMorePosition(position) || isHeaderPosition(position))
                                ? gridManager.getSpanCount() :
                                originalLookup == null ? 1 : originalLookup.getSpanSize(position - 1);
                    }
                });
            }

            if (innerAdapter != null) {
                innerAdapter.onAttachedToRecyclerView(recyclerView);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The header view is a single prepared instance and is never bound. The footer is
            // skipped too: with 20 inner items its adjusted position is 20, which is not less than
            // the count.
            if (isHeaderPosition(position)) {
                return;
            }
            int adjPosition = position - 1;
            if (innerAdapter != null) {
                if (adjPosition < innerAdapter.getItemCount()) {
                    innerAdapter.onBindViewHolder(holder, adjPosition);
                }
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            if (isHeaderPosition(position)) {
                return;
            }
            int adjPosition = position - 1;
            if (innerAdapter != null) {
                if (adjPosition < innerAdapter.getItemCount()) {
                    // An empty payload list means a full rebind, so the two-argument inner method
                    // is called.
                    if (payloads.isEmpty()) {
                        innerAdapter.onBindViewHolder(holder, adjPosition);
                    } else {
                        innerAdapter.onBindViewHolder(holder, adjPosition, payloads);

                    }
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The header and footer views are single instances held by the RecyclerView, and each
            // new holder wraps that same view.
            if (viewType == RefreshRecyclerView.TYPE_REFRESH_HEADER) {
                hasHeader = true;
                return new WrappedViewHolder(mRefreshHeader);
            } else if (viewType == RefreshRecyclerView.TYPE_FOOTER) {
                return new WrappedViewHolder(mFootView);
            }

            // All other view types are created by the inner adapter, which must not be null here.
            return innerAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            innerAdapter.onDetachedFromRecyclerView(recyclerView);

        }

        @Override
        public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
            return innerAdapter.onFailedToRecycleView(holder);
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // In a staggered grid, header and footer holders are marked full-span when they
            // attach, because that layout manager has no span-size lookup.
            if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams && (isHeaderPosition(holder.getLayoutPosition()) || isLoadMorePosition(holder.getLayoutPosition()))) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }

            if (innerAdapter != null) {
                innerAdapter.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            innerAdapter.onViewDetachedFromWindow(holder);
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            innerAdapter.onViewRecycled(holder);
        }

        @Override
        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            // The RecyclerView's observer is not registered on the wrapper itself; it is wrapped
            // and registered on the inner adapter instead. Notify calls must therefore be made on
            // the inner adapter, and a later registration replaces the stored wrapper.
            shiftObserver = new PositionShiftObserver(observer);
            if (innerAdapter != null) {
                innerAdapter.registerAdapterDataObserver(shiftObserver);
            }
        }

        @Override
        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            if (shiftObserver != null) {
                // Unregistering only acts when the observer is the one that was last wrapped.
                if (shiftObserver.getWrappedObserver() == observer) {
                    innerAdapter.unregisterAdapterDataObserver(this.shiftObserver);
                }
            }
        }

        /**
         * Plain holder used for the header and footer views, which the wrapper never binds.
         */
        private class WrappedViewHolder extends RecyclerView.ViewHolder {
            public WrappedViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    public void setLoadingListener(RefreshRecyclerView.LoadingListener listener) {
        this.mLoadingListener = listener;
    }

    public void refresh(boolean playLottie) {
        if (pullRefreshEnabled && mLoadingListener != null) {
            // Sets the header to state 2, the value at which onTouchEvent stops consuming moves,
            // then shows the header if asked and calls onRefresh.
            mRefreshHeader.setState(2);
            if (playLottie) {
                mRefreshHeader.snapToHeader();
            }
            mLoadingListener.onRefresh();
        }
    }

    /**
     * Passes -1 to the header's update count, clears the no-more flag and hides the footer.
     */
    public void reset() {
        refreshComplete(-1);
        setNoMore(false);
    }

    public void setAppbarState(AppBarStateListener.AppBarState appbarState) {
        this.appbarState = appbarState;
    }

    public void refreshComplete(int count) {
        if (mRefreshHeader != null)
            mRefreshHeader.showUpdateCount(count);
    }

    /**
     * Larger values start loading earlier, that many positions before the end of the list.
     */
    public void setLimitNumberToCallLoadMore(int limitNumber) {
        this.limitNumberToCallLoadMore = limitNumber;
    }

    /**
     * Hides the footer without touching the no-more flag, so later scrolls can load again.
     */
    public void loadMoreComplete() {
        if (mFootView != null)
            mFootView.setState(LoadingMoreFooter.STATE_NONE);
    }

    /**
     * While this is set, scrolling to the end never calls onLoadMore, and the footer shows the end
     * text.
     */
    public void setNoMore(boolean noMore) {
        isNoMore = noMore;
        if (mFootView != null)
            mFootView.setState(noMore ? (LoadingMoreFooter.STATE_STOP) : LoadingMoreFooter.STATE_NONE);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        // Only handled when an adapter is already set; otherwise the wrapper's
        // onAttachedToRecyclerView sets the same span lookup when an adapter is attached.
        if (mWrapAdapter != null) {
            if (layout instanceof GridLayoutManager) {
                final GridLayoutManager gridManager = ((GridLayoutManager) layout);
                final GridLayoutManager.SpanSizeLookup originalLookup = gridManager.getSpanSizeLookup();
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return (mWrapAdapter.isLoadMorePosition(position) || mWrapAdapter.isHeaderPosition(position))
                                ? gridManager.getSpanCount() :
                                originalLookup == null ? 1 : originalLookup.getSpanSize(position - 1);
                    }
                });
            }
        }
    }

    public void setDragRate(float dragRate) {
        // Values at or below 0.5 are ignored. With 3.0, a 90px drag pulls the header by 30px.
        if (dragRate <= 0.5) {
            return;
        }

        this.dragRate = dragRate;
    }

    public boolean isHeadRefreshing() {
        return (mRefreshHeader != null && mRefreshHeader.isRefreshing());
    }

    public boolean isFootRefreshing() {
        return (mFootView != null && mFootView.isLoading());
    }

    /**
     * Adds one to every inner start position so that notifications skip the header row. Inner 0 to
     * 4 inserted becomes wrapper 1 to 5, and in moves both the source and the target are shifted.
     */
    private static class PositionShiftObserver extends RecyclerView.AdapterDataObserver {

        private AdapterDataObserver wrappedObserver;

        public PositionShiftObserver(AdapterDataObserver wrappedObserver) {
            this.wrappedObserver = wrappedObserver;
        }

        public AdapterDataObserver getWrappedObserver() {
            return wrappedObserver;
        }

        @Override
        public void onChanged() {
            // A full change needs no shift and is passed on as it is.
            wrappedObserver.onChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            wrappedObserver.onItemRangeChanged(positionStart + 1, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
            wrappedObserver.onItemRangeChanged(positionStart + 1, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            wrappedObserver.onItemRangeInserted(positionStart + 1, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            wrappedObserver.onItemRangeMoved(fromPosition + 1, toPosition + 1, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrappedObserver.onItemRangeRemoved(positionStart + 1, itemCount);
        }
    }

    /**
     * onRefresh comes from a released pull or from refresh(); onLoadMore comes from scrolling that
     * stops near the end of the list.
     */
    public interface LoadingListener {
        void onRefresh();
        void onLoadMore();
    }

}
