/*
 * Callbacks for a favorites list row: tap, long press, cancel favorite and delete, each given the
 * view, the row position and its FavoriteItem.
 */
package art.color.planet.paint.ui.adapter;

import android.view.View;

public abstract class OnFavoriteItemClickListener {

    protected abstract void onClick(View view, int pos, FavoriteItem item);

    protected abstract void onLongClick(View view, int pos, FavoriteItem item);

    protected abstract void onCancelFavorite(View view, int pos, FavoriteItem item);

    protected abstract void onDeleteItem(View view, int pos, FavoriteItem item);
}
