/*
 * Handles the network result of a similar-recommend request. A non-empty paint list goes to
 * SimilarItemsLoader on the disk thread, and the connection stays marked as in flight until
 * SimilarItemsAppender clears it.
 */
package art.color.planet.paint.recommend;

import art.color.planet.paint.app.OilApplication;
import art.color.planet.paint.request.bean.PaintItem;
import art.color.planet.paint.request.bean.RecommendRequestData;
import art.color.planet.paint.utils.FetchCallback;

import java.util.List;

class SimilarRecommendCallback implements FetchCallback<RecommendRequestData> {
    final ImageRecommendDataCreator creator;

    SimilarRecommendCallback(ImageRecommendDataCreator imageRecommendDataCreator) {
        creator = imageRecommendDataCreator;
    }

    @Override
    public void finish(boolean isSuccess, RecommendRequestData ret) {
        if (isSuccess && ret != null) {
            List<PaintItem> requestPaintList = ret.paintList;
            if (requestPaintList != null && !requestPaintList.isEmpty()) {
                OilApplication.getExecutors().getDiskIO().execute(new SimilarItemsLoader(this, ret));
                return;
            }
        }
        // On failure, a null result or an empty list, only the in-flight marker is cleared.
        // currentPage does not advance and no retry starts.
        creator.recommendSimilarConnection = null;
    }
}
