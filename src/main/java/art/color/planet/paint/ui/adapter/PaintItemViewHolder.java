/*
 * Binds a PaintItem row to a card showing the thumbnail, completed and new badges, progress text,
 * rare and ad markers, and a loading animation. The two Glide request builders come from the
 * caller. bindViewHolder prefers a cached local thumbnail file, with the remote URL request as its
 * Glide thumbnail, and falls back to the remote request alone. The card stays disabled with the
 * spinner playing until a load succeeds or a remote load fails. After that, the spinner follows
 * item.isShowLoading(). A successful load also goes through onThumbnailReady, which reports the
 * row to the ResourceReadyListener.
 */
package art.color.planet.paint.ui.adapter;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import art.color.planet.paint.app.BitmapRequestBuilder;
import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.config.PaintFileUtils;
import art.color.planet.paint.iap.IAPVipHelper;
import art.color.planet.paint.ui.adapter.viewholder.BaseViewHolder;
import art.color.planet.paint.ui.view.MyLottieAnimationView;
import art.color.planet.paint.ui.view.SmoothRoundedImageView;
import art.color.planet.paint.utils.AppUtils;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;

public class PaintItemViewHolder extends BaseViewHolder {
    private BitmapRequestBuilder<Drawable> remoteRequest;
    private BitmapRequestBuilder<Drawable> localRequest;
    private SmoothRoundedImageView paintRoundCornersImgv;
    private ImageView ivCompleted;
    private AppCompatTextView ivNew;
    private AppCompatTextView progressTextView;
    private MyLottieAnimationView loaddingView;

    private final View itemRare;
    private final View itemAd;

    public PaintItemViewHolder(@NonNull View itemView, BitmapRequestBuilder<Drawable> localRequest, BitmapRequestBuilder<Drawable> remoteRequest) {
        super(itemView);
        paintRoundCornersImgv = itemView.findViewById(R.id.iv_paint_thumbnail);
        ivCompleted = itemView.findViewById(R.id.iv_completed);
        ivNew = itemView.findViewById(R.id.iv_new);
        progressTextView = itemView.findViewById(R.id.progress_text_view);
        loaddingView = itemView.findViewById(R.id.card_loading_lottiev);
        itemRare = itemView.findViewById(R.id.iv_rare);
        itemAd = itemView.findViewById(R.id.iv_ad);
        this.localRequest = localRequest;
        this.remoteRequest = remoteRequest;
    }

    /**
     * Inflates without attaching to the parent so that RecyclerView can attach the view itself.
     */
    public static PaintItemViewHolder getInstance(ViewGroup viewGroup, BitmapRequestBuilder<Drawable> localRequest, BitmapRequestBuilder<Drawable> remoteRequest) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_paint_item, viewGroup, false);
        PaintItemViewHolder vHolder = new PaintItemViewHolder(itemView, localRequest, remoteRequest);
        return vHolder;
    }

    public SmoothRoundedImageView getPaintRoundCornersImgv() {
        return paintRoundCornersImgv;
    }

    /**
     * Shared success path for the local and remote loads: it re-enables the card, reports the
     * bound position, then lets the item's showLoading flag decide the spinner.
     */
    private void onThumbnailReady(int position, PaintItem item, PaintCategoryListAdapter.ResourceReadyListener resourceReadyListener) {
        itemView.setEnabled(true);
        if (resourceReadyListener != null) {
            resourceReadyListener.onResourceReady(itemView, position);
        }

        updateLoading(item.isShowLoading());
    }

    /**
     * Pausing the animation when hiding keeps a gone spinner from continuing to animate.
     */
    private void updateLoading(boolean show) {
        if (show) {
            loaddingView.setVisibility(View.VISIBLE);
            loaddingView.playAnimation();
        } else {
            loaddingView.setVisibility(View.GONE);
            loaddingView.pauseAnimation();
        }
    }

    public void bindViewHolder(PaintCategoryListAdapter.ListItem listItem, PaintCategoryListAdapter.ResourceReadyListener resourceReadyListener) {
        // Rows of other types, or rows whose data is not a PaintItem, are left untouched.
        if (listItem == null || listItem.getType() != PaintCategoryListAdapter.ItemType.TYPE_PAINT || !(listItem.getData() instanceof PaintItem)) {
            return;
        }
        // The position is captured at bind time, and the load listeners report this value even if
        // the row has moved by the time the image arrives.
        int position = getAdapterPosition();
        // The card stays disabled with the spinner showing until onThumbnailReady runs, a remote
        // load fails, or it is clear that nothing will be loaded.
        itemView.setEnabled(false);
        updateLoading(true);
        if (listItem.getDate() != null) {
            // When the date is null the tag is not cleared, so a recycled view keeps its earlier
            // tag.
            itemView.setTag(listItem.getDate());
        }
        PaintItem item = (PaintItem) listItem.getData();
        BitmapRequestBuilder<Drawable> transition = null;
        if (!TextUtils.isEmpty(item.getThumbUrl())) {
            // The remote request is only built here, not started. It is either attached as the
            // local request's thumbnail or loaded directly further down, and it exists only when
            // thumbUrl is non-empty.
            transition = remoteRequest
                    .load(AppUtils.withWidthParam(item.getThumbUrl()))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            itemView.setEnabled(true);
                            updateLoading(item.isShowLoading());
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            onThumbnailReady(position, item, resourceReadyListener);
                            return false;
                        }
                    });
        }

        // The cached thumbnail is looked up per item id.
        File file = PaintFileUtils.getThumbnailFile(item.getItemId());
        if (file.exists()) {
            localRequest
                    .load(Uri.fromFile(file))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Deleting the unreadable cache file sends the next bind for this item
                            // straight to the remote request. Returning false lets Glide handle
                            // the failure as usual.
                            file.delete();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            onThumbnailReady(position, item, resourceReadyListener);
                            return false;
                        }
                    })
                    .thumbnail(transition)
                    .centerCrop()
                    .into(paintRoundCornersImgv);

        } else {
            //如果没有缓存文件 需要加载网络
            if (transition != null) {
                // With no cached file, the remote request loads on its own, and its listener
                // re-enables the card.
                transition.centerCrop().into(paintRoundCornersImgv);
            } else {
                // With no cached file and no url there is nothing to load, so the card is enabled
                // right away.
                itemView.setEnabled(true);
                updateLoading(item.isShowLoading());
            }

        }

        //完成
        ivCompleted.setVisibility(item.isFinished() ? View.VISIBLE : View.GONE);

        ivNew.setVisibility(item.isNew() ? View.VISIBLE : View.GONE);
        //进度
        String progressPercent = item.getProgressPercent();
        if (TextUtils.isEmpty(progressPercent)) {
            // The rare and ad markers appear only on pictures with no progress. The rare marker
            // shows for image type "OIL", and the ad marker shows for locked items when the user
            // is not VIP.
            itemRare.setVisibility("OIL".equals(item.getImageType()) ? View.VISIBLE : View.GONE);
            itemAd.setVisibility(item.isLock() && !IAPVipHelper.isVipUser() ? View.VISIBLE : View.GONE);
        } else {
            itemRare.setVisibility(View.GONE);
            itemAd.setVisibility(View.GONE);
        }

        // The text is set even when the percent is empty, giving just "%", but the view is hidden
        // in that case and for finished pictures.
        progressTextView.setVisibility(TextUtils.isEmpty(progressPercent) || item.isFinished() ? View.GONE : View.VISIBLE);
        progressTextView.setText(progressPercent + "%");
        // Tags the image view with the item id, which identifies which item this card currently
        // shows.
        paintRoundCornersImgv.setTag(item.getItemId());
    }
}
