/*
 * Hosts the My Art screen: a collapsing app bar, an entry that opens favourites, and a ViewPager
 * of list pages with one custom tab per MyArtViewModel.ProgressFilter value. onViewCreated builds
 * the views, then subscribes to the activity-scoped MainViewModel and MyArtViewModel.
 * Paint-refresh emissions push the total paint data into MyArtViewModel at once when the fragment
 * is resumed, or set needRefresh so onResume does it and returns to the first page. Fields track
 * the last page, the app bar state handed to list pages, and a guard that blocks a second
 * favourites launch until the next resume.
 */
package art.color.planet.paint.ui.fragment;

import art.color.planet.paint.utils.AppUtils;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.db.entity.PaintDataEntity;
import art.color.planet.paint.iap.IAPVipHelper;
import art.color.planet.paint.export.FavoriteGuideHelper;
import art.color.planet.paint.main.MainTabType;
import art.color.planet.paint.ui.activity.MyFavoritesActivity;
import art.color.planet.paint.ui.adapter.MyArtPagerAdapter;
import art.color.planet.paint.ui.view.MyArtTabView;
import art.color.planet.paint.ui.view.refreshrecyclerview.AppBarStateChangeListener;
import art.color.planet.paint.ui.viewmodel.BaseViewModel;
import art.color.planet.paint.ui.viewmodel.MainViewModel;
import art.color.planet.paint.ui.viewmodel.MyArtViewModel;
import art.color.planet.paint.utils.ActivityLauncher;
import art.color.planet.paint.utils.FontUtils;

import com.calvara.app.analytics.AnalyticsTracker;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.Map;

public class MyArtFragment extends Fragment {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private MyArtPagerAdapter pagerAdapter;
    private MainViewModel mainViewModel;
    private MyArtViewModel myArtViewModel;
    /**
     * Last page index; updated on each tab change and saved in onStop, and a deferred refresh in
     * onResume jumps back to page 0 when it is not zero.
     */
    private int pagerPosition = 0;
    /**
     * Click guard for the favourites entry: cleared after the activity is launched and set again
     * in onResume, so a second tap before coming back does nothing.
     */
    private boolean avoidClickTwice = true;
    /**
     * Only fully expanded or fully collapsed states change this, so an intermediate scroll
     * position keeps the last full state.
     */
    private boolean isExpanded = true;
    /**
     * Set when paint data changes while the fragment is not resumed; consumed by the next
     * onResume.
     */
    private boolean needRefresh = false;
    /**
     * Makes the very first paint-refresh emission refresh the list even when its map is null or
     * empty.
     */
    private boolean isFirstTime = true;
    /**
     * Request code for the favourites activity; onActivityResult acts on it only when the result
     * code is 105.
     */
    private static final int BACK_TO_PAINT_LIBRARY = 104;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_my_art, container, false);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        CollapsingToolbarLayout collapsingToolbarLayout = view.findViewById(R.id.myart_top_layout);
        // Passing null clears any window-insets listener on the collapsing toolbar layout.
        ViewCompat.setOnApplyWindowInsetsListener(collapsingToolbarLayout, null);
        // Runs after initView, so viewPager and pagerAdapter already exist when the observers and
        // onResume use them; observing with getViewLifecycleOwner needs the view created here.
        subscribeData();
    }

    @Override
    public void onResume() {
        super.onResume();
        avoidClickTwice = true;
        if (needRefresh) {
            needRefresh = false;
            // A refresh deferred while the fragment was not resumed is applied now, from the
            // current total paint data.
            myArtViewModel.refreshMyArtShowingData(mainViewModel.getTotalPaintData());
            if (pagerPosition != 0) {
                viewPager.setCurrentItem(0, false);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        pagerPosition = viewPager.getCurrentItem();
    }

    private void initView(View root) {
        root.findViewById(R.id.my_favorites_layout).setOnClickListener(v -> {
            openMyFavorites(v);
        });
        AppCompatTextView myFavorites = root.findViewById(R.id.tv_my_favorites);
        // The 2dp upward shift is applied only when FontUtils finds a demibold font file name.
        if (FontUtils.buildFontFileName(root.getContext(), FontUtils.FontWeight.DEMIBOLD) != null) {
            myFavorites.setTranslationY(-AppUtils.dpToPx(2));
        }
        AppBarLayout appBar = root.findViewById(R.id.app_bar);
        appBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    isExpanded = true;
                } else if (state == State.COLLAPSED) {
                    isExpanded = false;
                }
            }
        });
        viewPager = (ViewPager) root.findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // The adapter is asked for the page object at the new position; anything other
                // than a MyArtListFragment is skipped.
                Object object = pagerAdapter.instantiateItem(viewPager, position);
                if (!(object instanceof MyArtListFragment)) {
                    return;
                }
                MyArtListFragment myArtListFragment = (MyArtListFragment) object;
                // The page sizes its empty view from the last full app bar state, expanded or
                // collapsed.
                myArtListFragment.adjustmentEmptyView(isExpanded);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        pagerAdapter = new MyArtPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout = root.findViewById(R.id.tabs);
        // With autoRefresh false, the TabLayout does not rebuild its tabs from adapter changes;
        // the custom tabs added below stay in place.
        tabLayout.setupWithViewPager(viewPager, false);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                MyArtTabView cameraCategoryTabItem = (MyArtTabView) tab.getCustomView();
                if (cameraCategoryTabItem == null) {
                    return;
                }
                cameraCategoryTabItem.setNormalStyle();
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                MyArtTabView cameraCategoryTabItem = (MyArtTabView) tab.getCustomView();
                if (cameraCategoryTabItem == null) {
                    return;
                }
                // Tabs selected before the fragment is resumed, such as when tabs are added here,
                // get the selected style directly; only a selection while resumed animates.
                if (Lifecycle.State.RESUMED.equals(getLifecycle().getCurrentState())) {
                    cameraCategoryTabItem.animateIn();
                } else {
                    cameraCategoryTabItem.setSelectedStyle();
                }
                // On the first move to a different page, the offscreen limit is raised to the page
                // count. With four pages, a limit of 4 keeps every page alive from then on.
                if (pagerPosition != tab.getPosition()) {
                    viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
                    pagerPosition = tab.getPosition();
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Tabs that setupWithViewPager may have added are removed first, then one custom tab is
        // added per ProgressFilter value. Each title comes from the adapter's page title at the
        // same index, so that title must be non-null.
        tabLayout.removeAllTabs();
        for (int i = 0; i < MyArtViewModel.ProgressFilter.values().length; i++) {
            MyArtTabView cameraCategoryTabItem = new MyArtTabView(tabLayout.getContext());
            cameraCategoryTabItem.setTitle(pagerAdapter.getPageTitle(i).toString());
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(cameraCategoryTabItem);
            tabLayout.addTab(tab);
        }
    }

    private void openMyFavorites(View v) {
        if (!avoidClickTwice) {
            return;
        }
        // The event is logged on every click that passes the guard, including clicks that take the
        // guide branch.
        AnalyticsTracker.logFlurryEventPairs("favorites_show",
                "user", IAPVipHelper.isVipUser() ? "premium" : "normal");
        // Until the add-favourite guide has been shown, a click asks the library for it and
        // switches to the library tab. It opens no activity and leaves the click guard unchanged.
        if (!FavoriteGuideHelper.isAddFavoritesGuideShown()) {
            FavoriteGuideHelper.setFavoritesCardGuideShown(true);
            mainViewModel.switchMainPager(MainTabType.LIBRARY);
            return;
        }
        Intent favIntent = new Intent(getActivity(), MyFavoritesActivity.class);
        ActivityLauncher.startActivityForResult(MyArtFragment.this, favIntent, BACK_TO_PAINT_LIBRARY);
        // The guard is cleared only after an actual launch, so the guide branch can be taken again
        // at once.
        avoidClickTwice = false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request or result code is ignored.
        if (requestCode == BACK_TO_PAINT_LIBRARY && resultCode == 105) {
            mainViewModel.switchMainPager(MainTabType.LIBRARY);
            return;
        }
    }

    private void noticeRefreshShowingData() {
        // When the fragment is resumed, the data is refreshed immediately; otherwise the work is
        // left to onResume.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            myArtViewModel.refreshMyArtShowingData(mainViewModel.getTotalPaintData());
        } else {
            needRefresh = true;
        }
    }

    private void subscribeData() {
        mainViewModel = new ViewModelProvider(requireActivity(), new BaseViewModel.Factory(requireActivity().getApplication())).get(MainViewModel.class);
        myArtViewModel = new ViewModelProvider(requireActivity()).get(MyArtViewModel.class);
        mainViewModel.getPaintRefreshLiveData().observe(getViewLifecycleOwner(), new Observer<Map<String, PaintDataEntity>>() {
            @Override
            public void onChanged(Map<String, PaintDataEntity> latestPaintData) {
                // The first emission always refreshes. After that, null or empty maps are ignored,
                // so only real changes reach noticeRefreshShowingData.
                if (isFirstTime) {
                    isFirstTime = false;
                    noticeRefreshShowingData();
                    return;
                }
                if (latestPaintData == null || latestPaintData.isEmpty()) {
                    return;
                }
                noticeRefreshShowingData();
            }
        });
    }
}
