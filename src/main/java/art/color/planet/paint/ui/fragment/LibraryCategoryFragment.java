/*
 * Shows the paint list for the channel passed in its arguments, backed by
 * PaintChannelListViewModel. subscribeData creates the view model and three result listeners, each
 * of which forwards to one of the private handlers, and onDestroyView sets those listeners back to
 * null. queryLocalData hands the channel to the view model and may start a network refresh, and
 * queryNewData and queryMoreData ask for newer and older pages. A resume with a pending rebuild
 * and an unhandled painting-progress change both rebuild the whole paint data with their own
 * one-off callbacks.
 */
package art.color.planet.paint.ui.fragment;

import art.color.planet.paint.utils.AppUtils;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import art.color.planet.paint.remote.model.EditorArtwork;
import art.color.planet.paint.db.entity.ChannelDataEntity;
import art.color.planet.paint.db.entity.PaintDataEntity;
import art.color.planet.paint.ui.viewmodel.BaseViewModel;
import art.color.planet.paint.ui.viewmodel.PaintChannelListViewModel;

import java.util.List;
import java.util.Map;

public class LibraryCategoryFragment extends PaintCategoryListFragment {

    private PaintChannelListViewModel paintChannelListViewModel;

    /**
     * Set in subscribeData and set to null in onDestroyView, so a query made outside that span
     * passes a null listener.
     */
    private PaintChannelListViewModel.ListResultCallback queryLocalDataListener;
    private PaintChannelListViewModel.ListResultCallback queryNewDataListener;
    private PaintChannelListViewModel.ListResultCallback queryMoreDataListener;

    public static LibraryCategoryFragment newInstance(@NonNull ChannelDataEntity channelDataEntity) {
        LibraryCategoryFragment fragment = new LibraryCategoryFragment();
        Bundle args = new Bundle();
        args.putSerializable("channel_data", channelDataEntity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void queryLocalData() {
        // With no channel, neither the local load nor the network refresh starts.
        if (channelDataEntity == null) {
            return;
        }
        // The local result comes back through queryLocalDataListener.
        paintChannelListViewModel.setChannelDataEntity(channelDataEntity, queryLocalDataListener);
        // A network refresh starts only when the channel's stored update date differs from the
        // string AppUtils.getTodayDate() returns. When they match, only local data is shown.
        if (!TextUtils.equals(channelDataEntity.getRequestDate(), AppUtils.getTodayDate())) {
            recyclerView.refresh(true);
        }
    }

    @Override
    protected void queryNewData() {
        paintChannelListViewModel.queryNewList(queryNewDataListener);
    }

    @Override
    protected void queryMoreData() {
        paintChannelListViewModel.queryOldList(queryMoreDataListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        queryLocalDataListener = null;
        queryNewDataListener = null;
        queryMoreDataListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRebuildWholePaintData) {
            needRebuildWholePaintData = false;
            // A one-off callback rather than a field. The favourite guide is processed only after
            // the rebuilt data has been shown; without a pending rebuild it is processed at once.
            paintChannelListViewModel.rebuildWholePaintData(new PaintChannelListViewModel.ListResultCallback() {
                @Override
                public void onResult(boolean isSuccess, int newCount, List<EditorArtwork> dataList, boolean appendToEnd) {
                    refreshViewAfterLoadLocalData(isSuccess, dataList);
                    processFavoriteGuider();
                }
            });
        } else {
            processFavoriteGuider();
        }
    }

    @Override
    protected boolean refreshWhenPaintingProgressChanged(@NonNull Map<String, PaintDataEntity> latestPaintData) {
        // The rebuild runs only when the base method returns false; unlike the resume path, it
        // does not process the favourite guide afterwards, and the override always returns true.
        if (!super.refreshWhenPaintingProgressChanged(latestPaintData))
            paintChannelListViewModel.rebuildWholePaintData(new PaintChannelListViewModel.ListResultCallback() {
                @Override
                public void onResult(boolean isSuccess, int newCount, List<EditorArtwork> dataList, boolean appendToEnd) {
                    refreshViewAfterLoadLocalData(isSuccess, dataList);
                }
            });
        return true;
    }

    /**
     * newCount and appendToEnd are ignored; only the success flag and the list reach the view.
     */
    private void onLocalDataLoaded(boolean isSuccess, int newCount, List<EditorArtwork> dataList, boolean appendToEnd) {
        refreshViewAfterLoadLocalData(isSuccess, dataList);
    }

    /**
     * Only the new-data path passes newCount through; the local and more-data paths drop it. The
     * view model reports whether a next page exists; the list wants whether there is no more.
     */
    private void onNewDataLoaded(boolean isSuccess, int newCount, List<EditorArtwork> dataList, boolean hasNextPage) {
        refreshViewAfterQueryNewData(isSuccess, newCount, dataList, !hasNextPage);
    }

    /**
     * newCount is dropped here, as on the local path.
     */
    private void onMoreDataLoaded(boolean isSuccess, int newCount, List<EditorArtwork> dataList, boolean hasNextPage) {
        refreshViewAfterQueryMoreData(isSuccess, dataList, !hasNextPage);
    }

    @Override
    protected void subscribeData() {
        super.subscribeData();
        paintChannelListViewModel = new ViewModelProvider(this, new BaseViewModel.Factory(requireActivity().getApplication())).get(PaintChannelListViewModel.class);
        // Each listener's fourth argument is passed on as appendToEnd for local data and as
        // hasNextPage for new and more data.
        queryLocalDataListener = (isSuccess, newCount, dataList, appendToEnd) -> onLocalDataLoaded(isSuccess, newCount, dataList, appendToEnd);
        queryNewDataListener = (isSuccess, newCount, dataList, appendToEnd) -> onNewDataLoaded(isSuccess, newCount, dataList, appendToEnd);
        queryMoreDataListener = (isSuccess, newCount, dataList, appendToEnd) -> onMoreDataLoaded(isSuccess, newCount, dataList, appendToEnd);
    }
}
