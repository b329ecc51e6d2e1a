/*
 * Shows the "for_you" paint-category list, fed by ForYouViewModel through one shared result
 * callback. subscribeData creates the view model, that callback and a daily-count observer, so it
 * must run before any query method that uses them. The query methods route local, new and more
 * loads through the view model, and the callback sends each result to the matching inherited
 * refresh method according to its LoadMode. Until LocalDataHelper.isAfterFirstDay() is true,
 * editor artworks from the main view model are turned into editorItemList, which buildEditorItems
 * returns, and local loading waits for them.
 */
package art.color.planet.paint.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import art.color.planet.paint.helper.LocalDataHelper;
import art.color.planet.paint.remote.model.EditorArtwork;
import art.color.planet.paint.db.entity.ChannelDataEntity;
import art.color.planet.paint.db.entity.PaintDataEntity;
import art.color.planet.paint.main.MainTabType;
import art.color.planet.paint.ui.adapter.PaintCategoryListAdapter;
import art.color.planet.paint.ui.daily.DailyViewModel;
import art.color.planet.paint.ui.viewmodel.BaseViewModel;
import art.color.planet.paint.ui.viewmodel.ForYouViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ForYouFragment extends PaintCategoryListFragment {

    private ForYouViewModel forYouViewModel;

    /**
     * Converted editor items, returned by buildEditorItems; cleared and refilled each time a
     * non-empty editor list arrives.
     */
    private final List<PaintCategoryListAdapter.ListItem> editorItemList = new ArrayList<>();

    private ForYouViewModel.DataCallback loadDataResultCallback;

    @Override
    protected List<PaintCategoryListAdapter.ListItem> buildEditorItems() {
        // Before the first day has passed, the list is returned even while still empty; afterwards
        // the method returns null.
        if (!LocalDataHelper.isAfterFirstDay()) {
            return editorItemList;
        }
        return null;
    }

    /**
     * The channel entity carries only the id "for_you" and is stored under "channel_data", the
     * same key LibraryCategoryFragment uses for its channel.
     */
    public static ForYouFragment newInstance() {
        ForYouFragment fragment = new ForYouFragment();
        Bundle bundle = new Bundle();
        ChannelDataEntity channelDataEntity = new ChannelDataEntity();
        channelDataEntity.setChannelId("for_you");
        bundle.putSerializable("channel_data", channelDataEntity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        adapter.setDailyNewPictureClickListener(new PaintCategoryListAdapter.DailyNewPictureClickListener() {
            @Override
            public void onClick() {
                // The entrance is written to the DailyViewModel static before the tab switch, so
                // it is already set when the daily page opens.
                DailyViewModel.DAILY_SHOW_ENTRANCE = "banner";
                mainViewModel.switchMainPager(MainTabType.DAILY);
            }
        });
    }

    @Override
    protected void queryLocalData() {
        if (!LocalDataHelper.isAfterFirstDay()) {
            // Local data is loaded only once the editor items have arrived
            mainViewModel.getEditorsRequestLiveData().observe(getViewLifecycleOwner(), new Observer<List<EditorArtwork>>() {
                @Override
                public void onChanged(List<EditorArtwork> editorItems) {
                    // Null or empty emissions are ignored, so local data is not loaded until a
                    // non-empty editor list arrives; each later non-empty emission rebuilds the
                    // items and loads local data again.
                    if (editorItems != null && editorItems.size() > 0) {
                        editorItemList.clear();
                        editorItemList.addAll(transToShowItems(channelDataEntity.getChannelId(), editorItems, true, isTabletDevice));
                        forYouViewModel.loadLocalData(loadDataResultCallback);
                    }
                }
            });
        } else {
            forYouViewModel.loadLocalData(loadDataResultCallback);
        }

    }

    @Override
    protected void queryNewData() {
        forYouViewModel.loadNewData(loadDataResultCallback);
    }

    @Override
    protected void queryMoreData() {
        forYouViewModel.loadMoreData(loadDataResultCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only one branch runs. A refresh requested by the view model wins and drops any pending
        // rebuild, then a pending rebuild runs, and otherwise the favourite guide is processed.
        // onForYouResume is called in all three cases.
        if (forYouViewModel.onResume()) {
            recyclerView.refresh(true);
            needRebuildWholePaintData = false;
        } else if (needRebuildWholePaintData) {
            needRebuildWholePaintData = false;
            forYouViewModel.rebuildWholePaintData(loadDataResultCallback);
        } else {
            processFavoriteGuider();
        }
        mainViewModel.onForYouResume();
    }

    @Override
    protected boolean refreshWhenPaintingProgressChanged(@NonNull Map<String, PaintDataEntity> latestPaintData) {
        // A full rebuild runs only when the base method returns false; this override always
        // reports true.
        if (!super.refreshWhenPaintingProgressChanged(latestPaintData))
            forYouViewModel.rebuildWholePaintData(loadDataResultCallback);
        return true;
    }

    @Override
    protected void refreshListView(boolean showEditorItem, @NonNull List<PaintCategoryListAdapter.ListItem> listItems) {
        super.refreshListView(showEditorItem, listItems);
        // The daily-new-picture item is shown only with the editor items; later count changes
        // arrive through the observer set up in subscribeData.
        if (showEditorItem) {
            adapter.showDailyNewPictureItem(mainViewModel.getDailyNewCount());
        }
    }

    @Override
    protected void subscribeData() {
        super.subscribeData();
        // The provider is scoped to this fragment, so each ForYouFragment instance gets its own
        // ForYouViewModel.
        forYouViewModel = new ViewModelProvider(this, new BaseViewModel.Factory(requireActivity().getApplication())).get(ForYouViewModel.class);
        loadDataResultCallback = new ForYouViewModel.DataCallback() {
            @Override
            public void onResult(ForYouViewModel.LoadResult loadResult, List<EditorArtwork> editorItems, ForYouViewModel.LoadMode loadMode, boolean hasMore) {
                // A busy result changes nothing on screen; every other result that is not
                // LOADSUCCESS reaches the refresh methods with isSuccess false.
                if (ForYouViewModel.LoadResult.LOADFAILED_BUSY.equals(loadResult)) {
                    return;
                }
                boolean isSuccess = ForYouViewModel.LoadResult.LOADSUCCESS.equals(loadResult);
                if (ForYouViewModel.LoadMode.FROM_LOCAL.equals(loadMode)) {
                    refreshViewAfterLoadLocalData(isSuccess, editorItems);
                    // After a local load, a pull refresh starts whenever the view model says new
                    // data should be queried automatically.
                    if (forYouViewModel.needAutoQueryNewData()) {
                        recyclerView.refresh(true);
                    }
                } else if (ForYouViewModel.LoadMode.LOAD_NEW.equals(loadMode)) {
                    // This path always reports a new count of 0. The view model reports whether
                    // more pages exist; the list wants whether there is no more.
                    refreshViewAfterQueryNewData(isSuccess, 0, editorItems, !hasMore);
                } else if (ForYouViewModel.LoadMode.LOAD_MORE.equals(loadMode)) {
                    refreshViewAfterQueryMoreData(isSuccess, editorItems, !hasMore);
                }
            }
        };
        // Bound to the view lifecycle, so each new count updates the daily-new-picture item only
        // while the view exists.
        mainViewModel.getDailyNotifyLiveData().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer count) {
                adapter.showDailyNewPictureItem(count);
            }
        });
    }
}
