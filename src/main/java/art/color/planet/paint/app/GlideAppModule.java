/*
 * Configures Glide for the app. Image URLs are fetched through a dedicated OkHttp client, the
 * memory cache and bitmap pool are capped, and images decode as RGB_565 by default. Glide calls
 * registerComponents and applyOptions itself when it builds its singleton.
 */
package art.color.planet.paint.app;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

@GlideModule
public class GlideAppModule extends AppGlideModule {
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        Dispatcher dispatcher = new Dispatcher();
        // At most 100 requests run at once and at most 10 per host; further calls wait in the
        // dispatcher's queue.
        dispatcher.setMaxRequests(100);
        dispatcher.setMaxRequestsPerHost(10);

        OkHttpClient client = builder
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .dispatcher(dispatcher)
                .retryOnConnectionFailure(true)
                .build();
        // replace removes the existing GlideUrl-to-stream loaders, so every URL load goes through
        // this client.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        super.applyOptions(context, builder);

        MemorySizeCalculator memorySizeCalculator = new MemorySizeCalculator.Builder(context).build();

        int memoryCacheSizeBytes = 1024 * 1024 * 10;
        // The memory cache takes the smaller of the device-based size and 10 MiB (10,485,760
        // bytes). A computed 40 MiB becomes 10 MiB; a computed 6 MiB stays 6 MiB.
        builder.setMemoryCache(new LruResourceCache(Math.min(memorySizeCalculator.getMemoryCacheSize(), memoryCacheSizeBytes)));

        int poolSizeBytes = 1024 * 1024 * 15;
        // The bitmap pool follows the same rule, with a cap of 15 MiB (15,728,640 bytes).
        builder.setBitmapPool(new LruBitmapPool(Math.min(memorySizeCalculator.getBitmapPoolSize(), poolSizeBytes)));

        // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha channel, which halves
        // bitmap memory where the decoder honours it.
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_RGB_565));
    }
}
