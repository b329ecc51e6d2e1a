/*
 * Base for recommendation feeds that keep a view model and an activity. create builds a
 * RecommendFeed keyed by the paint's item id and returns null if any argument is null. Subclasses
 * start loading in start and report finished cards through getReadyCards. loadCardImage preloads a
 * card's thumbnail with ImageLoader into a target that discards the drawable and only marks the
 * card ready. After dispose, no new thumbnail loads start, but loads already requested can still
 * mark their cards ready.
 */
package art.color.planet.paint.recommend;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import art.color.planet.paint.app.ImageLoader;
import art.color.planet.paint.ui.adapter.PaintItem;
import art.color.planet.paint.ui.viewmodel.PaintViewModel;
import art.color.planet.paint.utils.AppUtils;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;

public abstract class RecommendDataCreator {

    private final Activity activity;
    private final PaintViewModel model;
    /**
     * Checked only in loadCardImage. It does not cancel loads already in flight.
     */
    private boolean disposed = false;

    public RecommendDataCreator(PaintViewModel model, Activity activity) {
        this.model = model;
        this.activity = activity;
    }

    @Nullable
    public static RecommendDataCreator create(PaintViewModel model, Activity activity, PaintItem paint) {
        if (model == null || activity == null || paint == null) {
            return null;
        }
        // The paint's item id becomes the feed's category, the key for similarity requests.
        return new RecommendFeed(model, activity, paint.getItemId());
    }

    public void dispose() {
        disposed = true;
    }

    public Activity getActivity() {
        return activity;
    }

    public PaintViewModel getModel() {
        return model;
    }

    public abstract void start();

    @Nullable
    public abstract ArrayList<PaintItem> getReadyCards();

    /**
     * A card becomes ready only after its thumbnail load reports through onResourceReady.
     */
    public static class FeedCard {
        /**
         * Cards start not ready even when the thumbnail is already cached, until onResourceReady
         * fires.
         */
        protected FeedCard(PaintItem paint) {
            this.item = paint;
            this.ready = false;
        }

        public boolean ready = false;
        public PaintItem item;
    }

    /**
     * A failed load never calls onResourceReady, so that card stays not ready and blocks
     * getReadyCards.
     */
    protected void loadCardImage(FeedCard card) {
        if (disposed || card == null) return;
        ImageLoader
                .with(getActivity())
                .asDrawable()
                .load(AppUtils.withWidthParam(card.item.getThumbUrl()))
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        card.ready = true;
                    }
                });
    }

}
