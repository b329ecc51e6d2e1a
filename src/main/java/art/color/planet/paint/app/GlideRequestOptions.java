/*
 * Narrows the return types of the RequestOptions builder methods to GlideRequestOptions, so
 * chained calls keep this type. Each override calls the base method and casts its result. The cast
 * holds because the base returns either this object or, with auto-clone on, a clone of it, and a
 * clone keeps the runtime class.
 */
package art.color.planet.paint.app;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequestOptions extends RequestOptions implements Cloneable {

    @CheckResult
    @Override
    @NonNull
    public GlideRequestOptions apply(@NonNull BaseRequestOptions<?> o) {
        // Merges the given options into this one; options set in o take over.
        return (GlideRequestOptions) super.apply(o);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequestOptions skipMemoryCache(boolean skip) {
        return (GlideRequestOptions) super.skipMemoryCache(skip);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // The annotation limits the multiplier to the range 0 to 1, a fraction of the target size
        // to load.
        return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    @Override
    @NonNull
    public <Y> GlideRequestOptions set(@NonNull Option<Y> option, @NonNull Y value) {
        // Values are keyed by their option, so setting the same option twice keeps the last value.
        return (GlideRequestOptions) super.set(option, value);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequestOptions signature(@NonNull Key key) {
        // The key becomes part of the cache key, so a different signature stops earlier cached
        // results from matching.
        return (GlideRequestOptions) super.signature(key);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (GlideRequestOptions) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        // The bitmap transformation is applied to loaded images; the cast rule above holds here
        // too.
        return (GlideRequestOptions) super.transform(transformation);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequestOptions error(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.error(drawable);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequestOptions priority(@NonNull Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    @Override
    @NonNull
    public GlideRequestOptions autoClone() {
        // After autoClone, each later change is made on a copy, and this instance stays unchanged.
        return (GlideRequestOptions) super.autoClone();
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(strategy);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequestOptions optionalCenterCrop() {
        return (GlideRequestOptions) super.optionalCenterCrop();
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequestOptions optionalFitCenter() {
        return (GlideRequestOptions) super.optionalFitCenter();
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequestOptions optionalCenterInside() {
        return (GlideRequestOptions) super.optionalCenterInside();
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequestOptions override(int width, int height) {
        // Requests this exact size in pixels instead of the target view's size.
        return (GlideRequestOptions) super.override(width, height);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequestOptions decode(@NonNull Class<?> clazz) {
        // Restricts the resource class the load produces, for example Bitmap.class.
        return (GlideRequestOptions) super.decode(clazz);
    }


    @CheckResult
    @Override
    public GlideRequestOptions clone() {
        // Unlike the other overrides, this one has no NonNull annotation. The result is a separate
        // options object of this subclass.
        return (GlideRequestOptions) super.clone();
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.downsample(strategy);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequestOptions format(@NonNull DecodeFormat format) {
        // Same decode-format setter that GlideAppModule uses for its default of RGB_565.
        return (GlideRequestOptions) super.format(format);
    }

    @NonNull
    @Override
    public GlideRequestOptions lock() {
        // Returns this directly rather than casting, because lock changes state in place. Later
        // changes to a locked instance are refused unless autoClone is on.
        super.lock();
        return this;
    }
}
