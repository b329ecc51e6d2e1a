/*
 * Downloads a picture's zip package from its url and unzips it into the paint root directory,
 * merging requests for the same url into one task. enqueue keys a DownloadTask by url and submits
 * it to a bounded executor, and a second enqueue for that url only adds its listener. On a worker
 * thread the task's run calls downloadFile, which relays progress and status and removes the task
 * from the map. downloadFile then unzips the package, deletes the zip and posts the result to the
 * main thread. cancelTask and DownloadTask.cancel call each other to mark the task, notify its
 * listeners and drop its map entry.
 */
package art.color.planet.paint.download;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import util.logging.Logger2;

import art.color.planet.paint.config.PaintFileUtils;
import art.color.planet.paint.ui.adapter.PaintItem;
import art.color.planet.paint.utils.ZipUtils;
import art.color.planet.paint.utils.executor.BoundedTaskExecutor;

import com.calvara.app.analytics.AnalyticsTracker;
import com.calvara.app.network.ApiClient;

import java.io.File;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import okhttp3.Request;

/**
 * 下载并解压画作数据包
 */
public class SvgDownloadManager {

    private static volatile SvgDownloadManager instance;
    public static SvgDownloadManager getInstance(){
        if(instance == null){
            synchronized (SvgDownloadManager.class){
                if(instance == null){
                    instance = new SvgDownloadManager();
                }
            }
        }

        return instance;
    }

    /**
     * One task per url; an entry lives from enqueue until downloadFile ends or a cancel removes
     * it.
     */
    private ConcurrentHashMap<String, DownloadTask> tasks = new ConcurrentHashMap<>();//下载任务
    private BoundedTaskExecutor executor;//线程池
    /**
     * Carries the final results to the main thread.
     */
    private Handler mainHandler;

    public interface SvgDownloadListener {
        void onProgress(float progress);
        void onHttpStatus(int status);
        void onDownloaded();
        void onFinished(boolean success);
        void onCancel();
    }

    public SvgDownloadManager(){
        executor = new BoundedTaskExecutor(2);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 取消队列中的或者正在执行的任务
     * @param url 下载的链接
     */
    public void cancelTask(String url){
        if(url == null){
            return;
        }

        DownloadTask downloadTask = tasks.get(url);
        if(downloadTask != null){
            // Removed first, so the url is free for a new enqueue before listeners hear onCancel.
            tasks.remove(url);
            downloadTask.cancel();
        }
    }

    /**
     * 添加下载任务
     * @param item 要下载的画作
     */
    public void enqueue(PaintItem item, @NonNull SvgDownloadListener listener){
        String url = item.getUrl();
        // An item without a url is dropped, and its listener never hears back.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // A second request for a url that is already queued or running shares that task, so one
        // transfer serves every listener.
        if (tasks.containsKey(url)) {
            Logger2.log("have download task: %s", url);
            DownloadTask downloadTask = tasks.get(url);
            if(downloadTask != null){
                downloadTask.addListener(listener);
            }
            return;
        }

        DownloadTask downloadTask = new DownloadTask(item);
        downloadTask.addListener(listener);
        tasks.put(url, downloadTask);
        executor.submitTask(downloadTask);
    }

    /**
     * downloadFile 下载文件并解压
     *
     * @param paintItem item whose url is downloaded
     * @param fileFile  file the download is saved to
     * @param listener  download callbacks
     * @param task      the task this download runs for
     */
    @WorkerThread
    private void downloadFile(final PaintItem paintItem, final File fileFile,
                              final SvgDownloadListener listener, final DownloadTask task) {
        // Runs on an executor thread. ApiClient posts progress, status and failure callbacks to
        // the main thread, and every finished result is posted there too.
        final String url = paintItem.getUrl();
        ApiClient apiClient = ApiClient.getInstance();
        Request request = new Request.Builder().url(url).build();

        // Returns once the transfer ends; the code below treats a null result as failure.
        final File downloadedFile = apiClient.downloadFile(request, fileFile.getPath(), 10000, 10000, new ApiClient.DownloadListener() {
            @Override
            public void onProgress(final float progress) {
                listener.onProgress(progress);
            }

            @Override
            public void onStart(int status) {
                listener.onHttpStatus(status);
            }

            @Override
            public void onFailure() {
                // A transfer failure is reported as onDownloaded, which DownloadManager reads as
                // an error.
                listener.onDownloaded();
            }
        });
        // Removed before the result is delivered, unless a cancel already let a newer task take
        // the url. An enqueue for this url from here on starts a fresh download. A cancelled
        // task's file may be the newer task's, so it is neither unzipped nor deleted.
        tasks.remove(url, task);
        // A task cancelled mid-transfer counts as failed even if the file arrived; its listeners
        // were already cleared, so that false reaches no one.
        final boolean success = downloadedFile != null && !task.cancelled;

        if (!success) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Logger2.log("failed download url: %s", url);
                    listener.onFinished(false);
                }
            });
        } else {
            try {
                // Unzip into the paint root directory
                ZipUtils.unzipFile(downloadedFile.getPath(), PaintFileUtils.getPaintRootDir().getPath());
                // The zip is deleted only after a successful unzip; if unzipFile throws, the zip
                // stays on disk and listeners get false.
                if (downloadedFile.exists()) {
                    downloadedFile.delete();
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger2.log("success download url: %s", url);
                        listener.onFinished(true);
                    }
                });
            } catch (Exception exception) { // 捕获解压异常
                exception.printStackTrace();
                AnalyticsTracker.logFlurryEvent("unzip_error");
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFinished(false);
                    }
                });

            }
        }
    }

    /**
     * One download per url, shared by all its listeners. cancelled is volatile because cancel runs
     * on the caller's thread while run and downloadFile read it on a worker thread.
     */
    private static class DownloadTask implements Runnable, BoundedTaskExecutor.Cancelable {

        private PaintItem item;
        /**
         * Copy-on-write set: each delivery loop works on a snapshot, so listeners added or cleared
         * during a round don't disturb it, and the same listener object is notified once.
         */
        private Set<SvgDownloadListener> listeners = new CopyOnWriteArraySet<>();
        private volatile boolean cancelled = false;

        public DownloadTask(PaintItem item){
            this.item = item;
        }

        public void addListener(SvgDownloadListener listener){
            if(listener == null){
                return;
            }

            // A listener joining after a cancel gets onCancel at once on the calling thread
            // instead of being stored.
            if(cancelled){
                listener.onCancel();
            }else {
                listeners.add(listener);
            }
        }

        @Override
        public void cancel() {
            if (cancelled) {
                return;
            }
            cancelled = true;
            // Listeners hear onCancel on the thread that called cancel, then are cleared so no
            // later progress or result reaches them.
            for (SvgDownloadListener listener : listeners) {
                listener.onCancel();
            }
            listeners.clear();
            // Also drops the url entry when cancel is called directly; when it came through
            // cancelTask, the entry was already removed. The cancelled check above stops the two
            // methods from calling each other again.
            getInstance().cancelTask(item.getUrl());
        }

        @Override
        public void run() {
            // A cancel before the executor starts the task skips the download. A cancel
            // mid-transfer does not stop it; it empties listeners, so later callbacks reach no
            // one, and the file is not unzipped.
            if(cancelled){
                return;
            }

            // The zip is named data_<itemId>.zip in the same root it is unzipped into.
            File dataFile = new File(PaintFileUtils.getPaintRootDir(), "data_"+item.getItemId()+".zip");
            getInstance().downloadFile(item, dataFile, new SvgDownloadListener() {
                @Override
                public void onProgress(float progress) {
                    for (SvgDownloadListener listener : listeners) {
                        listener.onProgress(progress);
                    }
                }

                @Override
                public void onHttpStatus(int status) {
                    for (SvgDownloadListener listener : listeners) {
                        listener.onHttpStatus(status);
                    }
                }

                @Override
                public void onDownloaded() {
                    for (SvgDownloadListener listener : listeners) {
                        listener.onDownloaded();
                    }
                }

                @Override
                public void onFinished(boolean success) {
                    for (SvgDownloadListener listener : listeners) {
                        listener.onFinished(success);
                    }
                }

                // Left empty because cancel() itself tells the listeners; nothing reaches them
                // through this relay.
                @Override
                public void onCancel() {

                }
            }, this);
        }
    }

}
