/*
 * Shows a fragment's paint items in a RecyclerView, binding each one through the shared paint item
 * holder and adding a favorite marker. The constructor builds two drawable requests from the
 * fragment's request manager, both using the same transform, and every created holder receives
 * both. Taps go to a listener that must be set through setItemClickListener before any item is
 * clicked.
 */
package art.color.planet.paint.ui.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import art.color.planet.paint.app.AppInitializer;
import art.color.planet.paint.app.AppRequestManager;
import art.color.planet.paint.app.DrawableRequest;
import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.ui.view.MyLottieAnimationView;

import com.bumptech.glide.load.o.j_2;
import com.bumptech.glide.load.q.d.y;
import com.calvara.app.core.AppContext;

import java.util.List;

public class MyArtListAdapter extends RecyclerView.Adapter<MyArtListAdapter.MyArtPaintViewHolder> {

    /**
     * Static, so it is built once when the class first loads, from paint_item_radius in pixels;
     * AppContext must already hold a context by then.
     */
    private static y roundedCorners = new y(AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.paint_item_radius));
    private DrawableRequest<Drawable> remoteRequest;
    private DrawableRequest<Drawable> localRequest;
    private OnItemClickListener itemClickListener;


    /**
     * Held by reference, not copied; when null the list reports zero items.
     */
    private List<PaintItem> paintWorkItemList;

    MyArtListAdapter(Fragment fragment, List<PaintItem> dataList) {
        this.paintWorkItemList = dataList;

        AppRequestManager requestManager = AppInitializer.getRequestManager(fragment);

        // Unlike the remote request, this one also skips the memory cache and sets its own disk
        // cache strategy.
        localRequest = requestManager.asDrawable()
            .transform(roundedCorners)
            .diskCacheStrategy(j_2.a_4)
            .skipMemoryCache(true);

        remoteRequest = requestManager.asDrawable()
            .transform(roundedCorners);


    }

    @Override
    public int getItemCount() {
        if (paintWorkItemList != null) {
            return paintWorkItemList.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull MyArtPaintViewHolder holder, final int position) {
        PaintItem item = paintWorkItemList.get(position);
        // Wraps the item as a TYPE_PAINT ListItem so the shared holder's binding is reused; the
        // second argument is passed as null.
        holder.bindViewHolder(new PaintCategoryListAdapter.ListItem(PaintCategoryListAdapter.ItemType.TYPE_PAINT, item), null);
        holder.refreshFavoriteViews(item.isFavorite());
        // A new listener is attached on each bind and captures this item; itemClickListener is
        // read at click time, so a listener set after binding still receives the click.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(item);
            }
        });
    }

    @NonNull
    @Override
    public MyArtPaintViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.layout_library_paint_item, parent, false);
        return new MyArtPaintViewHolder(view, localRequest, remoteRequest);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public static class MyArtPaintViewHolder extends PaintItemViewHolder {


        private final MyLottieAnimationView favoriteMarkLotv;

        public MyArtPaintViewHolder(@NonNull View itemView, DrawableRequest<Drawable> localRequest, DrawableRequest<Drawable> remoteRequest) {
            super(itemView, localRequest, remoteRequest);

            favoriteMarkLotv = itemView.findViewById(R.id.favorite_mark_lotv);
            // Limits the animation to its full 0 to 1 range before any progress is set.
            favoriteMarkLotv.setMinAndMaxProgress(0, 1);

        }

        void refreshFavoriteViews(boolean isFavorite) {
            // Jumps to the last frame so the marker appears in its end state without playing; GONE
            // also removes its space from the layout when not a favorite.
            favoriteMarkLotv.setProgress(1);
            favoriteMarkLotv.setVisibility(isFavorite ? View.VISIBLE : View.GONE);
        }
    }
}
