/*
 * Builds the paint channel screen: a collapsible app bar with a banner of daily hottest artworks
 * above a ViewPager of category pages linked to a tab strip. onCreateView builds the views,
 * obtains a fragment-scoped PaintChannelViewModel and the activity-scoped MainViewModel, registers
 * the VIP receiver, subscribes to LiveData and starts a painting session tracker, in that order.
 * The app bar state drives the banner's auto-scroll and is also forwarded to the pager adapter.
 * Banner taps open the preview, the painting screen or the Daily tab. A painting finished from the
 * banner comes back through onActivityResult and also switches to Daily.
 */
package art.color.planet.paint.ui.fragment;

import art.color.planet.paint.utils.AppUtils;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.db.entity.PaintDataEntity;
import art.color.planet.paint.ui.activity.OilPreviewActivity;
import art.color.planet.paint.ui.activity.PaintActivity;
import art.color.planet.paint.ui.adapter.PaintCategoryAdapter;
import art.color.planet.paint.ui.adapter.PaintItem;
import art.color.planet.paint.ui.daily.DailyViewModel;
import art.color.planet.paint.ui.view.PaintHeadBannerView;
import art.color.planet.paint.ui.view.ScrollCtrableViewPager;
import art.color.planet.paint.ui.view.TabItem;
import art.color.planet.paint.ui.view.refreshrecyclerview.AppBarStateListener;
import art.color.planet.paint.ui.viewmodel.BaseViewModel;
import art.color.planet.paint.ui.viewmodel.MainViewModel;
import art.color.planet.paint.ui.viewmodel.PaintChannelViewModel;
import art.color.planet.paint.utils.ActivityLauncher;
import art.color.planet.paint.utils.LiveDataBus;
import art.color.planet.paint.main.MainTabType;
import art.color.planet.paint.ui.state.FavoriteGuideEvent;
import art.color.planet.paint.ui.state.FavoriteGuideEvent.GuideStep;
import art.color.planet.paint.export.FavoriteGuideHelper;
import art.color.planet.paint.remote.model.EditorArtwork;
import com.calvara.app.analytics.AnalyticsTracker;
import com.calvara.app.base.session.PaintingSessionTracker;
import com.calvara.app.core.AppContext;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.List;
import java.util.Map;

public class PaintChannelFragment extends Fragment {

    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver becomeVipReceiver;

    private ScrollCtrableViewPager paintChannelViewPager;
    private TabLayout tabLayout;
    private PaintCategoryAdapter pagerAdapter;

    private PaintHeadBannerView paintHeadBannerView;

    private MainViewModel mainViewModel;
    private PaintChannelViewModel paintChannelViewModel;

    private AppBarLayout appBarLayout;

    /**
     * Request code for paintings started from the banner card, checked in onActivityResult.
     */
    private static final int START_PAINTACTIVITY_FROM_TOPCARD_REQUESTCODE = 258;

    /**
     * Held so that a new tracker created on the next onCreateView can stop the previous one,
     * leaving one tracker running at a time.
     */
    private PaintingSessionTracker sessionObserver;


    /////////////////////////////////////////////////////////////////////////
    //
    //
    //  接收 “成为会员” 事件，更新UI
    //
    //
    /////////////////////////////////////////////////////////////////////////

    private void initBroadcast() {
        // onCreateView can run again while this fragment instance survives. The old receiver is
        // removed first so registrations do not pile up.
        if (localBroadcastManager != null && becomeVipReceiver != null) {
            localBroadcastManager.unregisterReceiver(becomeVipReceiver);
        }
        becomeVipReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // After the user becomes VIP the banner is cleared by passing null to setBanners.
                paintHeadBannerView.setBanners(null);
            }
        };

        localBroadcastManager = LocalBroadcastManager.getInstance(AppContext.getContext());
        localBroadcastManager.registerReceiver(becomeVipReceiver, new IntentFilter("become_vip"));

    }


    /////////////////////////////////////////////////////////////////////////
    //
    //
    //  页面布局-事件处理
    //
    //
    /////////////////////////////////////////////////////////////////////////

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == START_PAINTACTIVITY_FROM_TOPCARD_REQUESTCODE) {
            // Only a painting result of 400 or 500 with a non-empty item id leads to the Daily
            // tab, with the entrance marked "topcard".
            if ((resultCode == 400 || resultCode == 500) && intent != null
                    && intent.hasExtra("resultvalue_painting_itemid")
                    && !TextUtils.isEmpty(intent.getStringExtra("resultvalue_painting_itemid"))) {
                DailyViewModel.DAILY_SHOW_ENTRANCE = "topcard";
                mainViewModel.switchMainPager(MainTabType.DAILY);
            }
        }
    }


    private void initView(View rootView) {
        paintHeadBannerView = rootView.findViewById(R.id.paint_head_banner_view);
        paintHeadBannerView.setOnPaintViewClickListener(new PaintHeadBannerView.OnPaintViewClickListener() {
            @Nullable
            @Override
            public PaintDataEntity findCard(@NonNull String paintId) {
                // Lets the banner resolve a paint id to its stored entity through the shared view
                // model.
                return mainViewModel.getPaintDataEntity(paintId);
            }

            @Override
            public void onItemClick(@Nullable PaintItem paintItemBean) {
                // A null item means the banner's entrance card itself was tapped, so the user goes
                // to the Daily tab with entrance "topcard".
                if (paintItemBean == null) {
                    DailyViewModel.DAILY_SHOW_ENTRANCE = "topcard";
                    mainViewModel.switchMainPager(MainTabType.DAILY);
                } else {
                    AnalyticsTracker.logFlurryEventPairs("topcard_click", "page", "dailycolor");
                    PaintDataEntity paintDataEntity = mainViewModel.getPaintDataEntity(paintItemBean.getItemId());
                    // A stored entity with finishPath > 0 opens the preview. A missing entity or
                    // an unfinished painting opens the painting screen under request code 258.
                    if (paintDataEntity != null && paintDataEntity.getFinishPath() > 0) {
                        OilPreviewActivity.startPreviewActivity(PaintChannelFragment.this,
                                paintItemBean, "dailycolor_topcard");
                    } else {
                        Intent intent = new Intent(getActivity(), PaintActivity.class);
                        intent.putExtra("data_item", paintItemBean);
                        intent.putExtra("source", "dailycolor_topcard");
                        ActivityLauncher.startActivityForResult(PaintChannelFragment.this, intent, START_PAINTACTIVITY_FROM_TOPCARD_REQUESTCODE);
                    }
                }

            }
        });

        appBarLayout = rootView.findViewById(R.id.app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarState state) {
                // The adapter is created later in initView, so this null check covers offset
                // events that arrive before it exists.
                if(pagerAdapter != null) {
                    pagerAdapter.noticeAppbarStateChange(state);
                }
                if (AppBarState.EXPANDED == state) {
                    // Auto-scroll starts only if the bar is expanded and the fragment is resumed,
                    // so an expansion while paused does not restart it. Every other state stops
                    // it.
                    if (isResumed()) {
                        paintHeadBannerView.startAutoScroll();
                    }
                } else {
                    paintHeadBannerView.stopAutoScroll();
                }
            }
        });

        // Uses the child fragment manager because the category pages are nested inside this
        // fragment.
        pagerAdapter = new PaintCategoryAdapter(getChildFragmentManager());

        paintChannelViewPager = rootView.findViewById(R.id.paintchannel_viewpager);
        // The adapter also listens for page changes, so it is informed when the user pages between
        // categories.
        paintChannelViewPager.addOnPageChangeListener(pagerAdapter);
        paintChannelViewPager.setAdapter(pagerAdapter);
        tabLayout = rootView.findViewById(R.id.tl_category);
        // autoRefresh is false, so TabLayout does not rebuild tabs when the adapter changes. Tabs
        // are rebuilt by hand in subscribeData using TabItem custom views.
        tabLayout.setupWithViewPager(paintChannelViewPager, false);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                 if(tab.getCustomView() != null && tab.getCustomView() instanceof TabItem) {
                     TabItem tabItem = (TabItem) tab.getCustomView();
                     // The selection animation plays only while resumed. In other states, e.g.
                     // while tabs are rebuilt in the background, the selected style is applied at
                     // once.
                     if(Lifecycle.State.RESUMED.equals(getLifecycle().getCurrentState())) {
                         tabItem.animateIn();
                     } else {
                         tabItem.setSelectedStyle();
                     }
                 }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if(tab.getCustomView() != null && tab.getCustomView() instanceof TabItem) {
                    TabItem tabItem = (TabItem) tab.getCustomView();
                    tabItem.setNormalStyle();
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    // 将 AppBarLayout 滚动到只露出 TabLayout 的位置
    private void coordinatorLayoutScrollToTop() {
        // The offset is -(appBarHeight - tabHeight). For a 600 px bar and a 120 px tab strip that
        // gives -480, which leaves only the tabs visible. Nothing happens if the behavior is not
        // an AppBarLayout.Behavior.
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = lp.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            appBarLayoutBehavior.setTopAndBottomOffset((int) -
                    ((float) appBarLayout.getHeight() - tabLayout.getHeight()));
        }
    }


    public static PaintChannelFragment newInstance() {
        return new PaintChannelFragment();
    }


    /////////////////////////////////////////////////////////////////////////
    //
    //
    //  系统回调
    //
    //
    /////////////////////////////////////////////////////////////////////////


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_paint, container, false);
        initView(rootView);

        // The channel view model is scoped to this fragment and the main one to the activity. Both
        // must exist before initBroadcast and subscribeData. The listeners from initView read
        // mainViewModel only when they fire.
        paintChannelViewModel = new ViewModelProvider(this,
                new BaseViewModel.Factory(requireActivity().getApplication()))
                .get(PaintChannelViewModel.class);
        mainViewModel = new ViewModelProvider(requireActivity(),
                new BaseViewModel.Factory(requireActivity().getApplication()))
                .get(MainViewModel.class);

        initBroadcast();
        subscribeData();

        // Stops a tracker left over from an earlier view before replacing it.
        if (sessionObserver != null) {
            sessionObserver.stop();
        }
        sessionObserver = new PaintingSessionTracker(new PaintingSessionTracker.SessionListener() {
            @Override
            public void onSessionStart(int sessionCount) {
                // Only the session start is forwarded to the channel view model; the session end
                // is ignored.
                if(paintChannelViewModel != null) {
                    paintChannelViewModel.onSessionStart();
                }
            }

            @Override
            public void onSessionEnd(int sessionCount) {

            }
        });
        sessionObserver.start();

        return rootView;
    }



    @Override
    public void onPause() {
        super.onPause();
        // Pauses banner scrolling and informs the view model. onResume reverses both.
        paintHeadBannerView.pauseAutoScroll();
        paintChannelViewModel.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        paintHeadBannerView.resumeAutoScroll();
        paintChannelViewModel.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The receiver and the tracker are released here, not in onDestroyView. initBroadcast and
        // onCreateView each release their earlier instance when the view is rebuilt.
        if(localBroadcastManager != null && becomeVipReceiver != null) {
            localBroadcastManager.unregisterReceiver(becomeVipReceiver);
        }
        if (sessionObserver != null) {
            sessionObserver.stop();
        }
    }

    private void subscribeData() {
        mainViewModel.getPaintRefreshLiveData().observe(getViewLifecycleOwner(),
                new Observer<Map<String, PaintDataEntity>>() {
                    @Override
                    public void onChanged(Map<String, PaintDataEntity> paintDataEntityMap) {
                        // An empty map is skipped. Any other update refreshes the banner's first
                        // item, which may show a painting whose state changed.
                        if (paintDataEntityMap.isEmpty()) {
                            return;
                        }
                        paintHeadBannerView.refreshFirstItem();
                    }
                });

        paintChannelViewModel.getDailyHottestLiveData().observe(
                getViewLifecycleOwner(),
                new Observer<List<EditorArtwork>>() {
                    @Override
                    public void onChanged(List<EditorArtwork> paintDataEntities) {
                        // Each emission replaces the banner's artwork list.
                        paintHeadBannerView.setBanners(paintDataEntities);
                    }
                }
        );

        // Subscribes only while the add-favorites guide has not been shown. Steps 01 and 02 lock
        // paging so the user stays on the guided page, any other step unlocks it, and null events
        // are ignored.
        if(!FavoriteGuideHelper.isAddFavoritesGuideShown()) {
            LiveDataBus.getInstance().getChannel("BUSKEY_FAVORITEGUIDE", FavoriteGuideEvent.class)
                    .observe(getViewLifecycleOwner(), new Observer<FavoriteGuideEvent>() {
                        @Override
                        public void onChanged(FavoriteGuideEvent guideMessage) {
                            if(guideMessage == null) {
                                return;
                            }
                            if(GuideStep.STEP_01_DISPLAY_GUIDER.equals(guideMessage.getStep())
                                    || GuideStep.STEP_02_CHANGE_NOTICE.equals(guideMessage.getStep())) {
                                paintChannelViewPager.setScrollAble(false);
                            } else {
                                paintChannelViewPager.setScrollAble(true);
                            }
                        }
                    });
        }



        paintChannelViewModel.getChannelDataListLiveData().observe(
                getViewLifecycleOwner(), channelDataEntities -> {
                    // Tabs are rebuilt only when updateData reports a change. Each page gets one
                    // TabItem titled from getPageTitle, because automatic tab refresh was turned
                    // off in initView.
                    if (pagerAdapter.updateData(channelDataEntities)) {
                        tabLayout.removeAllTabs();
                        for(int i = 0; i < pagerAdapter.getCount(); i++) {
                            TabItem itemView = new TabItem(tabLayout.getContext());
                            itemView.setTitle(String.valueOf(pagerAdapter.getPageTitle(i)));
                            tabLayout.addTab(tabLayout.newTab().setCustomView(itemView));
                        }
                    }
                });
    }

    /**
     * Forwards the splash-closed event to the view model if it has been created yet, then sets the
     * activity's top inset to 0 through AppUtils.
     */
    public void updateDataOnSplashClosed() {
        if (paintChannelViewModel != null) {
            paintChannelViewModel.onSpalshFinish();
        }
        AppUtils.setTopInset(getActivity(), 0);
    }
}
