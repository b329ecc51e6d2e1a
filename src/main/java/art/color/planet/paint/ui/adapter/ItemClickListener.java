/*
 * Row actions for a favorites list; each callback receives the tapped view, its adapter position
 * and the FavoriteListItem.
 */
package art.color.planet.paint.ui.adapter;

import android.view.View;

public abstract class ItemClickListener {

    protected abstract void onItemClick(View v, int position, FavoriteListItem item);

    protected abstract void onItemRetry(View v, int position, FavoriteListItem item);

    protected abstract void onItemComplete(View v, int position, FavoriteListItem item);

    protected abstract void onItemRemove(View v, int position, FavoriteListItem item);
}
