/*
 * Downloads a work item's zip archive, unpacks it into the paint directory and deletes the zip,
 * reporting each step to listeners. Requests are keyed by URL in a shared map, so callers asking
 * for the same URL share one DownloadTask and its listener set. Each task runs on the LIFO
 * executor and calls the blocking downloadFile, which wraps RequestManager. downloadFile removes
 * the map entry when the download returns, then posts the result to the main thread. Cancelling
 * removes the entry and tells every attached listener.
 */
package art.color.planet.paint.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import art.color.planet.paint.helper.FileHelper;
import art.color.planet.paint.ui.adapter.PaintWorkItem;
import art.color.planet.paint.utils.ZipUtils;
import art.color.planet.paint.utils.concurrent.LIFOExecutor;

import com.calvara.app.analytics.AnalyticsTracker;
import com.calvara.app.framework.connection.RequestManager;

import java.io.File;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import okhttp3.Request;

import timber.log.Timber;

public class DownloadAndUnzipManager {

    /**
     * Ten seconds in milliseconds, passed as both timeout arguments of
     * RequestManager.downloadFile.
     */
    private static final long CONNECT_TIMEOUT_TIME = 10*1000;

    /**
     * onFinished(true) means the zip was both fetched and unpacked. onFinished is posted to the
     * main thread, while onStart, onProgress and onConnectTimeout arrive on whatever thread
     * RequestManager calls them from.
     */
    public interface DownloadListener {
        void onStart(int totalBite);

        void onConnectTimeout();

        void onCancel();
        void onProgress(float progress);
        void onFinished(boolean success);
    }

    /**
     * One download shared by every caller that asked for the same URL; each event is fanned out to
     * all attached listeners.
     */
    private static class DownloadTask implements Runnable, LIFOExecutor.Cancellable {
        /**
         * A copy-on-write set lets listeners be added from the caller's thread while another
         * thread iterates it, and a listener added twice is kept once.
         */
        private Set<DownloadListener> listeners = new CopyOnWriteArraySet<>();

        private PaintWorkItem workItem;
        /**
         * Set by cancel and read from the worker thread in run, hence volatile.
         */
        private volatile boolean cancelled = false;

        public DownloadTask(PaintWorkItem item) {
            this.workItem = item;
        }

        public void addListener(DownloadListener listener) {
            if (listener == null)
                return;
            // A listener that arrives after cancellation is told at once instead of being stored,
            // since no further events will reach it.
            if (cancelled) {
                listener.onCancel();
                return;
            }
            listeners.add(listener);
        }

        @Override
        public void cancel() {
            // The flag makes a repeated call a no-op, which also ends the call back into the
            // manager's cancel below.
            if (cancelled)
                return;
            cancelled = true;

            for (DownloadListener listener: listeners) {
                listener.onCancel();
            }
            // Once the listeners are cleared, a download that is already under way keeps running,
            // but its later events reach no one.
            listeners.clear();

            // Drops this URL from the manager's map so that a later request starts a new task. The
            // manager calls back into this method, which returns early because the flag is already
            // set.
            getInstance().cancel(workItem.getUrl());
        }

        @Override
        public void run() {
            // Cancellation is only checked here, before the download starts.
            if (cancelled)
                return;

            // The zip lands in the paint directory as data_<itemId>.zip, so item 42 gives
            // data_42.zip, and it is unpacked into the same directory.
            File destination = new File(FileHelper.getPaintDir(), "data_" + workItem.getItemId() + ".zip");

            getInstance().downloadFile(workItem, destination, new DownloadListener() {
                @Override
                public void onStart(int totalBite) {
                    for (DownloadListener listener: listeners) {
                        listener.onStart(totalBite);
                    }
                }

                @Override
                public void onConnectTimeout() {
                    for (DownloadListener listener: listeners) {
                        listener.onConnectTimeout();
                    }
                }

                // Cancellation is reported by DownloadTask.cancel itself, so nothing is forwarded
                // from here.
                @Override
                public void onCancel() {

                }

                @Override
                public void onProgress(float progress) {
                    for (DownloadListener listener: listeners) {
                        listener.onProgress(progress);
                    }
                }

                @Override
                public void onFinished(boolean success) {
                    for (DownloadListener listener: listeners) {
                        listener.onFinished(success);
                    }
                }
            });
        }
    }

    private static volatile DownloadAndUnzipManager sInstance;

    private LIFOExecutor lifoExecutor = new LIFOExecutor(2);
    private Handler handler = new Handler(Looper.getMainLooper());
    private Map<String, DownloadTask> downloadTaskLinkedHashMap = new ConcurrentHashMap<>();

    /**
     * Double-checked locking on the volatile field creates one shared instance.
     */
    public static DownloadAndUnzipManager getInstance() {
        if (sInstance == null) {
            synchronized (DownloadAndUnzipManager.class) {
                if (sInstance == null)
                    sInstance = new DownloadAndUnzipManager();
            }
        }
        return sInstance;
    }

    public void cancel(String url) {
        if (url == null)
            return;

        // Removing the entry before task.cancel matters because the task calls back into this
        // method, and finding no entry stops the loop.
        DownloadTask task = downloadTaskLinkedHashMap.get(url);
        if (task != null) {
            downloadTaskLinkedHashMap.remove(url);
            task.cancel();
        }
    }

    /**
     * If a task for this URL already exists, the listener is only added to it. An empty URL is
     * ignored, and its listener never hears anything.
     */
    public void downloadAndUnzipFile(PaintWorkItem item, @NonNull DownloadListener listener) {

        String url = item.getUrl();
        if (TextUtils.isEmpty(url))
            return;

        if (downloadTaskLinkedHashMap.containsKey(url)) {
            Timber.d("have download task: %s", url);

            DownloadTask task = downloadTaskLinkedHashMap.get(url);
            // The entry can vanish between containsKey and get when a download finishes on the
            // worker thread, hence the null check.
            if (task != null) {
                task.addListener(listener);
            }
        } else {
            DownloadTask task = new DownloadTask(item);
            task.addListener(listener);

            lifoExecutor.submit(task);

            downloadTaskLinkedHashMap.put(url, task);
        }
    }

    /**
     * Blocks the worker thread through both the download and the unzip. A null file from
     * RequestManager means the download failed.
     */
    @WorkerThread
    private void downloadFile(PaintWorkItem workItem, File destination, DownloadListener downloadListener) {
        String url = workItem.getUrl();
        File outerFile = RequestManager.getInstance().downloadFile(
                new Request.Builder().url(url).build(), destination.getPath(), CONNECT_TIMEOUT_TIME, CONNECT_TIMEOUT_TIME,
                new RequestManager.DownloadListener() {
                    @Override
                    public void onProgress(float progress) {
                        downloadListener.onProgress(progress);
                    }

                    @Override
                    public void onStart(int totalBite) {
                        downloadListener.onStart(totalBite);
                    }

                    @Override
                    public void onConnectTimeout() {
                        downloadListener.onConnectTimeout();
                    }
                });
        // The entry is removed before the result is reported, so a request made from an onFinished
        // callback starts a new task instead of joining this finished one.
        downloadTaskLinkedHashMap.remove(url);

        if (outerFile == null) {
            // Results are posted to the main looper so that listeners may update UI or LiveData.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Timber.d("failed download url: %s", url);

                    downloadListener.onFinished(false);
                }
            });
        } else {
            try {
                // The zip is deleted only when unzipping succeeds. An unzip exception is logged as
                // an unzip_error analytics event and reported as a failure.
                ZipUtils.UnZipFolder(outerFile.getPath(), FileHelper.getPaintDir().getPath());

                // delete temp zip file
                if (outerFile.exists()) {
                    outerFile.delete();
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Timber.d("success download url: %s", url);

                        downloadListener.onFinished(true);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                AnalyticsTracker.logFlurryEvent("unzip_error");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        downloadListener.onFinished(false);
                    }
                });
            }
        }
    }
}
