/*
 * Drives a RecyclerView grid of favorite paintings, with one FavoriteViewHolder per
 * FavoriteListItem held in paintWorkItemList. A full bind sets the thumbnail, the
 * download-progress state, the badges and the icons. setListItem compares a new item with the
 * stored one and posts a single int payload, so rebindPayload refreshes only the affected part of
 * the row. Clicks and long clicks go to the ItemClickListener. A long click shows the favorite
 * icon on one row at a time, tracked by preSelectPosition, and a delayed main-thread message hides
 * it again after DISMISS_DELAYMILLIS. Select mode and offline mode are adapter-wide flags, and
 * changing either one rebinds every row.
 */
package art.color.planet.paint.ui.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import art.color.planet.paint.app.BitmapRequestBuilder;
import art.color.planet.paint.app.ImageLoader;
import art.color.planet.paint.app.PaintRequestManager;
import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.config.PaintFileUtils;
import art.color.planet.paint.iap.IAPVipHelper;
import art.color.planet.paint.ui.view.OfflineProgressImageView;
import art.color.planet.paint.ui.view.ScaleAnimatorImageView;
import art.color.planet.paint.utils.AppUtils;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import util.logging.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyFavoritesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Delay in milliseconds before the HANDLERKEY_DISMISSSELECTED message hides the long-click
     * icon; 3000 means three seconds.
     */
    final int DISMISS_DELAYMILLIS = 3000;
    /**
     * Payload codes passed through notifyItemChanged and read by rebindPayload: download state,
     * selection, clearing the long-click icon, and the lock badge.
     */
    private static final int PRELOAD_DOWNLOAD = 1;
    private static final int PRELOAD_SELECT = 2;
    private static final int PRELOAD_SELECT_FALSE = 3;
    private static final int PRELOAD_REWARD_AD = 4;
    /**
     * When true, rows show offline download progress, and completed items get the delete icon and
     * send clicks to onItemComplete.
     */
    private boolean isOpenOffline = true;

    /**
     * Backing list; resetList refills this same instance rather than reassigning it, and
     * getPaintWorkItemList returns this same instance.
     */
    private List<FavoriteListItem> paintWorkItemList = new ArrayList<>();
    static final int HANDLERKEY_DISMISSSELECTED = 18;
    /**
     * Shared by every holder: localRequest bypasses Glide's disk and memory caches so a local file
     * is decoded fresh on each load, while remoteRequest keeps default caching.
     */
    private BitmapRequestBuilder<Drawable> localRequest, remoteRequest;
    /**
     * Select mode: rows show a select box instead of the favorite icon, and taps toggle selection.
     */
    private boolean openSelectOption = false;
    private ItemClickListener itemClickListener;
    private Handler uiHandler;
    /**
     * Adapter position of the row whose long-click icon is showing, or -1 when none is.
     */
    private int preSelectPosition = -1;

    public MyFavoritesListAdapter(Context context) {

        final PaintRequestManager requestManager = ImageLoader.with2(context);
        localRequest = requestManager.asDrawable().diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true);

        remoteRequest = requestManager.asDrawable();
        // Bound to the main looper so the delayed dismiss message runs on the UI thread, where the
        // resulting notifyItemChanged call happens.
        uiHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                if (msg.what == HANDLERKEY_DISMISSSELECTED) {
                    dismissAnimation();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Hides the long-click icon on the remembered row through a PRELOAD_SELECT_FALSE payload and
     * then forgets the position; it does nothing when no row is remembered.
     */
    public void dismissAnimation() {
        if (preSelectPosition != -1) {
            notifyItemChanged(preSelectPosition, PRELOAD_SELECT_FALSE);
            preSelectPosition = -1;
        }
    }

    @Override
    public int getItemCount() {
        return paintWorkItemList != null ? paintWorkItemList.size() : 0;
    }

    public List<FavoriteListItem> getPaintWorkItemList() {
        return paintWorkItemList;
    }

    /**
     * An index at or past the end of the list returns false instead of throwing.
     */
    public boolean isItemSelected(int index) {
        if (index < paintWorkItemList.size()) {
            return paintWorkItemList.get(index).isSelected();
        }
        return false;
    }

    public boolean isOpenSelectOption() {
        return openSelectOption;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FavoriteViewHolder viewHolder = (FavoriteViewHolder) holder;
        viewHolder.bind(paintWorkItemList.get(position), position, itemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (!payloads.isEmpty()) {
            // Payloads are the PRELOAD_* int codes posted by this adapter, and each one in the list
            // is applied in order.
            for (Object payload : payloads) {
                ((FavoriteViewHolder) holder).rebindPayload(paintWorkItemList.get(position), position, (int) payload);
            }
        } else {
            // With no payload the superclass routes to the two-argument onBindViewHolder, so the
            // row gets a full bind.
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_favorites_item, parent, false);
        return new FavoriteViewHolder(view, localRequest, remoteRequest);
    }

    /**
     * Copies the data into the existing list and rebinds every row.
     */
    public void resetList(List<FavoriteListItem> data) {
        this.paintWorkItemList.clear();
        this.paintWorkItemList.addAll(data);
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener li) {
        this.itemClickListener = li;
    }

    /**
     * Stores item at index only when a visible field changed, and posts the first matching
     * payload: a newly selected item gets PRELOAD_SELECT, a lock change gets PRELOAD_REWARD_AD,
     * and other changes to selection, progress visibility, completion, failure or progress get
     * PRELOAD_DOWNLOAD. Example: progress going from 0.500 to 0.505 differs by 0.005, which is not
     * above 0.008, so nothing is stored or redrawn; going from 0.500 to 0.510 differs by 0.010 and
     * posts PRELOAD_DOWNLOAD. Indexes past the end are ignored.
     */
    public void setListItem(int index, FavoriteListItem item) {
        if (index >= paintWorkItemList.size()) {
            return;
        }
        FavoriteListItem source = paintWorkItemList.get(index);
        if (!source.isSelected() && item.isSelected()) {
            paintWorkItemList.set(index, item);
            notifyItemChanged(index, PRELOAD_SELECT);
        } else if (item.getItem().isLock() != source.getItem().isLock()) {
            paintWorkItemList.set(index, item);
            notifyItemChanged(index, PRELOAD_REWARD_AD);
        } else if (source.isSelected() != item.isSelected()
                || source.getShowProgress() != item.getShowProgress()
                || source.isComplete() != item.isComplete()
                || source.getDownloadFailed() != item.getDownloadFailed()
                // progress is only refreshed once it has advanced noticeably
                || item.getProgress() - source.getProgress() > 0.008) {
            paintWorkItemList.set(index, item);
            notifyItemChanged(index, PRELOAD_DOWNLOAD);
        }
    }

    public void setOpenOffline(boolean openOffline) {
        isOpenOffline = openOffline;
        notifyDataSetChanged();
    }

    /**
     * Turning select mode on cancels a pending dismiss message, and the full rebind then clears
     * the long-click icon on each bound row.
     */
    public void setOpenSelectOption(boolean openSelectOption) {
        this.openSelectOption = openSelectOption;
        if (openSelectOption) {
            uiHandler.removeMessages(HANDLERKEY_DISMISSSELECTED);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes every pending message and callback from the handler, then clears the reference.
     */
    public void whenDestory() {
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
    }

    /**
     * Gives each grid cell left, right and bottom spacing of theLong pixels with no top gap, and
     * makes the last item's bottom inset the height of a bottom layout.
     */
    public static class CategoryItemDecoration extends RecyclerView.ItemDecoration {

        private final int theLong;
        private int spanCount;

        public CategoryItemDecoration(int spanCount, int theLong) {
            this.theLong = theLong;
            this.spanCount = spanCount;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int itemPosition = parent.getChildAdapterPosition(view);
            outRect.top = 0;
            outRect.left = theLong;
            outRect.right = theLong;
            outRect.bottom = theLong;

            // This applies only when there are more items than the span count. Example: with
            // spanCount 3 and 10 items, position 9 gets the larger inset; with 3 items, no item
            // does.
            if (state.getItemCount() > spanCount && itemPosition == state.getItemCount() - 1) {
                outRect.bottom = view.getContext().getResources()
                        .getDimensionPixelOffset(R.dimen.favvorite_activity_bottom_layout_height);
            }
        }
    }

    /**
     * Holds one row's views plus the two shared request builders; as an inner class, its handlers
     * read and change adapter state directly.
     */
    class FavoriteViewHolder extends RecyclerView.ViewHolder {

        private final OfflineProgressImageView thumbnailView;
        private final ScaleAnimatorImageView selectBox;
        private final ScaleAnimatorImageView favoriteIcon;
        private final ViewGroup frameLayout;
        private final View rareBadge;
        private final View adBadge;
        private final BitmapRequestBuilder<Drawable> localRequestBuilder;
        private final BitmapRequestBuilder<Drawable> remoteRequestBuilder;

        public FavoriteViewHolder(@NonNull View itemView, BitmapRequestBuilder<Drawable> localRequestBuilder, BitmapRequestBuilder<Drawable> remoteRequestBuilder) {
            super(itemView);
            thumbnailView = itemView.findViewById(R.id.iv_paint_thumbnail);
            selectBox = itemView.findViewById(R.id.cb_select_item);
            favoriteIcon = itemView.findViewById(R.id.iv_long_click_item);
            frameLayout = itemView.findViewById(R.id.frameLayout);
            rareBadge = itemView.findViewById(R.id.iv_rare);
            adBadge = itemView.findViewById(R.id.iv_ad);
            this.localRequestBuilder = localRequestBuilder;
            this.remoteRequestBuilder = remoteRequestBuilder;
        }

        private ScaleAnimatorImageView getSelectBox() {
            return selectBox;
        }

        /**
         * In select mode a tap toggles the select box and reports through onItemRetry. Otherwise,
         * while the long-click icon is showing, a tap cancels the pending dismiss and reports
         * onItemComplete for finished offline items or onItemClick for the rest. With the icon
         * hidden, the tap reports onItemRetry.
         */
        private void handleClick(int position) {
            if (isOpenSelectOption()) {
                // Selection is read from the stored item, not from the view, so the box follows
                // the data.
                if (isItemSelected(position)) {
                    setSelectState(false);
                } else {
                    setSelectState(true);
                }
                if (itemClickListener != null) {
                    itemClickListener.onItemRetry(itemView,
                            position, getPaintWorkItemList().get(position));
                }
            } else {
                if (favoriteIcon.isSelected()) {
                    if (isOpenOffline && paintWorkItemList.get(position).isComplete()) {
                        if (itemClickListener != null) {
                            uiHandler.removeMessages(HANDLERKEY_DISMISSSELECTED);
                            itemClickListener.onItemComplete(itemView,
                                    position, getPaintWorkItemList().get(position));
                        }
                    } else {
                        if (itemClickListener != null) {
                            uiHandler.removeMessages(HANDLERKEY_DISMISSSELECTED);
                            itemClickListener.onItemClick(itemView,
                                    position, getPaintWorkItemList().get(position));
                        }
                    }
                } else {
                    if (itemClickListener != null) {
                        itemClickListener.onItemRetry(itemView,
                                position, getPaintWorkItemList().get(position));
                    }
                }
            }
        }

        /**
         * Ignored in select mode or when there is no listener. Clears the icon on the previously
         * long-pressed row if that is a different row, records this row, toggles its icon, and
         * reports onItemRemove.
         */
        private void handleLongClick(int position) {

            if (itemClickListener != null && !openSelectOption) {
                if (preSelectPosition != -1 && preSelectPosition != position) {
                    notifyItemChanged(preSelectPosition, PRELOAD_SELECT_FALSE);
                }
                preSelectPosition = position;
                if (favoriteIcon.isSelected()) {
                    setLongClickState(false);
                } else {
                    setLongClickState(true);
                }
                itemClickListener.onItemRemove(itemView, position, getPaintWorkItemList().get(position));
            }
        }

        /**
         * Selecting animates and shows the box only when it is not already selected, so rebinding
         * a checked row does not replay the animation. Deselecting always cancels the animation
         * and hides the box.
         */
        private void setSelectState(boolean isSelect) {
            if (isSelect) {
                if (!getSelectBox().isSelected()) {
                    getSelectBox().playAnimation();
                    getSelectBox().setAlpha(1.0F);
                    getSelectBox().setSelected(true);
                }

            } else {
                getSelectBox().cancelAnimation();
                getSelectBox().setAlpha(0F);
                getSelectBox().setSelected(false);
            }
        }

        /**
         * Showing plays the animation and shrinks the row to 95% only on the hidden-to-shown
         * change, then restarts the dismiss countdown, so each long press restarts the
         * three-second timer. Hiding restores full scale.
         */
        private void setLongClickState(boolean isSelect) {
            if (isSelect) {
                if (!favoriteIcon.isSelected()) {
                    favoriteIcon.playAnimation();
                    applyScale(true);
                }
                favoriteIcon.setAlpha(1.0F);
                favoriteIcon.setSelected(true);
                if (uiHandler.hasMessages(HANDLERKEY_DISMISSSELECTED)) {
                    uiHandler.removeMessages(HANDLERKEY_DISMISSSELECTED);
                }
                uiHandler.sendEmptyMessageDelayed(HANDLERKEY_DISMISSSELECTED, DISMISS_DELAYMILLIS);
            } else {
                favoriteIcon.cancelAnimation();
                favoriteIcon.setAlpha(0F);
                favoriteIcon.setSelected(false);
                applyScale(false);
            }
        }

        private void applyScale(boolean shouldShrink) {
            if (shouldShrink) {
                selectBox.setScaleX(0.95F);
                selectBox.setScaleY(0.95F);
                favoriteIcon.setScaleX(0.95F);
                favoriteIcon.setScaleY(0.95F);
                frameLayout.setScaleX(0.95F);
                frameLayout.setScaleY(0.95F);

            } else {
                selectBox.setScaleX(1f);
                selectBox.setScaleY(1f);
                favoriteIcon.setScaleX(1f);
                favoriteIcon.setScaleY(1f);
                frameLayout.setScaleX(1f);
                frameLayout.setScaleY(1f);
            }
        }

        /**
         * Re-enables the row once a thumbnail is displayed and notifies the optional ready
         * listener; every caller here passes null for that listener.
         */
        private void onThumbnailReady(final int position, final PaintItem item, final PaintCategoryListAdapter.ResourceReadyListener resourceReadyListener) {
            itemView.setEnabled(true);
            if (resourceReadyListener != null) {
                resourceReadyListener.onResourceReady(itemView, position);
            }
        }

        /**
         * Full bind: resets the long-click icon, applies offline state, badges and the
         * select-or-favorite icon from the adapter flags, starts the thumbnail load, and attaches
         * click handlers that capture this position.
         */
        void bind(FavoriteListItem workItem, final int position, ItemClickListener li) {
            if (workItem == null || workItem.getItem() == null) {
                return;
            }
            Logger2.tag("refreshPayLoad").d("----all%s", position);
            final PaintItem item = workItem.getItem();
            // The row ignores clicks until a thumbnail reaches onThumbnailReady, a remote load
            // fails, or it is clear that nothing will be loaded.
            itemView.setEnabled(false);
            // A recycled view may still carry another row's long-click icon and shrunken scale, so
            // both are cleared first.
            setLongClickState(false);
            // The states are checked in order, so a completed item shows COMPLETE even if its
            // failure or progress flags are also set.
            if (isOpenOffline) {
                thumbnailView.setShowOfflineProgress(true);
                if (workItem.isComplete()) {
                    thumbnailView.setState(OfflineProgressImageView.DownloadState.COMPLETE);
                    favoriteIcon.setImageResource(R.drawable.favorite_item_delete);
                } else if (workItem.getDownloadFailed()) {
                    thumbnailView.setState(OfflineProgressImageView.DownloadState.FAILURE);
                    thumbnailView.setProgress(workItem.getProgress());

                } else if (workItem.getShowProgress()) {
                    thumbnailView.setState(OfflineProgressImageView.DownloadState.DOWNLOADING);
                    thumbnailView.setProgress(workItem.getProgress());
                } else {
                    thumbnailView.setState(OfflineProgressImageView.DownloadState.None);
                }
            } else {
                thumbnailView.setShowOfflineProgress(false);
            }
            // The rare badge appears only for image type "OIL"; the ad badge appears only for
            // locked items when the user is not a VIP.
            rareBadge.setVisibility("OIL".equals(item.getImageType()) ? View.VISIBLE : View.GONE);
            adBadge.setVisibility(item.isLock() && !IAPVipHelper.isVipUser() ? View.VISIBLE : View.GONE);

            if (openSelectOption) {
                setSelectState(workItem.isSelected());
                selectBox.setVisibility(View.VISIBLE);
                favoriteIcon.setVisibility(View.GONE);
            } else {
                if (workItem.isComplete() && isOpenOffline) {
                    favoriteIcon.setImageResource(R.drawable.favorite_item_delete);
                } else {
                    favoriteIcon.setImageResource(R.drawable.favorite_item_unfavorite);
                }
                selectBox.setVisibility(View.GONE);
                favoriteIcon.setVisibility(View.VISIBLE);
            }

            // Stays null when the item has no thumb URL.
            BitmapRequestBuilder<Drawable> thumbnailRequest = null;

            // The remote listener re-enables the row on failure as well as on success, so a failed
            // URL does not leave the row unclickable.
            if (!TextUtils.isEmpty(item.getThumbUrl())) {
                thumbnailRequest = remoteRequestBuilder
                        .load(AppUtils.withWidthParam(item.getThumbUrl()))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                itemView.setEnabled(true);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                onThumbnailReady(position, item, null);
                                return false;
                            }
                        });
            }
            // A local thumbnail file takes priority, and the remote request, if any, is loaded as
            // Glide's thumbnail while the file decodes. A file that fails to load is deleted, so
            // the next bind falls back to the remote URL. With neither source, the row is enabled
            // at once.
            File file = PaintFileUtils.getThumbnailFile(item.getItemId());
            if (file.exists()) {
                localRequestBuilder.load(Uri.fromFile(file))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                file.delete();
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                onThumbnailReady(position, item, null);
                                return false;
                            }
                        })
                        .thumbnail(thumbnailRequest)
                        .centerCrop()
                        .into(thumbnailView);

            } else if (thumbnailRequest != null) {
                thumbnailRequest.centerCrop().into(thumbnailView);
            } else {
                itemView.setEnabled(true);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleClick(position);
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    handleLongClick(position);
                    return true;
                }
            });
        }

        /**
         * Partial rebind for one payload code: it touches only the views that code concerns and
         * leaves the thumbnail and click handlers as they are. The PRELOAD_DOWNLOAD and
         * PRELOAD_SELECT branches repeat the matching parts of bind.
         */
        void rebindPayload(FavoriteListItem workItem, final int position, int payload) {
            if (workItem == null || workItem.getItem() == null) {
                return;
            }
            Logger2.tag("refreshPayLoad").d("-----refresh%s", position);
            if (payload == PRELOAD_DOWNLOAD) {
                if (isOpenOffline) {
                    thumbnailView.setShowOfflineProgress(true);
                    if (workItem.isComplete()) {
                        thumbnailView.setState(OfflineProgressImageView.DownloadState.COMPLETE);
                        favoriteIcon.setImageResource(R.drawable.favorite_item_delete);
                    } else if (workItem.getDownloadFailed()) {
                        thumbnailView.setState(OfflineProgressImageView.DownloadState.FAILURE);
                        thumbnailView.setProgress(workItem.getProgress());

                    } else if (workItem.getShowProgress()) {
                        thumbnailView.setState(OfflineProgressImageView.DownloadState.DOWNLOADING);
                        thumbnailView.setProgress(workItem.getProgress());
                    } else {
                        thumbnailView.setState(OfflineProgressImageView.DownloadState.None);
                    }
                } else {
                    thumbnailView.setShowOfflineProgress(false);
                }
            }
            if (payload == PRELOAD_SELECT) {
                if (openSelectOption) {
                    setSelectState(workItem.isSelected());
                    selectBox.setVisibility(View.VISIBLE);
                    favoriteIcon.setVisibility(View.GONE);
                } else {
                    if (workItem.isComplete() && isOpenOffline) {
                        favoriteIcon.setImageResource(R.drawable.favorite_item_delete);
                    } else {
                        favoriteIcon.setImageResource(R.drawable.favorite_item_unfavorite);
                    }
                    selectBox.setVisibility(View.GONE);
                    favoriteIcon.setVisibility(View.VISIBLE);
                }
            }
            // Returns the row to its normal look after a long click: select box hidden, favorite
            // icon visible but fully transparent, and full scale.
            if (payload == PRELOAD_SELECT_FALSE) {
                selectBox.setVisibility(View.GONE);
                favoriteIcon.setVisibility(View.VISIBLE);
                setLongClickState(false);
            }
            if (payload == PRELOAD_REWARD_AD){
                adBadge.setVisibility(workItem.getItem().isLock()
                        && !IAPVipHelper.isVipUser() ? View.VISIBLE : View.GONE);
            }
        }
    }
}
