/*
 * Scrolls a RecyclerView toward an adapter position in stages. Far targets are approached by
 * instant jumps and near ones by a smooth scroll, and after each step the method posts itself
 * again to re-read the visible range. Once the target lies between the first and last attached
 * children, the optional callback runs after 200 ms.
 */
package art.color.planet.paint.ui.view.refreshrecyclerview;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerScrollHelper {

    private final RecyclerView recyclerView;

    public RecyclerScrollHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void smoothScrollRecyclerViewToPosition(final int position, final int step, final Runnable callback) {
        if (null == this.recyclerView
                || this.recyclerView.getChildCount() == 0) {
            return;
        }

        final int firstItem = this.recyclerView.getChildLayoutPosition(this.recyclerView.getChildAt(0));
        final int lastItem = this.recyclerView.getChildLayoutPosition(this.recyclerView.getChildAt(this.recyclerView.getChildCount() - 1));
        // A single attached child stops the method here, and, as in the empty case above, the
        // callback never runs.
        if (firstItem == lastItem) {
            return;
        }
        if (position < firstItem) {
            // Example with step 5: the first visible item is 50 and the target is 10. The gap of
            // 40 exceeds 10, so the list jumps to 15, leaving a short distance for the smooth
            // scroll on a later pass.
            if ((firstItem - position) > step * 2) {
                this.recyclerView.scrollToPosition(position + step);
                this.recyclerView.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        smoothScrollRecyclerViewToPosition(position, step, callback);
                    }
                });

            } else {
                this.recyclerView.smoothScrollToPosition(position);
                // The 300 ms delay lets the smooth scroll progress before the range is read again,
                // and the loop repeats until the target is visible.
                this.recyclerView.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        smoothScrollRecyclerViewToPosition(position, step, callback);
                    }
                }, 300);
            }
        } else if (position <= lastItem) {
            if (callback != null) {
                this.recyclerView.getHandler().postDelayed(callback, 200);
            }
        } else {
            if ((position - lastItem) > step * 2) {
                this.recyclerView.scrollToPosition(position - step);
                this.recyclerView.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        smoothScrollRecyclerViewToPosition(position, step, callback);
                    }
                });

            } else {
                this.recyclerView.smoothScrollToPosition(position);
                this.recyclerView.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        smoothScrollRecyclerViewToPosition(position, step, callback);
                    }
                }, 300);
            }
        }
    }
}
