/*
 * Binds item views for a RecyclerView list, caching each child view found by id so later binds
 * skip the view-tree search. Every setter fetches its view through that cache, applies one
 * property and returns the holder, so calls can be chained.
 */
package art.color.planet.paint.ui.adapter.viewholder;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Keyed by view id; entries last until onDetachedFromWindow clears them.
     */
    private SparseArray<View> mViews = new SparseArray<>();

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int viewId) {
        View view = mViews.get(viewId);
        // An id with no match stores null, so each later call searches the tree again.
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public void onDetachedFromWindow() {
        // Emptying the cache makes the next getView look each view up afresh.
        mViews.clear();
    }

    public BaseViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        // A missing id gives null here, and the call below then throws.
        ImageView view = getView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    public BaseViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int resourceId) {
        ImageView view = getView(viewId);
        view.setImageResource(resourceId);
        return this;
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public BaseViewHolder setTextColorRes(int viewId, int textColorRes) {
        TextView view = getView(viewId);
        // The resource id is resolved through the item's context into a color value before it is
        // applied.
        view.setTextColor(itemView.getContext().getResources().getColor(textColorRes));
        return this;
    }

}
