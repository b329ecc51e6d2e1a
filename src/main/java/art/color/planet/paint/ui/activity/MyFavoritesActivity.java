/*
 * Shows the user's favorite pictures in a grid under a collapsing app bar, with a selection mode
 * for deleting items or downloading them for offline use. MyFavoritesViewModel holds the list and
 * all mode state and publishes them through LiveData. The activity forwards clicks, scrolls and
 * lifecycle events to the view model and redraws the titles, bottom menu, dialogs, download
 * snackbar and guide overlay when those LiveData values change. Tapping an item toggles its
 * selection in selection mode; otherwise it opens the paint screen. A locked item for a non-VIP
 * user plays a reward ad first. The last app bar offset seen outside selection mode is kept so the
 * title state can be restored when selection ends.
 */
package art.color.planet.paint.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.util.Pair;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import art.color.planet.paint.ad.AdsLogEventHelper;
import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.iap.IAPVipHelper;
import art.color.planet.paint.ui.BaseActivity;
import art.color.planet.paint.ui.adapter.FavoriteListItem;
import art.color.planet.paint.ui.adapter.ItemClickListener;
import art.color.planet.paint.ui.adapter.MyFavoritesListAdapter;
import art.color.planet.paint.ui.adapter.PaintItem;
import art.color.planet.paint.ui.dialog.AlertDialog;
import art.color.planet.paint.ui.state.SnackbarState;
import art.color.planet.paint.ui.view.FavoriteGuideView;
import art.color.planet.paint.ui.view.FavoriteSnackBarView;
import art.color.planet.paint.ui.view.MyLottieAnimationView;
import art.color.planet.paint.ui.view.OfflineProgressImageView;
import art.color.planet.paint.ui.view.fontview.FontTextView;
import art.color.planet.paint.ui.viewmodel.BaseViewModel;
import art.color.planet.paint.ui.viewmodel.MyFavoritesViewModel;
import art.color.planet.paint.ui.viewmodel.OfflineCountState;
import art.color.planet.paint.utils.ActivityLauncher;
import art.color.planet.paint.utils.AppUtils;
import art.color.planet.paint.utils.ToastUtils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.ArrayList;
import java.util.List;

import util.logging.Logger2;

/**
 * A single onClick handles every header, bottom menu and empty-state button registered in
 * onCreate, dispatching by view id.
 */
public class MyFavoritesActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passed to setResult when btn_mark_favorites closes the activity, so the caller can tell this
     * exit apart from a normal back.
     */
    public static final int RESULT_CODE_NO_DATA = 105;
    private MyFavoritesViewModel viewModel;
    /**
     * Stays true until the first titleTranslate(false) call. That call runs checkFirst without
     * collapsing the app bar, and every later exit from selection mode collapses it.
     */
    private boolean isFirst = true;

    private MyFavoritesListAdapter adapter;
    private View topCardBg;
    private ConstraintLayout appbarContent;
    private FavoriteSnackBarView downloadSnackBar;
    private FrameLayout actionBarLayout;
    private LinearLayout noDataLayout;
    private RecyclerView favoritesRecycler;
    private ConstraintLayout menuLayout;
    private View bottomMask;
    private FrameLayout llDelete;
    private FrameLayout llOffline;
    private FrameLayout selectLayout;
    private FrameLayout cancelLayout;
    private FrameLayout backArea;
    private AlertDialog deleteDialog;
    private AlertDialog noWifiDialog;
    private TextView tvTitleMiddle;
    private FontTextView tvTitle;
    private TextView tvTitleLeft;
    /**
     * App bar maximum height minus the action bar height, which is how far the header can
     * collapse. It is the scale for the title fades and the header background translation.
     */
    private int moveDistance;
    private TextView tvCancel;
    private TextView tvOperation;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    /**
     * Horizontal window distance from tvTitleLeft to tvTitleMiddle. tvTitleMiddle slides left by
     * this amount when selection mode opens.
     */
    private float translateX;
    private FavoriteGuideView guideView;
    private AppBarLayout appBarLayout;
    /**
     * Vertical app bar offset from the last onOffsetChanged outside selection mode. It is 0 when
     * fully expanded and negative while collapsing.
     */
    private int offset;
    private TextView tvFavoritesTip;
    private RewardAdsHelper playRewardAdsHelper;
    private View flLoadingView;
    private MyLottieAnimationView loaddingView;

    /**
     * The exit transition is set after super.finish() so it replaces the default animation for
     * this close. It mirrors the enter transition set in onCreate.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_no_change,R.anim.anim_exit);
    }

    /**
     * Moves the app bar at once by writing its behavior offset, with no animation. The distance is
     * the app bar height minus the action bar height. For example, heights 600 and 150 give an
     * offset of -450 (collapsed down to the action bar) for true and +450 for false. Nothing
     * happens if the behavior is not an AppBarLayout.Behavior.
     */
    private void coordinatorLayoutScrollToTop(boolean topOrNone) {
        CoordinatorLayout.LayoutParams coordinatorLayoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = coordinatorLayoutParams.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            float flingDistance = (float) (appBarLayout.getHeight() - actionBarLayout.getHeight());
            if (topOrNone) {
                appBarLayoutBehavior.setTopAndBottomOffset((int) -flingDistance);
            } else {
                appBarLayoutBehavior.setTopAndBottomOffset((int) flingDistance);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves selection mode through the same toggle the Select and Cancel buttons
        // use. While the reward ad loading overlay is visible, back is ignored. Only in the
        // remaining case does the activity close.
        if (viewModel.getOpenSelectOptionLiveData().getValue()) {
            viewModel.onClickSelectButton();
        } else if (flLoadingView != null && flLoadingView.getVisibility() == View.VISIBLE) {
            return;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // cancel_layout and select_layout both call onClickSelectButton, so the mode they lead to
        // depends on the view model's current state, not on which button was pressed.
        if (id == R.id.cancel_layout) {
            viewModel.onClickSelectButton();
        } else  if (id == R.id.select_layout) {
            viewModel.onClickSelectButton();
        } else if (id == R.id.back_area) {
            finish();
        } else if (id == R.id.ll_delete) {
            viewModel.onClickBottomMenuDelete();
        } else if (id == R.id.ll_offline) {
            viewModel.onClickBottomMenuOffline();
        } else if (id == R.id.btn_mark_favorites) {
            setResult(RESULT_CODE_NO_DATA);
            finish();
        } else if (id == R.id.menu_layout) {
            viewModel.onClickBottomMenu();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_favorites);
        // Pairs with the exit transition applied in finish().
        overridePendingTransition(R.anim.anim_enter,R.anim.anim_no_change);

        appBarLayout = findViewById(R.id.app_bar_layout);
        appbarContent = findViewById(R.id.appbar_content);
        downloadSnackBar = findViewById(R.id.downloadSnackBar);
        topCardBg = findViewById(R.id.topcard_bg);
        noDataLayout = findViewById(R.id.noDataLayout);
        tvOperation = findViewById(R.id.tv_operation);
        tvCancel = findViewById(R.id.tv_cancel);
        selectLayout = findViewById(R.id.select_layout);
        selectLayout.setOnClickListener(this);
        menuLayout = findViewById(R.id.menu_layout);
        menuLayout.setOnClickListener(this);
        backArea = findViewById(R.id.back_area);
        backArea.setOnClickListener(this);
        guideView = findViewById(R.id.guideView);
        tvTitle = findViewById(R.id.tv_title);
        tvTitleMiddle = findViewById(R.id.tv_title_middle);
        TextView btnFavorites = findViewById(R.id.btn_mark_favorites);
        tvTitleLeft = findViewById(R.id.tv_title_left);
        llDelete = findViewById(R.id.ll_delete);
        llOffline = findViewById(R.id.ll_offline);
        llDelete.setOnClickListener(this);
        llOffline.setOnClickListener(this);
        flLoadingView = findViewById(R.id.fl_loading);
        loaddingView = findViewById(R.id.iv_loading);
        btnFavorites.setOnClickListener(this);
        bottomMask = findViewById(R.id.view_favorite_bottom_mask);
        cancelLayout = findViewById(R.id.cancel_layout);
        cancelLayout.setOnClickListener(this);
        collapsingToolbarLayout = findViewById(R.id.collapsingToolbarLayout);
        actionBarLayout = findViewById(R.id.action_bar_layout);
        tvFavoritesTip = findViewById(R.id.tvFavoritesTip);
        Resources resources = getResources();
        // Reading the column count from resources lets it differ by configuration. The same count
        // goes to the item decoration so the spacing matches the columns.
        int spanCount = resources.getInteger(R.integer.paint_list_span_count);
        favoritesRecycler = findViewById(R.id.favorites_recycler);
        // Scoped to this activity, so the view model survives configuration changes. It must exist
        // before the item listener, the scroll and offset listeners and observeLiveDataState use
        // it.
        viewModel = new ViewModelProvider(
                this,
                new BaseViewModel.Factory(getApplication())
        ).get(MyFavoritesViewModel.class);

        adapter = new MyFavoritesListAdapter(this);
        GridLayoutManager layoutmanager = new GridLayoutManager(this, spanCount);

        favoritesRecycler.setLayoutManager(layoutmanager);
        favoritesRecycler.setAdapter(adapter);
        int interval_long = resources.getDimensionPixelSize(R.dimen.paint_listitem_interval_long);
        favoritesRecycler.addItemDecoration(new MyFavoritesListAdapter.CategoryItemDecoration(spanCount, interval_long));
        // Callbacks map to actions as follows: onItemClick deletes the item at once, onItemRetry
        // is an ordinary tap, onItemComplete asks for confirmation before deleting, and
        // onItemRemove does nothing.
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            protected void onItemClick(View view, int position, FavoriteListItem item) {
                // Every delete path in this activity dismisses the adapter's animation before the
                // view model removes the item.
                adapter.dismissAnimation();
                viewModel.onDeleteItem(position);
            }

            @Override
            protected void onItemRetry(View view, int position, FavoriteListItem item) {
                // In selection mode a tap only toggles selection. Otherwise a locked item opens
                // only for VIP users or after a watched reward ad (justUnlock true), and any other
                // item opens directly with justUnlock false.
                if (viewModel.getOpenSelectOptionLiveData().getValue()) {
                    viewModel.onClickItem(position);
                } else {
                    if (item.getItem().isLock() && !IAPVipHelper.isVipUser()) {
                        playReward(view, item.getItem());
                    } else {
                        openPaintActivity(MyFavoritesActivity.this, view, item.getItem(), false);
                    }
                }

            }

            @Override
            protected void onItemComplete(View view, int position, FavoriteListItem item) {
                showDeleteAlertDialog(true, position);
            }

            @Override
            protected void onItemRemove(View view, int position, FavoriteListItem item) {

            }
        });

        favoritesRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Logger2.debug("---onScrollStateChanged------%s", newState);
                // 滑动
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    adapter.dismissAnimation();
                    viewModel.onScrollRecyclerView();
                }
            }
        });

        int toolbarHeight = resources.getDimensionPixelSize(R.dimen.action_bar_height);
        // For example, a 240px max height with a 56px action bar gives moveDistance 184.
        moveDistance = resources.getDimensionPixelSize(R.dimen.favorite_appbar_max_height) - toolbarHeight;
        // The parallax multiplier is changed only when AppUtils.isAgreed is true; otherwise the
        // layout's own value stays.
        if (AppUtils.isAgreed(this)) {
            CollapsingToolbarLayout.LayoutParams layoutParams = (CollapsingToolbarLayout.LayoutParams) appbarContent.getLayoutParams();
            layoutParams.setParallaxMultiplier(0.12f);
            appbarContent.setLayoutParams(layoutParams);
        }
        // Keeps the header background ahead of the bar: it moves 2× the offset while collapsing
        // and 3× once fully collapsed. For example, offset -50 gives translationY -100. At offset
        // 0 with the header content hidden, the background is pushed up by 3 × moveDistance so it
        // stays out of view. In that case the middle title is shown, unless selection mode is on,
        // and Cancel becomes visible.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                Logger2.debug(String.valueOf(offset));
                setTitleAlpha(offset);
                if (offset == 0) {
                    if (appbarContent.getVisibility() == View.VISIBLE) {
                        topCardBg.setTranslationY(0);
                    } else {
                        topCardBg.setTranslationY(-3 * moveDistance);
                        if (!viewModel.getOpenSelectOptionLiveData().getValue()) {
                            tvTitleMiddle.setAlpha(1f);
                        }
                        cancelLayout.setVisibility(View.VISIBLE);
                    }
                } else if (Math.abs(offset) >= appBarLayout.getTotalScrollRange()) {
                    topCardBg.setTranslationY(3 * offset);
                } else {
                    topCardBg.setTranslationY(2 * offset);
                }
                // The stored offset is frozen during selection mode so titleCountChange can
                // restore the titles as they were before selection started.
                if (!viewModel.getOpenSelectOptionLiveData().getValue())
                    MyFavoritesActivity.this.offset = offset;
            }
        });

        // Observers are registered only after every view, the adapter and the listeners exist,
        // because each callback touches them. LiveData delivers current values once the activity
        // reaches STARTED.
        observeLiveDataState();
        downloadSnackBar.setStateListener(new FavoriteSnackBarView.SnackBarStateListener() {
            @Override
            public void onHeightChanged(int i) {
                // The collapsed height grows by the snackbar height i so the snackbar fits under
                // the action bar. When i drops to 0 outside selection mode and the snackbar is no
                // longer showing, the header hidden by collapseToolbar is restored. It comes back
                // collapsed with no animation, with Select shown again and Cancel hidden.
                collapsingToolbarLayout.setMinimumHeight(actionBarLayout.getHeight() + i);
                if (i == 0 && !viewModel.getOpenSelectOptionLiveData().getValue() && !downloadSnackBar.isShowing()) {
                    Logger2.debug(String.valueOf(i));
                    if (appbarContent.getVisibility() == View.GONE) {
                        appbarContent.setVisibility(View.VISIBLE);
                        appBarLayout.setExpanded(false, false);
                        cancelLayout.setVisibility(View.GONE);
                        selectLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void cancel() {
                viewModel.onClickSnackbarCancel();
            }

            @Override
            public void onRetry() {
                viewModel.onClickSnackbarRetry();
            }
        });
        // Measures window positions as they are at this point in onCreate.
        calulateTranslationDistance();
        // Unregistered in onDestroy. Each local "become_vip" broadcast rebinds the grid.
        LocalBroadcastManager.getInstance(this).registerReceiver(becomeVipReceiver,new IntentFilter("become_vip"));
    }

    /**
     * Only the x coordinates are used. For example, the middle title at x 400 and the left title
     * at x 48 give translateX 352.
     */
    private void calulateTranslationDistance() {
        int[] locationMiddle = new int[2];
        int[] locationLeft = new int[2];
        tvTitleLeft.getLocationInWindow(locationLeft);
        tvTitleMiddle.getLocationInWindow(locationMiddle);
        translateX = locationMiddle[0] - locationLeft[0];
    }

    /**
     * Skips the collapse on the first call only; later calls collapse the app bar instantly and
     * clear its lifted state.
     */
    private void checkFirst() {
        if (!isFirst) {
            appBarLayout.setExpanded(false, false);
            appBarLayout.setLifted(false);
        }
        isFirst = false;
    }

    /**
     * The parameter is true while selection mode is on. The back area then fades from 1 to 0 over
     * 100 ms, and fades back in when selection ends.
     */
    private void backAnimation(boolean finishSelect) {
        float start = finishSelect ? 1 : 0;
        float stop = finishSelect ? 0 : 1;
        ObjectAnimator alpha = ObjectAnimator.ofFloat(backArea, "alpha", start, stop);
        alpha.setDuration(100);
        alpha.start();
    }

    /**
     * Driven by the select-option LiveData. The adapter is told first so the items redraw in the
     * new mode before the header is rearranged.
     */
    private void changeSelected(boolean sel) {
        adapter.setOpenSelectOption(sel);
        changeTitleColumn(sel);
    }

    /**
     * The handler is shared with RewardAdsHelper, so all its pending posts are removed before the
     * helper is destroyed. The VIP receiver is unregistered, and the dialog references are
     * dropped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        adapter.whenDestory();
        uiHandler.removeCallbacksAndMessages(null);
        if (playRewardAdsHelper != null) {
            playRewardAdsHelper.destroy();
        }
        if (becomeVipReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(becomeVipReceiver);
        }
        if (deleteDialog != null) {
            deleteDialog = null;
        }

        if (noWifiDialog != null) {
            noWifiDialog = null;
        }
    }

    /**
     * Cancels any pending ad timeout and hides the loading overlay. Otherwise onBackPressed would
     * keep ignoring back because the overlay stays visible.
     */
    @Override
    protected void onPause() {
        super.onPause();
        viewModel.onPause();
        cancelPlayRewardAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewModel.onResume();
        // Reapplies the current delete/offline enable pair directly from the LiveData value
        // instead of waiting for a new emission. It is skipped if no pair has been set yet.
        if (viewModel.getBottomButtonClickableLiveData() != null && viewModel.getBottomButtonClickableLiveData().getValue() != null) {
            setViewClickable(llDelete, viewModel.getBottomButtonClickableLiveData().getValue().first);
            setViewClickable(llOffline, viewModel.getBottomButtonClickableLiveData().getValue().second);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        viewModel.onStart();
    }

    private void observeLiveDataState() {
        viewModel.getOfflineEnableLiveData()
                .observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean aBoolean) {
                        // Turning offline support off hides both Select and Cancel, so selection
                        // mode cannot be entered from the header.
                        if (aBoolean) {
                            selectLayout.setVisibility(View.VISIBLE);
                            adapter.setOpenOffline(true);
                        } else {
                            selectLayout.setVisibility(View.GONE);
                            cancelLayout.setVisibility(View.GONE);
                            adapter.setOpenOffline(false);
                        }
                    }
                });
        viewModel.getSelectNumLiveData()
                .observe(this, new Observer<Integer>() {
                    @Override
                    public void onChanged(Integer integer) {
                        tvTitleLeft.setText(setTitleSelected(integer));
                    }
                });
        viewModel.getShowDeleteDialogLiveData()
                .observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean show) {
                        showDeleteAlertDialog(show);
                    }
                });

        viewModel.getShowNoWifiDialogLiveData()
                .observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean show) {
                        showNoWifiAlertDialog(show);
                    }
                });

        viewModel.getOpenSelectOptionLiveData()
                .observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean aBoolean) {
                        changeSelected(aBoolean);
                    }
                });

        // Chooses between a full reset and per-position updates. If the new list has the same size
        // and the same item ids in the same order, only positions whose items are not equal are
        // replaced. For example, old [a,b,c] and new [a,b',c] replace position 1 only, while new
        // [a,c] or a reordering resets everything. The adapter receives copy() results, so later
        // emissions are compared against what the adapter holds.
        viewModel.getItemListLiveData()
                .observe(this, new Observer<List<FavoriteListItem>>() {
                    @Override
                    public void onChanged(List<FavoriteListItem> newDatas) {
                        List<FavoriteListItem> listData = adapter.getPaintWorkItemList();
                        boolean refreshWhole = false;
                        if (listData != null && listData.size() == newDatas.size()) {
                            for (int i = 0; i < newDatas.size(); i++) {
                                if (!TextUtils.equals(newDatas.get(i).getItem().getItemId(), listData.get(i).getItem().getItemId())) {
                                    refreshWhole = true;
                                    break;
                                }
                            }

                        } else {
                            refreshWhole = true;
                        }

                        if (refreshWhole) {
                            List<FavoriteListItem> list = new ArrayList<>();
                            for (FavoriteListItem item : newDatas) {
                                list.add(item.copy());
                            }
                            adapter.resetList(list);
                        } else {
                            for (int i = 0; i < newDatas.size(); i++) {
                                FavoriteListItem oldItem = listData.get(i);
                                FavoriteListItem newItem = newDatas.get(i);
                                if (!oldItem.equals(newItem)) {
                                    adapter.setListItem(i, newItem.copy());
                                    Logger2.debug("livedata 局部刷新：" + i + "  " + newItem);
                                }
                            }
                        }
                        // The layout switches only when the grid was hidden. Repeated non-empty
                        // emissions therefore leave the scroll flags and button visibility alone.
                        // An empty list pins the app bar, shows the empty layout and tip, and
                        // hides Select.
                        if (newDatas.size() > 0) {
                            if (favoritesRecycler.getVisibility() == View.GONE) {
                                setScrollFlags(false);
                                favoritesRecycler.setVisibility(View.VISIBLE);
                                noDataLayout.setVisibility(View.GONE);
                                tvFavoritesTip.setVisibility(View.GONE);
                                if (viewModel.getOfflineEnableLiveData().getValue()) {
                                    selectLayout.setVisibility(View.VISIBLE);
                                } else {
                                    selectLayout.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            setScrollFlags(true);
                            favoritesRecycler.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.VISIBLE);
                            tvFavoritesTip.setVisibility(View.VISIBLE);
                            selectLayout.setVisibility(View.GONE);
                        }
                    }
                });

        viewModel.getShowBottomMenuLiveData()
                .observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean aBoolean) {
                        showBottomMenu(aBoolean);
                    }
                });

        viewModel.getBottomButtonClickableLiveData()
                .observe(this, new Observer<Pair<Boolean, Boolean>>() {
                    @Override
                    public void onChanged(Pair<Boolean, Boolean> booleanBooleanPair2) {
                        setViewClickable(llDelete, booleanBooleanPair2.first);
                        setViewClickable(llOffline, booleanBooleanPair2.second);
                    }
                });

        viewModel.getShowSnackbarLiveData()
                .observe(this, new Observer<SnackbarState>() {
                    @Override
                    public void onChanged(SnackbarState snackbarState) {
                        if (downloadSnackBar != null) {
                            controlSnackbar(snackbarState);
                        }
                    }
                });

        viewModel.getOfflineCountStateLiveData()
                .observe(this, new Observer<OfflineCountState>() {
                    @Override
                    public void onChanged(OfflineCountState offlineCountState) {
                        if (downloadSnackBar != null) {
                            downloadSnackBar.setSnackBarLoadingText(offlineCountState);
                        }
                    }
                });

        viewModel.getGuideStepLiveData()
                .observe(this, new Observer<Integer>() {
                    @Override
                    public void onChanged(Integer integer) {
                        showGuideOnStep(integer);
                    }
                });

    }

    /**
     * The large title fades out over the first 40% of moveDistance, and the middle title fades in
     * over the remaining 60%. With moveDistance 200: |offset| 40 gives top 0.5 and bottom 0;
     * |offset| 140 gives top 0 and bottom 1 − 60/120 = 0.5; |offset| 200 gives bottom 1.
     */
    private void setTitleAlpha(int offset) {
        float topAlpha = Math.abs(offset) <= moveDistance * 0.4f ? 1 - Math.abs(offset) / (moveDistance * 0.4f) : 0;
        float bottomAlpha = Math.abs(offset) > moveDistance * 0.4f ? 1 - (moveDistance - Math.abs(offset)) / (moveDistance * 0.6f) : 0;
        tvTitle.setAlpha(topAlpha);
        tvTitleMiddle.setAlpha(bottomAlpha);
    }

    /**
     * Fills the count into the template and highlights it with a colour and text size span. If the
     * template starts with "{", the placeholder comes first, so the number gets only a trailing
     * space; otherwise it is padded on both sides, as in " 3 ". If the padded number cannot be
     * found in the result, the text is returned unstyled.
     */
    private SpannableString setTitleSelected(int count) {
        String selected = getString(R.string.gvessel_favorite_title_picture_selected_count);
        String num;
        if (selected.indexOf("{") == 0) {
            num = count + " ";
        } else {
            num = " " + count + " ";
        }
        String result = AppUtils.formatTemplate(selected, num);
        SpannableString spannableString = new SpannableString(result);
        int start = result.indexOf(num);
        if (start == -1) {
            return spannableString;
        } else {
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFB47EE3")), start, start + num.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.text_size_favorite_title_count)), start, start + num.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    private void controlSnackbar(SnackbarState state) {
        Logger2.debug(String.valueOf(viewModel.getOpenSelectOptionLiveData().getValue()));
        // DEFAULT only dismisses the snackbar. Downloading and failed both collapse the header
        // first, so the snackbar shows under the action bar.
        switch (state) {
            case DEFAULT:
                Logger2.debug("cancel");
                downloadSnackBar.dismiss();
                break;
            case DOWNLOADING:
                Logger2.debug("下载");
                collapseToolbar();
                downloadSnackBar.showDownloading();
                break;
            case DOWNLOAD_FAILED:
                Logger2.debug("失败");
                collapseToolbar();
                downloadSnackBar.showFailed();
                break;
        }
    }

    private void collapseToolbar() {
        // Has no effect in selection mode. Otherwise it hides the header content and Select, and
        // shows Cancel (only when offline is enabled) relabelled with the select text. Cancel
        // calls the same toggle, so it still enters selection.
        if (!viewModel.getOpenSelectOptionLiveData().getValue()) {
            appbarContent.setVisibility(View.GONE);
            selectLayout.setVisibility(View.GONE);
            if (viewModel.getOfflineEnableLiveData().getValue()) {
                cancelLayout.setVisibility(View.VISIBLE);
            }
            tvCancel.setText(getResources().getString(R.string.gvessel_favorite_select));
        }
    }

    private void translateView(View view, float x) {
        // Animates from the current translation over 600 ms, matching the bottom menu slide.
        view.animate().translationX(x).setDuration(600).start();
    }

    private void titleCountChange(boolean finishSelect) {
        // When selection opens, the visible title cross-fades into the count title. When the fade
        // ends, the mode is checked again because it may have flipped during the 150 ms animation;
        // the titles are then set for selection or restored from the stored offset. When selection
        // closes, the alphas are set at once with no animation.
        if (finishSelect) {
            boolean nowIsMiddle = offset >= moveDistance;
            textChangeAnimation(nowIsMiddle ? tvTitleMiddle : tvTitle, tvTitleLeft, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (viewModel.getOpenSelectOptionLiveData().getValue()) {
                        tvTitleMiddle.setAlpha(0);
                        tvTitle.setAlpha(0);
                        tvTitleLeft.setAlpha(1);
                    } else {
                        setTitleAlpha(offset);
                    }
                }
            });
        } else {
            tvTitleMiddle.setAlpha(offset >= moveDistance ? 1 : 0);
            tvTitle.setAlpha(1);
            tvTitleLeft.setAlpha(0);
        }
    }

    /**
     * Runs the animations one after the other: 50 ms fade-out, then 100 ms fade-in. The listener
     * is attached to the fade-in, so it fires when the whole sequence finishes.
     */
    private void textChangeAnimation(View oldText, View newText, Animator.AnimatorListener lis) {
        ObjectAnimator alphaOut = ObjectAnimator.ofFloat(oldText, "alpha", 1, 0);
        alphaOut.setDuration(50);
        ObjectAnimator alphaIn = ObjectAnimator.ofFloat(newText, "alpha", 0, 1);
        alphaIn.setDuration(100);
        AnimatorSet set = new AnimatorSet();
        set.play(alphaOut).before(alphaIn);
        if (lis != null) {
            alphaIn.addListener(lis);
        }
        set.start();
    }

    /**
     * Jumps the app bar first, then hides the header content in selection mode or while the
     * snackbar is showing. The middle title slides left by translateX when selection opens, or
     * snaps back when it closes, followed by checkFirst. Last, the Cancel label switches between
     * cancel and select.
     */
    private void titleTranslate(boolean openSelect) {
        coordinatorLayoutScrollToTop(openSelect);
        appbarContent.setVisibility(openSelect || downloadSnackBar.isShowing() ? View.GONE : View.VISIBLE);
        if (openSelect) {
            translateView(tvTitleMiddle, -translateX);
        } else {
            tvTitleMiddle.setTranslationX(0);
            checkFirst();
        }
        tvCancel.setText(openSelect ? getResources().getString(R.string.gvessel_favorite_cancel) : getResources().getString(R.string.gvessel_favorite_select));
    }

    /**
     * Called with true while selection mode is on. The bottom mask is shown and the Cancel/Select
     * swap happens only when offline is enabled. Then the title fade, title slide and back-area
     * fade run in that order.
     */
    private void changeTitleColumn(boolean finishSelect) {
        bottomMask.setVisibility(finishSelect ? View.VISIBLE : View.GONE);
        if (viewModel.getOfflineEnableLiveData().getValue()) {
            cancelLayout.setVisibility(finishSelect ? View.VISIBLE : View.GONE);
            selectLayout.setVisibility(finishSelect ? View.GONE : View.VISIBLE);
        }

        tvTitleLeft.setVisibility(finishSelect ? View.VISIBLE : View.GONE);
        titleCountChange(finishSelect);
        titleTranslate(finishSelect);
        backAnimation(finishSelect);
    }

    private void showBottomMenu(boolean show) {
        float gap = getResources().getDimensionPixelOffset(R.dimen.favvorite_activity_bottom_layout_height);
        // A single target value animates from the current translation, so repeated calls with the
        // same flag leave the menu where it is. Showing lifts the menu by its bar height over 600
        // ms; hiding returns it to 0.
        ObjectAnimator moveUp = ObjectAnimator.ofFloat(menuLayout, "translationY", show ? -gap : 0);
        moveUp.setDuration(600);
        moveUp.start();
    }

    private void setViewClickable(View view, boolean click) {
        view.setClickable(click);
        view.setEnabled(click);
        // Disabled buttons are also put in the pressed drawable state, and enabled ones are
        // cleared from it.
        view.setPressed(!click);
    }


    private void playReward(View view, PaintItem galleryItemModel) {
        // Created on first use and reused, sharing uiHandler so onDestroy can clear its posts.
        // Load start shows the overlay. A timeout shows a toast and hides the overlay. Closing the
        // ad hides the overlay and opens the picture with justUnlock true, but only if the ad was
        // watched.
        if (playRewardAdsHelper == null) {
            playRewardAdsHelper = new RewardAdsHelper(uiHandler);
        }
        playRewardAdsHelper.loadRewardAd(AdsLogEventHelper.AdPosition.REWARD_WATERMARK_COMPLETE,
                new RewardAdsHelper.RewardAdListener() {
                    @Override
                    public void onLoadTimeout() {
                        ToastUtils.showResourceWithGravity(R.string.gvessel_common_toast_loadads_fail, new ToastUtils.ToastGravity(Gravity.CENTER, 0, 0));
                        hideLoading();
                    }

                    @Override
                    public void onAdReady() {
                        // loadRewardAd reports a failed display here.
                        ToastUtils.showResourceWithGravity(R.string.gvessel_common_toast_loadads_fail, new ToastUtils.ToastGravity(Gravity.CENTER, 0, 0));
                        hideLoading();
                    }

                    @Override
                    public void onLoadStart() {
                        showLoading();
                    }

                    @Override
                    public void onRewardEarned() {
                    }

                    @Override
                    public void onAdClosed(boolean watched) {
                        hideLoading();
                        if (!watched) {
                            return;
                        }
                        openPaintActivity(MyFavoritesActivity.this, view, galleryItemModel, true);
                    }
                });
    }

    /**
     * Called from onPause, so leaving the screen drops a pending ad timeout and the overlay.
     */
    private void cancelPlayRewardAd() {
        if (playRewardAdsHelper != null) {
            playRewardAdsHelper.cancelTimeout();
        }
        hideLoading();
    }

    private void showLoading() {
        flLoadingView.setVisibility(View.VISIBLE);
        loaddingView.setVisibility(View.VISIBLE);
        loaddingView.playAnimation();
    }

    /**
     * The visibility guard makes repeated calls do nothing after the first, so the animation is
     * paused only once.
     */
    private void hideLoading() {
        if (flLoadingView.getVisibility() == View.VISIBLE) {
            flLoadingView.setVisibility(View.GONE);
            loaddingView.setVisibility(View.GONE);
            loaddingView.pauseAnimation();
        }
    }

    /**
     * If the tapped cell's thumbnail holds a bitmap that is not recycled, an immutable RGB_565
     * copy is stored in PaintActivity.bitmapHashMap under the item id before launch. The paint
     * screen receives the item, the "library" source and the unlock flag as extras.
     */
    private void openPaintActivity(Context context, View view, PaintItem itemData, boolean justUnlock) {
        OfflineProgressImageView iv = view.findViewById(R.id.iv_paint_thumbnail);
        if (iv != null) {
            BitmapDrawable bitmapDrawable= (BitmapDrawable) iv.getDrawable();
            if(null != bitmapDrawable && null != bitmapDrawable.getBitmap()&&!bitmapDrawable.getBitmap().isRecycled()){
                Bitmap bitmap=bitmapDrawable.getBitmap().copy(Bitmap.Config.RGB_565,false);
                PaintActivity.bitmapHashMap.put(itemData.getItemId(), bitmap);
            }
        }


        Intent intent = new Intent(context, PaintActivity.class);
        intent.putExtra("data_item", itemData);
        intent.putExtra("source", "library");
        intent.putExtra("just_unlock", justUnlock);
        Logger2.tag("favorite").d("into paint");
        ActivityLauncher.startActivity(MyFavoritesActivity.this, intent);
    }

    /**
     * The -1 position marks a delete requested by the view model rather than by a single item.
     */
    private void showDeleteAlertDialog(boolean show) {
        showDeleteAlertDialog(show, -1);
    }

    /**
     * One dialog instance is created on first use, but its buttons are rebound on each show so
     * they capture the current position. A position of 0 or more comes from a single item: delete
     * removes it directly, and cancel dismisses the dialog locally. A position of -1 routes both
     * buttons to the view model. While the dialog is already showing, a new request returns early
     * and keeps the earlier buttons.
     */
    private void showDeleteAlertDialog(boolean show, int position) {
        if (show) {
            if (deleteDialog != null && deleteDialog.isShowing()) {
                return;
            }
            if (deleteDialog == null) {
                AlertDialog dialog = AlertDialog.createCommon(this);
                dialog.setTitle(getString(R.string.gvessel_favorite_dialog_delete_picture));
                dialog.setContentText(getString(R.string.gvessel_favorite_dialog_delete_picture_warning));
                dialog.setBottomSpaceWeighted(!AppUtils.isAgreed(this));
                deleteDialog = dialog;
            }
            deleteDialog.setLeftButton(getString(R.string.gvessel_favorite_bottom_menu_delete), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position >= 0) {
                        adapter.dismissAnimation();
                        viewModel.onDeleteItem(position);
                    } else {
                        viewModel.onClickDeleteAlertConfirm();
                    }
                }
            });
            deleteDialog.setRightButton(getString(R.string.gvessel_favorite_cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position >= 0) {
                        adapter.dismissAnimation();
                        showDeleteAlertDialog(false);
                    } else {
                        viewModel.onClickDeleteAlertCancel();
                    }

                }
            });
            deleteDialog.show();

        } else {
            if (deleteDialog != null) {
                deleteDialog.dismiss();
            }
        }
    }

    private void showNoWifiAlertDialog(boolean show) {
        Logger2.tag("showNoWifi").d("show");
        // The buttons depend on no argument, so they are bound once when the dialog is created.
        // Both buttons only notify the view model.
        if (show) {
            if (noWifiDialog != null && noWifiDialog.isShowing()) {
                return;
            }
            if (noWifiDialog == null) {
                AlertDialog dialog = AlertDialog.createCommon(this);
                dialog.setTitle(getString(R.string.gvessel_favorite_dialog_no_wifi));
                dialog.setContentText(getString(R.string.gvessel_favorite_dialog_no_wifi_warning));
                dialog.setLeftButton(getString(R.string.gvessel_favorite_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewModel.onClickNoWifiAlertCancel();
                    }
                });
                dialog.setRightButton(getString(R.string.gvessel_favorite_dialog_download), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger2.tag("noWifi").d("click download");
                        viewModel.onClickNoWifiAlertConfirm();
                    }
                });
                dialog.setBottomSpaceWeighted(!AppUtils.isAgreed(this));
                noWifiDialog = dialog;
            }
            noWifiDialog.show();
        } else {
            if (noWifiDialog != null) {
                noWifiDialog.dismiss();
            }
        }
    }

    /**
     * Step 0 hides and clears the guide. Step 1 shows the intro dialog, whose confirm button lets
     * the view model advance. Step 2 pins the app bar and cuts a hole in the mask around
     * tvOperation in window coordinates. Step 3 lets the bar scroll again and places the finger at
     * 60% of the width of the grid's first child on screen. Step 4 points at the top centre of the
     * offline button. Other values are ignored.
     */
    private void showGuideOnStep(int step) {
        if (guideView == null) {
            return;
        }
        switch (step) {
            case 0:
                guideView.setVisibility(View.GONE);
                guideView.clear();
                break;
            case 1:
                guideView.showDialog(new FavoriteGuideView.GuideStartListener() {
                    @Override
                    public void onConfirm() {
                        viewModel.onClickGuideStartButton();
                    }
                });
                break;
            case 2:
                setScrollFlags(true);
                int[] l = new int[2];
                tvOperation.getLocationInWindow(l);
                Rect rect2 = new Rect();
                rect2.set(l[0], l[1], l[0] + tvOperation.getWidth(), l[1] + tvOperation.getHeight());
                guideView.showPiercedMask(rect2);
                break;
            case 3:
                setScrollFlags(false);
                View childView0 = favoritesRecycler.getChildAt(0);
                guideView.showFinger((int) (childView0.getWidth() * 0.6f), childView0.getHeight());
                break;
            case 4:
                int[] l2 = new int[2];
                llOffline.getLocationInWindow(l2);
                int y = l2[1];
                guideView.showOfflineGuide(l2[0] + llOffline.getWidth() / 2, y);
                break;
        }

    }

    /**
     * true sets only EXIT_UNTIL_COLLAPSED without SCROLL, so the header does not scroll with the
     * grid. false adds SCROLL and SNAP, so the header collapses with the grid and settles fully
     * expanded or collapsed. The params are set again so the change takes effect.
     */
    private void setScrollFlags(boolean scroll) {
        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
        if (scroll) {
            layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        } else {
            layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
        }
        collapsingToolbarLayout.setLayoutParams(layoutParams);
    }

    /**
     * Bound to the main looper and given to RewardAdsHelper. onDestroy removes all its callbacks
     * and messages.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    private final BroadcastReceiver becomeVipReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            changeAdsRemovedState();
        }
    };

    /**
     * Rebinds every item without changing the list, so anything the adapter draws from VIP status
     * is redrawn.
     */
    private void changeAdsRemovedState() {
        adapter.notifyDataSetChanged();
    }
}
