/*
 * Drives a horizontal RecyclerView of paint colours. setItems builds one BrushItemData per colour
 * index, with unfinished colours first and finished ones (style 4) at the end, and installs a new
 * adapter. selectItem resets the previous selection, marks the new item style 1, rebinds both
 * cells and smooth-scrolls so a neighbour stays in view. When a colour is done, finishSelected
 * puts a visible cell into the finishing state (style 3), whose holder later calls removeListener,
 * or moves an off-screen item straight to the end. Either way the finish listener is told, and
 * with scrollEnabled on the next unfinished colour may be selected. All of this shares the items
 * list and selectedItem.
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
import art.color.planet.paint.utils.VibrateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ColorRecyclerHelper {
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private ColorSelectListener listener;
    private ColorFinishListener finishListener;
    private ColorAdapter adapter;
    /**
     * Handed to every bound holder; it filters repeated reports of the same colour before they
     * reach the outside listener.
     */
    private ColorSelectListener selectionListener = new ColorSelectListener() {
        private int lastColor = 0;

        @Override
        public void onColorSelected(int color) {
            // Forwards only a colour other than the last one forwarded (a cell rebound while it
            // is being selected reports its colour again).
            if (color != lastColor && ColorRecyclerHelper.this.listener != null) {
                lastColor = color;
                ColorRecyclerHelper.this.listener.onColorSelected(color);
            }
        }
    };

    /**
     * A holder calls this when its finishing animation ends. The work is posted to the main
     * looper, so the list edits and adapter notifications run later on the UI thread rather than
     * inside the holder's callback.
     */
    private ColorViewHolder.OnFinishedListener removeListener = new ColorViewHolder.OnFinishedListener() {
        private Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void onFinished(final BrushItemData paintWorkItem) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    paintWorkItem.style = 4;
                    // The item may no longer be in the list, for example after setItems replaced
                    // it. In that case nothing is moved and no listener is called.
                    int oldIndex = items.indexOf(paintWorkItem);
                    if (oldIndex >= 0 && oldIndex < items.size()) {
                        items.remove(oldIndex);
                        adapter.notifyItemRemoved(oldIndex);
                        // Appending keeps finished colours grouped after the unfinished ones, so
                        // notifyItemInserted gets the new last index.
                        items.add(paintWorkItem);
                        adapter.notifyItemInserted(items.indexOf(paintWorkItem));
                        if (selectedItem == paintWorkItem) {
                            // The search starts at oldIndex, which now holds the item that used to
                            // follow the removed one.
                            selectNextItem(oldIndex);
                        }
                        if (finishListener != null) {
                            finishListener.onFinish();
                        }
                    }
                }
            });
        }
    };

    private Handler handler = new Handler(Looper.getMainLooper());
    // item states: 0 normal, 1 selected, 2 selected after animation, 3 finishing, 4 finished (moved to the end)
    private List<BrushItemData> items = new ArrayList<>();
    /**
     * Can still point at an item that has finished, because nothing picks a new one while
     * scrollEnabled is false.
     */
    private BrushItemData selectedItem = null;
    private boolean scrollEnabled = false;
    private BrushItemSpacesDecoration spacesDecoration = null;

    public ColorRecyclerHelper(RecyclerView recyclerView, ColorSelectListener listener) {
        this.listener = listener;
        this.recyclerView = recyclerView;
        // Scroll speed is 250 / densityDpi milliseconds per pixel. At 480 dpi that is about 0.52
        // ms per pixel, so a 300 px move takes roughly 156 ms.
        this.layoutManager = new LinearLayoutManager(recyclerView.getContext(),
                LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        return 250f / displayMetrics.densityDpi;
                    }
                };
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }

        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new MyDefaultItemAnimator());
    }

    /**
     * Does nothing for an item not in the list. Only a previous selection in style 1 or 2 is reset
     * to 0, so a finishing or finished item keeps its state.
     */
    private void selectItem(BrushItemData paintWorkItem) {
        int newIndex = items.indexOf(paintWorkItem);
        if (newIndex >= 0 && newIndex < items.size()) {
            if (selectedItem != null) {
                int oldIndex = items.indexOf(selectedItem);
                if (oldIndex >= 0 && oldIndex < items.size() &&
                        (selectedItem.style == 2 ||
                                selectedItem.style == 1)) {
                    selectedItem.style = 0;
                    adapter.rebindItem(oldIndex);
                }
            }

            selectedItem = paintWorkItem;
            selectedItem.style = 1;
            adapter.rebindItem(newIndex);

            // Picks the scroll target so that one neighbour of the new item is fully visible. If
            // the first fully visible position is 3 and newIndex is 3, it scrolls to 2. If the
            // last is 7 and newIndex is 7, it scrolls to 8, clamped to the last index.
            int firstVisible = layoutManager.findFirstCompletelyVisibleItemPosition();
            int lastVisible = layoutManager.findLastCompletelyVisibleItemPosition();
            final int scrollIndex;
            if (newIndex - 1 < firstVisible) {
                scrollIndex = (newIndex - 1 < 0) ? 0 : newIndex - 1;
            } else if (newIndex + 1 > lastVisible) {
                scrollIndex = (newIndex + 1 >= items.size()) ? items.size() - 1 : newIndex + 1;
            } else {
                scrollIndex = newIndex;
            }

            // Posted so the scroll starts on a later main-thread pass, after the rebinds above.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.smoothScrollToPosition(scrollIndex);
                }
            });
        }
    }

    /**
     * Does nothing unless scrollEnabled is on. The forward search stops at the first finished
     * item, since finished items sit at the end. If it finds nothing, the backward search takes
     * the nearest earlier item in style 0. For styles [0,1,0,4] and lastIndex 1, index 2 is
     * chosen.
     */
    private void selectNextItem(final int lastIndex) {
        if (!scrollEnabled) {
            return;
        }

        for (int i = lastIndex; i < items.size(); i++) {
            BrushItemData pwi = items.get(i);
            if (pwi.style == 4) {
                break;
            }
            if (pwi.style == 0) {
                selectItem(pwi);
                return;
            }
        }

        for (int i = lastIndex; i >= 0; i--) {
            BrushItemData pwi = items.get(i);
            if (pwi.style == 0) {
                selectItem(pwi);
                break;
            }
        }
    }

    /**
     * Vibrates on every call that has a selection while scrollEnabled is on, including when the
     * selected item is missing from the list.
     */
    public void finishSelected() {
        if (selectedItem == null) {
            return;
        }

        int currentIndex = items.indexOf(selectedItem);
        if (currentIndex < 0 || currentIndex >= items.size()) {
            if (scrollEnabled) {
                VibrateUtils.vibrateIfEnabled(50);
            }
            return;
        }

        // Uses the partly-visible range, so a cell that is only partly on screen still gets its
        // finishing animation. Otherwise there is no bound cell to animate, so the item is moved
        // to the end at once.
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        if (currentIndex >= firstVisible && currentIndex <= lastVisible) {
            items.get(currentIndex).style = 3;
            adapter.rebindItem(currentIndex);
        } else {
            BrushItemData pi = items.get(currentIndex);
            pi.style = 4;
            int oldIndex = items.indexOf(pi);
            if (oldIndex < 0 || oldIndex >= items.size()) {
                return;
            }
            items.remove(oldIndex);
            adapter.notifyItemRemoved(oldIndex);
            items.add(pi);
            adapter.notifyItemInserted(items.indexOf(pi));
            // currentIndex now holds the item that followed the moved one, so the search continues
            // from there.
            selectNextItem(currentIndex);
            if (finishListener != null) {
                finishListener.onFinish();
            }
        }

        if (scrollEnabled) {
            VibrateUtils.vibrateIfEnabled(50);
        }
    }

    /**
     * Selects the next unfinished colour after the current one, as a finished colour does (only
     * while auto-select is on). Returns whether another colour got selected.
     */
    public boolean selectNextUnfinishedColor() {
        BrushItemData before = selectedItem;
        int index = items.indexOf(selectedItem);
        if (index >= 0) {
            selectNextItem(index);
        }
        // This is false when auto-select is off, when no unfinished colour is left, or when the
        // selection is not in the list.
        return selectedItem != before;
    }

    @Nullable
    public View getCurrentView() {
        if (layoutManager != null) {
            // Returns the first fully visible cell, which need not be the selected one. The result
            // may be null when nothing is fully shown.
            int pos = layoutManager.findFirstCompletelyVisibleItemPosition();
            return layoutManager.findViewByPosition(pos);
        }

        return null;
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    /**
     * A null or empty input is ignored and the current list is kept. Otherwise unfinished colours
     * keep their colorIndex order, and finished ones follow with their current count set to the
     * total. The first item becomes the selection even if every colour is finished; in that case
     * it stays in style 4.
     */
    public void setItems(List<Integer> colorIndex, SvgDocument doc, SparseIntArray colors) {
        if (colorIndex == null || colorIndex.isEmpty() || doc == null || colors == null) {
            return;
        }
        List<BrushItemData> tempItems = new ArrayList<>();
        items.clear();
        for (int index : colorIndex) {
            int total = doc.getTotalCount(index);
            if (doc.isFinished(index)) {
                // The label is the colour value as decimal text. A colour index missing from
                // colors reads as 0, the default of SparseIntArray.get.
                tempItems.add(new BrushItemData(index, String.valueOf(colors.get(index)),
                        doc.getPaintConfig(), 4, total, total));
            } else {
                int current = doc.getCurrentCount(index);
                items.add(new BrushItemData(index, String.valueOf(colors.get(index)),
                        doc.getPaintConfig(), 0, total, current));
            }
        }
        items.addAll(tempItems);
        if (items.size() > 0) {
            selectedItem = items.get(0);
            if (selectedItem.style == 0) {
                selectedItem.style = 1;
            }
        }
        // Each call creates a new adapter, so the holder map from the previous list is dropped.
        adapter = new ColorAdapter();
        recyclerView.setAdapter(adapter);
        // The decoration is added only once, so repeated setItems calls don't stack extra spacing.
        if (spacesDecoration == null) {
            int spaceSize = recyclerView.getResources().getDimensionPixelSize(R.dimen.paint_recycler_item_interval);
            spacesDecoration = new BrushItemSpacesDecoration(spaceSize);
            recyclerView.addItemDecoration(spacesDecoration);
        }
    }

    public void setFinishListener(ColorFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    /**
     * Both branches set paintCount and rebind the cell. An item outside the visible range also
     * gets showCount set to skip directly.
     */
    public void setCurrentValue(int skip) {
        if (selectedItem == null) {
            return;
        }

        int currentIndex = items.indexOf(selectedItem);
        if (currentIndex < 0 || currentIndex >= items.size()) {
            return;
        }

        BrushItemData pi = items.get(currentIndex);
        pi.paintCount = skip;
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        if (currentIndex >= firstVisible && currentIndex <= lastVisible) {
            adapter.rebindItem(currentIndex);

        } else {
            pi.showCount = skip;
            adapter.rebindItem(currentIndex);
        }
    }

    public interface ColorSelectListener {
        public void onColorSelected(int color);
    }

    public interface ColorFinishListener {
        public void onFinish();
    }

    /**
     * holderItems records the item last bound to each holder. rebindItem uses it to rebind a
     * holder's current view directly instead of notifying the adapter of a change. A recycled
     * holder's entry is replaced on its next bind.
     */
    private class ColorAdapter extends RecyclerView.Adapter<ColorViewHolder> {
        private Map<ColorViewHolder, BrushItemData> holderItems = new HashMap<>();
        private ColorViewHolder.OnItemClickListener clickListener = new ColorViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(BrushItemData paintWorkItem) {
                // Only items in style 0 can be selected by tapping, so selected, finishing and
                // finished cells ignore taps.
                if (paintWorkItem != null && paintWorkItem.style == 0) {
                    selectItem(paintWorkItem);
                }
            }
        };

        private ColorViewHolder.OnSelectAnimationEndListener pressListener = new ColorViewHolder.OnSelectAnimationEndListener() {
            @Override
            public void onSelectAnimationEnd(BrushItemData paintWorkItem) {
                // Moves a selection from style 1 to style 2 once its select animation ends, and
                // then redraws the cell.
                if (paintWorkItem != null && paintWorkItem.style == 1) {
                    paintWorkItem.style = 2;
                    rebindItem(items.indexOf(paintWorkItem));
                }
            }
        };

        public void rebindItem(int index) {
            if (index >= 0 && index < items.size()) {
                BrushItemData item = items.get(index);
                for (Map.Entry<ColorViewHolder, BrushItemData> kv : holderItems.entrySet()) {
                    // Matches by identity, since one item may be shown by at most the holders last
                    // bound to it.
                    if (kv.getValue() == item) {
                        kv.getKey().bindData(item, index, !scrollEnabled, clickListener, removeListener,
                                pressListener, selectionListener);
                    }
                }
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ColorViewHolder colorViewHolder, int i) {
            BrushItemData item = items.get(i);
            holderItems.put(colorViewHolder, item);
            colorViewHolder.bindData(item, i, !scrollEnabled, clickListener, removeListener, pressListener, selectionListener);
        }

        @Override
        @NonNull
        public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_paint_color_item,
                    viewGroup, false);
            return new ColorViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
