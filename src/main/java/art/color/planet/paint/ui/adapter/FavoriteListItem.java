/*
 * Wraps a PaintItem with the row state a favorites list needs: whether a progress indicator shows,
 * whether the row is selected, a fill progress from 0 to 1, and a download-failed flag. copy()
 * gives the list a separate wrapper whose flags can change without touching the original. equals
 * compares those flags plus the wrapped item's id and lock state, so two wrappers around different
 * PaintItem objects with the same id and flags count as equal.
 */
package art.color.planet.paint.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FavoriteListItem {
    private boolean showProgress;  // 显示进度
    private boolean selected;      // 是否选中
    private float progress;        // 已填色进度(0-1)
    private boolean downloadFailed;

    private PaintItem item;

    public FavoriteListItem(PaintItem item) {
        this.item = item;
    }

    @NonNull
    public FavoriteListItem copy() {
        // Only the four flags are duplicated; the copy holds the same PaintItem reference, so
        // changes to that item show through both wrappers.
        FavoriteListItem item = new FavoriteListItem(getItem());
        item.selected = selected;
        item.showProgress = showProgress;
        item.progress = progress;
        item.downloadFailed = downloadFailed;
        return item;
    }

    public PaintItem getItem() {
        return item;
    }

    public float getProgress() {
        return progress;
    }

    public boolean getDownloadFailed() {
        return downloadFailed;
    }

    public boolean isComplete() {
        // Any value of 1 or more counts as complete, so a progress of 0.999 is not.
        return progress >= 1;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        FavoriteListItem item = (FavoriteListItem) obj;
        if (item == null) {
            return false;
        }
        // Progress is compared as an exact float, so 0.5 and 0.5000001 make the rows unequal.
        return item.getShowProgress() == getShowProgress() &&
                item.isSelected() == isSelected() &&
                item.getProgress() == getProgress() &&
                item.getDownloadFailed() == getDownloadFailed() &&
                item.getItem().getItemId().equals(getItem().getItemId()) &&
                item.getItem().isLock() == getItem().isLock();
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean getShowProgress() {
        return showProgress;
    }

    public void setDownloadFailed(boolean failed){
        this.downloadFailed=failed;
    }

    public void setProgress(float progress){
        this.progress=progress;
    }

    public void setSelected(boolean selected){
        this.selected=selected;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    @Override
    public String toString() {
        return "FavoriteItem{" +
                "showProgress=" + showProgress +
                ", downloadFailed=" + downloadFailed +
                ", progress=" + progress +
                ", isSelected=" + selected +
                ", item=" + item.getItemId() +
                '}';
    }
}
