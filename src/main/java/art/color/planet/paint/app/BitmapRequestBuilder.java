/*
 * Wraps Glide's request builder so that every chained option and load call returns
 * BitmapRequestBuilder instead of the parent type, which lets a fluent chain keep this type from
 * start to end. The only constructor caller shown is PaintRequestManager.as(), and the constructor
 * is package-private. Most methods pass the call to the parent and cast its result back. The
 * listener, thumbnail and load methods instead ignore the parent's result and return this same
 * instance. The class keeps no state of its own; every setting lives in the parent.
 */
package art.color.planet.paint.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

import java.io.File;

public class BitmapRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Package-private, so only code in this package can build one. transcodeClass fixes
     * TranscodeType; for example, Bitmap.class gives a bitmap request.
     */
    BitmapRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @CheckResult
    @NonNull
    public BitmapRequestBuilder<TranscodeType> addListener(@Nullable com.bumptech.glide.request.RequestListener<TranscodeType> requestListener) {
        // The parent's return value is ignored and this is returned. In Glide, addListener adds to
        // the listeners already set, while listener() replaces them.
        super.addListener(requestListener);
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public BitmapRequestBuilder<TranscodeType> apply(@NonNull BaseRequestOptions<?> options) {
        // The parent's result is cast back so that a chain such as apply(options).centerCrop()
        // stays typed as BitmapRequestBuilder.
        return (BitmapRequestBuilder) super.apply(options);
    }

    @Override
    @CheckResult
    @NonNull
    public BitmapRequestBuilder<TranscodeType> centerCrop() {
        return (BitmapRequestBuilder) super.centerCrop();
    }

    @Override
    @CheckResult
    public BitmapRequestBuilder<TranscodeType> clone() {
        // The parent's clone ends in Object.clone, which keeps the runtime class, so the copy is
        // still a BitmapRequestBuilder and the cast matches.
        return (BitmapRequestBuilder) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public BitmapRequestBuilder<TranscodeType> decode(@NonNull Class<?> resourceClass) {
        return (BitmapRequestBuilder) super.decode(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public BitmapRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (BitmapRequestBuilder) super.diskCacheStrategy(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public BitmapRequestBuilder<TranscodeType> downsample(@NonNull DownsampleStrategy downsampleStrategy) {
        return (BitmapRequestBuilder) super.downsample(downsampleStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public BitmapRequestBuilder<TranscodeType> error(@Nullable Drawable drawable) {
        return (BitmapRequestBuilder) super.error(drawable);
    }


    @NonNull
    public BitmapRequestBuilder<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType> thumbnailRequest) {
        super.thumbnail(thumbnailRequest);
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public BitmapRequestBuilder<TranscodeType> listener(@Nullable com.bumptech.glide.request.RequestListener<TranscodeType> requestListener) {
        // Unlike addListener, this goes through the parent's listener method, which replaces any
        // listeners set earlier instead of adding to them.
        return (BitmapRequestBuilder) super.listener(requestListener);
    }

    @Override
    @CheckResult
    @NonNull
    public BitmapRequestBuilder<TranscodeType> load(@Nullable Uri resourceUri) {
        super.load(resourceUri);
        return this;
    }

    /**
     * This is named loadFile rather than overriding load(File). A plain load(file) call on this
     * type resolves to the parent's File overload and returns the parent type, so callers who want
     * the narrowed type use this method.
     */
    @CheckResult
    @NonNull
    public BitmapRequestBuilder<TranscodeType> loadFile(@Nullable File file) {
        super.load(file);
        return this;
    }

    /**
     * This is the catch-all model overload. The compiler picks the Uri or String overload when the
     * argument's static type matches one of them; any other model lands here.
     */
    @Override
    @CheckResult
    @NonNull
    public BitmapRequestBuilder<TranscodeType> load(@Nullable Object model) {
        super.load(model);
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public BitmapRequestBuilder<TranscodeType> load(@Nullable String string) {
        super.load(string);
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public BitmapRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (BitmapRequestBuilder) super.optionalCenterCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public BitmapRequestBuilder<TranscodeType> optionalCenterInside() {
        return (BitmapRequestBuilder) super.optionalCenterInside();
    }

    @Override
    @CheckResult
    @NonNull
    public BitmapRequestBuilder<TranscodeType> optionalFitCenter() {
        return (BitmapRequestBuilder) super.optionalFitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public BitmapRequestBuilder<TranscodeType> override(int width, int height) {
        // Width and height go to the parent unchanged; any checks on them happen there.
        return (BitmapRequestBuilder) super.override(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public BitmapRequestBuilder<TranscodeType> priority(@NonNull Priority priority) {
        return (BitmapRequestBuilder) super.priority(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> BitmapRequestBuilder<TranscodeType> set(@NonNull com.bumptech.glide.load.Option<Y> option, @NonNull Y value) {
        return (BitmapRequestBuilder) super.set(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public BitmapRequestBuilder<TranscodeType> signature(@NonNull Key key) {
        return (BitmapRequestBuilder) super.signature(key);
    }

    @Override
    @CheckResult
    @NonNull
    public BitmapRequestBuilder<TranscodeType> sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // The annotation limits the multiplier to 0.0 through 1.0; for example, 0.5 asks for half
        // the target size in each dimension.
        return (BitmapRequestBuilder) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public BitmapRequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
        return (BitmapRequestBuilder) super.skipMemoryCache(skip);
    }

    @Override
    @CheckResult
    @NonNull
    public BitmapRequestBuilder<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        return (BitmapRequestBuilder) super.transform(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public BitmapRequestBuilder<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (BitmapRequestBuilder) super.useUnlimitedSourceGeneratorsPool(flag);
    }
}
