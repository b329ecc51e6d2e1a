/*
 * Drives a horizontal palette list. setData builds BrushItemData entries from an SvgDocument, with
 * unfinished colors first and finished ones after them, and an inner adapter binds each entry to a
 * ColorViewHolder. Selection goes through changeColor, which resets the previous selection, marks
 * the new entry SELECT_START and scrolls so a neighbour shows. When the current color finishes,
 * its entry moves to the end of the list. This happens at once if the entry is off screen, or
 * after the holder's finish animation if it is visible. selectNextColor may then pick the next
 * default color when auto-select is on.
 */
package art.color.planet.paint.paint.colors;

import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.paint.svg.SvgDocument;
import art.color.planet.paint.utils.VibratorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ColorRecyclerViewHelper {

    private RecyclerView colorRecyclerView;
    private ColorAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private OnItemSelectedListener onItemSelectedListener;
    private OnItemAnimationFinishListener onItemAnimationFinishListener;
    /**
     * Used to defer the smooth scroll in changeColor until after the item refreshes.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Unfinished entries come before finished ones, and each entry that finishes is appended to
     * the end.
     */
    private List<BrushItemData> itemDataList = new ArrayList<>();

    /**
     * BrushItemData does not override equals, so every indexOf on this list matches by reference.
     */
    private BrushItemData selectedItemData = null;
    /**
     * Gates selectNextColor and the finish vibration, and is passed negated to every bindData
     * call.
     */
    private boolean autoSelectNext = false;
    /**
     * Non-null once the spacing decoration has been added, so it is never added twice.
     */
    private BrushItemSpacesDecoration spacesDecoration = null;

    public ColorRecyclerViewHelper(RecyclerView recyclerView, OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
        this.colorRecyclerView = recyclerView;
        colorRecyclerView.setLayoutManager(linearLayoutManager = new LinearLayoutManager(colorRecyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {

                RecyclerView.SmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Returns milliseconds per pixel, so a higher value means slower
                        // scrolling. At 480 dpi this gives about 0.52 ms per pixel, so 1000 px
                        // takes roughly 520 ms.
                        return 250f / displayMetrics.densityDpi;
                    }
                };
                scroller.setTargetPosition(position);
                startSmoothScroll(scroller);
            }
        });
        colorRecyclerView.setItemAnimator(new MyDefaultItemAnimator());
    }


    /**
     * Moves the selection to dataBrush and scrolls so one neighbour of it is fully on screen.
     */
    private void changeColor(BrushItemData dataBrush) {
        // indexOf returns -1 for an entry no longer in the list, so stale entries are ignored.
        int position = itemDataList.indexOf(dataBrush);
        if (position < 0 || position >= itemDataList.size()) {
            return;
        }

        if (selectedItemData != null) {
            int indexOriginal = itemDataList.indexOf(selectedItemData);
            if (indexOriginal >= 0 && indexOriginal < itemDataList.size()) {
                // Only a selecting or selected previous entry is reset; one in FINISH_START or
                // FINISHED keeps its style.
                if (selectedItemData.style == BrushItemData.STYLE_SELECTED || selectedItemData.style == BrushItemData.STYLE_SELECT_START) {
                    selectedItemData.style = BrushItemData.STYLE_DEFAULT;
                    adapter.refreshItem(indexOriginal);
                }
            }
        }

        dataBrush.style = BrushItemData.STYLE_SELECT_START;
        adapter.refreshItem(position);

        selectedItemData = dataBrush;
        int finalPos = position;
        // If the first and last completely visible positions are 3 and 7, selecting 3 scrolls to
        // 2, selecting 7 scrolls to 8, and selecting 5 leaves the target at 5.
        int firstVisible=linearLayoutManager.findFirstCompletelyVisibleItemPosition();
        int lastVisible = linearLayoutManager.findLastCompletelyVisibleItemPosition();
        int nextPos = position - 1;
        if (nextPos < firstVisible) {
            finalPos = nextPos;
            // Clamped so the first entry scrolls to 0 instead of -1.
            if (finalPos < 0) {
                finalPos = 0;
            }
        } else {
            nextPos = 1 + position;
            if (nextPos > lastVisible) {
                finalPos = nextPos;
                // Clamped so the last entry does not target one past the end.
                if (finalPos >= itemDataList.size()) {
                    finalPos = itemDataList.size() - 1;
                }
            }
        }
        final int finalPosition = finalPos;
        handler.post(new Runnable() {
            @Override
            public void run() {
                colorRecyclerView.smoothScrollToPosition(finalPosition);
            }
        });
    }


    /**
     * 没有就不选了
     */
    private void selectNextColor(int position) {
        if (!autoSelectNext) {
            return;
        }
        // Searches forward for the first DEFAULT entry and stops at the first FINISHED one, since
        // finished entries sit at the end. Example: [X,S,Y,Z,F], S finishes, the list becomes
        // [X,Y,Z,F,S] and selectNextColor(1) picks Y.
        for (int i = position; i < itemDataList.size(); i++) {
            final BrushItemData item = itemDataList.get(i);
            if (item.style == BrushItemData.STYLE_FINISHED) {
                break;
            }
            if (item.style == BrushItemData.STYLE_DEFAULT) {
                changeColor(item);
                return;
            }
        }
        // Falls back to searching backward from the same position. Entries in SELECT_START,
        // SELECTED or FINISH_START are never chosen by either loop.
        for (int i = position; i >= 0; i--) {
            final BrushItemData item = itemDataList.get(i);
            if (item.style == BrushItemData.STYLE_DEFAULT) {
                changeColor(item);
                return;
            }
        }
    }


    public void setData(List<Integer> colorIndexList, SvgDocument svg, SparseIntArray colorIndexRGBMap) {
        // On null or empty input the method returns and leaves the current list and adapter as
        // they were.
        if (colorIndexList == null || colorIndexList.isEmpty() || svg == null || colorIndexRGBMap == null) {
            return;
        }
        // Finished colors are collected apart and appended later, in input order, after every
        // unfinished color.
        List<BrushItemData> finishedList = new ArrayList<>();
        itemDataList.clear();

        for (Integer color : colorIndexList) {
            int colorTotalPaintedCount = svg.getTotalCount(color);
            if (svg.isFinished(color)) {
                // SparseIntArray.get returns 0 for a missing key, so a color with no mapping shows
                // the label "0". For a finished color the total count is used as both total and
                // painted.
                BrushItemData finishedBrushItemData = new BrushItemData(color, String.valueOf(colorIndexRGBMap.get(color)), svg.getPaintConfig(), BrushItemData.STYLE_FINISHED, colorTotalPaintedCount, colorTotalPaintedCount);
                finishedList.add(finishedBrushItemData);
            } else {
                int tempPaintedCount = svg.getCurrentCount(color);
                final BrushItemData dataBrush = new BrushItemData(color, String.valueOf(colorIndexRGBMap.get(color)), svg.getPaintConfig(), BrushItemData.STYLE_DEFAULT, colorTotalPaintedCount, tempPaintedCount);
                itemDataList.add(dataBrush);
            }
        }
        itemDataList.addAll(finishedList);

        // The first entry becomes the selection. If every color is finished it stays FINISHED, and
        // hasColorSelected then returns false.
        if (itemDataList.size() > 0) {
            selectedItemData = itemDataList.get(0);
            if (selectedItemData.style == BrushItemData.STYLE_DEFAULT) {
                selectedItemData.style = BrushItemData.STYLE_SELECT_START;
            }
        }

        // A new adapter is made on each call, which also starts a fresh holder map.
        adapter = new ColorAdapter();
        colorRecyclerView.setAdapter(adapter);
        // The spacing decoration is added only once, so calling setData again keeps the same spacing.
        if (spacesDecoration == null) {
            int spacing = colorRecyclerView.getResources().getDimensionPixelSize(R.dimen.paint_recycler_item_interval);
            BrushItemSpacesDecoration decoration = new BrushItemSpacesDecoration(spacing);
            colorRecyclerView.addItemDecoration(decoration);
            spacesDecoration = decoration;
        }

    }

    /**
     * Takes effect on the next bind, the next finish and the next selectNextColor call.
     */
    public void setAutoSelectNextEnable(boolean shouldAutoNext) {
        this.autoSelectNext = shouldAutoNext;
    }


    /**
     * Finishes the selected color by one of two paths, depending on whether its entry is on
     * screen.
     */
    public void currentColorFinish() {
        if (selectedItemData == null) {
            return;
        }
        final int position = itemDataList.indexOf(selectedItemData);
        if (position >= 0 && position < itemDataList.size()) {
            // Partly visible entries count as visible. An off-screen entry has no animation to
            // wait for, so it is marked FINISHED and moved at once.
            if (!(position >= linearLayoutManager.findFirstVisibleItemPosition() && position <= linearLayoutManager.findLastVisibleItemPosition())) {
                final BrushItemData item = itemDataList.get(position);

                item.style = BrushItemData.STYLE_FINISHED;
                int index = itemDataList.indexOf(item);
                if (index < 0 || index >= itemDataList.size()) {
                    return;
                }

                // The entry is removed and then re-added at the end, with the adapter told of each
                // step, so the list animates a move to the last slot.
                itemDataList.remove(index);
                adapter.notifyItemRemoved(index);
                itemDataList.add(item);
                adapter.notifyItemInserted(itemDataList.indexOf(item));
                // position now holds the entry that followed the finished one, which is where the
                // forward search starts.
                selectNextColor(position);
                if (onItemAnimationFinishListener != null) {
                    onItemAnimationFinishListener.onFinish();
                }
            } else {
                // A visible entry enters FINISH_START, and its holder later calls
                // onAnimationFinishListener, which completes the move.
                itemDataList.get(position).style = BrushItemData.STYLE_FINISH_START;
                adapter.refreshItem(position);
            }
        }
        // Vibrates whenever auto-select is on and a selection exists, even if the lookup above
        // failed.
        if (autoSelectNext) {
            VibratorUtils.vibrate(50L);
        }
    }

    /**
     * Entries in FINISH_START are already excluded, so a color counts as done as soon as its
     * finish begins.
     */
    public int getColorLeft() {
        int count = 0;
        for (BrushItemData data : itemDataList) {
            if (data.style == BrushItemData.STYLE_DEFAULT || data.style == BrushItemData.STYLE_SELECT_START || data.style == BrushItemData.STYLE_SELECTED) {
                count++;
            }
        }
        return count;
    }

    @Nullable
    public View getFirstCompletelyVisibleView() {
        if (linearLayoutManager != null) {
            return linearLayoutManager.findViewByPosition(linearLayoutManager.findFirstCompletelyVisibleItemPosition());
        }
        return null;
    }

    /**
     * FINISH_START still counts as selected, because the entry stays the selection while its
     * finish animation plays.
     */
    public boolean hasColorSelected() {
        if (selectedItemData == null) {
            return false;
        }
        return BrushItemData.STYLE_SELECT_START == selectedItemData.style || BrushItemData.STYLE_SELECTED == selectedItemData.style ||
                BrushItemData.STYLE_FINISH_START == selectedItemData.style;
    }


    /**
     * Records the new painted count for the selected entry and refreshes its holder.
     */
    public void updateCurrentColorPaintCount(int paintCount) {
        if (selectedItemData == null) {
            return;
        }
        int position = itemDataList.indexOf(selectedItemData);
        if (position < 0 || position >= itemDataList.size()) {
            return;
        }
        final BrushItemData item = itemDataList.get(position);
        // On the visible path showCount is left behind, so isNeedRefreshProgress returns true when
        // the holder is rebound.
        item.paintCount = paintCount;
        // off-screen items jump straight to the new count
        if (position >= linearLayoutManager.findFirstVisibleItemPosition() && position <= linearLayoutManager.findLastVisibleItemPosition()) {
            adapter.refreshItem(position);
        } else {
            item.showCount = paintCount;
            adapter.refreshItem(position);
        }
    }

    private class ColorAdapter extends RecyclerView.Adapter<ColorViewHolder> {

        /**
         * Maps each holder to the entry it last bound. Recycled holders are overwritten, so the
         * map grows only with the number of holders created.
         */
        private Map<ColorViewHolder, BrushItemData> holderDataMap = new HashMap<>();

        private ColorViewHolder.ColorClickListener clickListener = new ColorViewHolder.ColorClickListener() {
            @Override
            public void onColorClick(BrushItemData item) {
                // Only DEFAULT entries respond to taps, so entries that are selected, finishing or
                // finished ignore clicks.
                if (item != null && item.style == BrushItemData.STYLE_DEFAULT) {
                    changeColor(item);
                }
            }
        };

        private ColorViewHolder.ColorSelectListener selectListener = new ColorViewHolder.ColorSelectListener() {
            @Override
            public void onSelectFinish(BrushItemData item) {
                // Promotes only from SELECT_START, so a late callback for an entry already reset
                // to DEFAULT does nothing.
                if (item != null && item.style == BrushItemData.STYLE_SELECT_START) {
                    item.style = BrushItemData.STYLE_SELECTED;
                    refreshItem(itemDataList.indexOf(item));
                }
            }
        };

        /**
         * Rebinds in place every holder currently showing the entry at position. Out-of-range
         * positions such as -1 are ignored, and entries with no bound holder get fresh data at
         * their next onBindViewHolder.
         */
        public void refreshItem(int position) {
            if (position >= 0 && position < itemDataList.size()) {
                BrushItemData item = itemDataList.get(position);
                for (Map.Entry<ColorViewHolder, BrushItemData> holderDataEntry : holderDataMap.entrySet()) {
                    if (holderDataEntry.getValue() == item) {
                        holderDataEntry.getKey().bindData(item, position, !autoSelectNext, clickListener, onAnimationFinishListener, selectListener, innerOnItemSelectedListener);
                    }
                }
            }
        }


        @Override
        public void onBindViewHolder(@NonNull ColorViewHolder holder, int position) {
            BrushItemData item = itemDataList.get(position);
            // The mapping is recorded before binding so refreshItem can find this holder
            // afterwards.
            holderDataMap.put(holder, item);
            holder.bindData(item, position, !autoSelectNext, clickListener, onAnimationFinishListener, selectListener, innerOnItemSelectedListener);
        }

        @NonNull
        @Override
        public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_paint_color_item, viewGroup, false);
            return new ColorViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return itemDataList.size();
        }
    }

    public interface OnItemSelectedListener {
        void onSelected(int position);
    }

    /**
     * Wraps the outer listener and is handed to every holder so that repeated reports are
     * filtered.
     */
    private OnItemSelectedListener innerOnItemSelectedListener = new OnItemSelectedListener() {

        // lastSelected holds the last forwarded position, so repeated reports of it are skipped.
        private int lastSelected = 0;

        @Override
        public void onSelected(int position) {
            // lastSelected starts at 0, so a first report of position 0 is never forwarded.
            if (position != lastSelected) {
                lastSelected = position;
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onSelected(position);
                }
            }
        }
    };

    public interface OnItemAnimationFinishListener {
        void onFinish();
    }

    public void setOnItemAnimationFinishListener(OnItemAnimationFinishListener listener) {
        this.onItemAnimationFinishListener = listener;
    }


    /**
     * Completes the visible-finish path of currentColorFinish once a holder's finish animation
     * ends.
     */
    private ColorViewHolder.AnimationFinishListener onAnimationFinishListener = new ColorViewHolder.AnimationFinishListener() {

        private Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void onAnimationFinish(final BrushItemData dataBrush) {
            // Posted to the main looper so the list change runs outside the animation callback.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dataBrush.style = BrushItemData.STYLE_FINISHED;
                    int index = itemDataList.indexOf(dataBrush);
                    if (index < 0 || index >= itemDataList.size()) {
                        return;
                    }

                    itemDataList.remove(index);
                    adapter.notifyItemRemoved(index);
                    itemDataList.add(dataBrush);
                    adapter.notifyItemInserted(itemDataList.indexOf(dataBrush));
                    // The next color is picked only if the animated entry is still the selection;
                    // index is its old position, which the forward search starts from.
                    if (selectedItemData==dataBrush){
                        selectNextColor(index);
                    }
                    if (onItemAnimationFinishListener != null) {
                        onItemAnimationFinishListener.onFinish();
                    }
                }
            });
        }
    };
}
