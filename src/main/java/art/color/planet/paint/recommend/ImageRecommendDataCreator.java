/*
 * Builds up to a handful of recommended paintings for the painting identified by itemId, as two
 * stages run on the main thread. First, loadMoreSimilar requests pages of similar items through
 * SimilarRecommendCallback, SimilarItemsLoader (on the disk thread) and SimilarItemsAppender (on
 * the main thread) until two items are gathered or three pages have been tried. Then
 * loadMoreExpand adds one item at a time from a local recommend table. That table is refilled by a
 * static expand request whose page cursor (version code, offset, page and date) lives in Prefs and
 * is shared by all instances. getRecommendData exposes the result only once at least three items
 * are present and every thumbnail has loaded.
 */
package art.color.planet.paint.recommend;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import art.color.planet.paint.app.OilApplication;
import art.color.planet.paint.db.entity.PaintDataEntity;
import art.color.planet.paint.db.entity.RecommendDataEntity;
import art.color.planet.paint.repository.DataRepository;
import art.color.planet.paint.request.RecommendExpandConnection;
import art.color.planet.paint.request.RecommendSimilarConnection;
import art.color.planet.paint.request.bean.PaintItem;
import art.color.planet.paint.request.bean.RecommendRequestData;
import art.color.planet.paint.ui.adapter.PaintWorkItem;
import art.color.planet.paint.ui.viewmodel.PaintViewModel;
import art.color.planet.paint.utils.FetchCallback;
import art.color.planet.paint.utils.Utils;

import com.calvara.app.locale.Prefs;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class ImageRecommendDataCreator extends RecommendDataCreator {
    /**
     * These four keys hold the expand request's cursor across launches. The cursor is reset once
     * the stored date differs from Utils.getCurrentDate().
     */
    private static final String PREF_EXPAND_RECOMMEND_LIST_QUERY_DATE = "paint_expand_recommend_query_date";
    private static final String PREF_EXPAND_RECOMMEND_VERSION_CODE = "paint_expand_recommend_version_code";
    private static final String PREF_EXPAND_RECOMMEND_PAGE = "paint_expand_recommend_page";
    private static final String PREF_EXPAND_RECOMMEND_OFFSET = "paint_expand_recommend_offset";
    final String itemId;
    /**
     * Static and shared by all instances. Each caller that passes a callback overwrites it before
     * the in-flight check, so while a request runs only the newest caller is notified.
     */
    private static Runnable queryAndInsertExpandRecommendFinishRunnable;
    /**
     * Non-null from request start until its rows are written or it fails. This limits all
     * instances together to one expand request at a time.
     */
    private static RecommendExpandConnection expandConnection;
    /**
     * Follow-up run once expand data has been fetched. clear() sets it to null, which makes
     * loadMoreExpand and any pending follow-up do nothing for this instance.
     */
    private Runnable queryExpandRecommendFinishRunnable = new Runnable() {
        @Override
        public void run() {
            loadMoreExpand();
        }
    };
    /**
     * Similar items come first, then expand items are appended one per loadMoreExpand pass.
     */
    List<PaintWorkItemWithThumbState> paintWorkItemWithThumbStateList = new ArrayList<>();
    /**
     * Non-null while a similar request is in flight. SimilarItemsAppender or
     * SimilarRecommendCallback resets it to null, and loadMoreSimilar starts no new request until
     * then.
     */
    RecommendSimilarConnection recommendSimilarConnection;
    /**
     * Counts the similar pages that failed to fill two items; loadMoreSimilar stops once it
     * reaches 3.
     */
    int currentPage = 0;
    /**
     * Last similar response kept by SimilarItemsAppender. Its versionCode and offset seed the next
     * similar page.
     */
    RecommendRequestData responseData;

    public ImageRecommendDataCreator(PaintViewModel paintViewModel, Activity activity, String itemId) {
        super(paintViewModel, activity);
        this.itemId = itemId;
    }

    private static long getVersionCode() {
        return Prefs.getDefault().getLong(PREF_EXPAND_RECOMMEND_VERSION_CODE, 0);
    }

    private static void setVersionCode(long versionCode) {
        Prefs.getDefault().putLong(PREF_EXPAND_RECOMMEND_VERSION_CODE, versionCode);
    }

    private static int getOffset() {
        return Prefs.getDefault().getInt(PREF_EXPAND_RECOMMEND_OFFSET, 0);
    }

    private static void setOffset(int offset) {
        Prefs.getDefault().putInt(PREF_EXPAND_RECOMMEND_OFFSET, offset);
    }

    private static int getPage() {
        return Prefs.getDefault().getInt(PREF_EXPAND_RECOMMEND_PAGE, 0);
    }

    private static void setPage(int page) {
        Prefs.getDefault().putInt(PREF_EXPAND_RECOMMEND_PAGE, page);
    }

    private static String getQueryDate() {
        return Prefs.getDefault().getString(PREF_EXPAND_RECOMMEND_LIST_QUERY_DATE, "");
    }

    private static void setQueryDate(String queryDateStr) {
        Prefs.getDefault().putString(PREF_EXPAND_RECOMMEND_LIST_QUERY_DATE, queryDateStr);
    }

    /**
     * Daily refresh with no callback: it only starts a request when the stored date is not today.
     */
    public static void updateExpandRecommendData(OilApplication oilApplication) {
        queryExpandRecommend(oilApplication.getRepository(), null);
    }

    /**
     * A new day resets the cursor and always fetches, even with no callback. On the same day, only
     * callers with a callback go on. Pages stop at 3, so for example a stored page of 2 allows one
     * more fetch, which succeeds and stores 3, and every later call that day returns early without
     * running its callback.
     */
    private static void queryExpandRecommend(DataRepository repository, Runnable callback) {
        if (!TextUtils.equals(Utils.getCurrentDate(), getQueryDate())) {
            setVersionCode(0);
            setOffset(0);
            setPage(0);
        } else {
            if (callback == null) {
                return;
            }
        }
        //取不到了就算了
        int page = getPage();
        if (page >= 3) {
            return;
        }
        if (callback != null) {
            queryAndInsertExpandRecommendFinishRunnable = callback;
        }

        if (expandConnection != null) {
            return;
        }

        DataRepository finalRepository = repository;
        // The date is captured at request time and is stored only on success. A failed request
        // therefore leaves the old date, and the next call resets the cursor again.
        String currentDate = Utils.getCurrentDate();
        // The request sends the stored versionCode and offset. On success the Prefs cursor
        // advances only after the rows have been written on the disk thread, and expandConnection
        // stays set until then, so no overlapping request can read a stale cursor.
        expandConnection = new RecommendExpandConnection(getVersionCode(), getOffset(), new FetchCallback<RecommendRequestData>() {
            @Override
            public void finish(boolean isSuccess, RecommendRequestData ret) {
                if (isSuccess && ret != null) {
                    int newPage = getPage() + 1;
                    insertDataToDB(finalRepository, newPage, ret.paintList, new Runnable() {
                        @Override
                        public void run() {
                            setQueryDate(currentDate);
                            setVersionCode(ret.versionCode);
                            setOffset(ret.offset);
                            setPage(newPage);
                            expandConnection = null;
                            if (queryAndInsertExpandRecommendFinishRunnable != null) {
                                queryAndInsertExpandRecommendFinishRunnable.run();
                                // Cleared after running, so each stored callback fires at most
                                // once.
                                queryAndInsertExpandRecommendFinishRunnable = null;
                            }
                        }
                    });
                } else {
                    // On failure the waiting callback is dropped, so no creator hears back until
                    // it calls loadMoreExpand again.
                    expandConnection = null;
                    queryAndInsertExpandRecommendFinishRunnable = null;
                }
            }
        });
        expandConnection.start();
    }

    @Override
    public void clear() {
        super.clear();
        if (recommendSimilarConnection != null) {
            recommendSimilarConnection.cancel();
            recommendSimilarConnection = null;
        }
        responseData = null;
        if (paintWorkItemWithThumbStateList != null) {
            paintWorkItemWithThumbStateList.clear();
        }
        currentPage = 0;
        queryExpandRecommendFinishRunnable = null;
    }

    @Override
    @Nullable
    public ArrayList<PaintWorkItem> getRecommendData() {
        // Returns null unless at least three items exist and every one has isLoaded set; a single
        // unloaded thumbnail withholds the whole list. For example, two similar items plus one
        // expand item, all loaded, give a list of three.
        if (paintWorkItemWithThumbStateList.size() < 3) {
            return null;
        }
        ArrayList<PaintWorkItem> paintWorkItems = new ArrayList<>();
        for (PaintWorkItemWithThumbState paintWorkItemWithThumbState : paintWorkItemWithThumbStateList) {
            if (paintWorkItemWithThumbState.isLoaded) {
                paintWorkItems.add(paintWorkItemWithThumbState.paintWorkItem);
            } else {
                return null;
            }
        }
        return paintWorkItems;
    }

    @Override
    public void load() {
        loadMoreSimilar();
    }

    final void loadMoreExpand() {
        // Null after clear(), which stops further expand loading for this instance.
        if (queryExpandRecommendFinishRunnable == null) {
            return;
        }
        // A page of 0 means no expand data has been fetched since the last reset, so the local
        // table is not read. The fetch's follow-up runs loadMoreExpand again.
        if (getPage() <= 0) {
            //还没拉取过吧，只能是没有。
            //那就要去拉取了
            queryExpandRecommend();
        } else {
            //先从数据库里面取吧
            //本次循环列表里面不应该重复
            Set<String> repeatKeys = new HashSet<>();
            // The existing item ids are snapshotted on the calling thread before switching to the
            // disk thread.
            for (PaintWorkItemWithThumbState paintWorkItemWithThumbState : paintWorkItemWithThumbStateList) {
                String itemId = paintWorkItemWithThumbState.paintWorkItem.getItemId();
                if (itemId != null) {
                    repeatKeys.add(itemId);
                }
            }
            String paintItemId = itemId;
            OilApplication.getExecutors().getDiskIO().execute(new Runnable() {
                @Override
                public void run() {
                    // The cutoff is exactly 24 hours before now. An entry shown 3 or more times
                    // with a last show older than that gets its show count reset to 0, which makes
                    // it eligible again.
                    long todayZeroTime = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1);
                    List<RecommendDataEntity> newRecommendDataList = getPaintViewModel().queryNewRecommendData();
                    for (RecommendDataEntity recommendDataEntity : newRecommendDataList) {
                        if (recommendDataEntity.getShowCount() >= 3 && recommendDataEntity.getLastShowTime() < todayZeroTime) {
                            //展示3次以上且超过一天的，重置展示次数
                            recommendDataEntity.setShowCount(0);
                            getPaintViewModel().insertOrReplace(recommendDataEntity);
                        }
                    }
                    List<RecommendDataEntity> recommendDataList = getPaintViewModel().queryOrderedRecommendData();
                    Runnable callback;
                    PaintWorkItem paintWorkItem = null;
                    // Takes the first entry, in the order the query returns, that is not already
                    // listed, is not the source painting and is not finished locally; only that
                    // one entry is used per pass.
                    for (RecommendDataEntity recommendDataEntity : recommendDataList) {
                        boolean noRepeat = !repeatKeys.contains(recommendDataEntity.getItemId()) && !TextUtils.equals(recommendDataEntity.getItemId(), paintItemId);
                        if (noRepeat) {
                            //跳过已完成的
                            PaintDataEntity paintDataEntity = getPaintViewModel().getPaintDataEntityFromDB(recommendDataEntity.getItemId());
                            if (paintDataEntity != null && paintDataEntity.getFinishPath() > 0) {
                                noRepeat = false;
                            }
                        }
                        if (noRepeat) {
                            paintWorkItem = new PaintWorkItem(new Gson().fromJson(recommendDataEntity.getItemData(), PaintItem.class));
                            // Source 1 marks expand items, while SimilarItemsLoader uses 2. The
                            // source painting's id is recorded with each item.
                            paintWorkItem.setImageSource(1);
                            paintWorkItem.setImageSourceItemId(itemId);
                            break;
                        }
                    }
                    PaintWorkItem finalPaintWorkItem = paintWorkItem;
                    callback = new Runnable() {
                        @Override
                        public void run() {
                            // Checked again on the main thread because clear() may have run while
                            // the disk work was in progress.
                            if (queryExpandRecommendFinishRunnable == null) {
                                return;
                            }
                            //拉到了就显示
                            if (finalPaintWorkItem == null) {
                                //没取到，重新拉取
                                queryExpandRecommend();
                            } else {
                                paintWorkItemWithThumbStateList.add(new PaintWorkItemWithThumbState(finalPaintWorkItem));
                                // Preloads every listed item's thumbnail, not only the one just
                                // added.
                                preloadItemThumb();
                            }
                        }
                    };
                    OilApplication.getExecutors().getMainThread().execute(callback);
                }
            });
        }
    }

    final void loadMoreSimilar() {
        // Stops after three similar pages, while a request is in flight, or once two items are
        // held.
        if (currentPage >= 3) {
            return;
        }

        if (recommendSimilarConnection != null) {
            return;
        }

        if (paintWorkItemWithThumbStateList.size() >= 2) {
            return;
        }
        // The first page starts at version 0 and offset 0; later pages continue from the cursor
        // that SimilarItemsAppender stores in responseData.
        long versionCode = 0;
        int offset = 0;
        if (responseData != null) {
            versionCode = responseData.versionCode;
            offset = responseData.offset;
        }
        recommendSimilarConnection = new RecommendSimilarConnection(itemId, versionCode, offset, new SimilarRecommendCallback(this));
        recommendSimilarConnection.start();
    }

    private void preloadItemThumb() {
        for (PaintWorkItemWithThumbState paintWorkItemWithThumbState : paintWorkItemWithThumbStateList) {
            preloadThumb(paintWorkItemWithThumbState);
        }
    }

    private void queryExpandRecommend() {
        DataRepository repository = getPaintViewModel().getDataRepository();
        // The wrapper reads the field each time it runs, so a clear() made during the fetch
        // cancels the follow-up. The static callback field holds this wrapper, and through it this
        // instance, until the callback fires or the request fails.
        queryExpandRecommend(repository, new Runnable() {
            @Override
            public void run() {
                if (queryExpandRecommendFinishRunnable != null) {
                    queryExpandRecommendFinishRunnable.run();
                }
            }
        });
    }

    private static void insertDataToDB(DataRepository repository, int newPage, List<PaintItem> paintList, Runnable finishRunnable) {
        // Page 1 starts a new cycle, so every stored entry is first moved out of any page.
        final boolean resetAll = newPage <= 1;
        OilApplication.getExecutors().getDiskIO().execute(new Runnable() {
            @Override
            public void run() {
                List<RecommendDataEntity> localList = repository.queryAllRecommendData();
                if (resetAll) {
                    for (RecommendDataEntity recommendDataEntity : localList) {
                        recommendDataEntity.setPageId(0);
                    }
                }
                for (int i = 0; i < localList.size(); i++) {
                    RecommendDataEntity recommendDataEntity = localList.get(i);
                    // Drops entries that belong to no current page and were never shown. For
                    // example, on page 1 an unshown entry from page 2 is removed, while an entry
                    // shown twice stays with pageId 0.
                    if (recommendDataEntity.getPageId() <= 0 && recommendDataEntity.getShowCount() <= 0) {
                        //清除不在当前分页且未展示过的
                        localList.remove(i--);
                    }
                }

                List<RecommendDataEntity> newList = new ArrayList<>();
                for (int i = 0; i < paintList.size(); i++) {
                    PaintItem paintItem = paintList.get(i);
                    RecommendDataEntity recommendDataEntity = new RecommendDataEntity();
                    recommendDataEntity.setItemId(paintItem.itemId);
                    recommendDataEntity.setItemData(new Gson().toJson(paintItem));
                    // orderId is the item's position within its page, and pageId is the page
                    // number it arrived on.
                    recommendDataEntity.setOrderId(i);
                    recommendDataEntity.setPageId(newPage);
                    newList.add(recommendDataEntity);
                }

                List<RecommendDataEntity> addList2 = new ArrayList<>();
                for (RecommendDataEntity paintWorkItem : newList) {
                    boolean replaceExist = false;
                    for (RecommendDataEntity recommendDataEntity2 : localList) {
                        // A matching id updates the stored entry's data, order and page in place,
                        // so its show count is kept. Items with no match are added as new entries.
                        if (TextUtils.equals(recommendDataEntity2.getItemId(), paintWorkItem.getItemId())) {
                            recommendDataEntity2.setItemId(paintWorkItem.getItemId());
                            recommendDataEntity2.setItemData(paintWorkItem.getItemData());
                            recommendDataEntity2.setOrderId(paintWorkItem.getOrderId());
                            recommendDataEntity2.setPageId(paintWorkItem.getPageId());
                            replaceExist = true;
                            break;
                        }
                    }
                    if (!replaceExist) {
                        addList2.add(paintWorkItem);
                    }
                }
                localList.addAll(addList2);

                // The merged list, holding retained, updated and new entries, is written through
                // resetRecommendData.
                repository.resetRecommendData(localList);

                if (finishRunnable != null) {
                    // Runs on the main thread, where the static cursor and connection fields are
                    // updated.
                    OilApplication.getExecutors().getMainThread().execute(finishRunnable);
                }
            }
        });
    }
}
