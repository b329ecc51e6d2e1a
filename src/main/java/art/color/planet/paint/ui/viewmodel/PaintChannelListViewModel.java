/*
 * Keeps an in-memory copy of one channel's stored paint list and refreshes it from the server in
 * two directions: the newest page (cursor 0) and older pages (the stored cursor).
 * setChannelDataEntity cancels any pending request, then reads the stored list on the disk
 * executor through PaintListLoader, and PaintListLoadApplier hands it back on the main-thread
 * executor. A server answer updates the channel's version code, cursor and request date and stores
 * the channel. It then builds the new entity list and passes it to PaintListSaver, whose
 * PaintListSaveApplier replaces paintListDataEntityList and calls the ListResultCallback. Each
 * direction runs at most one request at a time, and a drop-1 answer in one direction cancels the
 * other's callback.
 */
package art.color.planet.paint.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import art.color.planet.paint.app.OilApplication;
import art.color.planet.paint.repository.DataRepository;
import art.color.planet.paint.db.entity.ChannelDataEntity;
import art.color.planet.paint.db.entity.PaintDataEntity2;
import art.color.planet.paint.network.PaintListConnection;
import art.color.planet.paint.remote.model.EditorArtwork;
import art.color.planet.paint.remote.model.PaintListResponse;
import art.color.planet.paint.utils.AppUtils;
import art.color.planet.paint.utils.ResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PaintChannelListViewModel extends BaseViewModel {

    /**
     * Newest-page request in flight, or null; while it is set, queryNewList returns at once
     * without calling its callback.
     */
    private PaintListConnection newPaintListConnection = null;
    private PaintListConnection oldPaintListConnection = null;
    /**
     * Channel whose list is held; while it is null, both query methods return without calling the
     * callback.
     */
    private ChannelDataEntity channelDataEntity;
    /**
     * Package-private so the loader and saver appliers can replace its contents; no method in this
     * class changes it directly.
     */
    final List<PaintDataEntity2> paintListDataEntityList = new ArrayList<>();

    public PaintChannelListViewModel(@NonNull Application application, DataRepository dataRepository) {
        super(application, dataRepository);
    }

    /**
     * Wraps each stored entity in a new EditorArtwork in the same order, so an empty stored list
     * gives an empty result.
     */
    final List<EditorArtwork> createPaintItemList() {
        List<EditorArtwork> items = new ArrayList<>();
        for (PaintDataEntity2 item : paintListDataEntityList) {
            EditorArtwork item2 = new EditorArtwork(item);
            items.add(item2);
        }
        return items;
    }

    /**
     * Moves every item with isNew == 1 to the front and rotates them from a random start. For
     * example, with new items A,B,C and startIndex 1, the front becomes B,C,A. Other items keep
     * their order. Changes and returns the list it was given.
     */
    private List<EditorArtwork> randomNewItems(List<EditorArtwork> items) {
        List<EditorArtwork> top = new ArrayList<>();
        for (EditorArtwork item : items) {
            if (item.isNew == 1) {
                top.add(item);
            }
        }
        items.removeAll(top);

        if (top.size() > 0) {
            Random random = new Random();
            int startIndex = random.nextInt(top.size());
            for (int i = top.size() - 1; i >= 0; i--) {
                items.add(0, top.get((startIndex + i) % top.size()));
            }
        }

        return items;
    }

    /**
     * With refreshedAll true the current entities are dropped and the stored list becomes exactly
     * this page; with false the page is appended, e.g. 20 stored plus a page of 10 writes 30.
     * nwPaintTotal travels as the saver's position and reaches the callback as newPaintTotal.
     */
    private void updatePaintListDataEntity(boolean refreshedAll, int nwPaintTotal, List<EditorArtwork> items, boolean hasNextPage, ListResultCallback callback) {
        List<PaintDataEntity2> paintDataEntityList = new ArrayList<>();
        if (!refreshedAll) {
            paintDataEntityList.addAll(paintListDataEntityList);
        }
        for (EditorArtwork item : items) {
            // Depends on channelDataEntity being non-null, which both query methods check before
            // starting a request.
            PaintDataEntity2 paintDataEntity = new PaintDataEntity2(item, channelDataEntity.getChannelId());
            paintDataEntityList.add(paintDataEntity);
        }
        // The in-memory list stays as it was until PaintListSaveApplier runs after the database
        // write.
        OilApplication.getExecutors().getDiskIO().execute(new PaintListSaver(this, paintDataEntityList, callback, nwPaintTotal, hasNextPage));
    }

    /**
     * Requests the newest page with cursor 0 and the stored version code; it does nothing when no
     * channel is set or a newest-page request is already running.
     */
    public void queryNewList(final ListResultCallback callback) {
        if (channelDataEntity == null) {
            return;
        }

        if (newPaintListConnection != null) {
            return;
        }

        newPaintListConnection = new PaintListConnection(channelDataEntity.getChannelId(), channelDataEntity.getDataVersionCode(), 0, new ResultCallback<PaintListResponse>() {
            @Override
            public void onResult(boolean success, PaintListResponse result) {
                // Cleared first, so a later call can start a new request once this answer arrives.
                newPaintListConnection = null;
                if (success) {
                    // An empty result, or a drop other than 1, leaves the stored list and channel
                    // state untouched and reports success with no items.
                    if (result.drop == 1 && result.items.size() > 0) {
                        // Cancels the older-page request, so an answer built on the previous
                        // cursor cannot be appended to the rebuilt list.
                        if (oldPaintListConnection != null) {
                            oldPaintListConnection.clearCallback();
                            oldPaintListConnection = null;
                        }
                        channelDataEntity.setDataVersionCode(result.dataVersionCode);
                        channelDataEntity.setCursor(result.cursor);
                        channelDataEntity.setRequestDate(AppUtils.getTodayDate());
                        // The channel is stored with its new version and cursor before the list
                        // write is queued.
                        mDataRepository.insertChannelDataEntity(channelDataEntity);

                        List<EditorArtwork> items = result.items;
                        // hasNextPage is the inverse of the server's exceedLimit flag.
                        updatePaintListDataEntity(true, result.newItemCount, items, !result.exceedLimit, callback);

                    } else {
                        if (callback != null) {
                            callback.onResult(true, 0, null, false);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(false, 0, null, false);
                    }
                }
            }
        });
        newPaintListConnection.load();
    }

    /**
     * Requests the page after the stored cursor; it does nothing when no channel is set or an
     * older-page request is already running.
     */
    public void queryOldList(final ListResultCallback callback) {
        if (channelDataEntity == null) {
            return;
        }

        if (oldPaintListConnection != null) {
            return;
        }

        oldPaintListConnection = new PaintListConnection(channelDataEntity.getChannelId(), channelDataEntity.getDataVersionCode(), channelDataEntity.getCursor(), new ResultCallback<PaintListResponse>() {

            @Override
            public void onResult(boolean success, PaintListResponse result) {
                oldPaintListConnection = null;
                if (success) {
                    // Drop 1 means the list version changed, so the list is rebuilt from this page
                    // and a running newest-page request is cancelled.
                    if (result.drop == 1) {
                        if (newPaintListConnection != null) {
                            newPaintListConnection.clearCallback();
                            newPaintListConnection = null;
                        }
                        channelDataEntity.setDataVersionCode(result.dataVersionCode);
                        channelDataEntity.setCursor(result.cursor);
                        channelDataEntity.setRequestDate(AppUtils.getTodayDate());
                        mDataRepository.insertChannelDataEntity(channelDataEntity);

                        List<EditorArtwork> items = result.items;

                        updatePaintListDataEntity(true, result.newItemCount, items, !result.exceedLimit, callback);
                    } else {
                        // Same list version: the cursor moves on, the page is appended to the
                        // stored list, and newPaintTotal is 0.
                        if (result.items.size() > 0) {
                            channelDataEntity.setCursor(result.cursor);
                            mDataRepository.insertChannelDataEntity(channelDataEntity);

                            List<EditorArtwork> items = result.items;
                            updatePaintListDataEntity(false, 0, items, !result.exceedLimit, callback);
                        } else {
                            if (callback != null) {
                                // An empty page stores nothing and passes the empty items straight
                                // to the callback.
                                callback.onResult(true, 0, result.items, !result.exceedLimit);
                            }
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(false, 0, null, false);
                    }
                }
            }
        });
        oldPaintListConnection.load();
    }

    /**
     * Both callbacks are cleared before the channel is swapped, so answers for the previous
     * channel are not applied to the new one; a null channel only cancels and loads nothing.
     */
    public void setChannelDataEntity(ChannelDataEntity channelDataEntity, ListResultCallback callback) {
        if (newPaintListConnection != null) {
            newPaintListConnection.clearCallback();
            newPaintListConnection = null;
        }
        if (oldPaintListConnection != null) {
            oldPaintListConnection.clearCallback();
            oldPaintListConnection = null;
        }
        this.channelDataEntity = channelDataEntity;
        if (channelDataEntity != null) {
            OilApplication.getExecutors().getDiskIO().execute(new PaintListLoader(this, channelDataEntity, callback));
        }
    }

    /**
     * Hands the channel's whole stored list to the callback again, so the screen can rebuild it
     * (e.g. after the show-coloured setting changed).
     */
    public void rebuildWholePaintData(ListResultCallback callback) {
        if (callback != null) {
            callback.onResult(true, 0, createPaintItemList(), false);
        }
    }

    /**
     * Reports the outcome with the whole stored list, not only the new page; newPaintTotal is the
     * server's new-item count on a rebuild and 0 otherwise.
     */
    public interface ListResultCallback {
        void onResult(boolean success, int newPaintTotal, List<EditorArtwork> items, boolean hasNextPage);
    }
}
