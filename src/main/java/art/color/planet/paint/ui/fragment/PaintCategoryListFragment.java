/*
 * Shows one channel's paintings in a pull-to-refresh grid, and subclasses supply the local,
 * refresh and load-more queries. Those queries report back through the refreshViewAfter methods,
 * which turn EditorArtwork lists into adapter rows, merge in progress from MainViewModel and swap
 * the adapter contents or a loading-failed view. Clicks open painting, preview or unlock flows,
 * and long clicks add favorites. An add-favorites guide is scheduled through uiHandler, finds a
 * suitable unstarted painting, scrolls it to a target height and publishes its position on a
 * LiveDataBus channel. Items that stay fully visible for one second are logged once each through
 * behaviorHandler.
 */
package art.color.planet.paint.ui.fragment;

import com.calvara.app.locale.DeviceInfo;
import art.color.planet.paint.utils.AppUtils;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.ui.state.FavoriteGuideEvent;
import art.color.planet.paint.ui.state.FavoriteGuideEvent.GuideStep;
import art.color.planet.paint.db.entity.ChannelDataEntity;
import art.color.planet.paint.db.entity.PaintDataEntity;
import art.color.planet.paint.main.MainTabType;
import art.color.planet.paint.export.FavoriteGuideHelper;
import art.color.planet.paint.iap.IAPVipHelper;
import art.color.planet.paint.remote.model.EditorArtwork;
import art.color.planet.paint.ui.BaseFragment;
import art.color.planet.paint.ui.activity.MainActivity;
import art.color.planet.paint.ui.activity.OilPreviewActivity;
import art.color.planet.paint.ui.activity.PaintActivity;
import art.color.planet.paint.ui.adapter.PaintCategoryListAdapter;
import art.color.planet.paint.ui.adapter.PaintItemViewHolder;
import art.color.planet.paint.ui.adapter.PaintItem;
import art.color.planet.paint.ui.adapter.viewholder.LibraryPaintItemViewHolder;
import art.color.planet.paint.ui.view.LoadingFailedView;
import art.color.planet.paint.ui.view.SmoothRoundedImageView;
import art.color.planet.paint.ui.view.refreshrecyclerview.RefreshRecyclerView;
import art.color.planet.paint.ui.view.refreshrecyclerview.AppBarStateListener;
import art.color.planet.paint.ui.viewmodel.BaseViewModel;
import art.color.planet.paint.ui.viewmodel.MainViewModel;
import art.color.planet.paint.utils.ActivityLauncher;
import art.color.planet.paint.utils.LiveDataBus;
import art.color.planet.paint.utils.NetworkUtils;
import art.color.planet.paint.utils.ToastUtils;

import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Lifecycle order matters here: onAttach reads spanCount and the broadcast manager, onCreate reads
 * the channel argument, and onCreateView then builds the grid with both.
 */
public abstract class PaintCategoryListFragment extends BaseFragment {
    /**
     * Arguments key for the ChannelDataEntity. initView reads its channel id, so the fragment
     * needs this argument before its view is created.
     */
    public static final String CHANNEL_DATA_BUNDLEKEY = "channel_data";
    /**
     * Request code that openPaintActivity passes when it starts PaintActivity, and that
     * onActivityResult matches against.
     */
    private static final int START_PAINT_ACTIVITY_REQUEST_CODE = 0x100;
    /**
     * Message "what" handled by uiHandler's callback to start the add-favorites guide.
     */
    private static final int BEGIN_FAVORITEGUIDE_PROCESS = 17;
    protected MainViewModel mainViewModel;
    protected RefreshRecyclerView recyclerView;
    protected PaintCategoryListAdapter adapter;
    protected ChannelDataEntity channelDataEntity;
    /**
     * Snapshot of the show-colored setting. onResume compares it with the current value to notice
     * a change made while the fragment was away.
     */
    protected boolean showColoredPics = AppUtils.isShowColoredEnabled();
    /**
     * One-shot flag set just before this fragment's own favorite or unfavorite calls. The
     * paint-refresh observer then skips exactly one emission and clears the flag.
     */
    boolean needIgnorDataChanged = false;
    /**
     * Set in onResume when the show-colored setting changed. Nothing in this class reads it back.
     */
    protected boolean needRebuildWholePaintData = false;
    private int spanCount;
    private RecyclerViewPreloader<PaintCategoryListAdapter.ListItem> preloader;
    private GridLayoutManager layoutManager;

    private boolean enablePreload = false;
    private ViewStub loadingFailedViewStub;
    private LoadingFailedView loadingFailedView;
    /**
     * Read by the layout manager's canScrollVertically override. The guide-event observer clears
     * it while the guide is on screen, so the grid cannot move under the highlight.
     */
    private boolean canScrollVertically = true;
    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver becomeVipReceiver;
    /**
     * Thumbnail hidden for the transition into PaintActivity. It is made opaque again on resume.
     */
    private SmoothRoundedImageView shareView;

    /**
     * Last app bar state. The guide uses it to choose its target height.
     */
    private AppBarStateListener.AppBarState appbarState = AppBarStateListener.AppBarState.EXPANDED;

    /**
     * Main-thread handler for guide messages and short posted runnables. Posted runnables bypass
     * the message callback and simply run.
     */
    private Handler uiHandler;
    /**
     * Separate handler for delayed show logging, so onDestroyView can cancel those runnables on
     * their own.
     */
    private Handler behaviorHandler;
    /**
     * Item ids whose one-second visibility check is pending, mapped to the item to log.
     */
    private final Map<String, PaintItem> waitBehaviorShowedMap = new HashMap<>();
    /**
     * Ids already logged in this fragment instance. Cleared nowhere, so each id is logged at most
     * once.
     */
    private final Set<String> behaviorShowedItemSet = new HashSet<>();

    /**
     * Turns Glide preloading on. If the view does not exist yet, initView attaches the preloader
     * later because the flag is set.
     */
    public void enablePreload() {
        this.enablePreload = true;
        if (recyclerView != null && preloader != null) {
            recyclerView.addOnScrollListener(preloader);
        }
    }

    /**
     * Detaches the preloader when the view exists, and clears the flag so a later initView will
     * not attach it.
     */
    public void disablePreload() {
        this.enablePreload = false;
        if (recyclerView != null && preloader != null) {
            recyclerView.removeOnScrollListener(preloader);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            channelDataEntity = (ChannelDataEntity) bundle.getSerializable(CHANNEL_DATA_BUNDLEKEY);
        }
        // Message callback returns true only for the guide message. Other messages fall through to
        // the default handling.
        uiHandler = new Handler(Looper.getMainLooper(), message -> handleFavoriteGuideMessage(message));
        behaviorHandler = new Handler(Looper.getMainLooper());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater
                                     inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.fragment_paint_category_list, container, false);
        initView(parentView);
        // Needs localBroadcastManager, which onAttach set before this runs.
        initLocalBroadcast();
        return parentView;
    }

    /**
     * While a head refresh runs, the guide is pushed back in 300 ms steps. Once it can run, it
     * starts only if the fragment is resumed. Otherwise the shown flag is reset so a later
     * processFavoriteGuider can schedule it again.
     */
    private boolean handleFavoriteGuideMessage(Message message) {
        if (message.what == BEGIN_FAVORITEGUIDE_PROCESS) {
            if (recyclerView.isHeadRefreshing()) {
                // Removes any queued copy so only one retry is pending at a time.
                uiHandler.removeMessages(BEGIN_FAVORITEGUIDE_PROCESS);
                uiHandler.sendEmptyMessageDelayed(BEGIN_FAVORITEGUIDE_PROCESS, 300);
            } else {
                if (Lifecycle.State.RESUMED.equals(getLifecycle().getCurrentState())) {
                    beginFavoriteGuideProcess();
                } else {
                    FavoriteGuideHelper.setAddFavoritesGuideShown(false);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * A null position means no suitable painting. Resetting the shown flag lets the guide be tried
     * on a later refresh.
     */
    private void beginFavoriteGuideProcess() {
        Pair<Integer, String> position = findFavoritablePosition();
        if (null == position) {
            FavoriteGuideHelper.setAddFavoritesGuideShown(false);
        } else {
            recyclerScrollToPositionAndShowGuide(position.first, position.second);
        }
    }

    /**
     * When the flag is false (the callers pass the show-colored setting), finished paintings are
     * dropped. Non-paint rows and unfinished paintings stay. Removal is collected first and
     * applied afterward so the loop does not modify the list it walks.
     */
    private void filterPaintItems(@NonNull List<PaintCategoryListAdapter.ListItem> list, boolean zrKiosk) {
        if (!zrKiosk && !list.isEmpty()) {
            List<PaintCategoryListAdapter.ListItem> removeList = new ArrayList<>();
            for (PaintCategoryListAdapter.ListItem item : list) {
                if (item.getType() != PaintCategoryListAdapter.ItemType.TYPE_PAINT) {
                    continue;
                }
                if (((PaintItem) item.getData()).isFinished()) {
                    removeList.add(item);
                }
            }
            list.removeAll(removeList);
        }
    }

    /**
     * Picks the first untouched painting after the first grid row that still has enough rows below
     * it to be scrolled to mid-screen. With spanCount 2 on a phone and 20 paint rows, rows 0 and 1
     * are skipped. Row 2, if unstarted, has 20 - 2 - 1 = 17 rows after it, which is at least 4, so
     * it is chosen. The result is 2, or 3 with a header. Lists of 7 or fewer rows yield null.
     */
    private Pair<Integer, String> findFavoritablePosition() {
        if (adapter.getItemCount() <= 7) return null;

        int position = -1;
        String itemId = null;
        int paintCount = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            PaintCategoryListAdapter.ListItem item = adapter.getItemByPosition(i);
            if (null != item && PaintCategoryListAdapter.ItemType.TYPE_PAINT.equals(item.getType())) {
                Object obj = item.getData();
                if (obj instanceof PaintItem) {
                    paintCount++;
                    // skip the first row of paint items
                    if (paintCount > spanCount) {
                        PaintItem paintWorkItem = (PaintItem) obj;
                        // Any progress (finish path or duration) excludes a painting. The guide
                        // only targets unstarted work.
                        if (paintWorkItem.getFinishPath() > 0 || paintWorkItem.getDuration() > 0) {
                            continue;
                        }
                        // Needs at least 9 rows after it on tablets or 4 on phones. Otherwise the
                        // item cannot be scrolled up to the target height.
                        if ((adapter.getItemCount() - i - 1) < (isTabletDevice ? 9 : 4)) {
                            continue;
                        }
                        position = i;
                        itemId = paintWorkItem.getItemId();
                        // Shifts from the adapter index into the recycler's position space, where
                        // the header takes slot 0.
                        if (recyclerView.isHasHeader()) {
                            position ++;
                        }
                        break;
                    }
                }
            }
        }

        return (position == -1 || TextUtils.isEmpty(itemId)) ? null : new Pair<>(position, itemId);
    }

    /**
     * Finished paintings open the preview. The flag opens PaintActivity directly, and otherwise
     * the thumbnail transition is used. The item click listener always passes false.
     */
    private void goToPainting(View view, PaintItem item, boolean zrKiosk) {
        if (item.isFinished()) {
            OilPreviewActivity.startPreviewActivity(this, item, "library");
        } else if (zrKiosk) {
            openPaintActivity(getActivity(), item, zrKiosk);
        } else {
            startPaintActivityWithTransition(view, item);
        }
    }

    private void initLocalBroadcast() {
        becomeVipReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Becoming VIP rebinds every row, since lock state depends on it. It can also
                // trigger the guide, because VIP users qualify for it.
                PaintCategoryListFragment.this.adapter.notifyAllDataChange();
                processFavoriteGuider();
            }
        };
        localBroadcastManager.registerReceiver(becomeVipReceiver, new IntentFilter("become_vip"));
    }

    protected void initView(View parentView) {
        recyclerView = (RefreshRecyclerView) parentView.findViewById(R.id.rl_content);
        loadingFailedViewStub = (ViewStub) parentView.findViewById(R.id.loading_failed_viewstub);
        // spanCount must already be set (in onAttach). The override lets the guide freeze vertical
        // scrolling.
        layoutManager = new GridLayoutManager(getContext(), spanCount) {
            @Override
            public boolean canScrollVertically() {
                return canScrollVertically;
            }
        };
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Request-failed and daily-notify rows span the whole width. Every other row takes
                // one cell.
                int viewType = adapter.getItemViewType(position);
                if (viewType == PaintCategoryListAdapter.ItemType.TYPE_REQUEST_FAIL.ordinal()
                        || viewType == PaintCategoryListAdapter.ItemType.TYPE_DAILYNOTIFY.ordinal()) {
                    return spanCount;
                }
                return 1;
            }
        });

        com.bumptech.glide.util.ViewPreloadSizeProvider<PaintCategoryListAdapter.ListItem> sizeProvider
                = new com.bumptech.glide.util.ViewPreloadSizeProvider<PaintCategoryListAdapter.ListItem>();
        adapter = new PaintCategoryListAdapter(this, sizeProvider, null);
        adapter.channelId = channelDataEntity.getChannelId();
        // Preloads images for 6 items ahead of the scroll position. It is attached only while
        // preloading is enabled.
        preloader = new RecyclerViewPreloader<PaintCategoryListAdapter.ListItem>(art.color.planet.paint.app.ImageLoader.with(this), adapter, sizeProvider, 6);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any drag or fling clears long-click selection. It is posted so the adapter is
                // not changed inside the scroll callback.
                if (RecyclerView.SCROLL_STATE_SETTLING == newState || RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.dismissAllLongClickSelected();
                        }
                    });
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only completely visible positions count as candidates for show logging.
                int firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                int lastVisiblePostiton = layoutManager.findLastCompletelyVisibleItemPosition();
                for (int position = firstVisiblePosition; position <= lastVisiblePostiton; position++) {
                    View childView = layoutManager.findViewByPosition(position);
                    if (null != childView && childView.isEnabled()) {
                        postBehaviorShow(position);
                    }
                }
            }
        });

        final int intervalLong = getResources().getDimensionPixelSize(R.dimen.paint_listitem_interval_long);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.top = 0;
                // Every cell gets the same left and right spacing and no top spacing.
                outRect.right = outRect.left = intervalLong;
            }
        });

        adapter.setPaintListItemClickListener(new PaintCategoryListAdapter.PaintItemClickListener() {
            @Override
            public void onItemClick(View view, PaintItem item) {
                // Taps are ignored while the add-favorites guide is running.
                if (MainActivity.isAddFavoritesGuiding) {
                    return;
                }
                // Locked paintings go through the rewarded-ad unlock path unless the user is VIP.
                if (item.isLock() && !IAPVipHelper.isVipUser()) {
                    mainViewModel.onUserWatchRewardAdsForUnlockPaint(item);
                } else {
                    goToPainting(view, item, false);
                }
            }

            @Override
            public boolean onItemLongClick(PaintItem item) {
                // The favorite change triggers a paint-refresh emission. The flag makes the
                // observer skip that one emission instead of refreshing partial rows.
                boolean result = mainViewModel.favoritePaint(item);
                needIgnorDataChanged = true;
                return result;
            }

            @Override
            public void onFavoriteClick(PaintItem item) {
                needIgnorDataChanged = true;
                mainViewModel.unFavoritePaint(item);
            }
        });

        if (enablePreload) {
            recyclerView.addOnScrollListener(preloader);
        }

        adapter.setResourceReadyListener(new PaintCategoryListAdapter.ResourceReadyListener() {
            @Override
            public void onResourceReady(View view, int position) {
                // Fires when a row's image is ready. This gives rows that were fully visible
                // before their image loaded a chance to be logged.
                if (isViewCreated) {
                    postBehaviorShow(position);
                }
            }
        });

        adapter.setRequestFailClickListener(new PaintCategoryListAdapter.RequestFailClickListener() {
            @Override
            public void onClick() {
                if (!isViewCreated) {
                    return;
                }
                // With a network, the request-failed row is hidden and a head refresh runs.
                // Without one, only a toast appears.
                if (NetworkUtils.isNetworkAvailable()) {
                    adapter.showOrHiddenNetUnstableItem(false);
                    if (null != adapter) {
                        adapter.notifyAllDataChange();
                    }
                    if (null != recyclerView) {
                        recyclerView.refresh(true);
                    }
                } else {
                    ToastUtils.showResource(R.string.gvessel_common_toast_download_fail);
                }
            }
        });

        recyclerView.setLoadingListener(new RefreshRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                queryMoreData();
            }

            @Override
            public void onRefresh() {
                queryNewData();
            }
        });
    }

    /**
     * Scrolls until the chosen position lies strictly between the first and last attached
     * children, retrying every 200 ms. Then it finds the view holder whose thumbnail tag equals
     * itemId and centers a guide circle on it. The circle's center sits at a fixed fraction of
     * screen height. The item is scrolled to that height unless it is already within one radius of
     * it.
     */
    private void recyclerScrollToPositionAndShowGuide(final int position, final String itemId) {
        int firstVisiblePosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int lastVisiblePosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));

        // Equal first and last positions leave no range to place the guide in, so it is abandoned.
        if (firstVisiblePosition == lastVisiblePosition) {
            FavoriteGuideHelper.setAddFavoritesGuideShown(false);
            return;
        }

        // Target is above the attached range. Jump there and re-measure once layout has settled.
        if (position < firstVisiblePosition) {
            layoutManager.scrollToPosition(position);
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerScrollToPositionAndShowGuide(position, itemId);
                }
            }, 200);
        } else if (position < lastVisiblePosition) {
            PaintItemViewHolder viewHolder = null;
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View childView = recyclerView.getChildAt(i);
                if (childView != null) {
                    RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(childView);
                    // Only library paint holders carry the thumbnail tag compared with itemId.
                    if (holder instanceof LibraryPaintItemViewHolder) {
                        PaintItemViewHolder itemViewHolder = (LibraryPaintItemViewHolder) holder;
                        if (itemId.equals(String.valueOf(itemViewHolder.getPaintRoundCornersImgv().getTag()))) {
                            viewHolder = itemViewHolder;
                            break;
                        }
                    }
                }
            }

            // No attached holder matches, for example when the list was rebuilt in the meantime,
            // so the guide is abandoned.
            if (null == viewHolder) {
                FavoriteGuideHelper.setAddFavoritesGuideShown(false);
                return;
            }

            int[] location = new int[2];
            viewHolder.getPaintRoundCornersImgv().getLocationInWindow(location);
            // The thumbnail width sets the circle size. The horizontal center is its left edge
            // plus half the width.
            float circleRadius = viewHolder.getPaintRoundCornersImgv().getWidth() / 2.0f;

            PointF circleCenter = new PointF();
            circleCenter.x = location[0] + circleRadius;

            float desireTargetY = 0;

            // Target height as a fraction of screen height: 0.35 or 0.40 with the app bar
            // collapsed, and 0.39 or 0.45 with it expanded, the lower value being for long
            // screens. For a 2000 px normal screen with a collapsed bar the target is 800.
            int downLimitY = DeviceInfo.getScreenHeight(recyclerView.getContext());
            if (AppBarStateListener.AppBarState.COLLAPSED.equals(appbarState)) {
                if (DeviceInfo.isLongScreen(recyclerView.getContext())) {
                    desireTargetY = downLimitY * 0.35f;
                } else {
                    desireTargetY = downLimitY * 0.40f;
                }
            } else {
                if (DeviceInfo.isLongScreen(recyclerView.getContext())) {
                    desireTargetY = downLimitY * 0.39f;
                } else {
                    desireTargetY = downLimitY * 0.45f;
                }
            }

            // With a target of 800, a thumbnail top of 1200 and radius 150, the center is 1350 and
            // |800 - 1350| = 550, which is more than 150. So the circle goes at 800 and the list
            // scrolls by 550, moving the item up to it.
            if (Math.abs(desireTargetY - (location[1] + circleRadius)) <= circleRadius) {
                circleCenter.y = location[1] + circleRadius;
            } else {
                circleCenter.y = desireTargetY;
            }

            int scrollByY = (int) (location[1] + circleRadius - circleCenter.y);
            recyclerView.smoothScrollBy(0, scrollByY);

            FavoriteGuideEvent message = new FavoriteGuideEvent(GuideStep.STEP_01_DISPLAY_GUIDER);
            // The guide's radius is slightly smaller than the thumbnail's half-width.
            message.setProgress(circleRadius * 0.954f);
            message.setPosition(circleCenter);
            // Observers of this channel draw the guide. This fragment's own observer in
            // subscribeData also locks scrolling on this step.
            LiveDataBus.getInstance().getChannel("BUSKEY_FAVORITEGUIDE", FavoriteGuideEvent.class).setValue(message);
        } else {
            // Target is at or below the last attached child. Jump there and retry after layout.
            layoutManager.scrollToPosition(position);
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerScrollToPositionAndShowGuide(position, itemId);
                }
            }, 200);
        }
    }

    /**
     * Stores the state for guide placement and passes it to the list. It is safe to call before
     * the view exists.
     */
    public void noticeAppBarStateChange(AppBarStateListener.AppBarState state) {
        appbarState = state;
        if (null != recyclerView) {
            recyclerView.setAppbarState(state);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results of PaintActivity started by openPaintActivity are inspected.
        if (requestCode == START_PAINT_ACTIVITY_REQUEST_CODE) {
            if (resultCode == 200) {
                ToastUtils.showResource(R.string.gvessel_common_toast_download_fail);
            } else if (resultCode == 400 || resultCode == 500) {
                if (null == data || !data.hasExtra("resultvalue_painting_itemid")) {
                    return;
                }
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Read here because initView builds the GridLayoutManager from it during onCreateView.
        spanCount = getResources().getInteger(R.integer.paint_list_span_count);
        isTabletDevice = DeviceInfo.isTablet(context);
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The view model must be obtained before local data is queried, because
        // reBuildListViewItems reads paint entities from it.
        subscribeData();
        queryLocalData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 处理绘画进度变化，刷新item位置
     */
    protected boolean refreshWhenPaintingProgressChanged(@NonNull Map<String, PaintDataEntity> beginFinishPaintItems) {
        // Returns false only when the view exists, the map is non-empty and colored pictures are
        // hidden. In that case the rows are left untouched, and a subclass may decide to rebuild
        // instead.
        if (isViewCreated && !beginFinishPaintItems.isEmpty()) {
            if (AppUtils.isShowColoredEnabled()) {
                adapter.refreshPartialList(beginFinishPaintItems);
            } else {
                return false;
            }
        }
        return true;
    }

    protected void subscribeData() {
        // Scoped to the activity, so the view model is shared with the other fragments of the same
        // activity.
        mainViewModel = new ViewModelProvider(requireActivity(),
                new BaseViewModel.Factory(requireActivity().getApplication())
        ).get(MainViewModel.class);
        mainViewModel.getPaintRefreshLiveData().observe(
                getViewLifecycleOwner(),
                new Observer<Map<String, PaintDataEntity>>() {
                    @Override
                    public void onChanged(Map<String, PaintDataEntity> beginFinishPaintItems) {
                        if (needIgnorDataChanged) {
                            needIgnorDataChanged = false;
                        } else {
                            // The adapter gets a copy rather than the map object the LiveData
                            // emitted.
                            Map<String, PaintDataEntity> cloneMap = new HashMap<>(beginFinishPaintItems);
                            refreshWhenPaintingProgressChanged(cloneMap);
                        }
                    }
                }
        );
        mainViewModel.getScrollToTopActionLiveData().observe(getViewLifecycleOwner(), new Observer<MainTabType>() {
            @Override
            public void onChanged(MainTabType mainPagerTab) {
                // Reselecting the library tab while resumed jumps to the top. The head refresh is
                // posted so it runs after that jump.
                if (MainTabType.LIBRARY == mainPagerTab && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    recyclerView.scrollToPosition(0);
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.refresh(true);
                        }
                    });
                }
            }
        });

        LiveDataBus.getInstance().getChannel("BUSKEY_FAVORITEGUIDE", FavoriteGuideEvent.class).observe(getViewLifecycleOwner(), new Observer<FavoriteGuideEvent>() {
            @Override
            public void onChanged(FavoriteGuideEvent message) {
                GuideStep step = message.getStep();
                // END unlocks scrolling and clears selections left by the guide. Steps 01 and 02
                // lock scrolling, and any other step unlocks it.
                if (GuideStep.END.equals(step)) {
                    canScrollVertically = true;
                    adapter.dismissAllLongClickSelected();
                } else if (GuideStep.STEP_01_DISPLAY_GUIDER.equals(step)
                        || GuideStep.STEP_02_CHANGE_NOTICE.equals(step)) {
                    canScrollVertically = false;
                } else {
                    canScrollVertically = true;
                }
            }
        });
    }

    /**
     * Hook for subclasses to put rows ahead of the channel's paintings. The default of null adds
     * none.
     */
    protected List<PaintCategoryListAdapter.ListItem> buildEditorItems() {
        return null;
    }

    /**
     * Returns an empty list for an empty channel id or a null source. Position info is set only
     * for non-recommended items of the "for_you" channel, and i is the index in the source list.
     */
    @NonNull
    protected static List<PaintCategoryListAdapter.ListItem> transToShowItems(String channelId,
                                                                              List<EditorArtwork> sourcePaintItems,
                                                                              boolean fromRecommend,
                                                                              boolean largeThanSeven) {
        if (TextUtils.isEmpty(channelId) || sourcePaintItems == null) {
            return new ArrayList<>();
        }

        // Only the for_you channel, for non-recommended data, gets behavior data. The highlight
        // flag is the negation of largeThanSeven, which every caller in this class sets to
        // isTabletDevice.
        boolean changeSource = !fromRecommend && "for_you".equals(channelId);

        List<PaintCategoryListAdapter.ListItem> showItems = new ArrayList<>();
        for (int i = 0; i < sourcePaintItems.size(); i++) {
            EditorArtwork item = sourcePaintItems.get(i);
            PaintItem paintItem = new PaintItem(item);
            // Recommended items are tagged with the editor_choice source. All others are tagged
            // with the channel id.
            paintItem.setSource(fromRecommend ? "editor_choice" : channelId);
            if (changeSource) {
                paintItem.setBehaviorData(
                        new PaintItem.PaintItemHighlight(i, !largeThanSeven)
                );
            }

            if (fromRecommend) {
                paintItem.setImageSource(3);
            }
            showItems.add(new PaintCategoryListAdapter.ListItem(PaintCategoryListAdapter.ItemType.TYPE_PAINT, paintItem));
        }
        return showItems;
    }

    /**
     * Returns an empty list when the view is gone. Otherwise editor rows are prepended into the
     * caller's list, which this modifies. Each paint row then gets the stored progress for its id,
     * the new flag is cleared for local loads (forAppSpace), and finished paintings are filtered
     * by the current show-colored setting.
     */
    @NonNull
    private List<PaintCategoryListAdapter.ListItem> reBuildListViewItems(
            @NonNull List<PaintCategoryListAdapter.ListItem> listItems, boolean forAppSpace) {
        List<PaintCategoryListAdapter.ListItem> items = new ArrayList<>();
        if (!isViewCreated) {
            return items;
        }

        List<PaintCategoryListAdapter.ListItem> editorItems = buildEditorItems();
        if (editorItems != null && !editorItems.isEmpty()) {
            listItems.addAll(0, editorItems);
        }

        for (int i = 0; i < listItems.size(); i++) {
            PaintCategoryListAdapter.ListItem item = listItems.get(i);
            if (item.getType() == PaintCategoryListAdapter.ItemType.TYPE_PAINT) {
                PaintItem paintItem = (PaintItem) item.getData();
                PaintDataEntity paintDataEntity = mainViewModel.getPaintDataEntity(paintItem.getItemId());

                paintItem.updateFromEntity(paintDataEntity);
                if (forAppSpace) {
                    paintItem.setNewFlag(false);
                }
            }
            items.add(item);
        }

        filterPaintItems(items, AppUtils.isShowColoredEnabled());

        return items;
    }

    /**
     * On success the adapter is replaced, and an empty result shows the full-page failure view. On
     * failure with nothing shown, the full-page view replaces the grid. On failure with rows
     * present, they stay and an inline request-failed row is added instead.
     */
    protected void refreshListView(boolean result, @NonNull List<PaintCategoryListAdapter.ListItem> paintItems) {
        if (result) {
            adapter.resetShowingList(paintItems);
            showOrHideLoadingFailedView(paintItems.isEmpty());
        } else {
            if (adapter.getItemCount() == 0) {
                adapter.showOrHiddenNetUnstableItem(false);
                showOrHideLoadingFailedView(true);
            } else {
                adapter.showOrHiddenNetUnstableItem(true);
                showOrHideLoadingFailedView(false);
            }
        }
    }

    private void resetShareViewOnResume() {
        if (shareView != null && shareView.getAlpha() == 0) {
            shareView.setAlpha(1f);
        }
    }

    /**
     * The stub can be inflated only once, so the inflated view is kept and reused.
     */
    private void showOrHideLoadingFailedView(boolean show) {
        if (loadingFailedView == null) {
            loadingFailedView = (LoadingFailedView) loadingFailedViewStub.inflate();
        }
        if (show) {
            recyclerView.setVisibility(View.GONE);
            loadingFailedView.applyLayoutStyle();
            // Retry works only with a network. It hides the failure view and starts a head
            // refresh.
            loadingFailedView.setLoadFailOnClickListener(new LoadingFailedView.LoadFailedClickListener() {
                @Override
                public void onClick() {
                    if (NetworkUtils.isNetworkAvailable()) {
                        loadingFailedView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        if (recyclerView != null) {
                            recyclerView.refresh(true);
                        }
                    } else {
                        ToastUtils.showResource(R.string.gvessel_common_toast_download_fail);
                    }
                }
            });
            loadingFailedView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            loadingFailedView.setVisibility(View.GONE);
            // The listener is dropped when hidden, so a stale retry cannot fire.
            loadingFailedView.setLoadFailOnClickListener(null);
        }
    }

    protected abstract void queryNewData();

    protected abstract void queryMoreData();

    /**
     * Successful non-null data replaces the list, completes the refresh and updates the no-more
     * state. Failure resets the refresh view and goes through refreshListView's failure path with
     * an empty list. The guide check runs on every path.
     */
    protected void refreshViewAfterQueryNewData(boolean reloadSuccess, int newDataCount,
                                                List<EditorArtwork> sourcePaintItems, boolean noMoreData) {
        // Success with no items: nothing changed on the server, so the list showing stays
        // and an earlier failure's request-failed row goes.
        if (reloadSuccess && sourcePaintItems == null) {
            adapter.showOrHiddenNetUnstableItem(false);
            if (recyclerView != null) {
                recyclerView.refreshComplete(newDataCount);
            }
            processFavoriteGuider();
            return;
        }
        List<PaintCategoryListAdapter.ListItem> showItems = new ArrayList<>();

        if (reloadSuccess) {
            if (sourcePaintItems != null && sourcePaintItems.size() > 0) {
                showItems.addAll(transToShowItems(channelDataEntity.getChannelId(), sourcePaintItems, false, isTabletDevice));
            }
            if (recyclerView != null) {
                recyclerView.refreshComplete(newDataCount);
                recyclerView.setNoMore(noMoreData);
            }
        } else {
            if (recyclerView != null) {
                recyclerView.reset();
            }
        }

        refreshListView(reloadSuccess, reBuildListViewItems(showItems, false));

        processFavoriteGuider();
    }

    /**
     * The guide is wanted only if it has not been shown yet, and then either the user is VIP or
     * the favorites-card guide flag is set. That card flag is consumed here. The shown flag is set
     * before scheduling, so repeated calls during the 500 ms delay do not queue a second run, and
     * the handler resets it if the guide cannot start.
     */
    protected void processFavoriteGuider() {
        boolean desireGuiding = false;
        if (!FavoriteGuideHelper.isAddFavoritesGuideShown()) {
            if (IAPVipHelper.isVipUser()) {
                desireGuiding = true;
            } else if (FavoriteGuideHelper.isFavoritesCardGuideShown()) {
                FavoriteGuideHelper.setFavoritesCardGuideShown(false);
                desireGuiding = true;
            }
        }
        if (desireGuiding && !MainActivity.isAddFavoritesGuiding) {
            FavoriteGuideHelper.setAddFavoritesGuideShown(true);
            if (uiHandler.hasMessages(BEGIN_FAVORITEGUIDE_PROCESS)) {
                uiHandler.removeMessages(BEGIN_FAVORITEGUIDE_PROCESS);
            }
            uiHandler.sendEmptyMessageDelayed(BEGIN_FAVORITEGUIDE_PROCESS, 500);
        }
    }

    /**
     * Failures and empty local results are ignored, so cached data never blanks the grid or shows
     * the failure page. New flags are cleared for local data.
     */
    protected void refreshViewAfterLoadLocalData(boolean result, List<EditorArtwork> sourcePaintItems) {
        if (result) {
            List<PaintCategoryListAdapter.ListItem> showItems = new ArrayList<>();
            if (sourcePaintItems != null && sourcePaintItems.size() > 0) {
                showItems.addAll(transToShowItems(channelDataEntity.getChannelId(), sourcePaintItems, false, isTabletDevice));
            }
            List<PaintCategoryListAdapter.ListItem> list = reBuildListViewItems(showItems, true);
            if (!list.isEmpty()) {
                refreshListView(result, list);
            }
        }
    }

    /**
     * A non-empty page is converted, rebuilt and handed to refreshListView, and the no-more state
     * comes from the caller. An empty page marks the end of the list. A failure shows a toast and
     * keeps load-more enabled so it can be retried.
     */
    protected void refreshViewAfterQueryMoreData(boolean result,
                                                 List<EditorArtwork> sourcePaintItems,
                                                 boolean noMoreData) {
        if (result) {
            List<PaintCategoryListAdapter.ListItem> showItems = new ArrayList<>();

            if (sourcePaintItems != null && sourcePaintItems.size() > 0) {
                showItems.addAll(transToShowItems(channelDataEntity.getChannelId(), sourcePaintItems, false, isTabletDevice));
                List<PaintCategoryListAdapter.ListItem> list
                        = reBuildListViewItems(showItems, false);
                refreshListView(result, list);
                if (recyclerView != null) {
                    recyclerView.setNoMore(noMoreData);
                }
            } else {
                if (recyclerView != null) {
                    recyclerView.setNoMore(true);
                }
            }
        } else {
            ToastUtils.showResource(R.string.gvessel_channel_list_load_more_error_toast);
            if (recyclerView != null) {
                recyclerView.setNoMore(false);
            }
        }
    }

    protected abstract void queryLocalData();

    @Override
    public void onResume() {
        super.onResume();

        // Detects a show-colored setting change made while the fragment was away.
        if (showColoredPics != AppUtils.isShowColoredEnabled()) {
            showColoredPics = AppUtils.isShowColoredEnabled();
            needRebuildWholePaintData = true;
        }

        resetShareViewOnResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Selections are left in place while the add-favorites guide is running.
        if (!MainActivity.isAddFavoritesGuiding) {
            adapter.dismissAllLongClickSelected();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loadingFailedView = null;

        // Cancels pending show checks and guide runnables so none touch the destroyed view. Logged
        // ids stay in behaviorShowedItemSet.
        behaviorHandler.removeCallbacksAndMessages(null);
        waitBehaviorShowedMap.clear();
        uiHandler.removeCallbacksAndMessages(null);
        adapter.whenDestory();
        if (null != localBroadcastManager) {
            localBroadcastManager.unregisterReceiver(becomeVipReceiver);
        }
    }

    /**
     * Without the thumbnail view, PaintActivity opens without a transition. Otherwise the
     * thumbnail is hidden and an RGB_565 copy of its bitmap is stored in
     * PaintActivity.bitmapHashMap under the item id. The view model then gets its window location,
     * corner radius and size to run the transition. A show is logged on click if the one-second
     * check never logged it.
     */
    private void startPaintActivityWithTransition(View itemview, PaintItem item) {
        SmoothRoundedImageView imageView = itemview.findViewById(R.id.iv_paint_thumbnail);
        if (imageView == null) {
            openPaintActivity(getContext(), item, false);
            return;
        }
        int[] location = new int[2];
        imageView.getLocationInWindow(location);
        shareView = imageView;
        imageView.setAlpha(0f);
        BitmapDrawable bitmapDrawable = (BitmapDrawable) imageView.getDrawable();
        if (null != bitmapDrawable) {
            Bitmap itemViewImage = bitmapDrawable.getBitmap();
            if (null != itemViewImage && !itemViewImage.isRecycled()) {
                // Copied only when the bitmap exists and is not recycled, so the stored image does
                // not depend on the list's own bitmap.
                Bitmap clone = itemViewImage.copy(Bitmap.Config.RGB_565, false);
                PaintActivity.bitmapHashMap.put(item.getItemId(), clone);
            }
        }
        mainViewModel.onClickTransitionPaintItem(item, location,
                imageView.getCornerRadius(),
                imageView.getWidth(), imageView.getHeight(),
                "library"
        );
        String paintId = item.getItemId();
        if (!TextUtils.isEmpty(paintId) && !isBehaviorShowedItemSetContain(paintId)) {
            mainViewModel.addSHOWActionLog(item);
        }
    }

    private void openPaintActivity(Context context, PaintItem item, boolean justUnlock) {
        Intent intent = new Intent(context, PaintActivity.class);
        intent.putExtra("data_item", item);
        intent.putExtra("source", "library");
        intent.putExtra("just_unlock", justUnlock);
        // Started for a result with START_PAINT_ACTIVITY_REQUEST_CODE. The activity's transition
        // animation is then disabled, and a failure there, such as a detached fragment, is
        // ignored.
        ActivityLauncher.startActivityForResult(PaintCategoryListFragment.this,
                intent, START_PAINT_ACTIVITY_REQUEST_CODE);
        try {
            requireActivity().overridePendingTransition(0, 0);
        } catch (Exception ignore) {
        }
    }

    private boolean isBehaviorShowedItemSetContain(@NonNull String paintItemId) {
        return behaviorShowedItemSet.contains(paintItemId);
    }

    private boolean isPostBehaviorShowedItemSetContain(@NonNull String paintItemId) {
        return waitBehaviorShowedMap.containsKey(paintItemId);
    }

    /**
     * Logs a "show" for a paint at most once per fragment instance. Ids move first into
     * waitBehaviorShowedMap (pending) and then into behaviorShowedItemSet (logged). Only the
     * pending map is cleared when the view is destroyed.
     */
    private void postBehaviorShow(int position) {
        // Only paint rows with a non-empty id that has not been logged yet are considered, and
        // only while the position is completely visible.
        PaintCategoryListAdapter.ListItem item = adapter.getItemByPosition(position);
        if (null != item && PaintCategoryListAdapter.ItemType.TYPE_PAINT.equals(item.getType())) {
            Object obj = item.getData();
            if (null == obj || !(obj instanceof PaintItem)) {
                return;
            }
            PaintItem paintItem = (PaintItem) obj;
            String itemId = paintItem.getItemId();
            if (TextUtils.isEmpty(itemId) || isBehaviorShowedItemSetContain(itemId)) {
                return;
            }
            int firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();

            if (position < firstVisiblePosition || position > lastVisiblePosition) {
                return;
            }

            // A second scroll event for an id that is already pending does not schedule another
            // check.
            if (!isPostBehaviorShowedItemSetContain(itemId)) {
                waitBehaviorShowedMap.put(itemId, paintItem);

                // log the show only if the item is still fully visible a second later
                behaviorHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (!isViewCreated) {
                                return;
                            }
                            // The pending entry is removed before the visibility check. If the
                            // item scrolled away, it can be scheduled again the next time it
                            // becomes visible.
                            PaintItem paintItem = waitBehaviorShowedMap.remove(itemId);
                            int firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                            int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
                            // The check is by position: the same position must still be completely
                            // visible one second later for the show to be logged.
                            if (position < firstVisiblePosition || position > lastVisiblePosition) {
                                return;
                            }
                            behaviorShowedItemSet.add(itemId);
                            mainViewModel.addSHOWActionLog(paintItem);
                        } catch (Exception ignore) {
                        }
                    }
                }, 1000);
            }
        }
    }
}
