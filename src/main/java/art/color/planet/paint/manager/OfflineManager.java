/*
 * Queues favorited work items for offline use and downloads them one at a time through
 * DownloadAndUnzipManager, newest favorite first. add fills the ordered queue and calls
 * startNextDownloadTask. That method picks the first item with no local SVG and fewer than six
 * failures. The listener callbacks update a per-item State and, when a download ends, clear
 * downloadingItem and pick again. Finished items stay queued and are recognised by their SVG file.
 * The same progressMap is published through LiveData after each change, and LiveData allows
 * setValue only on the main thread.
 */
package art.color.planet.paint.manager;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import art.color.planet.paint.helper.FileHelper;
import art.color.planet.paint.ui.adapter.PaintWorkItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class OfflineManager {

    private static volatile OfflineManager sInstance;
    /**
     * Holds one item's progress from 0 to 1, the latest attempt's failure flag and a count of
     * failures since the last retry.
     */
    public static class State {
        @Override
        public String toString() {
            return "State{" +
                    "progress=" + progress +
                    ", isFailed=" + isFailed +
                    ", failedCount=" + failedCount +
                    '}';
        }

        public float progress;
        private boolean isFailed = false;

        /**
         * Reports a final failure only once the item has failed six times. After a first failure
         * (count 1) it still reads false, because the queue will try the item again.
         */
        public boolean isDownloadFailed() {
            return isFailed && failedCount >= MAX_RETRY_TIME;
        }

        /**
         * Increased by updateProgress on each failure and reset to zero by retry.
         */
        private int failedCount = 0;

        public State(float progress, boolean isFailed) {
            this.progress = progress;
            this.isFailed = isFailed;
        }
    }

    /**
     * An item whose failedCount reaches this is skipped until retry. Each pick starts from the top
     * of the queue, so a failing item is attempted up to six times in a row before the queue moves
     * past it.
     */
    private static final int MAX_RETRY_TIME = 6;


    /**
     * Keyed by item id. The LinkedHashMap keeps the favorite-time order set by add, and that order
     * decides which item downloads next.
     */
    private Map<String, PaintWorkItem> downloadingMap = new LinkedHashMap<>();
    /**
     * The same instance is handed to setValue every time, so observers read later changes in
     * place.
     */
    private Map<String, State> progressMap = new HashMap<>();
    private MutableLiveData<Map<String, State>> liveData = new MutableLiveData<>();
    /**
     * The one item being downloaded, or null when idle. Callbacks compare against it to drop
     * events that belong to an earlier download.
     */
    private PaintWorkItem downloadingItem;

    public static OfflineManager getInstance() {
        if (sInstance == null) {
            synchronized (OfflineManager.class) {
                if (sInstance == null) {
                    sInstance = new OfflineManager();
                }
            }
        }

        return sInstance;
    }

    private OfflineManager() {
    }


    /**
     * Set on any success and cleared when the queue runs out, so an automatic retry happens only
     * if something succeeded since the last one. Without it, items that keep failing would be
     * retried forever.
     */
    private boolean didLoadAtLeastOneItem = false;

    private void startNextDownloadTask() {
        // Only one download runs at a time. Changes made by add or retry while busy take effect at
        // the next pick.
        if (isDownloading())
            return;

        if (downloadingMap.isEmpty()) {
            // current not task, notify observer
            liveData.setValue(progressMap);
            return;
        }

        // find next item to download
        PaintWorkItem nextItem = null;
        boolean hasRetry = false;

        for (PaintWorkItem item : downloadingMap.values()) {
            String itemId = item.getItemId();

            // Cached items are marked complete and stay in downloadingMap.
            if (FileHelper.getPaintSVGFile(itemId).exists()) {
                // already cached local, no need to download
                progressMap.put(itemId, new State(1.0f, false));
                continue;
            }

            State state = progressMap.get(itemId);

            // Items at the retry limit are passed over, and hasRetry records that at least one
            // remains.
            if (state != null && state.failedCount >= MAX_RETRY_TIME) {
                hasRetry = true;
                continue; // pass next item by now
            }
            
            // the next item is current item
            nextItem = item;
            break;
        }

        if (nextItem == null) {
            if (didLoadAtLeastOneItem) {
                // Cleared before retry so that if the retried items fail again with no new
                // success, the next empty pick stops instead of retrying again.
                didLoadAtLeastOneItem = false;

                if (hasRetry) {
                    // auto retry as long as our task has at least one valid success
                    retry();
                }
            }
            // no downloadable item, we finished task
            liveData.setValue(progressMap);
            return;
        }
        downloadingItem = nextItem;

        Timber.d("start download " + nextItem.getItemId());
        final PaintWorkItem current = nextItem;
        DownloadAndUnzipManager.getInstance().downloadAndUnzipFile(nextItem, new DownloadAndUnzipManager.DownloadListener() {
            @Override
            public void onStart(int totalBite) {
            }

            @Override
            public void onConnectTimeout() {
                // A timeout is recorded as a failed attempt and counts toward the retry limit,
                // just like a failed finish.
                if (current != downloadingItem) {
                    // invalid finish
                    return;
                }

                Timber.d("download finished " + current.getItemId() + " " + false);
                updateProgress(current.getItemId(), 0, true);

                downloadingItem = null;
                startNextDownloadTask();
            }

            @Override
            public void onCancel() {
                // Reached when the shared task is cancelled, including when this listener joined a
                // task that was already cancelled. It is recorded as a failure.
                if (current != downloadingItem) {
                    // invalid finish
                    return;
                }

                Timber.d("download canceled " + current.getItemId());
                updateProgress(current.getItemId(), 0, true);

                downloadingItem = null;
                startNextDownloadTask();
            }

            @Override
            public void onProgress(float progress) {
                if (current != downloadingItem) {
                    // not the current download
                    return;
                }

                // note it at most 0.999f, during unzip when progress finished
                updateProgress(current.getItemId(), Math.min(progress, 0.999f), false);
            }

            @Override
            public void onFinished(boolean success) {
                if (current != downloadingItem) {
                    // invalid finish
                    return;
                }

                if (success) {
                    didLoadAtLeastOneItem = true;

                    updateProgress(current.getItemId(), 1.0f, false);
                } else {                    
                    updateProgress(current.getItemId(), 0, true);
                }

                Timber.d("download finished " + current.getItemId() + " " + success);

                downloadingItem = null;
                startNextDownloadTask();
            }
        });
    }

    /**
     * Does nothing for ids that are no longer queued, so events from a removed or cleared item are
     * dropped.
     */
    private void updateProgress(String key, float progress, Boolean isFailed) {
        if (!downloadingMap.containsKey(key))
            return;

        // notify only on at least 1% progress change
        State state = progressMap.get(key);
        if (state == null) {
            state = new State(progress, isFailed);
        } else {
            // If 0.42 is stored, a new value of 0.425 differs by 0.005 and is dropped, while 0.43
            // is stored. A lower value is also dropped, but a failure or a value of 1 always goes
            // through.
            if (!isFailed && progress < 1 && progress - state.progress < 0.01) {
                // ignore since less than 1%
                return;
            }

            state.progress = progress;
            state.isFailed = isFailed;
        }

        // A new State starts at failedCount 0, so the first failure records 1.
        if (isFailed) {
            state.failedCount ++;
        }

        progressMap.put(key, state);

        liveData.setValue(progressMap);
    }

    /**
     * Adding an id that is already queued replaces its item but keeps its State.
     */
    public void add (List<PaintWorkItem> items) {
        if (items == null || items.isEmpty()) {
            return;
        }

        // download the most recently favorited items first
        for (PaintWorkItem item : items) {
            downloadingMap.put(item.getItemId(), item);
        }

        // re-sort list
        List<Map.Entry<String, PaintWorkItem>> list = new ArrayList<>(downloadingMap.entrySet());
        // Sorts by descending favorite time. Collections.sort is stable, so items with equal times
        // keep their earlier queue order.
        Collections.sort(list, new Comparator<Map.Entry<String, PaintWorkItem>>() {
            @Override
            public int compare(Map.Entry<String, PaintWorkItem> o1, Map.Entry<String, PaintWorkItem> o2) {
                long t1 = o1.getValue().getFavoriteTime();
                long t2 = o2.getValue().getFavoriteTime();

                if (t1 == t2) {
                    return 0;
                } else if (t1 > t2) {
                    return -1; // sort as descending order
                } else {
                    return 1;
                }
            }
        });
        // Rebuilding the map is what applies the new order, since LinkedHashMap iterates in
        // insertion order.
        downloadingMap.clear();

        for (Map.Entry<String, PaintWorkItem> entry : list) {
            downloadingMap.put(entry.getKey(), entry.getValue()); // make sure our downloadingMap ordered
        }

        startNextDownloadTask();

        liveData.setValue(progressMap);
    }

    /**
     * Behaves exactly like clearAll.
     */
    public void cancelAll() {
        clearAll();
    }

    /**
     * Empties the queue and the states but does not stop a download in progress. Its later events
     * are ignored by updateProgress, and when it ends the empty queue publishes and stops.
     */
    public void clearAll() {
        if (downloadingMap.isEmpty()) {
            return;
        }

        downloadingMap.clear();
        progressMap.clear();

        liveData.setValue(progressMap);
    }

    public int getDownloadingCount() {
        return downloadingMap.size();
    }

    public LiveData<Map<String, State>> getProgressLiveData() {
        return liveData;
    }

    /**
     * True while any download is outstanding, whichever item it is.
     */
    public boolean isDownloading() {
        return downloadingItem != null;
    }

    /**
     * Does not stop the item if it is the one downloading. Its later progress is ignored, and the
     * queue moves on when it ends.
     */
    public void remove(PaintWorkItem item) {
        if (item == null)
            return;

        if (!downloadingMap.containsKey(item.getItemId()))
            return;

        downloadingMap.remove(item.getItemId());
        progressMap.remove(item.getItemId());

        liveData.setValue(progressMap);
    }

    /**
     * Resetting failedCount makes every failed item eligible again and makes isDownloadFailed
     * return false. isFailed stays true until a new result arrives.
     */
    public void retry() {
        for (State state : progressMap.values()) {
            if (state.failedCount > 0) {
                state.failedCount = 0;
            }
        }

        startNextDownloadTask();

        liveData.setValue(progressMap);
    }

    /**
     * True for any queued id, including finished items, since they stay in the queue.
     */
    public boolean isDownloading(String itemId) {
        return downloadingMap.containsKey(itemId);
    }

    public void remove(List<PaintWorkItem> items) {
        if (items == null || items.isEmpty())
            return;

        if (downloadingMap.isEmpty())
            return;

        // Publishes only when at least one id was queued, but progress entries are removed either
        // way.
        boolean complete = false;
        for (PaintWorkItem item : items) {
            if (downloadingMap.remove(item.getItemId()) != null) {
                complete = true;
            }
            progressMap.remove(item.getItemId());
        }

        if (complete) {
            liveData.setValue(progressMap);
        }
    }

}
