/*
 * Shows one filtered list of the user's paintings in a grid, chosen by a string argument that
 * selects one of three LiveData streams on the activity-scoped MyArtViewModel. Each emission
 * replaces the adapter contents and switches between the list and an empty view that is inflated
 * lazily. onCreate reads the argument, then onViewCreated builds the views and adapter before it
 * registers the "become_vip" receiver and subscribes, because both of those touch the adapter.
 * Taps on an item lead to the preview, the reward-ad unlock flow or the painting screen. A scroll,
 * a pause or a local VIP broadcast resets or refreshes the adapter's item state.
 */
package art.color.planet.paint.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.main.MainTabType;
import art.color.planet.paint.iap.IAPVipHelper;
import art.color.planet.paint.config.PaintFileUtils;
import art.color.planet.paint.ui.activity.OilPreviewActivity;
import art.color.planet.paint.ui.activity.PaintActivity;
import art.color.planet.paint.ui.adapter.PaintCategoryListAdapter;
import art.color.planet.paint.ui.adapter.PaintItem;
import art.color.planet.paint.ui.viewmodel.BaseViewModel;
import art.color.planet.paint.ui.viewmodel.MainViewModel;
import art.color.planet.paint.ui.viewmodel.MyArtViewModel;
import art.color.planet.paint.ui.viewmodel.MyArtViewModel.ProgressFilter;
import art.color.planet.paint.utils.ActivityLauncher;
import com.calvara.app.core.AppContext;

import java.util.ArrayList;
import java.util.List;

public class MyArtListFragment extends Fragment {


    /**
     * The value is compared with the ProgressFilter names INPROGRESS and FINISHED. A missing
     * argument or any other value falls through to the ALL stream in subscribeData.
     */
    public static final String BUNDLEKEY_MYARTID = "BUNDLEKEY_MYARTID";
    /**
     * Main-looper handler that defers the dismissal of long-click selections during scrolling. Its
     * queue is cleared in onDestroy so no posted runnable reaches the adapter afterwards.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Stays null when no argument was given. In that case the adapter channelId becomes
     * "MyArt_null" and the ALL stream is observed.
     */
    private String myArtId;


    /////////////////////////////////////////////////////////////////////////
    // 适配器部分
    /////////////////////////////////////////////////////////////////////////

    private PaintCategoryListAdapter adapter;

    /////////////////////////////////////////////////////////////////////////
    // 界面UI逻辑
    /////////////////////////////////////////////////////////////////////////

    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;

    /**
     * The stub belongs to the current view hierarchy and can be inflated only once. emptyView
     * therefore caches the inflated result and is reset to null in onDestroyView.
     */
    private ViewStub emptyViewStub;
    private View emptyView;

    private MainViewModel mainViewModel;
    private MyArtViewModel myArtViewModel;
    private BroadcastReceiver becomeVipReceiver;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Remembers the last bias choice applied to the empty image. Because it starts as true, the
     * layout's own bias stays in place until adjustmentEmptyView is called with false.
     */
    private boolean expandedState = true;

    /**
     * Request code for the painting screen, matched again in onActivityResult.
     */
    private static final int START_PAINTACTIVITY_FROM_MYART_REQUESTCODE = 256;


    /**
     * The empty view invites the user to create something, so tapping it asks the shared
     * MainViewModel to switch to the library tab.
     */
    private void onEmptyViewClicked(View v) {
        mainViewModel.switchMainPager(MainTabType.LIBRARY); // 跳转到library进行创作
    }

    /**
     * true inflates the stub on first need, hides the list and shows the empty view. false shows
     * the list and hides the empty view only if it was ever inflated.
     */
    private void ctrlEmptyViewVisibility(boolean visibility) {
        if (visibility) {
            if (null == emptyView) {
                emptyView = emptyViewStub.inflate();
                emptyView.setOnClickListener((v) -> onEmptyViewClicked(v));
            }
            adjustmentEmptyView(expandedState);
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            if (null != emptyView) {
                emptyView.setVisibility(View.GONE);
            }
            recyclerView.setVisibility(View.VISIBLE);
        }
    }


    /////////////////////////////////////////////////////////////////////////
    //
    //
    //      接收 “成为会员” 事件，更新UI
    //
    //
    /////////////////////////////////////////////////////////////////////////

    private void initBroadcast() {
        // Refreshes every item so the list redraws after the user becomes VIP. The click handler
        // also re-checks IAPVipHelper on each tap.
        becomeVipReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                adapter.notifyAllDataChange();  // 数据变化，进行刷新
            }
        };

        // The receiver is registered on the application-wide LocalBroadcastManager each time the
        // view is built. It is unregistered in onDestroyView and again in onDestroy.
        localBroadcastManager = LocalBroadcastManager.getInstance(AppContext.getContext());
        localBroadcastManager.registerReceiver(becomeVipReceiver, new IntentFilter("become_vip"));

    }


    /////////////////////////////////////////////////////////////////////////
    //
    //
    //      系统回调
    //
    //
    /////////////////////////////////////////////////////////////////////////


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Without arguments, or without this key, myArtId keeps its null value.
        if (null == args || !args.containsKey(BUNDLEKEY_MYARTID)) {
            return;
        }
        myArtId = args.getString(BUNDLEKEY_MYARTID);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_myart_list, container, false);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears long-press selection marks so none remain when the user comes back to the list.
        adapter.dismissAllLongClickSelected();
    }

    /**
     * 构建视图
     */
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first, because the receiver and the observers registered next call
        // into the adapter it creates.
        initViews(view);

        initBroadcast();
        subscribeData();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases adapter resources and drops the empty view that belonged to the old hierarchy.
        // The next view build inflates a fresh stub.
        adapter.whenDestory();
        emptyView = null;
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(becomeVipReceiver);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any dismissal runnable still queued from a scroll event.
        uiHandler.removeCallbacksAndMessages(null);
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(becomeVipReceiver);
        }
    }


    private void initViews(@NonNull View rootView) {
        Context context = rootView.getContext();
        recyclerView = rootView.findViewById(R.id.rl_content);
        // The span count comes from resources, so the number of grid columns can differ by device
        // configuration.
        int config_categorySpanCount = context.getResources().getInteger(R.integer.paint_list_span_count);
        gridLayoutManager = new GridLayoutManager(context, config_categorySpanCount);
        recyclerView.setLayoutManager(gridLayoutManager);

        int config_categoryDividerSize = context.getResources().getDimensionPixelSize(R.dimen.paint_listitem_interval_long);
        recyclerView.addItemDecoration(new PaintCategoryListAdapter.CategoryItemDecoration(config_categoryDividerSize));
        adapter = new PaintCategoryListAdapter(this, null, null);
        // Tags the adapter with the filter, e.g. "MyArt_FINISHED" for the finished list.
        adapter.channelId = "MyArt_" + myArtId;
        adapter.setPaintListItemClickListener(new PaintCategoryListAdapter.PaintItemClickListener() {
            @Override
            public void onItemClick(View itemView, PaintItem paintItemBean) {
                // An item with a thumbnail on disk and finishPath > 0 counts as finished and opens
                // the preview. Otherwise a locked item for a non-VIP user goes to the reward-ad
                // unlock flow, and every other item opens the painting screen with just_unlock
                // false.
                if (PaintFileUtils.getThumbnailFile(paintItemBean.getItemId()).exists() && paintItemBean.getFinishPath() > 0) {
                    OilPreviewActivity.startPreviewActivity(MyArtListFragment.this,
                            paintItemBean, "myart");
                } else {
                    if(paintItemBean.isLock() && !IAPVipHelper.isVipUser()) {
                        mainViewModel.onUserWatchRewardAdsForUnlockPaint(paintItemBean);
                    } else {
                        openPaintingActivity(paintItemBean, false);
                    }
                }
            }

            @Override
            public boolean onItemLongClick(PaintItem paintItemBean) {
                // The boolean returned by favoritePaint is handed back to the adapter as the
                // long-click result.
                return mainViewModel.favoritePaint(paintItemBean);
            }

            @Override
            public void onFavoriteClick(PaintItem paintItemBean) {
                mainViewModel.unFavoritePaint(paintItemBean);
            }
        });
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Dragging and settling both count as movement. The dismissal is posted instead of
                // run inline, so it happens after this callback has returned.
                if (RecyclerView.SCROLL_STATE_DRAGGING == newState || RecyclerView.SCROLL_STATE_SETTLING == newState) {
                    // 移动时，可能取消所有的“长按选中状态”
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.dismissAllLongClickSelected();
                        }
                    });
                }
            }
        });


        // Only looked up here; ctrlEmptyViewVisibility inflates it the first time an empty list
        // arrives.
        emptyViewStub = rootView.findViewById(R.id.empty_data_viewstub);
    }


    /**
     * Packs the item, the "myart" source tag and the unlock flag into the intent. The result
     * returns to onActivityResult under code 256.
     */
    private void openPaintingActivity(PaintItem paintItemBean, boolean just_unlock) {
        Intent intent = new Intent(getActivity(), PaintActivity.class);
        intent.putExtra("data_item", paintItemBean);
        intent.putExtra("source", "myart");
        intent.putExtra("just_unlock", just_unlock);
        ActivityLauncher.startActivityForResult(MyArtListFragment.this, intent, START_PAINTACTIVITY_FROM_MYART_REQUESTCODE);
    }

    /**
     * A null emission is treated as an empty list. The data is copied so the adapter holds its own
     * list, separate from the LiveData value. A non-empty result also scrolls back to the top,
     * e.g. after the filter data is replaced.
     */
    private void refreshWholePaintList(List<PaintCategoryListAdapter.ListItem> allFilterDatas) {
        List<PaintCategoryListAdapter.ListItem> displayDates;
        if(allFilterDatas == null) {
            displayDates = new ArrayList<>();
        } else {
            displayDates = new ArrayList<>(allFilterDatas);
        }
        adapter.resetShowingList(displayDates);
        ctrlEmptyViewVisibility(displayDates.isEmpty());
        boolean listStartShow = !displayDates.isEmpty();
        if (listStartShow)
            recyclerView.scrollToPosition(0);
    }

    private void subscribeData() {
        // Both view models are scoped to the activity, so sibling fragments share them. The
        // observers use the view lifecycle, which removes them when the view is destroyed.
        myArtViewModel = new ViewModelProvider(requireActivity())
                .get(MyArtViewModel.class);
        mainViewModel = new ViewModelProvider(requireActivity(),
                new BaseViewModel.Factory(requireActivity().getApplication()))
                .get(MainViewModel.class);

        Observer<List<PaintCategoryListAdapter.ListItem>> observer = allFilterDatas -> refreshWholePaintList(allFilterDatas);
        if(ProgressFilter.INPROGRESS.name().equals(myArtId)) {
            myArtViewModel.getRefreshLiveDataINPROGRESS().observe(getViewLifecycleOwner(), observer);
        } else if(ProgressFilter.FINISHED.name().equals(myArtId)) {
            myArtViewModel.getRefreshLiveDataFINISHED().observe(getViewLifecycleOwner(), observer);
        } else {
            myArtViewModel.getRefreshLiveDataALL().observe(getViewLifecycleOwner(), observer);
        }
    }

    /**
     * Applies vertical bias 0.2 for true and 0.35 for false to the empty image. The call is
     * ignored, and the state left unchanged, when the empty view is not inflated yet or the value
     * is the same as the last one applied.
     */
    public void adjustmentEmptyView(boolean bigBanner) {
        if (null != emptyView && expandedState != bigBanner) {
            expandedState = bigBanner;
            View imgv = emptyView.findViewById(R.id.noticeempty_imgv);
            ConstraintLayout.LayoutParams lp =
                    (ConstraintLayout.LayoutParams) imgv.getLayoutParams();

            lp.verticalBias = bigBanner ? 0.2f : 0.35f;
            imgv.setLayoutParams(lp);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check which request we're responding to
        if (requestCode == START_PAINTACTIVITY_FROM_MYART_REQUESTCODE) {

            // Only codes 400 and 500 that carry an item id are examined, and no action is taken on
            // them yet.
            if (resultCode == 400 || resultCode == 500) {
                if (data != null && data.hasExtra("resultvalue_painting_itemid")) {
                    String mResultvaluePaintingItemid = data.getStringExtra("resultvalue_painting_itemid");
                    if (TextUtils.isEmpty(mResultvaluePaintingItemid)) {
                        // 结果目前不做处理
                    }
                }
            }
        }

    }


}
