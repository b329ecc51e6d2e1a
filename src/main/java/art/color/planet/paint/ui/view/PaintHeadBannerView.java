/*
 * Shows a looping, auto-advancing ViewPager of top cards: a card for the first unfinished editor
 * artwork, a community card, and a remove-ads card for non-VIP users when a price is known.
 * setBanners stores the artworks, rebuilds the card list through refreshItems and restarts the
 * five-second auto-scroll. The host's OnPaintViewClickListener both looks up saved paint progress
 * and receives card clicks. BannerPagerAdapter keeps its own list of the same BannerItem objects,
 * reports an endless page count, maps pages back to cards by modulo and recycles holders per card
 * type. Touches hold auto-scroll until the finger lifts, and the autoScrolling flag decides how
 * page changes animate the background.
 */
package art.color.planet.paint.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import art.color.planet.paint.app.ImageLoader;
import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.config.PaintFileUtils;
import art.color.planet.paint.db.entity.PaintDataEntity;
import art.color.planet.paint.export.BitmapStore;
import art.color.planet.paint.iap.IAPVipHelper;
import art.color.planet.paint.remote.model.EditorArtwork;
import art.color.planet.paint.ui.adapter.PaintItem;
import art.color.planet.paint.utils.AppUtils;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import com.calvara.app.analytics.AnalyticsTracker;
import com.calvara.app.locale.DeviceInfo;
import com.calvara.app.locale.Prefs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PaintHeadBannerView extends FrameLayout {
    public PaintHeadBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaintHeadBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private TopcardBgView topCardBg;
    private ViewPager viewPager;
    private BannerIndicatorView indicator;
    /**
     * Bound to the main looper, so the auto-scroll runnable always runs on the UI thread; no other
     * code posts to it, so clearing all of its messages only cancels auto-scroll.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable autoScrollRunnable;
    /**
     * Last non-empty artwork list given to setBanners; read in order by chooseHeadItem.
     */
    private final List<EditorArtwork> banners = new ArrayList<>();
    /**
     * The view's card list, always starting with the type 0 card; the adapter copies the list but
     * shares these BannerItem objects, so changing data here affects the adapter on the next
     * setItems.
     */
    private final List<BannerItem> items = new ArrayList<>();
    private BannerPagerAdapter bannerAdapter;
    private OnPaintViewClickListener clickListener;
    /**
     * True only between resumeAutoScroll and pauseAutoScroll; touch and setBanners restart
     * scrolling without changing it. The adapter reads it on each page selection.
     */
    private boolean autoScrolling = false;

    /**
     * Picks the artwork for the first card: the first banner with no saved card (built from the
     * artwork) or whose card is unfinished (built from the saved entity). Example: A finished, B
     * never opened, C unfinished gives B. If every banner is finished, the last banner's saved
     * card is used. Returns null when there are no banners or no listener.
     */
    private PaintItem chooseHeadItem() {
        if (banners.isEmpty() || clickListener == null) {
            return null;
        }
        PaintItem item = null;
        for (EditorArtwork artwork : banners) {
            PaintDataEntity entity = clickListener.findCard(artwork.itemId);
            if (entity == null) {
                item = new PaintItem(artwork);
                break;
            } else if (!entity.isFinished()) {
                item = new PaintItem(entity);
                break;
            }
        }
        if (item == null) {
            EditorArtwork artwork = banners.get(banners.size() - 1);
            PaintDataEntity card = clickListener.findCard(artwork.itemId);
            item = new PaintItem(card);
        }
        return item;
    }

    /**
     * Inflates the layout and wires the pager, adapter and indicator; page changes go to the
     * indicator and to the adapter, which loops the position and updates the background.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_paint_head_banner, this, true);
        topCardBg = findViewById(R.id.topcard_bg);
        viewPager = findViewById(R.id.view_pager);
        viewPager.setPageMargin(0);
        bannerAdapter = new BannerPagerAdapter(viewPager);
        // Reads clickListener at call time rather than capturing it, so
        // setOnPaintViewClickListener works even when called after construction.
        bannerAdapter.setClickListener(new OnPaintViewClickListener() {
            @Override
            public @Nullable
            PaintDataEntity findCard(@NonNull String itemId) {
                return clickListener != null ? clickListener.findCard(itemId) : null;
            }

            @Override
            public void onItemClick(@Nullable PaintItem item) {
                if (clickListener != null) {
                    clickListener.onItemClick(item);
                }
            }
        });
        indicator = findViewById(R.id.banner_indicator_layout);


        viewPager.setAdapter(bannerAdapter);
        // Keeps up to three pages on each side alive, so nearby cards are not rebuilt and reloaded
        // on every swipe.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.setPosition(position);
                bannerAdapter.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.setScrollState(state);
            }
        });
    }

    /**
     * Rebuilds the card list from scratch: the chosen artwork card, the community card, and the
     * remove-ads card only for non-VIP users with a non-empty price. The list always has two or
     * three entries, so paging and auto-scroll are always active afterwards.
     */
    private void refreshItems() {
        PaintItem item = chooseHeadItem();
        items.clear();
        items.add(new BannerItem(0, item));
        items.add(new BannerItem(1, null));
        if (!IAPVipHelper.isVipUser() && !TextUtils.isEmpty(IAPVipHelper.getPrice())) {
            items.add(new BannerItem(2, null));
        }
        bannerAdapter.setItems(items);
        // Element 0 is always type 0, so the background is switched to the artwork card's style.
        topCardBg.switchBackgroundType(items.get(0).type);

        indicator.setCount(items.size());
        // The indicator shows only with more than one card and when AppUtils.isAgreed is false;
        // otherwise it is removed from layout.
        if (items.size() > 1 && !AppUtils.isAgreed(getContext())) {
            indicator.setVisibility(View.VISIBLE);
            indicator.updateSelection();
        } else {
            indicator.setVisibility(View.GONE);
        }
    }

    /**
     * Checks the touch before passing it on: a press stops auto-scroll so it cannot move the page
     * under the finger; release, cancel or outside restarts the full five-second delay.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                stopAutoScroll();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_UP:
                startAutoScroll();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Does nothing with one card or none. Removing the pending post before posting again means
     * repeated calls never stack runnables or shorten the delay.
     */
    public void startAutoScroll() {
        if (!bannerAdapter.hasMultiplePages()) {
            return;
        }
        if (autoScrollRunnable == null) {
            autoScrollRunnable = new Runnable() {
                @Override
                public void run() {
                    bannerAdapter.scrollToNext();
                    // Reposts itself after each advance, so scrolling continues every 5000 ms
                    // until stopAutoScroll clears the handler.
                    handler.postDelayed(this, 5000);
                }
            };
        }
        handler.removeCallbacks(autoScrollRunnable);
        handler.postDelayed(autoScrollRunnable, 5000);
    }

    /**
     * Dropping the runnable means the next startAutoScroll creates a new one; clearing all handler
     * messages also cancels a runnable that has already re-posted itself.
     */
    public void stopAutoScroll() {
        autoScrollRunnable = null;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Clears the flag read by the adapter's onPageSelected before stopping, so a page change after
     * a pause uses setBackgroundType and does not log the remove-ads show.
     */
    public void pauseAutoScroll() {
        autoScrolling = false;
        stopAutoScroll();
    }

    public void resumeAutoScroll() {
        autoScrolling = true;
        startAutoScroll();
    }

    /**
     * Recomputes the artwork card after saved progress may have changed and pushes the list to the
     * adapter only if the chosen item differs. Cards whose data is not a PaintItem are skipped. A
     * change resets the pager to the cycle start through setItems.
     */
    @MainThread
    public void refreshFirstItem() {
        boolean changed = false;
        for (BannerItem item : items) {
            if (item.type != 0 || !(item.data instanceof PaintItem)) {
                continue;
            }
            PaintItem chosen = chooseHeadItem();
            if (!((PaintItem) item.data).isContentEqual(chosen)) {
                item.data = chosen;
                changed = true;
                break;
            }
        }
        if (changed) {
            bannerAdapter.setItems(items);
        }
    }

    /**
     * A null or empty list keeps the previous banners, but the cards are still rebuilt and
     * auto-scroll restarted, so this also refreshes VIP and price state.
     */
    public void setBanners(@Nullable List<EditorArtwork> list) {
        if (list != null && !list.isEmpty()) {
            banners.clear();
            banners.addAll(list);
        }

        refreshItems();
        stopAutoScroll();
        startAutoScroll();
    }

    /**
     * findCard is called while choosing the first card and may return null for an artwork never
     * started; onItemClick may get null when the artwork card has no item.
     */
    public interface OnPaintViewClickListener {
        void onItemClick(@Nullable PaintItem item);

        @Nullable
        PaintDataEntity findCard(@NonNull String itemId);
    }

    public void setOnPaintViewClickListener(OnPaintViewClickListener listener) {
        clickListener = listener;
    }

    private interface PageSelectionListener {
        void onPageSelected(int realpos);
    }

    /**
     * type selects the holder: 0 artwork card, 1 community, 2 remove ads. data is a PaintItem only
     * for type 0 and can be replaced by refreshFirstItem.
     */
    protected static class BannerItem {
        private int type;
        private Object data;

        public BannerItem(int type, Object data) {
            this.type = type;
            this.data = data;
        }
    }

    /**
     * Holds one page view per instance; the view is created on first use and reused each time the
     * adapter recycles the holder.
     */
    private static abstract class TopCardHolder {
        View view;
        /**
         * Set to the card type when the holder is created and used by destroyItem as the
         * recycle-pool key, not as a page index.
         */
        private int position;

        // 获取 view 缓存起来避免重复获取
        private View getOrCreateView(LayoutInflater inflater, ViewGroup container) {
            if (view == null) {
                view = createView(inflater, container);
            }
            return view;
        }

        @NonNull
        protected abstract View createView(LayoutInflater inflater, ViewGroup container);

        protected abstract void bindView(BannerItem item, int itemViewPos);
    }

    /**
     * Artwork card: shows the item's thumbnail, a loading animation while it loads, and sends the
     * bound item to the listener on click.
     */
    private static class DailyColorHolder extends TopCardHolder {
        private AppCompatImageView imageView;
        private MyLottieAnimationView loadingAnimation;
        private PaintItem item;
        private OnPaintViewClickListener listener;

        private void showLoading() {
            loadingAnimation.setVisibility(View.VISIBLE);
            loadingAnimation.playAnimation();
        }

        private void hideLoading() {
            loadingAnimation.setVisibility(View.GONE);
            loadingAnimation.pauseAnimation();
        }

        @NonNull
        @Override
        protected View createView(LayoutInflater inflater, ViewGroup container) {
            View view = inflater.inflate(R.layout.topcard_dailycolor, container, false);
            imageView = view.findViewById(R.id.dailycolor_paint_iv);
            loadingAnimation = view.findViewById(R.id.dailycolor_loading_lotv);
            // Logs the click only when an item is bound; the listener is still told of the click,
            // with null, when no item is bound.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PaintItem paintItem = null;
                    if (DailyColorHolder.this.item != null) {
                        AnalyticsTracker.logFlurryEventPairs("topcard_click", "page", "editor_choice");
                        paintItem = DailyColorHolder.this.item;
                    }
                    if (listener != null) {
                        listener.onItemClick(paintItem);
                    }
                }
            });
            return view;
        }

        /**
         * With no PaintItem or an empty item id, shows the empty placeholder at once and leaves
         * the card clickable. Otherwise the image is cleared, the card disabled and the loading
         * animation shown until a load finishes, so a tap cannot open the item before its
         * thumbnail appears.
         */
        @Override
        protected void bindView(BannerItem bannerItem, int position) {
            if (!(bannerItem.data instanceof PaintItem)) {
                view.setEnabled(true);
                imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), R.drawable.topcard_daily_ic_empty));
                return;
            }
            item = (PaintItem) bannerItem.data;
            if (TextUtils.isEmpty(item.getItemId())) {
                view.setEnabled(true);
                imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), R.drawable.topcard_daily_ic_empty));
                return;
            }
            imageView.setImageDrawable(null);
            view.setEnabled(false);
            showLoading();
            File thumb = PaintFileUtils.getThumbnailFile(item.getItemId());
            // A saved thumbnail is read straight from the file with memory and disk caches
            // skipped, so each bind shows the file as it is now on disk.
            if (thumb.exists()) {
                //load from local store
                ImageLoader.with(imageView)
                        .loadUri(Uri.fromFile(thumb))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                if (view != null) {
                                    view.setEnabled(true);
                                }
                                hideLoading();
                                // Returning false in both callbacks lets Glide still apply the
                                // image or the error drawable to the view.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                if (view != null) {
                                    view.setEnabled(true);
                                }
                                hideLoading();
                                return false;
                            }
                        })
                        .error(ContextCompat.getDrawable(imageView.getContext(), R.drawable.topcard_daily_ic_empty))
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(imageView);
            } else {
                //download
                final String thumbUrl = AppUtils.withWidthParam(item.getThumbUrl());
                // No local thumbnail: the bitmap is downloaded from the width-parameter URL into a
                // custom target, then saved locally so the next bind uses the file branch.
                ImageLoader.with(imageView)
                        .asBitmap()
                        .load(thumbUrl)
                        .error(ContextCompat.getDrawable(imageView.getContext(), R.drawable.topcard_daily_ic_empty))
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // The holder may have been recycled and bound to another item
                                // while the download ran; results are applied only if the current
                                // item still has the same thumbnail URL, otherwise the newer bind
                                // owns the view.
                                if (item == null || !TextUtils.equals(thumbUrl, AppUtils.withWidthParam(item.getThumbUrl()))) {
                                    return;
                                }
                                //update UI
                                BitmapStore.saveJpegAndNotify(resource, item.getItemId());
                                // The bitmap is stored before being shown, so the card is
                                // re-enabled only after the file path exists for later binds.
                                if (imageView != null) {
                                    imageView.setImageBitmap(resource);
                                    view.setEnabled(true);
                                }
                                hideLoading();
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                if (item == null || !TextUtils.equals(thumbUrl, AppUtils.withWidthParam(item.getThumbUrl()))) {
                                    return;
                                }
                                if (imageView != null) {
                                    imageView.setImageDrawable(errorDrawable);
                                    view.setEnabled(true);
                                }
                                hideLoading();
                            }
                        });
            }
        }

        public void setListener(OnPaintViewClickListener listener) {
            this.listener = listener;
        }
    }

    /**
     * Static community card; clicking opens the page through AppUtils and records the click.
     */
    private static class CommunityHolder extends TopCardHolder {
        /**
         * Logs every click, but sets the "project_community_clicked" preference only once, on the
         * first click.
         */
        private static void reportCommunityClick() {
            AnalyticsTracker.logFlurryEventPairs("topcard_click", "page", "community");
            if (!Prefs.getDefault().getBoolean("project_community_clicked", false)) {
                Prefs.getDefault().putBoolean("project_community_clicked", true);
            }
        }

        @NonNull
        @Override
        protected View createView(LayoutInflater inflater, ViewGroup container) {
            View view = inflater.inflate(R.layout.topcard_joinfackbook, container, false);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.openFacebookPage(v.getContext());
                    reportCommunityClick();
                }
            });
            return view;
        }

        /**
         * Nothing to bind: the card's content is fixed by its layout.
         */
        @Override
        protected void bindView(BannerItem item, int itemViewPos) {
        }
    }

    private static class RemoveAdsHolder extends TopCardHolder {
        @NonNull
        @Override
        protected View createView(LayoutInflater inflater, ViewGroup container) {
            final View view = inflater.inflate(R.layout.topcard_removeads, container, false);
            // The price is read once when the view is created; because holders keep and reuse
            // their view, later binds do not refresh this text.
            final String price = IAPVipHelper.getPrice();
            final AppCompatTextView priceBtn = view.findViewById(R.id.topcard_removeads_price_btn);
            priceBtn.setText(price);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsTracker.logFlurryEventPairs("topcard_click", "page", "premuim");
                    IAPVipHelper.showVipPurchaseView(v.getContext(), "topcard");
                }
            });

            return view;
        }

        @Override
        protected void bindView(BannerItem item, int itemViewPos) {
        }
    }

    /**
     * Gives the pager an endless strip when there is more than one card: page p shows card p mod
     * n. Page 0 is moved to page n so the user can also swipe backwards. Destroyed holders go to
     * per-type pools and are rebound when reused.
     */
    private class BannerPagerAdapter extends PagerAdapter {
        private PageSelectionListener pageListener;
        /**
         * Recycle pools of holders, keyed by card type, filled by destroyItem and drained by
         * obtainHolder.
         */
        private final SparseArray<ArrayList<TopCardHolder>> recycledViews = new SparseArray<>();
        private final List<BannerItem> items = new ArrayList<>();
        private final ViewPager pager;
        private final LayoutInflater inflater;
        private OnPaintViewClickListener clickListener;

        private BannerPagerAdapter(ViewPager pager) {
            this.pager = pager;
            this.inflater = LayoutInflater.from(pager.getContext());
        }

        @NonNull
        private TopCardHolder createHolder(int type) {
            TopCardHolder holder;
            if (type == 0) {
                DailyColorHolder colorHolder = new DailyColorHolder();
                colorHolder.setListener(clickListener);
                holder = colorHolder;
            } else if (type == 1) {
                holder = new CommunityHolder();
            } else {
                holder = new RemoveAdsHolder();
            }
            return holder;
        }

        private int itemTypeAt(int pos) {
            if (items.isEmpty() || pos < 0 || pos >= items.size()) {
                return -1;
            }
            BannerItem item = items.get(pos);
            return item.type;
        }

        /**
         * Maps a pager position to a card index by modulo. Example: 3 cards, position 7 gives 7 %
         * 3 = 1; positions below the card count map to themselves.
         */
        private int toRealPosition(int pos) {
            return pos >= items.size() ? pos % items.size() : pos;
        }

        /**
         * Takes the oldest pooled holder of this type if there is one, so its cached view is
         * reused; a new holder records its type as its recycle key.
         */
        @NonNull
        private TopCardHolder obtainHolder(int type) {
            ArrayList<TopCardHolder> viewList = recycledViews.get(type);
            TopCardHolder holder;
            if (viewList != null && !viewList.isEmpty()) {
                holder = viewList.remove(0);
            } else {
                holder = createHolder(type);
                holder.position = type;
            }
            return holder;
        }

        private void bindHolder(@NonNull TopCardHolder holder, int realPos) {
            if (items.isEmpty() || realPos < 0 || realPos >= items.size()) {
                return;
            }
            BannerItem item = items.get(realPos);
            holder.bindView(item, realPos);
        }

        /**
         * Because getItemPosition always returns POSITION_NONE, notifyDataSetChanged makes the
         * pager destroy and rebuild every page with the new data. The pager is then moved, without
         * animation, to a page showing card 0.
         */
        private void setItems(@NonNull List<BannerItem> items) {
            this.items.clear();
            if (!items.isEmpty()) {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
            int pos = pager.getCurrentItem();
            // Within the first cycle the pager goes to page 0, which onPageSelected then moves to
            // page n.
            if (pos < items.size()) {
                pager.setCurrentItem(0, false);
            } else {
                // Later pages snap back to the start of the current cycle. Example: 3 cards at
                // page 14 gives 14 - 14 % 3 = 12, which maps to card 0.
                int realPos = pos - (pos % items.size());
                pager.setCurrentItem(realPos, false);
            }
        }

        /**
         * Detaches the page view but keeps it inside the holder and pools the holder by its stored
         * type, so instantiateItem can add the same view again.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            if (object instanceof TopCardHolder) {
                TopCardHolder holder = (TopCardHolder) object;
                if (holder.view != null) {
                    container.removeView(holder.view);
                }
                int type = holder.position;
                ArrayList<TopCardHolder> viewList = recycledViews.get(type);
                if (viewList == null) {
                    viewList = new ArrayList<>(4);
                    recycledViews.put(type, viewList);
                }
                viewList.add(holder);
            }
        }

        public boolean hasMultiplePages() {
            return items.size() > 1;
        }

        /**
         * Moves one page forward with animation; the endless count means the position keeps rising
         * and maps back through toRealPosition.
         */
        public void scrollToNext() {
            if (items.size() > 1) {
                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
            }
        }

        /**
         * More than one card reports Integer.MAX_VALUE pages so swiping and auto-scroll never
         * reach an end; zero or one card reports the real count.
         */
        @Override
        public int getCount() {
            return items.size() > 1 ? Integer.MAX_VALUE : items.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        /**
         * When AppUtils.isAgreed is false, each page fills the pager. Otherwise the width comes
         * from 179 dp scaled by 79/25, taken as a fraction of the screen width.
         */
        @Override
        public float getPageWidth(int position) {
            if (!AppUtils.isAgreed(PaintHeadBannerView.this.getContext())) {
                return 1f;
            }
            return AppUtils.dpToPx(179f) / 25 * 79 / DeviceInfo.getScreenWidth(PaintHeadBannerView.this.getContext());
        }

        /**
         * Maps the endless position to a card, takes a pooled or new holder of that card's type,
         * attaches its cached view and binds the card. The holder is returned as the page key for
         * isViewFromObject and destroyItem.
         */
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            int pos = toRealPosition(position);
            int type = itemTypeAt(pos);
            TopCardHolder holder = obtainHolder(type);
            container.addView(holder.getOrCreateView(inflater, container));
            bindHolder(holder, pos);
            return holder;
        }

        /**
         * A page matches its holder only through the holder's cached view.
         */
        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return (object instanceof TopCardHolder) && view == ((TopCardHolder) object).view;
        }

        public void setClickListener(OnPaintViewClickListener listener) {
            this.clickListener = listener;
        }

        /**
         * Page 0 has no page to its left, so it is replaced by page n (card 0 again), allowing a
         * backwards swipe, and processing stops there.
         */
        public void onPageSelected(int pos) {
            if (pos == 0 && !items.isEmpty()) {
                pos = pos + items.size();
                pager.setCurrentItem(pos, false);
                return;
            }
            int realPos = toRealPosition(pos);
            PageSelectionListener listener = pageListener;
            if (listener != null) {
                listener.onPageSelected(realPos);
            }
            BannerItem item = (realPos < 0 || realPos >= items.size() || items.isEmpty()) ? null : items.get(realPos);
            int type = item == null ? -1 : item.type;
            // During resumed auto-scroll the background changes with switchBackgroundType;
            // otherwise setBackgroundType is used. Positions with no card leave the background as
            // it is.
            if (type > -1) {
                if (autoScrolling) {
                    topCardBg.switchBackgroundType(type);
                } else {
                    topCardBg.setBackgroundType(type);
                }
            }
            // The remove-ads show is logged only while autoScrolling is true, so selecting it
            // while paused logs nothing.
            if (autoScrolling && !items.isEmpty() && realPos >= 0 && realPos < items.size()) {
                BannerItem currentItem = items.get(realPos);
                if (currentItem != null && currentItem.type == 2) {
                    IAPVipHelper.onVipPurchaseEnterShow("topcard");
                }
            }
        }
    }
}
