/*
 * Runs HTTP downloads on the calling worker thread through one lazily built OkHttpClient, and
 * holds a Retrofit CommonApi that init creates. The two Response overloads of downloadFile execute
 * a Request synchronously. The file variants then stream the body into a path, replacing any
 * existing file, and return null on failure instead of throwing. downloadFileWithResult also
 * reports 304 replies with their ETag and Last-Modified headers, and the listener variant posts
 * start, progress and failure callbacks to the main thread through mainHandler.
 */
package com.calvara.app.framework.connection;

import com.calvara.app.core.AppContext;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.calvara.app.network2.HttpManager;
import com.calvara.app.base.utils.FileUtils;
import com.calvara.app.framework.connection.api.CommonApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RequestManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * partly constructed instance.
     */
    private volatile static RequestManager sInstance;
    private OkHttpClient mDownloadClient;
    private CommonApi mCommonApi;
    private String commonDomain;
    /**
     * Looks up the application context when the singleton is first created, so AppContext must
     * already have a context by then.
     */
    private Handler mainHandler = new Handler(AppContext.getContext().getMainLooper());

    private RequestManager() {
    }

    /**
     * Checks once without a lock, then again inside it, so two threads racing on the first call
     * still create only one instance.
     */
    public static RequestManager getInstance() {
        if (sInstance == null) {
            synchronized (RequestManager.class) {
                if (sInstance == null) {
                    sInstance = new RequestManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Executes synchronously on the calling thread with the shared client; the caller must close
     * the returned Response.
     */
    @WorkerThread
    public Response downloadFile(@NonNull Request request) throws IOException {
        return getDownloadClient().newCall(request).execute();
    }

    /**
     * The timeouts only take effect if this call is the one that first builds the shared client.
     */
    @WorkerThread
    public Response downloadFile(@NonNull Request request, long connectTimeout, long readTimeout) throws IOException {
        return getDownloadClient(connectTimeout, readTimeout).newCall(request).execute();
    }

    /**
     * Returns null when the call throws, the status is 300 or above, or copying the body fails.
     * The old file is deleted first, so a failure mid-stream can leave a partial file while null
     * is returned.
     */
    @WorkerThread
    public File downloadFile(@NonNull Request request, @NonNull String filePath) {
        File file = null;
        Response response = null;
        try {
            response = downloadFile(request);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Non-success responses are closed here because their body is never read.
        if (response == null || response.code() >= 300) {
            if (response != null) {
                response.close();
            }
            return null;
        }
        file = new File(filePath);
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = response.body().byteStream();
            FileUtils.delete(file);
            FileUtils.createFileIfNecessary(file);
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            FileUtils.closeQuietly(is);
            FileUtils.closeQuietly(fos);
        }
        return file;
    }

    /**
     * Unlike downloadFile, a 304 reply is a result rather than a failure: the caller gets code 304
     * with the validators and the file is left untouched. A 200 rewrites the file and returns its
     * headers. Every other outcome gives null.
     */
    @WorkerThread
    public DownloadFileResult downloadFileWithResult(@NonNull Request request, @NonNull String filePath) {
        DownloadFileResult queryResult = null;
        Response response = null;
        try {
            response = downloadFile(request);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (response == null) {
            return null;
        }
        queryResult = new DownloadFileResult();
        if (response.code() == 200) {
            File file = new File(filePath);
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = response.body().byteStream();
                FileUtils.delete(file);
                FileUtils.createFileIfNecessary(file);
                fos = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                fos.flush();
                queryResult.code = 200;
                queryResult.eTag = response.header("ETag");
                queryResult.lastModified = response.header("Last-Modified");
                return queryResult;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                FileUtils.closeQuietly(is);
                FileUtils.closeQuietly(fos);
            }
        } else if (response.code() == 304) {
            queryResult.code = 304;
            queryResult.eTag = response.header("ETag");
            queryResult.lastModified = response.header("Last-Modified");
            response.close();
            return queryResult;
        }
        // Reached for statuses other than 200 and 304, and when writing a 200 body threw and fell
        // out of the catch.
        response.close();
        return null;
    }


    /**
     * Same success and failure rules as the two-argument file download. The listener callbacks are
     * posted, so they run asynchronously and may arrive after this method returns.
     */
    @WorkerThread
    public File downloadFile(@NonNull Request request, @NonNull String filePath, long connectTimeout, long readTimeout, @NonNull final DownloadListener listener) {
        File file = null;
        Response response = null;
        try {
            response = downloadFile(request, connectTimeout, readTimeout);
        } catch (IOException e) {
            e.printStackTrace();
            // Posted for any IOException from executing the call, not only timeouts; the method
            // then returns null.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onConnectTimeout();
                }
            });
        }
        if (response == null || response.code() >= 300) {
            if (response != null) {
                response.close();
            }
            return null;
        }
        // Copied to a final local so the Runnable can capture it; only statuses below 300 reach
        // here.
        final int statusCode = response.code();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(statusCode);
            }
        });
        file = new File(filePath);
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = response.body().byteStream();
            final long totalSize = response.body().contentLength();
            FileUtils.delete(file);
            FileUtils.createFileIfNecessary(file);
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int len;
            float allSize = 0;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                allSize += len;
                // totalSize is -1 when the length is unknown and may be zero, so no progress is
                // reported in those cases.
                if (totalSize <= 0) {
                    continue;
                }
                // Example: with totalSize 4096 and three 1024-byte reads, allSize is 3072 and
                // progress 0.75. One Runnable is posted per chunk read.
                final float progress = (float) allSize / (float) totalSize;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(progress);
                    }
                });
            }
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            FileUtils.closeQuietly(is);
            FileUtils.closeQuietly(fos);
        }
        return file;
    }

    /**
     * Null until init has been called.
     */
    public CommonApi getmCommonApi() {
        return mCommonApi;
    }


    /**
     * Defaults are 60,000 ms to connect and 300,000 ms to read.
     */
    public synchronized OkHttpClient getDownloadClient() {
        return getDownloadClient(60 * 1000, 300 * 1000);
    }


    /**
     * Builds the client once and then returns the same instance, so timeouts passed on later calls
     * are ignored. Synchronized so concurrent first calls cannot build two clients. The cache
     * folder is capped at 50 * 1024 * 1024 = 52,428,800 bytes.
     */
    public synchronized OkHttpClient getDownloadClient(long connectTimeout, long readTimeout) {
        if (mDownloadClient == null) {
            File cacheFolder = FileUtils.getCacheDir(AppContext.getContext(), "request-cache");
            mDownloadClient = new OkHttpClient.Builder()
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                    .cache(new Cache(cacheFolder, 50 * 1024 * 1024))
                    .followRedirects(true)
                    .followSslRedirects(true)
                    .build();
        }
        return mDownloadClient;
    }

    /**
     * The API is built only on the first call; later calls update commonDomain but keep the API
     * bound to the first base URL. It uses HttpManager's client, not the download client.
     */
    public void init(@NonNull String commonDomain) {
        this.commonDomain = commonDomain;
        if (mCommonApi == null) {
            mCommonApi = new Retrofit.Builder().baseUrl(this.commonDomain)
                    .client(HttpManager.getInstance().getClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(CommonApi.class);
        }
    }


    /**
     * Filled only by downloadFileWithResult, with code 200 or 304; the header fields are null when
     * the server omits them.
     */
    public class DownloadFileResult {
        int code;
        String eTag;
        String lastModified;

        public DownloadFileResult() {
        }

        public int getCode() {
            return code;
        }

        public String getETag() {
            return eTag;
        }

        public String getLastModified() {
            return lastModified;
        }
    }

    /**
     * Invoked on the main thread via mainHandler. onProgress gets a fraction from 0 to 1, and only
     * when the content length is known and positive.
     */
    public interface DownloadListener {
        void onStart(int code);

        void onProgress(float progress);

        void onConnectTimeout();
    }
}
