/*
 * Runs on the disk IO executor and turns a similarity response into cards for the feed. Artworks
 * with no local paint data are built from the remote data. Local ones with finishPath 0 are built
 * from the local entity. Those with a nonzero finishPath are skipped. The new cards are posted to
 * the main thread as a StoreTask.
 */
package art.color.planet.paint.recommend;

import art.color.planet.paint.app.OilApplication;
import art.color.planet.paint.db.entity.PaintDataEntity;
import art.color.planet.paint.remote.model.EditorArtwork;
import art.color.planet.paint.remote.model.RecommendRequestData;
import art.color.planet.paint.ui.adapter.PaintItem;

import java.util.ArrayList;
import java.util.List;

class FetchTask implements Runnable {
    final LoadCallback loadCallback;
    final RecommendRequestData request;

    FetchTask(LoadCallback callback, RecommendRequestData data) {
        this.loadCallback = callback;
        this.request = data;
    }

    @Override
    public void run() {
        List<RecommendDataCreator.FeedCard> cards = new ArrayList<>();
        for (EditorArtwork art : request.items) {
            PaintDataEntity localData = loadCallback.feed.getModel().getPaintDataEntityFromDB(art.itemId);
            if (localData == null) {
                PaintItem item = new PaintItem(art);
                // Source 2 marks similarity cards. The item id records which picture they were
                // recommended for.
                item.setImageSource(2);
                item.setImageSourceItemId(loadCallback.feed.category);
                cards.add(new RecommendDataCreator.FeedCard(item));
            } else if (localData.getFinishPath() == 0) {
                PaintItem item = new PaintItem(localData);
                item.setImageSource(2);
                item.setImageSourceItemId(loadCallback.feed.category);
                cards.add(new RecommendDataCreator.FeedCard(item));
            }

            // Stops once the feed would hold two cards. With one card already present, the first
            // accepted artwork ends the loop.
            if (loadCallback.feed.cards.size() + cards.size() >= 2) break;
        }

        OilApplication.getExecutors().getMainThread().execute(new StoreTask(this, cards));
    }
}
