/*
 * On the main thread, appends one page of loaded similar items to the creator. With two or more
 * items it moves on to expand loading; otherwise it advances the similar page and requests
 * another.
 */
package art.color.planet.paint.recommend;

import java.util.List;

class SimilarItemsAppender implements Runnable {
    final List items;
    final SimilarItemsLoader loader;

    SimilarItemsAppender(SimilarItemsLoader similarItemsLoader, List paintWorkItemWithThumbStateList) {
        loader = similarItemsLoader;
        items = paintWorkItemWithThumbStateList;
    }

    @Override
    public void run() {
        loader.callback.creator.paintWorkItemWithThumbStateList.addAll(items);
        // Must be cleared before loadMoreSimilar, which returns early while a connection is set.
        loader.callback.creator.recommendSimilarConnection = null;
        if (loader.callback.creator.paintWorkItemWithThumbStateList.size() >= 2) {
            //拉齐了就有展示1，2的地方了
            //刷新第 3，4 个地方的
            loader.callback.creator.loadMoreExpand();
        } else {
            //没满，循环翻页
            loader.callback.creator.currentPage++;
            // Stores this response's cursor, which the next similar request starts from.
            loader.callback.creator.responseData = loader.responseData;
            loader.callback.creator.loadMoreSimilar();
        }
    }
}
