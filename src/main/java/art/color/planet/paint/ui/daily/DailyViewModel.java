/*
 * Drives the daily artwork list. It shows cached days from the local DAO, fetches newer pages
 * (queryNewList) and older pages (queryOldList) through DailyListRequest, and stores the server's
 * newest and oldest dates in preferences for the next request. Each response is written to the DAO
 * on the disk executor. The whole table is then re-read, filtered against the newest date,
 * labelled today, yesterday or MM-dd, and posted to listLiveData. The connection fields act as
 * in-flight guards, so at most one refresh and one load-more run at once, and a drop response
 * detaches both.
 */
package art.color.planet.paint.ui.daily;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import art.color.planet.paint.app.OilApplication;
import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.repository.DataRepository;
import art.color.planet.paint.db.entity.DailyListDataEntity;
import art.color.planet.paint.request.bean.DailyListData;
import art.color.planet.paint.remote.model.EditorArtwork;
import art.color.planet.paint.ui.viewmodel.BaseViewModel;
import art.color.planet.paint.utils.ResultCallback;
import art.color.planet.paint.utils.DateUtils;

import com.calvara.app.analytics.AnalyticsTracker;
import com.calvara.app.core.AppContext;
import com.calvara.app.locale.Prefs;
import com.calvara.app.locale.ServerTime;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class DailyViewModel extends BaseViewModel {

    /**
     * Server time of the last successful refresh, which onResume compares with the current server
     * time.
     */
    static final String PREF_DAILY_ITEMS_LATEST_REQUEST_TIME = "daily_list_latest_request_time";
    private static final String PREF_DAILY_LIST_RESPONSE_NEWEST_DATE = "daily_list_response_newest_date";
    private static final String PREF_DAILY_LIST_RESPONSE_OLDEST_DATE = "daily_list_response_oldest_date";
    public static final String DAILY_SHOW_ENTRANCE_TAB = "tab";
    public static final String DAILY_SHOW_ENTRANCE_BANNER = "banner";
    public static final String DAILY_SHOW_ENTRANCE_TOPCARD = "topcard";

    /**
     * Posted from the disk executor, so observers receive it asynchronously and getValue may lag
     * behind the DAO.
     */
    private final MutableLiveData<List<DailyListDataEntity>> listLiveData;
    private final MutableLiveData<Boolean> networkStateLiveData;
    private final MutableLiveData<Boolean> responseNoMoreLiveData;
    private final MutableLiveData<Boolean> showNetUnstableLiveData;
    private final MutableLiveData<String> responseDateLiveData;

    private final MutableLiveData<Boolean> isLoadingMoreLiveData;
    private final MutableLiveData<Boolean> isRefreshLiveData;

    /**
     * Non-null while that request is in flight; the query methods return early while it is set.
     */
    private DailyListRequest newConnection = null;
    private DailyListRequest oldConnection = null;

    private final MutableLiveData<String> showToastActionLiveData;
    /**
     * Mutable and shared by all instances; sent as the "entrance" value of the daily_show event,
     * and defaults to the tab entrance.
     */
    public static String DAILY_SHOW_ENTRANCE = DAILY_SHOW_ENTRANCE_TAB;

    public DailyViewModel(@NonNull Application application, DataRepository repository) {
        super(application, repository);
        listLiveData = new MutableLiveData<>();
        isLoadingMoreLiveData = new MutableLiveData<>(false);
        isRefreshLiveData = new MutableLiveData<>(false);
        networkStateLiveData = new MutableLiveData<>(false);
        showNetUnstableLiveData = new MutableLiveData<>(false);
        responseDateLiveData = new MutableLiveData<>();
        responseNoMoreLiveData = new MutableLiveData<>(false);
        showToastActionLiveData = new MutableLiveData<>();
        // Cached days are shown before any network request is made.
        queryListFromDB();
    }

    /**
     * The two flags are never both true: offline with items already shown gives the unstable
     * banner, while offline with no items gives the full no-network state.
     */
    private void checkNetworkState(boolean isNetworkAvailable) {
        if (isNetworkAvailable) {
            showNetUnstableLiveData.postValue(false);
            networkStateLiveData.postValue(false);
        } else {
            if (listLiveData.getValue() != null && listLiveData.getValue().size() > 0) {
                showNetUnstableLiveData.postValue(true);
                networkStateLiveData.postValue(false);
            } else {
                networkStateLiveData.postValue(true);
                showNetUnstableLiveData.postValue(false);
            }
        }
    }

    /**
     * Keeps entries dated on or before the newest date and labels them: the same day gets the
     * today label, one day earlier gets yesterday, and two days earlier becomes "MM-dd". Entities
     * are changed in place. An empty list or date gives a new empty list.
     */
    private List<DailyListDataEntity> filterDailyListItems(List<DailyListDataEntity> list, String responseNewestDateStr) {
        if (list == null || list.isEmpty() || TextUtils.isEmpty(responseNewestDateStr)) {
            return new ArrayList<>();
        }

        List<DailyListDataEntity> filterList;

        // Both formats are created per call as locals, so concurrent disk-thread callers never
        // share one.
        SimpleDateFormat samePlanSdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat diffPlanSdf = new SimpleDateFormat("MM-dd", Locale.US);

        try {
            Date responseNewestDate = samePlanSdf.parse(responseNewestDateStr);
            long responseNewestTime = responseNewestDate.getTime();
            filterList = new ArrayList<>();
            for (DailyListDataEntity entity : list) {

                Date itemDate = samePlanSdf.parse(entity.getDate());
                long itemTime = itemDate.getTime();

                // Days newer than the server's newest date are hidden.
                if (itemTime > responseNewestTime) {
                    continue;
                }
                if (itemTime == responseNewestTime) {
                    entity.setDateLabel(AppContext.getContext().getString(R.string.gvessel_daily_date_today));
                } else {
                    // 重置非当天的上新的到位Item
                    for (EditorArtwork editorItem : entity.getItems()) {
                        editorItem.isNew = 0;
                    }
                    long offset = responseNewestTime - itemTime;
                    // One day is 24 * 60 * 60 * 1000 = 86,400,000 ms. A gap that rounds to one day
                    // counts as yesterday, since a clock change can make it 23 or 25 hours.
                    if (Math.round(offset / (24 * 60 * 60 * 1000.0)) == 1) {
                        entity.setDateLabel(AppContext.getContext().getString(R.string.gvessel_daily_date_yesterday));
                    } else {
                        entity.setDateLabel(diffPlanSdf.format(itemDate));
                    }
                }

                filterList.add(entity);
            }

        } catch (Exception e) {
            e.printStackTrace();
            list.clear();
            filterList = list;
        }

        return filterList;
    }

    /**
     * Static so it can be read without an instance; returns "" until a response has been stored.
     */
    public static String getResponseNewestDate() {
        return Prefs.getDefault().getString(PREF_DAILY_LIST_RESPONSE_NEWEST_DATE, "");
    }

    private String getResponseOldestDate() {
        return Prefs.getDefault().getString(PREF_DAILY_LIST_RESPONSE_OLDEST_DATE, "");
    }

    /**
     * Uses setValue, so it must run on the main thread, where the request callbacks call it. The
     * dates are stored before the empty check, so even an empty page moves the request window.
     */
    private void handleResponse(DailyListData response, boolean fromStart) {
        // handle response data
        if (response == null) {
            checkNetworkState(false);
            return;
        }

        setResponseNewestDate(response.newestDate);
        setResponseOldestDate(response.oldestDate);
        responseDateLiveData.setValue(response.newestDate);
        final List<DailyListData.Data> infoList = response.dataList;

        // An empty older page means there is nothing more to load, while an empty refresh ends
        // with no change.
        if (infoList == null || infoList.isEmpty()) {
            if (!fromStart) {
                responseNoMoreLiveData.setValue(true);
            }
            return;
        }

        // The current request's field is already null when this runs, so this detaches the other
        // in-flight request, whose result would not fit the replaced data, and resets its loading
        // flag.
        if (response.drop) {
            if (oldConnection != null) {
                oldConnection.clearCallback();
                oldConnection = null;
                isLoadingMoreLiveData.setValue(false);
            }

            if (newConnection != null) {
                newConnection.clearCallback();
                newConnection = null;
                isRefreshLiveData.setValue(false);
            }

            responseNoMoreLiveData.setValue(false);
        }

        OilApplication.getExecutors().getDiskIO().execute(new Runnable() {
            @Override
            public void run() {
                final List<DailyListDataEntity> cached = new ArrayList<>();
                boolean hasNewItem = false;
                for (DailyListData.Data dailyItem : infoList) {
                    // Days with no date or no items are never stored.
                    if (TextUtils.isEmpty(dailyItem.date)) {
                        continue;
                    }

                    if (dailyItem.items != null && !dailyItem.items.isEmpty()) {

                        // Days with a new item are stored with those items moved to the front. One
                        // daily_show event is logged per response, however many such days there
                        // are.
                        if (isNewItem(dailyItem.items)) {
                            cached.add(new DailyListDataEntity(dailyItem.date, randomNewItems(dailyItem.items)));
                            hasNewItem = true;
                        } else {
                            cached.add(new DailyListDataEntity(dailyItem.date, dailyItem.items));
                        }
                    }
                }

                if (hasNewItem) {
                    AnalyticsTracker.logFlurryEventPairs("daily_show", "entrance", DAILY_SHOW_ENTRANCE);
                }

                // The table is cleared before the insert, so after a drop only this response's
                // days remain.
                if (response.drop) {
                    getDailyListDao().clearAll();
                }

                getDailyListDao().insertDailies(cached.toArray(new DailyListDataEntity[0]));
                String newestDate = response.newestDate;
                // Re-reads every row, so the posted list merges earlier pages with this one.
                List<DailyListDataEntity> entities = filterDailyListItems(
                        getDailyListDao().getAllDailies(),
                        newestDate);
                listLiveData.postValue(entities);
            }
        });
    }

    /**
     * True when any artwork has isNew equal to 1; null or empty gives false.
     */
    private boolean isNewItem(List<EditorArtwork> list) {
        if (list == null || list.isEmpty()) {
            return false;
        }
        for (EditorArtwork item : list) {
            if (item.isNew == 1) {
                return true;
            }
        }
        return false;
    }

    void onClickRetryButton() {
        queryNewList();
    }

    /**
     * Refetches only when DateUtils treats the stored request time and the server time as
     * different days.
     */
    public void onResume() {
        long lastRequestTimeInMills = Prefs.getDefault().getLong(PREF_DAILY_ITEMS_LATEST_REQUEST_TIME, 0L);
        if (DateUtils.isDifferentDay(lastRequestTimeInMills, ServerTime.getServerTime())) {
            queryNewList();
        }
    }

    private void queryListFromDB() {
        OilApplication.getExecutors().getDiskIO().execute(new Runnable() {
            @Override
            public void run() {
                String responseNewestDate = getResponseNewestDate();
                List<DailyListDataEntity> entities = filterDailyListItems(getDailyListDao().getAllDailies(), responseNewestDate);
                listLiveData.postValue(entities);
            }
        });
    }

    /**
     * The callback clears newConnection before handling the response, so another refresh may start
     * once this one returns. A success records the request time, and a failure shows the offline
     * state.
     */
    void queryNewList() {
        if (newConnection != null) {
            return;
        }
        newConnection = new DailyListRequest(getResponseNewestDate(), getResponseOldestDate(), false, new ResultCallback<DailyListData>() {
            @Override
            public void onResult(boolean success, DailyListData response) {
                newConnection = null;
                isRefreshLiveData.setValue(false);
                if (success) {
                    Prefs.getDefault().putLong(PREF_DAILY_ITEMS_LATEST_REQUEST_TIME, ServerTime.getServerTime());
                    handleResponse(response, true);
                } else {
                    checkNetworkState(false);
                }
            }
        });
        // The flags are reset optimistically before load, and the field is already set, so a
        // repeated call made meanwhile returns early.
        isRefreshLiveData.setValue(true);
        checkNetworkState(true);
        newConnection.load();
    }

    /**
     * Same flow as queryNewList, asking for older pages. A success does not update the last
     * request time, and a failure also posts a toast.
     */
    void queryOldList() {
        if (oldConnection != null) {
            return;
        }
        oldConnection = new DailyListRequest(getResponseNewestDate(), getResponseOldestDate(), true, new ResultCallback<DailyListData>() {
            @Override
            public void onResult(boolean success, DailyListData response) {
                oldConnection = null;
                isLoadingMoreLiveData.setValue(false);
                if (success) {
                    handleResponse(response, false);
                } else {
                    checkNetworkState(false);
                    showToastActionLiveData.postValue(AppContext
                            .getContext()
                            .getResources()
                            .getString(R.string.gvessel_channel_list_load_more_error_toast));
                }
            }
        });
        isLoadingMoreLiveData.setValue(true);
        checkNetworkState(true);
        oldConnection.load();
    }

    /**
     * Moves the new items to the front in rotated order from a random start i, mutating and
     * returning the list. For example, new items A, B, C with i = 1 insert A (n=2, index 0), then
     * C (index 2), then B (index 1) at the front, giving B, C, A followed by the other items.
     */
    private List<EditorArtwork> randomNewItems(List<EditorArtwork> list) {
        if (!isNewItem(list)) {
            return list;
        }

        List<EditorArtwork> newItems = new ArrayList<>();
        for (EditorArtwork editorItem : list) {
            if (editorItem.isNew == 1) {
                newItems.add(editorItem);
            }
        }

        // removeAll uses equals, so every element equal to a new item is removed before the
        // rotated copies are inserted.
        list.removeAll(newItems);

        if (newItems.size() > 0) {
            Random random = new Random();
            int i = random.nextInt(newItems.size());
            for (int n = newItems.size() - 1; n >= 0; n--) {
                list.add(0, newItems.get((i + n) % newItems.size()));
            }
        }

        return list;
    }

    /**
     * Re-applies filtering and labels to the cached rows without a network request. The date is
     * read on the calling thread and the DAO on the disk executor.
     */
    public void refreshPaintData() {
        String newestDate = getResponseNewestDate();
        OilApplication.getExecutors().getDiskIO().execute(new Runnable() {
            @Override
            public void run() {
                List<DailyListDataEntity> entities = filterDailyListItems(getDailyListDao().getAllDailies(), newestDate);
                listLiveData.postValue(entities);
            }
        });
    }

    private static void setResponseNewestDate(String date) {
        Prefs.getDefault().putString(PREF_DAILY_LIST_RESPONSE_NEWEST_DATE, date);
    }

    private void setResponseOldestDate(String date) {
        Prefs.getDefault().putString(PREF_DAILY_LIST_RESPONSE_OLDEST_DATE, date);
    }

    LiveData<List<DailyListDataEntity>> getListLiveData() {
        return listLiveData;
    }

    LiveData<Boolean> getNetworkStateLiveData() {
        return networkStateLiveData;
    }

    LiveData<Boolean> getResponseNoMoreLiveData() {
        return responseNoMoreLiveData;
    }

    LiveData<String> getShowToastActionLiveData() {
        return showToastActionLiveData;
    }

    LiveData<Boolean> getIsLoadingMoreLiveData() {
        return isLoadingMoreLiveData;
    }

    LiveData<Boolean> getIsRefreshLiveData() {
        return isRefreshLiveData;
    }

    LiveData<Boolean> getShowNetUnstableLiveData() {
        return showNetUnstableLiveData;
    }

    LiveData<String> getResponseDateLiveData() {
        return responseDateLiveData;
    }

}
