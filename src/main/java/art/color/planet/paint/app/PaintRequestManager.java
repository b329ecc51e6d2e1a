/*
 * Glide request manager that hands out BitmapRequestBuilder instances and keeps its default
 * options typed as PaintRequestOptions. Each typed builder is created in as(), and the narrowed
 * asBitmap, asDrawable and load helpers cast the parent's result against that.
 */
package art.color.planet.paint.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class PaintRequestManager extends RequestManager {

    public PaintRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                               @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    @CheckResult
    @NonNull
    public BitmapRequestBuilder<Bitmap> asBitmap() {
        // The parent builds this request through as(), which here returns a BitmapRequestBuilder,
        // so casting the result back matches.
        return (BitmapRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    @CheckResult
    @NonNull
    public BitmapRequestBuilder<Drawable> asDrawable() {
        return (BitmapRequestBuilder<Drawable>) super.asDrawable();
    }

    @CheckResult
    @NonNull
    public BitmapRequestBuilder<Drawable> loadUri(@Nullable Uri uri) {
        // Relies on the same cast as asBitmap(). A null uri is passed on to the parent.
        return (BitmapRequestBuilder<Drawable>) super.load(uri);
    }

    @CheckResult
    @NonNull
    public BitmapRequestBuilder<Drawable> loadString(@Nullable String string) {
        // This uses the same cast as loadUri. The string is passed on as the model of the parent's
        // load(String).
        return (BitmapRequestBuilder<Drawable>) super.load(string);
    }

    @Override
    protected void setRequestOptions(@NonNull RequestOptions options) {
        // Keeps the stored options typed as PaintRequestOptions. An instance of that class is
        // stored as given. Anything else is copied onto a fresh PaintRequestOptions through apply,
        // so a setting such as a disk cache strategy carries over.
        if (options instanceof PaintRequestOptions) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions(new PaintRequestOptions().apply(options));
        }
    }

    @Override
    @CheckResult
    @NonNull
    public <ResourceType> BitmapRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Every typed request from this manager starts here. The builder shares the manager's
        // Glide instance and context, and this manager is passed in as its owner.
        return new BitmapRequestBuilder<>(glide, this, resourceClass, context);
    }
}
