/*
 * Wraps one PaintWorkItem with per-row state for a favorites list: a selection flag, a float
 * download progress, and flags for showing progress and for a failed download. copy duplicates
 * that state into a new wrapper around the same PaintWorkItem reference. equals compares the state
 * plus only the wrapped item's id, lock and guess-box flags, so callers can tell whether a row
 * changed.
 */
package art.color.planet.paint.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

public class FavoriteItem {

    private boolean showProgress;
    private boolean downloadFailed;
    /**
     * Fraction of the download; isDownloaded treats it as complete once it reaches 1, so for
     * example 0.5 is still pending.
     */
    private float progress;
    private boolean isSelected;
    private PaintWorkItem item;

    public FavoriteItem(PaintWorkItem item) {
        this.item = item;
    }

    @NonNull
    @NotNull
    public FavoriteItem copy() {
        // The wrapped PaintWorkItem is shared, not duplicated, so changes made to it through
        // either wrapper show in both.
        FavoriteItem favoriteItem = new FavoriteItem(getItem());
        favoriteItem.isSelected = isSelected;
        favoriteItem.showProgress = showProgress;
        favoriteItem.progress = progress;
        favoriteItem.downloadFailed = downloadFailed;
        return favoriteItem;
    }

    public PaintWorkItem getItem() {
        return item;
    }

    public float getProgress() {
        return progress;
    }

    public boolean isDownloadFailed() {
        return downloadFailed;
    }

    public boolean isDownloaded() {
        return progress >= 1;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public void setDownloadFailed(boolean downloadFailed) {
        this.downloadFailed = downloadFailed;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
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
                ", isSelected=" + isSelected +
                ", item=" + item.getItemId() +
                '}';
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        FavoriteItem item = (FavoriteItem) obj;
        if (item == null) {
            return false;
        }
        // Other PaintWorkItem fields, such as path counts or thumbnails, do not affect the result;
        // two rows differ only when this wrapper state or the wrapped id, lock or guess-box flag
        // differs.
        return item.isShowProgress() == this.isShowProgress() &&
                item.isSelected() == this.isSelected() &&
                item.getProgress() == this.getProgress() &&
                item.isDownloadFailed() == this.isDownloadFailed() &&
                item.getItem().getItemId().equals(this.getItem().getItemId()) &&
                item.getItem().isLock() == this.getItem().isLock() &&
                item.getItem().isGuessBox() == this.getItem().isGuessBox();
    }
}
