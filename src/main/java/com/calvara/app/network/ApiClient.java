/*
 * Holds one process-wide HTTP setup: a lazily built OkHttpClient with a 50 MiB disk cache for raw
 * blocking calls, and a Retrofit ApiService built on another client once initialize is given a
 * base URL. downloadFile and downloadIfModified run a blocking call on the caller's thread, stream
 * the body to a path in 1 KiB chunks and replace any file already there. downloadFile reports
 * through a listener whose callbacks are posted to the main looper, so they may arrive after the
 * method has returned.
 */
package com.calvara.app.network;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.calvara.app.network2.HttpManager;
import com.calvara.app.locale.FileUtils;
import com.calvara.app.context.BaseApplication;
import com.calvara.app.data.remote.api.ApiService;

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

public class ApiClient {

    /**
     * Created by the first getClient call and reused afterwards; both getters that reach it are
     * synchronized on this instance.
     */
    private OkHttpClient okHttpClient;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile ApiClient instance;
    /**
     * Bound to the application's main looper; every DownloadListener callback is posted through
     * it.
     */
    private Handler mainHandler = new Handler(BaseApplication.getInstance().getMainLooper());

    /**
     * Stays null until initialize runs, so getApiService returns null before that.
     */
    private ApiService apiService;

    private String baseUrl;

    /**
     * Receives downloadFile events on the main thread: onStart with the 2xx status before copying,
     * onProgress with the fraction done, and onFailure only when the call itself throws.
     */
    public interface DownloadListener {

        void onStart(int code);

        void onFailure();

        void onProgress(float progress);
    }


    /**
     * Returns the written file, or null when the call throws, the status is 300 or above, or
     * copying fails. Example: with a length of 2048, reading 512 bytes posts progress 0.25 and a
     * full copy posts 1.0.
     */
    @WorkerThread
    public File downloadFile(@NonNull Request request, @NonNull final String path, long connectTimeout, long readTimeout, @NonNull final DownloadListener listener) {
        File result = null;

        Response response = null;
        try {
            response = executeWithTimeout(request, connectTimeout, readTimeout);
        } catch (IOException e) {
            e.printStackTrace();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure();
                }
            });
        }
        // A 3xx, 4xx or 5xx response is closed; the caller learns of it from the null result.
        if (response != null && response.code() < 300) {

            final int code = response.code();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart(code);
                }
            });

            File file = new File(path);
            InputStream inputStream = null;
            FileOutputStream outputStream = null;
            try {


                inputStream = response.body().byteStream();

                // Can be -1 when the server sends no length; progress is then not reported.
                long totalLength = response.body().contentLength();

                // 允许覆盖
                FileUtils.deleteFile(file);
                // 创建文件
                FileUtils.createFile(file);

                // Copies in 1 KiB steps, posting one progress callback per chunk read.
                outputStream = new FileOutputStream(file);
                final byte[] buffer = new byte[1024];
                int read = 0;
                float all = 0;
                while ((read = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, read);
                    all += read;
                    final float progress = all / totalLength;
                    if (totalLength > 0) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(progress);
                            }
                        });
                    }
                }
                outputStream.flush();

                // Only set once the whole stream is copied and flushed; a read error removes the
                // partial file and returns null.
                result = file;

            } catch (IOException e) {
                e.printStackTrace();
                // Closed before the delete so the handle on the partial file is released first.
                FileUtils.closeQuietly(outputStream);
                FileUtils.deleteFile(file);
            } finally {
                FileUtils.closeQuietly(inputStream);
                FileUtils.closeQuietly(outputStream);
            }
        } else if (response != null) {
            response.close();
        }
        return result;
    }

    @WorkerThread
    public Response execute(@NonNull Request request) throws IOException {
        OkHttpClient client = getDefaultClient();
        return client.newCall(request).execute();
    }

    @WorkerThread
    public Response executeWithTimeout(@NonNull Request request, long connectTimeout, long readTimeout) throws IOException {
        OkHttpClient client = getClient(connectTimeout, readTimeout);
        return client.newCall(request).execute();
    }


    /**
     * Blocking fetch that writes the body to path only on a 200 and records the ETag and
     * Last-Modified headers; on a 304 it returns those headers and leaves the file at path as it
     * is. Returns null when the call throws, the status is anything else, or writing fails.
     */
    @WorkerThread
    public CacheResult downloadIfModified(@NonNull Request request, @NonNull String path) {
        CacheResult result = null;
        Response response = null;
        try {
            response = execute(request);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (response != null && null != (result = new CacheResult())) {
            if (response.code() == 200) {
                File file = new File(path);
                InputStream inputStream = null;
                FileOutputStream outputStream = null;
                try {
                    inputStream = response.body().byteStream();
                    // 允许覆盖
                    FileUtils.deleteFile(file);
                    // 创建文件
                    FileUtils.createFile(file);

                    outputStream = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    while ((len = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, len);
                    }
                    outputStream.flush();

                    result.code = 200;
                    result.etag = response.header("ETag");
                    result.lastModified = response.header("Last-Modified");

                } catch (IOException e) {
                    e.printStackTrace();
                    // Returning null here means a half-written file is never reported with a 200
                    // result.
                    return null;
                } finally {
                    FileUtils.closeQuietly(inputStream);
                    FileUtils.closeQuietly(outputStream);
                }
            } else if (response.code() == 304) {
                result.code = 304;
                result.etag = response.header("ETag");
                result.lastModified = response.header("Last-Modified");
                response.close();
            } else {
                response.close();
                return null;
            }
        }

        return result;
    }

    /**
     * Outcome of downloadIfModified; code is 200 or 304, and a header field is null when the
     * server omitted that header.
     */
    public class CacheResult {
        int code;
        String etag;
        String lastModified;

        public int getCode() {
            return code;
        }

        public String getEtag() {
            return etag;
        }

        public String getLastModified() {
            return lastModified;
        }
    }


    /**
     * Asks for 60 s connect and 300 s read timeouts.
     */
    public synchronized OkHttpClient getDefaultClient(){
        return getClient(60 * 1000, 5 * 60 * 1000);
    }

    public synchronized OkHttpClient getClient(long connectTimeout, long readTimeout) {
        // the client is built once; later timeouts are ignored
        if (okHttpClient == null) {
            // Cache directory named request-cache, capped at 50 MiB; OkHttp can answer or
            // revalidate requests from it before going to the network.
            File cacheFile = FileUtils.getCacheFile(BaseApplication.getInstance(), "request-cache");
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                    .cache(new Cache(cacheFile, 50 * 1024 * 1024))
                    .followRedirects(true)
                    .followSslRedirects(true)
                    .build();
        }

        return okHttpClient;
    }


    public ApiService getApiService() {
        return apiService;
    }

    /**
     * Records baseUrl, but the Retrofit service is built only on the first call, so later calls
     * leave an existing service on its old URL. The service uses the client from HttpManager, not
     * the cached client above.
     */
    public void initialize(@NonNull String baseUrl) {
        this.baseUrl = baseUrl;
        if(null == apiService){
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(this.baseUrl)
                    .client(HttpManager.getInstance().getClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            this.apiService = retrofit.create(ApiService.class);
        }
    }

    private ApiClient() {
    }

    /**
     * The outer unsynchronized check keeps later calls lock-free; the inner check stops two
     * threads that both saw null from creating two instances.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }
}
