/*
 * Runs a one-at-a-time picture download queue and publishes per-item progress through LiveData; it
 * also passes single downloads straight to SvgDownloadManager. submit adds items and sorts the
 * pending map by favorite time. startNext picks the first pending item with no data file on disk
 * and fewer than six failures, and hands it to SvgDownloadManager. The ending callbacks for the
 * current item (onDownloaded, onFinished, onCancel) record the outcome, clear current and call
 * startNext again, so the queue drains itself. The maps are unsynchronized and LiveData.setValue
 * only works on the main thread, so queue methods and callbacks are expected to run there.
 */
package art.color.planet.paint.download;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import util.logging.Logger2;

import art.color.planet.paint.config.PaintFileUtils;
import art.color.planet.paint.ui.adapter.PaintItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DownloadManager {

    private static volatile DownloadManager instance;

    /**
     * Double-checked locking on the volatile field creates the single instance lazily.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * The item whose callbacks are accepted; null means the queue is idle. Callbacks compare
     * against it by identity, so late callbacks from a download that is no longer current are
     * ignored.
     */
    private PaintItem current;
    /**
     * Insertion order is the download order; submit rewrites it sorted by favorite time.
     */
    private Map<String, PaintItem> pending = new LinkedHashMap<>();
    /**
     * Progress by item id. Entries outlive a finished download and are removed only by remove,
     * removeAll or clear.
     */
    private Map<String, DownloadProgress> states = new HashMap<>();
    /**
     * Always given the same states map object, so observers see later changes to it even before
     * the next setValue.
     */
    private MutableLiveData<Map<String, DownloadProgress>> liveStates = new MutableLiveData<>();

    private DownloadManager() {

    }

    /**
     * Set by a successful download. When the queue later finds nothing startable, it triggers one
     * retryFailed pass for given-up items and is cleared.
     */
    private boolean retryPending = false;

    private void startNext() {
        // Only one queued download runs at a time; the next startNext from an ending callback
        // continues the queue.
        if (isDownloading()) {
            return;
        }

        if (pending.isEmpty()) {
            liveStates.setValue(states);
            return;
        }

        PaintItem item = null;
        boolean toRetry = false;

        for (PaintItem pendingItem: pending.values()) {
            final String itemId = pendingItem.getItemId();
            final File file1 = PaintFileUtils.getData1File(itemId);
            // An item whose data file already exists is marked done with progress 1 and skipped
            // without downloading, but it stays in pending.
            if (file1.exists()) {
                states.put(itemId, new DownloadProgress(1, false));
                continue;
            }

            DownloadProgress downloadProgress = states.get(itemId);
            // Six failures park an item until retryFailed resets its count; for example, with
            // counts 6 and 2 the first item is skipped and the second is started.
            if (downloadProgress != null && downloadProgress.failedCount >= 6) {
                toRetry = true;
                continue;
            }

            item = pendingItem;
            break;
        }

        // Nothing startable: every pending item is on disk or given up.
        if (item == null) {
            if (retryPending) {
                retryPending = false;
                if (toRetry) {
                    retryFailed();
                }
            }

            liveStates.setValue(states);
            return;
        }

        current = item;

        Logger2.log("start download " + item.getItemId());
        final PaintItem itemM = item;
        SvgDownloadManager.getInstance().enqueue(item, new SvgDownloadManager.SvgDownloadListener() {
            @Override
            public void onProgress(float progress) {
                if (itemM != current) {
                    return;
                }
                // Capped at 0.999 so only onFinished(true) reports 1; a transfer reporting 1.0
                // shows 0.999 until the unzip ends.
                updateState(itemM.getItemId(), Math.min(progress, 0.999f), false);
            }

            @Override
            public void onHttpStatus(int status) {

            }

            @Override
            public void onDownloaded() {
                if (itemM != current) {
                    return;
                }

                Logger2.log("download finished " + itemM.getItemId() + " " + false);
                // A transfer failure counts one failure and moves on; startNext may pick this same
                // item again while its count is under six.
                updateState(itemM.getItemId(), 0, true);
                current = null;
                startNext();
            }

            @Override
            public void onFinished(boolean success) {
                if (itemM != current) {
                    return;
                }

                // Success sets progress 1 and arms retryPending.
                if (success) {
                    retryPending = true;
                    updateState(itemM.getItemId(), 1, false);
                } else {
                    updateState(itemM.getItemId(), 0, true);
                }

                Logger2.log("download finished " + itemM.getItemId() + " " + success);
                current = null;
                startNext();
            }

            @Override
            public void onCancel() {
                if (itemM != current) {
                    return;
                }

                Logger2.log("download canceled " + itemM.getItemId());
                // A cancel counts as a failure, just like an error.
                updateState(itemM.getItemId(), 0, true);
                current = null;
                startNext();
            }
        });
    }

    /**
     * Ignores ids no longer pending, so callbacks for a removed or cleared item change nothing.
     * Each failed call on a pending id adds one to failedCount. A non-failed step below 1 that is
     * less than 0.01 above the previously stored progress is stored but not published: 0.503 then
     * 0.509 stays silent, while 0.503 then 0.52 publishes.
     */
    private void updateState(String itemId, float progress, Boolean failed) {
        if (!pending.containsKey(itemId)) {
            return;
        }
        DownloadProgress state = states.get(itemId);
        // A new entry is always published, whatever its progress.
        if (state == null) {
            state = new DownloadProgress(progress, failed);
        } else {
            float lastProgress = state.progress;
            state.progress = progress;
            state.failed = failed;
            // skip publishing tiny progress steps
            if (!failed && progress < 1 && (progress - lastProgress) < 0.01) {
                return;
            }
        }
        if (failed) {
            ++state.failedCount;
        }
        states.put(itemId, state);

        liveStates.setValue(states);
    }

    /**
     * Adds or replaces items by id, then reorders the whole pending map by favorite time, newest
     * first. Collections.sort is stable, so equal times keep their map order: times 5, 9, 5 become
     * 9, 5, 5 with the two 5s in their old order. An id that is already pending keeps its old
     * place before sorting but takes the new item object.
     */
    public void submit(List<PaintItem> items) {
        if (items == null || items.isEmpty()) {
            return;
        }

        for (PaintItem item : items) {
            pending.put(item.getItemId(), item);
        }

        List<Map.Entry<String, PaintItem>> sortEntry = new ArrayList<>(pending.entrySet());
        Collections.sort(sortEntry, new Comparator<Map.Entry<String, PaintItem>>() {
            @Override
            public int compare(Map.Entry<String, PaintItem> o1, Map.Entry<String, PaintItem> o2) {
                long favoriteTime1 = o1.getValue().getFavoriteTime();
                long favoriteTime2 = o2.getValue().getFavoriteTime();
                if (favoriteTime1 == favoriteTime2) {
                    return 0;
                }

                return favoriteTime1 > favoriteTime2 ? -1 : 1;
            }
        });

        // Clearing and refilling is how the LinkedHashMap takes the sorted order.
        pending.clear();
        for (Map.Entry<String, PaintItem> entry: sortEntry) {
            pending.put(entry.getKey(), entry.getValue());
        }

        startNext();

        liveStates.setValue(states);
    }

    public void reset() {
        clear();
    }

    /**
     * Does nothing when pending is empty, leaving states as they are. A running download is not
     * cancelled: current stays set until its callback arrives, and updateState then ignores that
     * id.
     */
    public void clear() {
        if (pending.isEmpty()) {
            return;
        }
        pending.clear();
        states.clear();
        liveStates.setValue(states);
    }

    public LiveData<Map<String, DownloadProgress>> getStates() {
        return liveStates;
    }

    public boolean isDownloading() {
        return current != null;
    }

    public boolean contains(String itemId) {
        return pending.containsKey(itemId);
    }

    /**
     * Drops the item and its state from the queue but does not cancel a download already running
     * for it; its later callbacks are ignored by updateState.
     */
    public void remove(PaintItem paintItem) {
        if (paintItem == null) {
            return;
        }

        if (!pending.containsKey(paintItem.getItemId())) {
            return;
        }

        pending.remove(paintItem.getItemId());
        states.remove(paintItem.getItemId());
        liveStates.setValue(states);
    }

    /**
     * States are removed for every given id, but observers are notified only if at least one id
     * was pending.
     */
    public void removeAll(List<PaintItem> paintItems) {
        if (paintItems == null || paintItems.isEmpty() || pending.isEmpty()) {
            return;
        }

        boolean removed = false;
        for (PaintItem paintItem: paintItems) {
            PaintItem downloadItem = pending.remove(paintItem.getItemId());
            if (downloadItem != null) {
                removed = true;
            }
            states.remove(paintItem.getItemId());
        }

        if (removed) {
            liveStates.setValue(states);
        }
    }

    /**
     * Zeroes every failure count so startNext treats given-up items as startable again, which also
     * turns isGivenUp false; the failed flag stays until the item's next update.
     */
    public void retryFailed() {
        for (DownloadProgress downloadProgress: states.values()) {
            if (downloadProgress.failedCount > 0) {
                downloadProgress.failedCount = 0;
            }
        }

        startNext();

        liveStates.setValue(states);
    }

    /**
     * Downloads one picture at once (the paint screen opening a picture that is not on disk),
     * apart from the queue. Callbacks arrive on the main thread.
     */
    public void download(PaintItem item, final DownloadListener listener) {
        // Not tied to current or pending, so these callbacks never touch states; if the url is
        // already downloading, SvgDownloadManager attaches this listener to that task.
        SvgDownloadManager.getInstance().enqueue(item, new SvgDownloadManager.SvgDownloadListener() {
            @Override
            public void onProgress(float progress) {
                listener.onProgress(progress);
            }

            @Override
            public void onHttpStatus(int status) {
                listener.onStep(status);
            }

            @Override
            public void onDownloaded() {
                // a failed transfer
                listener.onError();
            }

            @Override
            public void onFinished(boolean success) {
                listener.onComplete(success);
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }
        });
    }

    /**
     * Cancels the download of a picture started with download; the task is known by the picture's
     * url.
     */
    public void cancel(String url) {
        // Every listener of that task gets onCancel, including a queue download sharing the url,
        // which then counts a failure.
        SvgDownloadManager.getInstance().cancelTask(url);
    }

    public interface DownloadListener {
        /** The server's HTTP status for the download. */
        void onStep(int status);

        void onProgress(float progress);

        void onError();

        void onComplete(boolean success);

        void onCancel();
    }

    /**
     * progress runs from 0 to 1; failed describes the latest update, and failedCount the failures
     * since the last retryFailed.
     */
    public static class DownloadProgress {
        public float progress;
        private boolean failed = false;
        private int failedCount = 0;

        public DownloadProgress(float progress, boolean failed) {
            this.progress = progress;
            this.failed = failed;
        }

        public boolean isGivenUp() {
            return failed && failedCount >= 6;
        }

        @Override
        public String toString() {
            return "State{" +
                    "progress=" + progress +
                    ", isFailed=" + failed +
                    ", failedCount=" + failedCount +
                    '}';
        }
    }
}
