/*
 * Syncs the list of paint channels with the server and keeps a "daily hottest" artwork list that
 * is fetched once per server day and cached in a file. onResume starts the channel query, once per
 * session until onSessionStart resets the flag, and the daily query. onPause and onSpalshFinish
 * post the stored channels to LiveData only after the table has changed. onSpalshFinish also posts
 * the cached daily list. A channel sync rebuilds the table in server order while carrying over
 * each known channel's version code, cursor and request date.
 */
package art.color.planet.paint.ui.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import art.color.planet.paint.app.OilApplication;
import art.color.planet.paint.config.PaintFileUtils;
import art.color.planet.paint.repository.DataRepository;
import art.color.planet.paint.db.entity.ChannelDataEntity;
import art.color.planet.paint.network.DailyColorConnection;
import art.color.planet.paint.network.PaintChannelConnection;
import art.color.planet.paint.remote.model.ChannelItem;
import art.color.planet.paint.remote.model.ChannelListResponse;
import art.color.planet.paint.remote.model.DailyColorResponse;
import art.color.planet.paint.remote.model.EditorArtwork;
import art.color.planet.paint.utils.DateUtils;
import art.color.planet.paint.utils.FileUtils;
import art.color.planet.paint.utils.ResultCallback;

import com.calvara.app.locale.Prefs;
import com.calvara.app.locale.ServerTime;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaintChannelViewModel extends BaseViewModel {
    /**
     * Starts true, so the first updateChannelDataList call posts the table; it is set again after
     * a channel sync rewrites the table.
     */
    private boolean channelDataListNeedUpdate = true;
    private final MutableLiveData<List<ChannelDataEntity>> channelDataListLiveData = new MutableLiveData<>();
    /**
     * Preferences key holding the version code of the last channel list received.
     */
    public static final String PREF_CHANNEL_VERSION_CODE = "channel_version_code";

    /**
     * Set after a successful query and blocks further queries until onSessionStart clears it; a
     * failed query leaves it false so the next onResume retries.
     */
    private boolean channelListQuerySuccess = false;
    private PaintChannelConnection paintChannelListConnection;
    private DailyColorConnection dailyColorListConnection;

    /**
     * Preferences key holding the server time of the last successful daily request.
     */
    private static final String DAILY_HOTTEST_LATEST_REQUEST_TIME = "daily_hottest_latest_request_time";

    private final MutableLiveData<List<EditorArtwork>> dailyHottestLiveData = new MutableLiveData<>();

    public PaintChannelViewModel(@NonNull Application application, DataRepository dataRepository) {
        super(application, dataRepository);
    }

    private void loadChannelDataList() {
        if (channelListQuerySuccess) {
            return;
        }

        if (paintChannelListConnection != null) {
            return;
        }

        // Sends the last saved version code. The server answers is_update 0 when the channels are
        // unchanged.
        paintChannelListConnection = new PaintChannelConnection(Prefs.getDefault().getLong(PREF_CHANNEL_VERSION_CODE, 0), new ResultCallback<ChannelListResponse>() {
            @Override
            public void onResult(boolean success, final ChannelListResponse response) {
                if (success && response != null) {
                    // Channels unchanged: only the flag and version code are updated, and the
                    // table and channelDataListNeedUpdate are left as they are.
                    if (response.isUpdate == 0) {
                        channelListQuerySuccess = true;
                        Prefs.getDefault().putLong(PREF_CHANNEL_VERSION_CODE, response.channelVersionCode);
                        paintChannelListConnection = null;
                        return;
                    }
                    final List<ChannelItem> items = response.channels;
                    OilApplication.getExecutors().getDiskIO().execute(new Runnable() {
                        @Override
                        public void run() {
                            final Map<String, ChannelDataEntity> channelDataEntityMap = new HashMap<>();
                            // Existing rows are keyed by channel id so each channel's paging state
                            // can be carried over.
                            List<ChannelDataEntity> oldChannelList = getChannelDataDao().getAllChannels();
                            for (ChannelDataEntity item : oldChannelList) {
                                channelDataEntityMap.put(item.getChannelId(), item);
                            }

                            List<ChannelDataEntity> newChannelList = new ArrayList<>();
                            for (int i = 0; i < items.size(); i++) {
                                ChannelItem item = items.get(i);
                                ChannelDataEntity channelDataEntity = new ChannelDataEntity();
                                channelDataEntity.setChannelId(item.channelId);
                                channelDataEntity.setChannelData(item);
                                // orderId is the channel's position in the server answer, e.g. the
                                // third channel gets 2.
                                channelDataEntity.setOrderId(i);
                                ChannelDataEntity oldData = channelDataEntityMap.get(channelDataEntity.getChannelId());
                                if (oldData != null) {
                                    channelDataEntity.setDataVersionCode(oldData.getDataVersionCode());
                                    channelDataEntity.setCursor(oldData.getCursor());
                                    channelDataEntity.setRequestDate(oldData.getRequestDate());
                                }
                                newChannelList.add(channelDataEntity);
                            }

                            // replaceAll receives only the channels in the server answer.
                            getChannelDataDao().replaceAll(newChannelList);

                            // The flags are set back on the main-thread executor; the new table is
                            // not posted here but on the next updateChannelDataList call.
                            OilApplication.getExecutors().getMainThread().execute(new Runnable() {
                                @Override
                                public void run() {
                                    channelListQuerySuccess = true;
                                    channelDataListNeedUpdate = true;
                                    // The version code is saved only after replaceAll has run.
                                    Prefs.getDefault().putLong(PREF_CHANNEL_VERSION_CODE, response.channelVersionCode);
                                    paintChannelListConnection = null;
                                }
                            });
                        }
                    });
                } else {
                    // On failure the connection is cleared, so the next onResume can try again.
                    paintChannelListConnection = null;
                }
            }
        });
        paintChannelListConnection.load();
    }

    /**
     * Gson returns null for an empty JSON string, so an empty cache file posts an empty list,
     * while a read failure posts nothing.
     */
    private void loadDailyColorPaintDataFromLocal() {
        OilApplication.getExecutors().getDiskIO().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String json = FileUtils.readFileToString(PaintFileUtils.getDailyHottestFile());
                    ArrayList<EditorArtwork> dailyHottestList = new Gson().fromJson(json, new TypeToken<List<EditorArtwork>>() {
                    }.getType());
                    if (dailyHottestList == null) {
                        dailyHottestList = new ArrayList<>();
                    }
                    dailyHottestLiveData.postValue(dailyHottestList);
                } catch (IOException e) {

                }
            }
        });
    }

    private void loadDailyColorPaintDataFromServer() {
        if (dailyColorListConnection != null) {
            return;
        }
        // Skips the request when DateUtils.isDifferentDay reports that the stored time and the
        // current server time fall on the same day.
        if (!DateUtils.isDifferentDay(Prefs.getDefault().getLong(DAILY_HOTTEST_LATEST_REQUEST_TIME, 0), ServerTime.getServerTime())) {
            return;
        }
        dailyColorListConnection = new DailyColorConnection(new ResultCallback<DailyColorResponse>() {
            @Override
            public void onResult(boolean success, final DailyColorResponse result) {
                dailyColorListConnection = null;
                if (!success) {
                    return;
                }
                // The time is stored for any successful answer, including an empty one, so the
                // request is not repeated on the same day.
                Prefs.getDefault().putLong(DAILY_HOTTEST_LATEST_REQUEST_TIME, ServerTime.getServerTime());
                final List<EditorArtwork> dailyHottestList = result.hottestList;
                if (dailyHottestList == null || dailyHottestList.isEmpty()) {
                    // 使用本地缓存
                    OilApplication.getExecutors().getDiskIO().execute(new Runnable() {
                        @Override
                        public void run() {
                            String json = null;
                            try {
                                json = FileUtils.readFileToString(PaintFileUtils.getDailyHottestFile());
                            } catch (IOException e) {
                            }
                            List<EditorArtwork> dailyHottestList = new ArrayList<>();
                            // A read failure or an empty file leaves json empty, so an empty list
                            // is posted.
                            if (!TextUtils.isEmpty(json)) {
                                dailyHottestList = new Gson().fromJson(json, new TypeToken<List<EditorArtwork>>() {
                                }.getType());
                            }
                            dailyHottestLiveData.postValue(dailyHottestList);
                        }
                    });
                    return;
                }
                // A non-empty list is posted at once and then written to the cache file used by
                // both fallbacks.
                dailyHottestLiveData.postValue(dailyHottestList);
                OilApplication.getExecutors().getDiskIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            FileUtils.writeStringToFile(PaintFileUtils.getDailyHottestFile(), new Gson().toJson(dailyHottestList));
                        } catch (IOException e) {

                        }
                    }
                });
            }
        });
        dailyColorListConnection.load();
    }

    /**
     * Clears the flag before posting, so repeated calls read the table only once per change.
     */
    private void updateChannelDataList() {
        if (!channelDataListNeedUpdate) {
            return;
        }
        channelDataListNeedUpdate = false;
        OilApplication.getExecutors().getDiskIO().execute(new Runnable() {
            @Override
            public void run() {
                channelDataListLiveData.postValue(getChannelDataDao().getAllChannels());
            }
        });
    }

    public LiveData<List<ChannelDataEntity>> getChannelDataListLiveData() {
        return channelDataListLiveData;
    }

    public MutableLiveData<List<EditorArtwork>> getDailyHottestLiveData() {
        return dailyHottestLiveData;
    }

    /**
     * Posts the channel table if a sync has changed it since the last post.
     */
    public void onPause() {
        updateChannelDataList();
    }

    /**
     * Starts both server queries; each returns early if already running or already done for the
     * session or day.
     */
    public void onResume() {
        loadChannelDataList();
        loadDailyColorPaintDataFromServer();
    }

    /**
     * Lets the next loadChannelDataList call query the server again.
     */
    public void onSessionStart() {
        this.channelListQuerySuccess = false;
    }

    /**
     * Shows stored data first: the channel table if it is marked stale, and the cached daily list.
     */
    public void onSpalshFinish() {
        updateChannelDataList();
        loadDailyColorPaintDataFromLocal();
    }
}
