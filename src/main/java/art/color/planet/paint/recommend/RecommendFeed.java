/*
 * Builds up to three recommended cards for a picture in two stages. start calls fetchNextPage,
 * which asks SimilarityLoader for similar artworks. LoadCallback, FetchTask and StoreTask turn the
 * results into cards on the main thread, retrying until two cards exist or three attempts are
 * used. refreshCards then adds one card from the daily recommendation list held in the database.
 * That list is paged in by the static FinishExpandingLoader, with progress kept in Prefs.
 * getReadyCards returns items only when at least three cards exist and every thumbnail is loaded.
 * dispose nulls refreshCallback, which every asynchronous continuation checks before going on.
 */
package art.color.planet.paint.recommend;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import art.color.planet.paint.app.OilApplication;
import art.color.planet.paint.repository.DataRepository;
import art.color.planet.paint.db.entity.PaintDataEntity;
import art.color.planet.paint.db.entity.RecommendDataEntity;
import art.color.planet.paint.network.FinishExpandingLoader;
import art.color.planet.paint.network.SimilarityLoader;
import art.color.planet.paint.remote.model.EditorArtwork;
import art.color.planet.paint.remote.model.RecommendRequestData;
import art.color.planet.paint.ui.adapter.PaintItem;
import art.color.planet.paint.ui.viewmodel.PaintViewModel;
import art.color.planet.paint.utils.AppUtils;
import art.color.planet.paint.utils.ResultCallback;

import com.calvara.app.locale.Prefs;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RecommendFeed extends RecommendDataCreator {
    /**
     * The item id of the source picture. It is the similarity request key, is excluded from daily
     * picks, and is stored as each card's source item id.
     */
    final String category;
    /**
     * Changed on the main thread by StoreTask and refreshCards. FetchTask reads its size from the
     * disk thread.
     */
    List<FeedCard> cards = new ArrayList<>();
    /**
     * Non-null while a similarity request is in flight, which blocks a second request.
     * LoadCallback clears it on an empty or failed result, and StoreTask clears it after storing.
     */
    SimilarityLoader fetchTask;
    /**
     * The previous similarity response. Its versionCode and offset continue paging; null means
     * start at 0 and 0.
     */
    RecommendRequestData pageState;
    /**
     * Counts pages that left the feed under two cards. fetchNextPage gives up at 3.
     */
    int retryCount = 0;

    public RecommendFeed(PaintViewModel vm, Activity activity, String category) {
        super(vm, activity);
        this.category = category;
    }

    @Override
    public void dispose() {
        super.dispose();

        if (fetchTask != null) {
            fetchTask.cancel();
            fetchTask = null;
        }
        pageState = null;
        if (cards != null) {
            cards.clear();
        }
        retryCount = 0;

        // Clearing refreshCallback stops pending refreshCards, refreshFromDatabase and main-thread
        // continuations from doing anything further.
        refreshCallback = null;
    }

    @Override
    @Nullable
    public ArrayList<PaintItem> getReadyCards() {
        ArrayList<PaintItem> list = new ArrayList<>();
        // All or nothing: two similarity cards plus one daily card reach three, and a single card
        // not yet ready still gives null.
        if (cards.size() < 3) return null;
        for (FeedCard c : cards) {
            if (c.ready) {
                list.add(c.item);
            } else {
                return null;
            }
        }
        return list;
    }

    @Override
    public void start() {
        fetchNextPage();
    }

    /**
     * Besides rerunning refreshCards, this field serves as the liveness flag that dispose clears.
     */
    private Runnable refreshCallback = new Runnable() {
        @Override
        public void run() {
            refreshCards();
        }
    };

    final void refreshCards() {
        Runnable myCallback = refreshCallback;
        if (myCallback == null) return;
        // A page count above zero means a daily page was stored, so a card is taken from the
        // database. Otherwise a page is fetched first, and its callback reruns this method.
        if (getRecommendPage() > 0) {
            Set<String> itemIds = new HashSet<>();
            for (FeedCard c : cards) {
                String itemId = c.item.getItemId();
                if (itemId != null) {
                    itemIds.add(itemId);
                }
            }
            final String calledCategory = category;
            OilApplication.getExecutors().getDiskIO().execute(new Runnable() {
                @Override
                public void run() {

                    // Entities shown at least three times and last shown more than 24 hours ago
                    // get their count reset and are saved. For example, a count of 3 with the last
                    // show 25 hours ago is reset to 0.
                    long oneDay = 24 * 60 * 60 * 1000L;
                    List<RecommendDataEntity> newRecommendItems = getModel().queryNewRecommendData();
                    for (RecommendDataEntity entity : newRecommendItems) {
                        if (entity.getShowCount() >= 3 && entity.getLastShowTime() < (System.currentTimeMillis() - oneDay)) {
                            entity.setShowCount(0);
                            getModel().insertOrReplace(entity);
                        }
                    }

                    List<RecommendDataEntity> orderedRecommendItems = getModel().queryOrderedRecommendData();
                    //如果它没有完成，取出
                    PaintItem latestRecommend = null;

                    // The first ordered entity wins if it is not already a card, is not the source
                    // picture, and has no local finishPath above 0. Source 1 separates daily cards
                    // from similarity cards.
                    for (RecommendDataEntity entity : orderedRecommendItems) {
                        boolean availableItem = !itemIds.contains(entity.getItemId());
                        if (availableItem && TextUtils.equals(entity.getItemId(), calledCategory)) {
                            availableItem = false;
                        }
                        if (availableItem) {
                            PaintDataEntity localData = getModel().getPaintDataEntityFromDB(entity.getItemId());
                            if (localData != null && localData.getFinishPath() > 0) {
                                availableItem = false;
                            }
                        }
                        if (availableItem) {
                            latestRecommend = new PaintItem(new Gson().fromJson(entity.getItemData(), EditorArtwork.class));
                            latestRecommend.setImageSource(1);
                            latestRecommend.setImageSourceItemId(category);
                            break;
                        }
                    }

                    final PaintItem found = latestRecommend;

                    OilApplication.getExecutors().getMainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again after the thread hop, since dispose may have run
                            // meanwhile.
                            if (refreshCallback == null) return;
                            if (found == null) {
                                // No usable entity: another daily page is requested, and
                                // refreshCards runs again when it is stored. This loop ends when
                                // three pages exist for the day or a request fails, because then
                                // the callback never runs.
                                refreshFromDatabase();
                            } else {
                                cards.add(new FeedCard(found));
                                // This requests the thumbnail of every card again, not only the
                                // newly added one.
                                loadCardImages();
                            }
                        }
                    });
                }
            });

        } else {
            //refresh from databases
            refreshFromDatabase();
        }
    }

    final void fetchNextPage() {
        // Requests stop after three short pages, while one is in flight, or once two cards exist.
        if (retryCount >= 3) return;
        if (fetchTask != null) return;

        if (cards.size() >= 2) return;

        long versionCode = 0;
        int offset = 0;
        RecommendRequestData page = pageState;
        if (page != null) {
            versionCode = page.versionCode;
            offset = page.offset;
        }
        fetchTask = new SimilarityLoader(category, versionCode, offset, new LoadCallback(this));
        fetchTask.load();
    }

    /**
     * Shared by all instances, so only one daily-page request runs per process. pendingCallback
     * holds the most recent waiter, and each new caller replaces the earlier one.
     */
    private static FinishExpandingLoader loader;
    private static Runnable pendingCallback;

    /**
     * Daily paging state in Prefs: pages stored today, date of the last successful query, and the
     * version code and offset for the next request.
     */
    private static int getRecommendPage() {
        return Prefs.getDefault().getInt("paint_expand_recommend_page", 0);
    }

    private static String getRecommendQueryDate() {
        return Prefs.getDefault().getString("paint_expand_recommend_query_date", "");
    }

    private static long getRecommendVersionCode() {
        return Prefs.getDefault().getLong("paint_expand_recommend_version_code", 0);
    }

    private static int getRecommendOffset() {
        return Prefs.getDefault().getInt("paint_expand_recommend_offset", 0);
    }

    private static void setRecommendPage(int pageId) {
        Prefs.getDefault().putInt("paint_expand_recommend_page", pageId);
    }

    private static void setRecommendQueryDate(String date) {
        Prefs.getDefault().putString("paint_expand_recommend_query_date", date);
    }

    private static void setRecommendVersionCode(long versionCode) {
        Prefs.getDefault().putLong("paint_expand_recommend_version_code", versionCode);
    }

    private static void setRecommendOffset(int offset) {
        Prefs.getDefault().putInt("paint_expand_recommend_offset", offset);
    }

    /**
     * 批量存入数据
     */
    private static void saveRecommendEntries(final DataRepository repository, final int pageId,
                                             final List<EditorArtwork> data, final Runnable callback) {
        // Page numbers start at 1, so page 1 is the first page of a day.
        final boolean firstPage = (pageId <= 1);

        OilApplication.getExecutors().getDiskIO().execute(new Runnable() {
            @Override
            public void run() {
                List<RecommendDataEntity> entities = repository.queryAllRecommendData();
                //detach old data from its page when the first page is stored
                if (firstPage) {
                    for (RecommendDataEntity entity : entities) {
                        entity.setPageId(0);
                    }
                }
                //clear expired data
                for (int i = 0; i < entities.size(); i++) {
                    RecommendDataEntity testEntity = entities.get(i);
                    if (testEntity.getPageId() <= 0 && testEntity.getShowCount() <= 0) {
                        //this entity is unused
                        entities.remove(i);
                        i--;
                    }
                }
                //to database build
                List<RecommendDataEntity> newItems = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    EditorArtwork art = data.get(i);
                    RecommendDataEntity dataEntity = new RecommendDataEntity();
                    dataEntity.setItemId(art.itemId);
                    dataEntity.setItemData(new Gson().toJson(art));
                    dataEntity.setOrderId(i);
                    dataEntity.setPageId(pageId);
                    newItems.add(dataEntity);
                }
                //update exists items
                List<RecommendDataEntity> needInsertEntities = new ArrayList<>();
                // A matching item id updates the stored entity in place, so its show count and
                // last show time carry over. Only unmatched items are added as new.
                for (RecommendDataEntity item : newItems) {
                    boolean updated = false;
                    for (RecommendDataEntity testItem : entities) {
                        if (TextUtils.equals(testItem.getItemId(), item.getItemId())) {
                            testItem.setItemId(item.getItemId());
                            testItem.setItemData(item.getItemData());
                            testItem.setOrderId(item.getOrderId());
                            testItem.setPageId(item.getPageId());
                            updated = true;
                            break;
                        }
                    }
                    if (!updated) {
                        needInsertEntities.add(item);
                    }
                }

                entities.addAll(needInsertEntities);

                //write database
                repository.resetRecommendData(entities);

                // The callback is posted to the main thread only after the write, so Prefs advance
                // only once the page is in the database.
                if (callback != null) {
                    OilApplication.getExecutors().getMainThread().execute(callback);
                }

            }
        });

    }

    private static void fetchRecommendations(final DataRepository repository, Runnable callback) {
        // A new day resets paging to page 0. On the same day, a null callback (the prefetch)
        // returns at once. The query date is set only on success, so a failed day is retried by
        // the next prefetch.
        if (TextUtils.equals(AppUtils.getTodayDate(), getRecommendQueryDate()) == false) {
            //逻辑跨天了
            setRecommendVersionCode(0);
            setRecommendOffset(0);
            setRecommendPage(0);
        } else {
            //已经结束了，
            if (callback == null) return;
        }

        // At most three pages are fetched per day.
        if (getRecommendPage() >= 3) return;

        if (callback != null) {
            // The callback is stored before the in-flight check, so a caller arriving during a
            // request is run when that request completes.
            pendingCallback = callback;
        }
        if (loader != null) {
            return;
        }
        final String today = AppUtils.getTodayDate();

        loader = new FinishExpandingLoader(getRecommendVersionCode(), getRecommendOffset(), new ResultCallback<RecommendRequestData>() {
            @Override
            public void onResult(boolean success, final RecommendRequestData data) {
                if (success && data != null) {
                    // From page 0, this stores page 1, which counts as a first page in
                    // saveRecommendEntries.
                    final int nextPageId = getRecommendPage() + 1;
                    saveRecommendEntries(repository, nextPageId, data.items, new Runnable() {
                        @Override
                        public void run() {
                            setRecommendQueryDate(today);
                            setRecommendVersionCode(data.versionCode);
                            setRecommendOffset(data.offset);
                            setRecommendPage(nextPageId);

                            // Cleared before the callback runs, so a refreshCards chain it starts
                            // can issue the next page request.
                            loader = null;

                            if (pendingCallback != null) {
                                pendingCallback.run();
                                pendingCallback = null;
                            }
                        }
                    });


                } else {
                    // On failure the waiting callback is dropped, so that refreshCards chain ends
                    // without a daily card.
                    loader = null;
                    pendingCallback = null;
                }

            }
        });
        loader.load();

    }

    private void loadCardImages() {
        for (FeedCard card : cards) {
            loadCardImage(card);
        }
    }

    private void refreshFromDatabase() {
        fetchRecommendations(getModel().getDataRepository(), new Runnable() {
            @Override
            public void run() {
                // refreshCallback is read when the page arrives, not when it is requested, so a
                // dispose in between stops the refresh.
                Runnable myCanllback = refreshCallback;
                if (myCanllback != null) {
                    myCanllback.run();
                }
            }
        });
    }

    /**
     * With a null callback, this fetches only when the stored query date is not today, warming the
     * daily list once per day.
     */
    public static void prefetchRecommendations(OilApplication app) {
        fetchRecommendations(app.getAppRepository(), null);
    }

}
