/*
 * Runs on the main thread with the cards FetchTask built. It appends them and clears the in-flight
 * marker. With two or more cards it moves on to refreshCards; otherwise it counts a retry, keeps
 * the response so the next request continues from its version code and offset, and fetches again.
 */
package art.color.planet.paint.recommend;

import java.util.List;

class StoreTask implements Runnable {
    final FetchTask fetchTask;
    final List<RecommendDataCreator.FeedCard> newCards;

    StoreTask(FetchTask task, List<RecommendDataCreator.FeedCard> newCards) {
        this.fetchTask = task;
        this.newCards = newCards;
    }

    @Override
    public void run() {

        RecommendFeed feed = this.fetchTask.loadCallback.feed;

        feed.cards.addAll(newCards);
        feed.fetchTask = null;
        if (feed.cards.size() >= 2) {
            feed.refreshCards();
        } else {
            feed.retryCount += 1;
            feed.pageState = fetchTask.request;
            feed.fetchNextPage();
        }
    }
}
