/*
 * On the disk thread, turns one similar-recommend response into display items by checking each
 * painting against the local painting table, then posts the result to SimilarItemsAppender on the
 * main thread.
 */
package art.color.planet.paint.recommend;

import art.color.planet.paint.app.OilApplication;
import art.color.planet.paint.db.entity.PaintDataEntity;
import art.color.planet.paint.request.bean.PaintItem;
import art.color.planet.paint.request.bean.RecommendRequestData;
import art.color.planet.paint.ui.adapter.PaintWorkItem;

import java.util.ArrayList;
import java.util.List;

class SimilarItemsLoader implements Runnable {
    final SimilarRecommendCallback callback;
    final RecommendRequestData responseData;

    SimilarItemsLoader(SimilarRecommendCallback similarRecommendCallback, RecommendRequestData ret) {
        callback = similarRecommendCallback;
        responseData = ret;
    }

    @Override
    public void run() {
        List<RecommendDataCreator.PaintWorkItemWithThumbState> pageLoadPaints = new ArrayList<>();

        for (PaintItem paintItem : responseData.paintList) {
            PaintDataEntity paintDataEntity = callback.creator.getPaintViewModel().getPaintDataEntityFromDB(paintItem.itemId);
            // A painting absent locally is shown from the network data. One present with
            // getFinishPath() equal to 0 is shown from its local record. Any other value skips it.
            if (paintDataEntity == null) {
                //本地没有直接展示
                PaintWorkItem paintWorkItem = new PaintWorkItem(paintItem);
                // Source 2 marks similar items, as opposed to 1 for expand items.
                paintWorkItem.setImageSource(2);
                paintWorkItem.setImageSourceItemId(callback.creator.itemId);
                pageLoadPaints.add(new RecommendDataCreator.PaintWorkItemWithThumbState(paintWorkItem));
            } else if (paintDataEntity.getFinishPath() == 0) {
                //本地有但没有做完的，用本地数据
                PaintWorkItem paintWorkItem = new PaintWorkItem(paintDataEntity);
                paintWorkItem.setImageSource(2);
                paintWorkItem.setImageSourceItemId(callback.creator.itemId);
                pageLoadPaints.add(new RecommendDataCreator.PaintWorkItemWithThumbState(paintWorkItem));
            }
            // Stops once held plus new items reach two. For example, with one item already held,
            // the first accepted painting ends the loop.
            if (callback.creator.paintWorkItemWithThumbStateList.size() + pageLoadPaints.size() >= 2) {
                break;
            }
        }
        // Posted even when nothing was accepted, so the appender still clears the connection and
        // pages onward.
        OilApplication.getExecutors().getMainThread().execute(new SimilarItemsAppender(this, pageLoadPaints));
    }
}
