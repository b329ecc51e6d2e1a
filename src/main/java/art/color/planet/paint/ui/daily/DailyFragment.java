/*
 * Shows the Daily tab: a grid of paintings grouped under date titles, a collapsing header card for
 * the editor's choice, and a sticky date label that fades in as the header collapses. onCreateView
 * finds the views and then calls initBehavior, initView, subscribeUi and initListener in that
 * order; the handler from initBehavior must exist before the scroll and resource-ready listeners
 * can reach postBehaviorShow. DailyViewModel LiveData rebuilds listItemList, which the adapter
 * holds by reference, while the activity-scoped MainViewModel supplies paint progress, the
 * editor's choice state, favorites, unlocks and SHOW logging. The delayed SHOW path logs a
 * painting only after it stays fully visible for one second, and two id sets keep that path from
 * logging any id twice.
 */
package art.color.planet.paint.ui.daily;

import art.color.planet.paint.utils.AppUtils;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import art.color.planet.paint.app.ImageLoader;
import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.remote.model.EditorArtwork;
import art.color.planet.paint.db.entity.DailyListDataEntity;
import art.color.planet.paint.db.entity.PaintDataEntity;
import art.color.planet.paint.iap.IAPVipHelper;
import art.color.planet.paint.config.PaintFileUtils;
import art.color.planet.paint.export.BitmapStore;
import art.color.planet.paint.main.MainTabType;
import art.color.planet.paint.ui.activity.OilPreviewActivity;
import art.color.planet.paint.ui.activity.PaintActivity;
import art.color.planet.paint.ui.adapter.PaintCategoryListAdapter;
import art.color.planet.paint.ui.adapter.PaintItem;
import art.color.planet.paint.ui.view.LoadingFailedView;
import art.color.planet.paint.ui.view.MyLottieAnimationView;
import art.color.planet.paint.ui.view.SmoothRoundedImageView;
import art.color.planet.paint.ui.view.refreshrecyclerview.AppBarStateListener;
import art.color.planet.paint.ui.view.refreshrecyclerview.RefreshRecyclerView;
import art.color.planet.paint.ui.viewmodel.BaseViewModel;
import art.color.planet.paint.ui.viewmodel.MainViewModel;
import art.color.planet.paint.utils.ActivityLauncher;
import art.color.planet.paint.utils.NetworkUtils;
import art.color.planet.paint.utils.ToastUtils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.util.ViewPreloadSizeProvider;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.calvara.app.locale.DeviceInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Description: Daily tab pages
 * Desp: businesslogic
 **/
public class DailyFragment extends Fragment {

    private AppBarLayout appBarLayout;
    private RefreshRecyclerView dailyRecycler;
    private GridLayoutManager layoutManager;
    private ViewGroup editorChoiceCardLayout;
    private ImageView ivEditorChoice;
    private ImageView imageComplete;
    private MyLottieAnimationView cardLoadingLottiev;
    private TextView tvDateStickyView;
    private DailyViewModel dailyViewModel;
    private MainViewModel mainViewModel;
    /**
     * Horizontal inset in pixels that the item decoration in initView applies on both the left and
     * the right of every row.
     */
    private int intervalLong;
    /**
     * Main-thread handler for deferred adapter work; onDestroy drops its pending callbacks.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Flat list of title and painting rows that the adapter was given in initView;
     * createListItemList clears and refills this same instance, so the adapter sees the new rows
     * without being handed a new list.
     */
    private final List<PaintCategoryListAdapter.ListItem> listItemList = new ArrayList<>();
    private ViewStub loadingFailedViewStub;
    private LoadingFailedView loadingFailedView;
    private PaintCategoryListAdapter adapter;
    private Handler behaviorShowHandler;
    /**
     * Title row whose alpha setStickViewAlpha last lowered; the scroll listeners set it back to 1
     * once another row sits under the sticky label or the header moves.
     */
    private View lastTitleView;
    /**
     * Thumbnail that startPaintActivity hid at alpha 0 for the transition; onResume makes it
     * visible again when the user comes back.
     */
    private SmoothRoundedImageView shareView;
    /**
     * Request code for PaintActivity launches from openPaintActivity, matched again in
     * onActivityResult.
     */
    private static final int START_PAINT_ACTIVITY_REQUEST_CODE = 256;
    /**
     * Snapshot of the show-colored setting; onResume compares it with the current value and
     * reloads the list only when the two differ.
     */
    private boolean showColoredPics;
    /**
     * One-shot flag set by favorite and unfavorite clicks; the paint refresh observer skips its
     * next emission while it is true and then resets it.
     */
    boolean needIgnorDataChanged = false;
    /**
     * Last app bar state reported by the offset listener; the sticky-date logic in onScrolled runs
     * only while this is COLLAPSED.
     */
    private AppBarStateListener.AppBarState currentState = AppBarStateListener.AppBarState.EXPANDED;
    /**
     * Glide options with 6dp rounded corners, shared by every editor's choice thumbnail load.
     */
    private static final RequestOptions roundedCornersOptions = RequestOptions.bitmapTransform(new RoundedCorners((int) AppUtils.dpToPx(6)));
    /**
     * Ids with a delayed SHOW check already posted, so repeated scroll or resource events during
     * the one-second wait do not post a second runnable.
     */
    private final Set<String> postBehaviorShowedItemSetdd = new HashSet<>();
    /**
     * Ids the delayed SHOW check has already logged; postBehaviorShow returns early for these, and
     * startPaintActivity checks it before logging on open.
     */
    private final Set<String> behaviorShowedItemSetdd = new HashSet<>();

    public DailyFragment() {
        // Captured when the fragment is created so onResume can detect a setting change made while
        // the tab was away.
        showColoredPics = AppUtils.isShowColoredEnabled();

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Scoped to the activity, so every fragment of the same activity gets the same
        // MainViewModel instance, while the DailyViewModel below is scoped to this fragment alone.
        mainViewModel = new ViewModelProvider(requireActivity(),
                new BaseViewModel.Factory(requireActivity().getApplication())).get(MainViewModel.class);
        dailyViewModel = new ViewModelProvider(this, new BaseViewModel.Factory(requireActivity().getApplication())).get(DailyViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_daily, container, false);

        dailyRecycler = rootView.findViewById(R.id.daily_recycler);
        tvDateStickyView = rootView.findViewById(R.id.tv_date_sticky_view);
        appBarLayout = rootView.findViewById(R.id.appbar_layout);
        editorChoiceCardLayout = rootView.findViewById(R.id.editor_choice_card_layout);

        ivEditorChoice = rootView.findViewById(R.id.iv_editor_choice_image);
        imageComplete = rootView.findViewById(R.id.image_complete);
        cardLoadingLottiev = rootView.findViewById(R.id.card_loading_lottiev);
        loadingFailedViewStub = rootView.findViewById(R.id.loading_failed_viewstub);
        CollapsingToolbarLayout collapsingToolbarLayout = rootView.findViewById(R.id.collapsingToolbarLayout);
        // A null listener removes any window-insets listener on the collapsing toolbar, so it does
        // not handle those insets itself.
        ViewCompat.setOnApplyWindowInsetsListener(collapsingToolbarLayout, null);


        // The handler must exist before initView installs the listeners that post SHOW checks, and
        // the adapter built in initView must exist before subscribeUi and initListener use it.
        initBehavior();
        initView();
        subscribeUi();
        initListener();

        return rootView;
    }

    /**
     * Runs SHOW checks on the main looper, where the list and its layout manager live. It must
     * run before any postBehaviorShow call.
     */
    private void initBehavior() {
        behaviorShowHandler = new Handler(Looper.getMainLooper());
    }

    private void initView() {
        intervalLong = getResources().getDimensionPixelSize(R.dimen.paint_listitem_interval_long);
        // No top gap and equal left and right insets on every row, including full-width titles.
        dailyRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.top = 0;
                outRect.left = intervalLong;
                outRect.right = intervalLong;
            }
        });

        ViewPreloadSizeProvider<PaintCategoryListAdapter.ListItem> bzImageViewCache = new ViewPreloadSizeProvider<>();

        adapter = new PaintCategoryListAdapter(DailyFragment.this,
                bzImageViewCache,
                listItemList);

        // Titles and request-fail rows fill a whole row and paintings take one column; with a span
        // count of 3, a title spans 3 columns and the next three paintings share the row below it.
        final int spanCount = getResources().getInteger(R.integer.paint_list_span_count);
        layoutManager = new GridLayoutManager(getContext(), spanCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = adapter.getItemViewType(position);
                if (type == PaintCategoryListAdapter.ItemType.TYPE_TITLE.ordinal() || type == PaintCategoryListAdapter.ItemType.TYPE_REQUEST_FAIL.ordinal()) {
                    return spanCount;
                } else {
                    return 1;
                }
            }
        });
        dailyRecycler.setLayoutManager(layoutManager);
        dailyRecycler.setAdapter(adapter);

        // Pull-to-refresh asks the view model for newer days, and reaching the bottom asks it for
        // older days.
        dailyRecycler.setLoadingListener(new RefreshRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                dailyViewModel.queryNewList();
            }

            @Override
            public void onLoadMore() {
                dailyViewModel.queryOldList();
            }
        });


        // A thumbnail that has finished loading makes its position a candidate for a SHOW log.
        adapter.setResourceReadyListener(new PaintCategoryListAdapter.ResourceReadyListener() {
            @Override
            public void onResourceReady(View view, int position) {
                postBehaviorShow(position);
            }
        });


        dailyRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Both calls return -1 when no row is fully visible; the loop then runs once with
                // position -1, which postBehaviorShow rejects.
                int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();

                for (int position = firstVisibleItemPosition; position <= lastVisibleItemPosition; position++) {
                    View v = layoutManager.findViewByPosition(position);
                    if (v == null) {
                        continue;
                    }
                    // Only enabled item views are candidates for a SHOW check.
                    if (v.isEnabled()) {
                        postBehaviorShow(position);
                    }
                }
            }
        });
    }

    /**
     * Schedules a SHOW log for the painting at position and logs it only if the row is still fully
     * visible 1000 ms later. It returns early when the position is out of range, the row is not a
     * painting, the data is null, the id is empty, the id was already logged, the row is not fully
     * visible now, or a check for that id is already pending.
     */
    private void postBehaviorShow(int position) {
        if (position < 0 || position >= listItemList.size()) {
            return;
        }

        PaintCategoryListAdapter.ListItem listItem = listItemList.get(position);
        if (!PaintCategoryListAdapter.ItemType.TYPE_PAINT.equals(listItem.getType())) {
            return;
        }
        Object object = listItem.getData();
        if (object == null) {
            return;
        }
        if (object instanceof PaintItem) {
            PaintItem paintItem = (PaintItem) object;
            String id = paintItem.getItemId();
            if (TextUtils.isEmpty(id)) {
                return;
            }

            if (isBehaviorShowedItemSetContain(id)) {
                return;
            }
            int first = layoutManager.findFirstCompletelyVisibleItemPosition();
            int last = layoutManager.findLastCompletelyVisibleItemPosition();
            // Partly visible rows are skipped; they get another chance from the next scroll event
            // or resource-ready callback.
            if (position < first || position > last) {
                return;
            }

            if (isPostBehaviorShowedItemSetContain(id)) {
                return;
            }
            // Marked before posting, so if thirty scroll callbacks arrive within the second, only
            // the first posts a runnable.
            postBehaviorShowedItemSetdd.add(id);
            behaviorShowHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Removed first so that if the row has scrolled away, a later scroll event
                        // can schedule a new check for the same id.
                        postBehaviorShowedItemSetdd.remove(id);
                        // The check uses the position captured when the runnable was posted, so it
                        // passes only if that position is still fully visible after the delay.
                        int first = layoutManager.findFirstCompletelyVisibleItemPosition();
                        int last = layoutManager.findLastCompletelyVisibleItemPosition();
                        if (position < first || position > last) {
                            return;
                        }
                        // Recording the id here makes every later call for this painting stop at
                        // the already-logged check.
                        behaviorShowedItemSetdd.add(paintItem.getItemId());
                        mainViewModel.addSHOWActionLog(paintItem);
                    } catch (Exception e) {

                    }

                }
            }, 1000);

        }
    }

    /**
     * True while a delayed SHOW check for this id is waiting in behaviorShowHandler.
     */
    private boolean isPostBehaviorShowedItemSetContain(@NonNull String id) {
        if (postBehaviorShowedItemSetdd.contains(id)) {
            return true;
        }
        return false;
    }

    /**
     * True once the delayed check has logged this id.
     */
    private boolean isBehaviorShowedItemSetContain(@NonNull String id) {
        if (behaviorShowedItemSetdd.contains(id)) {
            return true;
        }
        return false;
    }

    private void initListener() {
        appBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onScrollOffset(AppBarLayout appBarLayout, int verticalOffset) {
                // Fraction collapsed is |offset| / range, and the label stays transparent until
                // the header is 60% collapsed; with a range of 300 and an offset of -240 the
                // fraction is 0.8, so alpha is (0.8 - 0.6) / 0.4 = 0.5, giving the label and the
                // card 0.5 each.
                int totalScrollRange = appBarLayout.getTotalScrollRange();
                float offset = Math.abs(verticalOffset) * 1.0f / totalScrollRange;
                float alpha;
                float mTARGET_ALPHA = 0.6f;
                if (offset > mTARGET_ALPHA) {
                    alpha = (offset - mTARGET_ALPHA) / (1 - mTARGET_ALPHA);
                } else {
                    alpha = 0f;
                }
                if (tvDateStickyView.getVisibility() != View.VISIBLE) {
                    tvDateStickyView.setVisibility(View.VISIBLE);
                }
                tvDateStickyView.setAlpha(alpha);
                editorChoiceCardLayout.setAlpha(1 - alpha);
                // Any title faded by setStickViewAlpha is restored whenever the header moves.
                if (lastTitleView != null && lastTitleView.getAlpha() < 1) {
                    lastTitleView.setAlpha(1f);
                }
            }

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarState state) {
                // Passes the state on to the recycler and stores it for the onScrolled check
                // below.
                dailyRecycler.setAppbarState(state);
                currentState = state;
            }
        });

        dailyRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // These literals equal RecyclerView.SCROLL_STATE_SETTLING and
                // SCROLL_STATE_DRAGGING; any drag or fling clears long-click selections in a later
                // main-thread message rather than inside this callback.
                final int SCROLL_STATE_SETTLING = 2;
                final int SCROLL_STATE_DRAGGING = 1;
                if (SCROLL_STATE_SETTLING == newState || SCROLL_STATE_DRAGGING == newState) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.dismissAllLongClickSelected();
                        }
                    });
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // While the header is expanded or between states, the sticky label is left alone.
                if (currentState != AppBarStateListener.AppBarState.COLLAPSED) {
                    return;
                }

                if (tvDateStickyView.getVisibility() != View.VISIBLE) {
                    tvDateStickyView.setVisibility(View.VISIBLE);
                }

                //concact underly item to current date title
                View view = recyclerView.findChildViewUnder(AppUtils.dpToPx(50), tvDateStickyView.getMeasuredHeight());
                // The probe point is 50dp from the left and the label's measured height from the
                // top, which hits the row directly beneath the sticky label; the method returns
                // when nothing is there.
                if (view == null) {
                    return;
                }
                int position = recyclerView.getChildAdapterPosition(view);
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
                // A title reaching the label fades according to its distance; any other row
                // restores the title faded before it.
                if (viewHolder instanceof PaintCategoryListAdapter.TitleViewHolder) {
                    setStickViewAlpha(view);
                } else {
                    if (lastTitleView != null) {
                        lastTitleView.setAlpha(1f);
                    }
                }

                // Rows carry their date label as a String tag, and the label text changes only
                // when the date under it differs.
                if (view.getTag() != null && view.getTag() instanceof String) {
                    String viewTag = (String) view.getTag();
                    if (!TextUtils.equals(tvDateStickyView.getText(), viewTag)) {
                        tvDateStickyView.setText(viewTag);
                    }
                }

            }
        });

        adapter.setPaintListItemClickListener(new PaintCategoryListAdapter.PaintItemClickListener() {
            @Override
            public void onItemClick(View view, PaintItem paintItem2) {
                // A locked painting opens only for VIP users; everyone else is routed to the
                // rewarded-ad unlock flow in MainViewModel.
                if (paintItem2.isLock() && !IAPVipHelper.isVipUser()) {
                    mainViewModel.onUserWatchRewardAdsForUnlockPaint(paintItem2);
                } else {
                    goToPainting(view, paintItem2);
                }
            }

            @Override
            public boolean onItemLongClick(PaintItem paintItem2) {
                // The flag makes the next paint refresh emission be skipped instead of running the
                // progress refresh and card update for this favorite change.
                boolean favored = mainViewModel.favoritePaint(paintItem2);
                needIgnorDataChanged = true;
                return favored;
            }

            @Override
            public void onFavoriteClick(PaintItem paintItem2) {
                needIgnorDataChanged = true;
                mainViewModel.unFavoritePaint(paintItem2);
            }
        });

        adapter.setRequestFailClickListener(new PaintCategoryListAdapter.RequestFailClickListener() {
            @Override
            public void onClick() {
                // Without a network the retry only shows a toast and never reaches the view model.
                boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable();
                if (!isNetworkAvailable) {
                    ToastUtils.showResource(R.string.gvessel_common_toast_download_fail);
                    return;
                }
                dailyViewModel.onClickRetryButton();
            }
        });

        ivEditorChoice
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card opens the editor's choice item while one is set, which happens while
                // the card still waits for the main item's thumbnail, and otherwise opens the main
                // item.
                DailyItemState dailyItemState = mainViewModel.getCurrentEditorChoiceLiveData().getValue();
                if (dailyItemState == null) {
                    return;
                }
                PaintItem paintItem2;
                if (dailyItemState.getEditorChoiceItem() != null) {
                    paintItem2 = dailyItemState.getEditorChoiceItem();
                } else {
                    paintItem2 = dailyItemState.getItem();
                }
                goToPainting(v, paintItem2);
            }
        });

    }

    /**
     * Finished paintings open the preview screen with source "daily"; unfinished ones go through
     * the shared-thumbnail transition.
     */
    private void goToPainting(View v, PaintItem paintItem2) {
        if (paintItem2.isFinished()) {
            OilPreviewActivity.startPreviewActivity(DailyFragment.this,
                    paintItem2, "daily");
        } else {
            startPaintActivity(v, paintItem2);
        }
    }

    private void subscribeUi() {
        // Every observer is bound to the view lifecycle, so it stops at onDestroyView and is
        // registered again with the next view.
        dailyViewModel.getListLiveData().observe(getViewLifecycleOwner(), new Observer<List<DailyListDataEntity>>() {
            @Override
            public void onChanged(List<DailyListDataEntity> dailyEntities) {
                createListItemList(dailyEntities);
            }
        });

        dailyViewModel.getIsLoadingMoreLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isLoadingMore) {
                // Only a false value ends the load-more footer; true leaves it showing.
                if (!isLoadingMore) {
                    dailyRecycler.loadMoreComplete();
                }
            }
        });

        dailyViewModel.getIsRefreshLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean showAinim) {
                // True starts the refresh animation and false ends it.
                if (showAinim) {
                    dailyRecycler.refresh(true);
                } else {
                    dailyRecycler.refreshComplete(-1);
                }
            }
        });

        dailyViewModel.getNetworkStateLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean showFailedView) {
                showOrHideLoadingFailedView(showFailedView);
            }
        });

        dailyViewModel.getShowNetUnstableLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean showNetUnstable) {
                adapter.showOrHiddenNetUnstableItem(showNetUnstable);
            }
        });

        dailyViewModel.getResponseNoMoreLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean setNoMore) {
                dailyRecycler.setNoMore(setNoMore);
            }
        });

        // The progress refresh gets a HashMap copy of the emitted map, while the card update reads
        // the original.
        mainViewModel.getPaintRefreshLiveData().observe(getViewLifecycleOwner(), new Observer<Map<String, PaintDataEntity>>() {
            @Override
                public void onChanged(Map<String, PaintDataEntity> paintIdAndPaintDataEntityMap) {
                    if (needIgnorDataChanged) {
                        needIgnorDataChanged = false;
                        return;
                    }
                    Map<String, PaintDataEntity> map = new HashMap<>(paintIdAndPaintDataEntityMap);
                    refreshWhenPaintingProgressChanged(map);
                    updatePaintUI(paintIdAndPaintDataEntityMap);
            }
        });

        mainViewModel.getCurrentEditorChoiceLiveData().observe(getViewLifecycleOwner(), new Observer<DailyItemState>() {
            @Override
            public void onChanged(DailyItemState dailyItemState) {
                showEditorChoice(dailyItemState);
            }
        });

        mainViewModel.getScrollToTopActionLiveData().observe(getViewLifecycleOwner(), new Observer<MainTabType>() {
            @Override
            public void onChanged(MainTabType mainPagerTab) {
                // Runs only when the Daily tab is the target and this fragment is resumed; the
                // label is hidden and the refresh started in a post, after the jump to position 0
                // has been handled.
                if (MainTabType.DAILY == mainPagerTab && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    dailyRecycler.scrollToPosition(0);
                    dailyRecycler.post(new Runnable() {
                        @Override
                        public void run() {
                            tvDateStickyView.setVisibility(View.GONE);
                            dailyRecycler.refresh(true);
                        }
                    });

                }
            }
        });

        dailyViewModel.getResponseDateLiveData().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // The date value is not read; any change only tells MainViewModel that the daily
                // response date moved.
                mainViewModel.onDailyListResponseDateUpdate();
            }
        });

        dailyViewModel.getShowToastActionLiveData().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String text) {
                if (!TextUtils.isEmpty(text)) {
                    ToastUtils.showText(text);
                }
            }
        });
    }

    /**
     * Inflates the stub on the first call, even if that call hides the view, because a ViewStub
     * can be inflated only once; the field then holds the view until onDestroyView clears it.
     */
    protected void showOrHideLoadingFailedView(boolean showFailedView) {
        if (loadingFailedView == null) {
            loadingFailedView = (LoadingFailedView) loadingFailedViewStub.inflate();
        }

        if (showFailedView) {
            dailyRecycler.setVisibility(View.GONE);
            loadingFailedView.applyLayoutStyle();
            // The retry listener exists only while the view is shown and is removed when it is
            // hidden.
            loadingFailedView.setLoadFailOnClickListener(new LoadingFailedView.LoadFailedClickListener() {
                @Override
                public void onClick() {
                    // Without a network the retry only shows a toast; with one, it swaps back to
                    // the list before asking the view model to retry.
                    boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable();
                    if (!isNetworkAvailable) {
                        ToastUtils.showResource(R.string.gvessel_common_toast_download_fail);
                        return;
                    }

                    loadingFailedView.setVisibility(View.GONE);
                    dailyRecycler.setVisibility(View.VISIBLE);
                    dailyViewModel.onClickRetryButton();
                }
            });
            loadingFailedView.setVisibility(View.VISIBLE);
        } else {
            dailyRecycler.setVisibility(View.VISIBLE);
            loadingFailedView.setVisibility(View.GONE);
            loadingFailedView.setLoadFailOnClickListener(null);
        }
    }

    /**
     * Rebuilds every row from the view model data: each day becomes a title followed by its
     * paintings. An empty input returns before clearing, so the rows already shown stay. For
     * example, with colored pictures off, a day with three items of which two are finished yields
     * a title and one painting, and a day whose items are all finished adds no rows and no title.
     */
    private void createListItemList(@NonNull List<DailyListDataEntity> dailyDataList) {
        if (dailyDataList.isEmpty()) {
            return;
        }

        listItemList.clear();
        List<PaintCategoryListAdapter.ListItem> listItems = new ArrayList<>();
        PaintCategoryListAdapter.ListItem listItem;
        boolean colored = AppUtils.isShowColoredEnabled();
        // The sticky label starts with the first day's date only when it has no text yet;
        // scrolling changes it later.
        if (dailyDataList.size() > 0 && TextUtils.isEmpty(tvDateStickyView.getText())) {
            tvDateStickyView.setText(dailyDataList.get(0).getDateLabel());
        }

        for (DailyListDataEntity dailyData : dailyDataList) {
            //You can save the Title first and then add it later if necessary
            List<PaintCategoryListAdapter.ListItem> listItemList = new ArrayList<>();
            for (int i = 0; i < dailyData.getItems().size(); i++) {
                EditorArtwork editorItem = dailyData.getItems().get(i);
                PaintItem paintWorkItem = new PaintItem(editorItem);
                // Saved progress from MainViewModel is merged into each freshly built item before
                // the finished check.
                paintWorkItem.updateFromEntity(mainViewModel.getPaintDataEntity(paintWorkItem.getItemId()));
                if (paintWorkItem.isFinished() && !colored) {
                    continue;
                }
                paintWorkItem.setSource("daily");

                // New artworks get highlight data holding their index within the day, with the
                // flag true on phones and false on tablets.
                if (editorItem.isNew == 1) {
                    paintWorkItem.setBehaviorData(new PaintItem.PaintItemHighlight(i,
                            !DeviceInfo.isTablet(getContext())));
                }

                listItem = new PaintCategoryListAdapter.ListItem(PaintCategoryListAdapter.ItemType.TYPE_PAINT, paintWorkItem, dailyData.getDateLabel());
                listItemList.add(listItem);
            }

            // The title is inserted at index 0 only after at least one painting survived the
            // filter.
            if (!listItemList.isEmpty()) {
                listItem = new PaintCategoryListAdapter.ListItem(PaintCategoryListAdapter.ItemType.TYPE_TITLE, dailyData.getDateLabel());
                listItemList.add(0, listItem);
                listItems.addAll(listItemList);
            }
        }
        this.listItemList.addAll(listItems);
        // The adapter is told that all data changed after the full rebuild.
        adapter.notifyAllDataChange();
    }

    /**
     * Without a thumbnail view in the clicked row, PaintActivity starts directly with no
     * transition. Otherwise the thumbnail's window position is recorded and the thumbnail is
     * hidden, since MainViewModel drives the transition from that location, corner radius and
     * size.
     */
    private void startPaintActivity(View v, PaintItem paintItem) {
        SmoothRoundedImageView shareView = v.findViewById(R.id.iv_paint_thumbnail);
        if (shareView == null) {
            openPaintActivity(getContext(), paintItem);
            return;
        }

        int[] location = new int[2];
        shareView.getLocationInWindow(location);
        this.shareView = shareView;
        shareView.setAlpha(0f);
        BitmapDrawable drawable = (BitmapDrawable) shareView.getDrawable();
        // An RGB_565 copy of the shown bitmap is stored under the item id in
        // PaintActivity.bitmapHashMap, and only when the bitmap exists and has not been recycled.
        if (drawable != null && drawable.getBitmap() != null && (!drawable.getBitmap().isRecycled())) {
            Bitmap bitmap = drawable.getBitmap().copy(Bitmap.Config.RGB_565, false);
            PaintActivity.bitmapHashMap.put(paintItem.getItemId(), bitmap);
        }

        mainViewModel.onClickTransitionPaintItem(paintItem, location,
                shareView.getCornerRadius(), (int) shareView.getWidth(),
                (int) shareView.getHeight(), "daily");
        String pid = paintItem.getItemId();
        // Opening a painting logs SHOW unless the delayed check already logged it; the id is not
        // added to the set here.
        if (!TextUtils.isEmpty(pid) && !isBehaviorShowedItemSetContain(pid)) {
            mainViewModel.addSHOWActionLog(paintItem);
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads the editor's choice list and lets the daily view model update.
        dailyViewModel.onResume();
        //keep updated
        mainViewModel.getRemoteEditorChoiceList();
        if (shareView != null && shareView.getAlpha() < 1f) {
            shareView.setAlpha(1f);
        }

        // Toggling the show-colored setting elsewhere changes which finished paintings belong in
        // the list, so the data is reloaded and the new value stored.
        if (showColoredPics != AppUtils.isShowColoredEnabled()) {
            showColoredPics = AppUtils.isShowColoredEnabled();
            dailyViewModel.refreshPaintData();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only results of PaintActivity launches with START_PAINT_ACTIVITY_REQUEST_CODE;
        // result code 200 shows the download-failed toast.
        if (requestCode == START_PAINT_ACTIVITY_REQUEST_CODE) {
            if (resultCode == 200) {
                ToastUtils.showResource(R.string.gvessel_common_toast_download_fail);
            } else if (resultCode == 400 || resultCode == 500) {
                if (data != null && data.hasExtra("resultvalue_painting_itemid")) {
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the next view inflates its own stub instead of reusing a view from the
        // destroyed hierarchy.
        loadingFailedView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any dismiss-selection runnables still queued on uiHandler.
        uiHandler.removeCallbacksAndMessages(null);
    }


    /**
     * Update the editor choice card when paint data changes
     */
    public void updatePaintUI(Map<String, PaintDataEntity> paintIdAndPaintDataEntityMap) {
        // Does nothing when there is no editor's choice state or the map has no entry for the
        // card's current item.
        DailyItemState dailyItemState = mainViewModel.getCurrentEditorChoiceLiveData().getValue();
        if (dailyItemState == null) {
            return;
        }

        PaintItem paintWorkItem2;
        if (dailyItemState.getEditorChoiceItem() != null) {
            paintWorkItem2 = dailyItemState.getEditorChoiceItem();
        } else {
            paintWorkItem2 = dailyItemState.getItem();
        }

        if (paintIdAndPaintDataEntityMap.containsKey(paintWorkItem2.getItemId())) {
            PaintDataEntity paintDataEntity = paintIdAndPaintDataEntityMap.get(paintWorkItem2.getItemId());
            // The state takes the new progress, and a set editor's choice item is then rebuilt
            // from the stored PaintDataEntity so the card shows current data.
            dailyItemState.updateItem(paintDataEntity);
            if (dailyItemState.getEditorChoiceItem() != null) {
                PaintDataEntity paintDataEntity1 =
                        mainViewModel.getPaintDataEntity(dailyItemState.getEditorChoiceItem().getItemId());
                if (paintDataEntity1 != null) {
                    dailyItemState.setEditorChoiceItem(new PaintItem(paintDataEntity1));
                }
            }

            showEditorChoice(dailyItemState);
        }
    }

    /**
     * Draws the editor's choice card. When the main item has a local thumbnail it loads from that
     * file and clears the editor's choice item. Otherwise it shows the loading animation, disables
     * clicks, shows the editor's choice item's local thumbnail if there is one, and in every
     * branch goes on to load the main item's thumbnail from its URL.
     */
    private void showEditorChoice(DailyItemState dailyItemState) {
        if (dailyItemState == null) {
            return;
        }

        PaintItem paintWorkItem2 = dailyItemState.getItem();
        File paintLocalFile = PaintFileUtils.getThumbnailFile(paintWorkItem2.getItemId());
        if (paintLocalFile.exists()) {
            // Memory and disk caches are skipped, so a thumbnail file rewritten after painting is
            // read again rather than served from Glide's cache.
            ImageLoader.with(ivEditorChoice)
                    .load(Uri.fromFile(paintLocalFile))
                    .apply(roundedCornersOptions)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .centerCrop()
                    .into(ivEditorChoice);
            dailyItemState.setEditorChoiceItem(null);
            if (imageComplete != null) {
                if (paintWorkItem2.isFinished()) {
                    imageComplete.setVisibility(View.VISIBLE);
                } else {
                    imageComplete.setVisibility(View.GONE);
                }
            }

        } else {
            startLoading();
            // Clicks stay disabled until one of the thumbnail loads succeeds or the URL load
            // fails.
            ivEditorChoice.setEnabled(false);
            PaintItem editorChoiceItem = dailyItemState.getEditorChoiceItem();
            File currentPaintLocalFile = null;
            if (editorChoiceItem != null) {
                currentPaintLocalFile = PaintFileUtils.getThumbnailFile(editorChoiceItem.getItemId());
            }
            if (currentPaintLocalFile != null && currentPaintLocalFile.exists()) {
                // Despite the name, this holds the item id; onResourceReady compares it with the
                // current editor's choice id to drop a result that no longer matches the card.
                final String thubnailImageUrl = editorChoiceItem.getItemId();
                ImageLoader.with(ivEditorChoice)
                        .load(Uri.fromFile(currentPaintLocalFile))
                        .apply(roundedCornersOptions)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .centerCrop()
                        .into(new CustomTarget<Drawable>() {
                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                // A failed local load falls back to the URL load, which also
                                // handles stopping the animation.
                                loadEditorChoiceThumbnailFromUrl(dailyItemState);
                            }

                            @Override
                            public void onResourceReady(@NonNull Drawable resource,
                                                                                   Transition<? super Drawable> transition) {
                                if (dailyItemState.getEditorChoiceItem() != null
                                        && (TextUtils.equals(dailyItemState.getEditorChoiceItem().getItemId(), thubnailImageUrl))) {
                                    stopLoading();
                                    if (ivEditorChoice != null) {
                                        ivEditorChoice.setImageDrawable(resource);
                                        ivEditorChoice.setEnabled(true);
                                    }
                                    if (imageComplete != null) {
                                        if (dailyItemState.getEditorChoiceItem().isFinished()) {
                                            imageComplete.setVisibility(View.VISIBLE);
                                        } else {
                                            imageComplete.setVisibility(View.GONE);
                                        }
                                    }
                                }
                                // Runs even after a successful local load, so the card ends up
                                // showing the main item's downloaded thumbnail.
                                loadEditorChoiceThumbnailFromUrl(dailyItemState);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                            }
                        });
            } else {
                loadEditorChoiceThumbnailFromUrl(dailyItemState);
            }

        }
    }

    /**
     * Downloads the main item's thumbnail with a width parameter added to its URL. On success it
     * saves the bitmap as a JPEG under the item id, so a later showEditorChoice finds a local
     * file, clears the editor's choice item, and shows the image with the finished badge. On
     * failure it only stops the animation and re-enables clicks.
     */
    private void loadEditorChoiceThumbnailFromUrl(@NonNull DailyItemState dailyItemState) {
        final PaintItem paintWorkItem2 = dailyItemState.getItem();
        final String thubnailImageUrl = AppUtils.withWidthParam(paintWorkItem2.getThumbUrl());
        ImageLoader.with(ivEditorChoice)
                .asBitmap()
                .load(thubnailImageUrl)
                .apply(roundedCornersOptions)
                .centerCrop()
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        stopLoading();
                        if (ivEditorChoice != null) {
                            ivEditorChoice.setEnabled(true);
                        }
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        String url = AppUtils.withWidthParam(paintWorkItem2.getThumbUrl());
                        if (TextUtils.equals(thubnailImageUrl, url)) {
                            BitmapStore.saveJpegAndNotify(resource, paintWorkItem2.getItemId());
                            dailyItemState.setEditorChoiceItem(null);
                            stopLoading();
                            if (ivEditorChoice != null) {
                                ivEditorChoice.setImageBitmap(resource);
                                ivEditorChoice.setEnabled(true);
                            }
                            if (imageComplete != null) {
                                if (paintWorkItem2.isFinished()) {
                                    imageComplete.setVisibility(View.VISIBLE);
                                } else {
                                    imageComplete.setVisibility(View.GONE);
                                }
                            }
                        }

                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });

    }

    /**
     * Fresh paintDataEntity thumbanil,progress,and completed tag
     */
    private void refreshWhenPaintingProgressChanged(@NonNull Map<String, PaintDataEntity> paintIdAndPaintDataEntityMap) {
        // An empty map changes nothing.
        if (paintIdAndPaintDataEntityMap.isEmpty()) {
            return;
        }
        // With colored pictures shown, rows only need their progress, thumbnail and completed tag
        // patched in place; with them hidden, a painting becoming finished must leave the list, so
        // the whole list is reloaded.
        if (AppUtils.isShowColoredEnabled()) {
            adapter.refreshPartialList(paintIdAndPaintDataEntityMap);
        } else {
            dailyViewModel.refreshPaintData();
        }
    }

    /**
     * The animation is shown while the card waits for a thumbnail and hidden by stopLoading.
     */
    private void startLoading() {
        cardLoadingLottiev.setVisibility(View.VISIBLE);
        cardLoadingLottiev.playAnimation();
    }

    private void stopLoading() {
        cardLoadingLottiev.setVisibility(View.GONE);
        cardLoadingLottiev.pauseAnimation();
    }

    private void openPaintActivity(Context context, PaintItem curPaintItem) {
        // The item and source "daily" go in the extras, and the launch uses the request code
        // matched in onActivityResult.
        Intent intent = new Intent(context, PaintActivity.class);
        intent.putExtra("data_item", curPaintItem);
        intent.putExtra("source", "daily");
        ActivityLauncher.startActivityForResult(this, intent,
                START_PAINT_ACTIVITY_REQUEST_CODE);
        getActivity().overridePendingTransition(0, 0);//关掉系统动画
    }

    /**
     * Fades a title as it slides under the sticky label: alpha is (top - 20dp) / label height, and
     * titles at or above the top edge or farther down stay at 1. At a density of 2, 20dp is 40px,
     * so with an 80px label a title whose top is 80px gets (80 - 40) / 80 = 0.5.
     */
    private void setStickViewAlpha(View currentTitleView) {
        int itemTop = currentTitleView.getTop();
        int tvDateHeight = tvDateStickyView.getMeasuredHeight();
        int disHeight = AppUtils.dpToPx(20);
        if (itemTop <= 0) {
            currentTitleView.setAlpha(1f);
            if (lastTitleView != null) {
                lastTitleView.setAlpha(1f);
            }
        } else if (itemTop - disHeight <= tvDateHeight) {
            float currentAlpha = (float) (itemTop - disHeight) / (float) tvDateHeight;
            currentTitleView.setAlpha(currentAlpha);
            // Only a title that was actually faded is remembered, so the scroll listeners know
            // which view to set back to 1.
            lastTitleView = currentTitleView;
        } else {
            currentTitleView.setAlpha(1f);
            if (lastTitleView != null) {
                lastTitleView.setAlpha(1f);
            }
        }
    }

}
