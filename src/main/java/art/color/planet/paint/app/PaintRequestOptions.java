/*
 * Glide request options subclass whose overrides only narrow return types, so chained option calls
 * keep returning PaintRequestOptions. PaintRequestManager turns every options object it stores
 * into this type, so code reading that manager's default options gets this class. The class is
 * final, adds no fields and keeps every setting in the parent.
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
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class PaintRequestOptions extends RequestOptions implements Cloneable {

    @Override
    @CheckResult
    @NonNull
    public PaintRequestOptions signature(@NonNull Key key) {
        // Each override casts the parent's result back to this class. Glide returns either this
        // object or a copy made through clone, and both have this runtime class, so the cast
        // matches.
        return (PaintRequestOptions) super.signature(key);
    }

    @Override
    @CheckResult
    @NonNull
    public PaintRequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // The range annotation bounds the multiplier at 0.0 through 1.0, for example 0.5 for half
        // size.
        return (PaintRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public PaintRequestOptions skipMemoryCache(boolean value) {
        return (PaintRequestOptions) super.skipMemoryCache(value);
    }

    @Override
    @CheckResult
    @NonNull
    public PaintRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (PaintRequestOptions) super.transform(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public PaintRequestOptions useUnlimitedSourceGeneratorsPool(boolean value) {
        return (PaintRequestOptions) super.useUnlimitedSourceGeneratorsPool(value);
    }

    @Override
    @CheckResult
    @NonNull
    public PaintRequestOptions apply(@NonNull BaseRequestOptions<?> other) {
        // Copies the settings of other onto this object. PaintRequestManager calls it on a fresh
        // instance to convert plain RequestOptions; for example, a DiskCacheStrategy set on other
        // ends up on the result.
        return (PaintRequestOptions) super.apply(other);
    }

    @Override
    @NonNull
    public PaintRequestOptions autoClone() {
        // This has no @CheckResult because Glide changes this object in place, so that later
        // option calls work on a copy instead of on it. The cast keeps the narrowed type for
        // chaining.
        return (PaintRequestOptions) super.autoClone();
    }

    @Override
    @CheckResult
    public PaintRequestOptions clone() {
        // The parent's clone comes from Object.clone, which keeps the runtime class, so the copy
        // can be cast to PaintRequestOptions.
        return (PaintRequestOptions) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public PaintRequestOptions decode(@NonNull Class<?> resourceClass) {
        return (PaintRequestOptions) super.decode(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public PaintRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (PaintRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public PaintRequestOptions downsample(@NonNull DownsampleStrategy downsampleStrategy) {
        return (PaintRequestOptions) super.downsample(downsampleStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public PaintRequestOptions error(@Nullable Drawable drawable) {
        return (PaintRequestOptions) super.error(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public PaintRequestOptions format(@NonNull DecodeFormat decodeFormat) {
        // DecodeFormat picks the bitmap configuration the decoder aims for; the value is stored in
        // the parent.
        return (PaintRequestOptions) super.format(decodeFormat);
    }

    @Override
    @NonNull
    public PaintRequestOptions lock() {
        // Glide's lock marks the options as unmodifiable. Returning this, instead of casting the
        // parent's result, keeps the same locked object in hand.
        super.lock();
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public PaintRequestOptions optionalCenterCrop() {
        return (PaintRequestOptions) super.optionalCenterCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public PaintRequestOptions optionalCenterInside() {
        return (PaintRequestOptions) super.optionalCenterInside();
    }

    @Override
    @CheckResult
    @NonNull
    public PaintRequestOptions optionalFitCenter() {
        return (PaintRequestOptions) super.optionalFitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public PaintRequestOptions override(int width, int height) {
        return (PaintRequestOptions) super.override(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public PaintRequestOptions priority(@NonNull Priority priority) {
        return (PaintRequestOptions) super.priority(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> PaintRequestOptions set(@NonNull com.bumptech.glide.load.Option<Y> option, @NonNull Y value) {
        // Y ties the value's type to the option's type, so a mismatched value fails to compile.
        return (PaintRequestOptions) super.set(option, value);
    }
}
