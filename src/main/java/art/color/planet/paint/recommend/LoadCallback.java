/*
 * Takes the similarity response. A non-empty item list goes to a FetchTask on the disk IO
 * executor. Anything else clears feed.fetchTask without changing retryCount, so a later
 * fetchNextPage may request again.
 */
package art.color.planet.paint.recommend;

import art.color.planet.paint.app.OilApplication;
import art.color.planet.paint.remote.model.RecommendRequestData;
import art.color.planet.paint.utils.ResultCallback;

class LoadCallback implements ResultCallback<RecommendRequestData> {
    final RecommendFeed feed;

    LoadCallback(RecommendFeed feed) {
        this.feed = feed;
    }

    @Override
    public void onResult(boolean success, RecommendRequestData data) {
        if (success && data != null && data.items != null && !data.items.isEmpty()) {
            OilApplication.getExecutors().getDiskIO().execute(new FetchTask(this, data));
        } else {
            feed.fetchTask = null;
        }
    }
}
