/*
 * Builds a horizontal row of equally wide tabs from a list of pager items, tracks which tab is
 * selected, and reports taps to a NavigationCallback. A tap on another tab selects it and fires
 * onTabSelected. Taps on the selected tab are split into single and double clicks by timing. The
 * tabs and tabViews lists are parallel, and each view's tag holds its index. Because of this,
 * setDataAndRefreshView must run before selectTab or setTabBadge can touch any view. Each tab
 * animates its Lottie icon on press and selection, and can show a badge with a red point that
 * replays periodically.
 */
package art.color.planet.paint.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.main.MainTabType;
import art.color.planet.paint.ui.adapter.BaseMainPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainNavigationView extends LinearLayout {
    /**
     * -1 means no tab is selected; this is the state before the first selectTab call.
     */
    private int selectedIndex = -1;//now
    private int previousIndex = -1;//before
    /**
     * lastClickTime marks the last single click on the selected tab, and lastDoubleClickTime marks
     * the last reported double click.
     */
    private long lastClickTime, lastDoubleClickTime;

    private final List<BaseMainPagerAdapter.PagerItem> tabs = new ArrayList<>();
    private NavigationCallback callback;
    private final List<TabItemView> tabViews = new ArrayList<>();

    public MainNavigationView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void buildTabs(@NonNull List<BaseMainPagerAdapter.PagerItem> items) {
        // An empty list returns early, which keeps the existing tabs and views.
        if (items.isEmpty()) {
            return;
        }
        tabs.clear();
        tabs.addAll(items);
        if (getChildCount() > 0) {
            removeAllViews();
        }
        tabViews.clear();
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v instanceof TabItemView) {
                    // The tag set in the loop below is the tab's index in both tabs and tabViews.
                    int index = (int) ((TabItemView) v).getTag();
                    MainTabType tab = tabs.get(index).tab;

                    if (selectTab(index)) {
                        // Zeroed so that the tap which selects a tab can never pair with the next
                        // tap to form a double click.
                        lastClickTime = 0;
                        if (callback != null) {
                            callback.onTabSelected(tab);
                        }
                    } else {
                        boolean doubleClick = false;
                        long now = System.currentTimeMillis();
                        long offsetA = now - lastClickTime;
                        long offsetB = now - lastDoubleClickTime;
                        // A double click is a tap within 200 ms of the previous single click and
                        // more than 1000 ms after the last double click. Example: taps at 5000 and
                        // 5150 give offsetA 150, so a double click fires. A third tap at 5300 sees
                        // lastClickTime reset to 0, so it counts as a single click.
                        if (offsetA < 200 && offsetB > 1000) {
                            doubleClick = true;
                        }

                        if (doubleClick) {
                            lastClickTime = 0;
                            lastDoubleClickTime = System.currentTimeMillis();
                            if (callback != null) {
                                callback.onTabDoubleClick(tab);
                            }
                        } else {
                            lastClickTime = System.currentTimeMillis();
                            if (callback != null) {
                                callback.onTabClick(tab);
                            }
                        }
                    }
                }
            }
        };
        for (int i = 0; i < items.size(); i++) {
            // Only the unselected tabs return true here. A down event on the selected tab falls
            // through to the superclass without a press animation. The up event still reaches
            // performClick, so double clicks are still detected.
            TabItemView tab = new TabItemView(getContext()) {
                @Override
                protected boolean isClickableAt(int tag) {
                    return selectedIndex != tag;
                }
            };
            tab.setTag(i);
            tab.setOnClickListener(clickListener);
            tab.bindTab(items.get(i).tab);
            // A width of 0 with weight 1 gives every tab an equal share of the row.
            LayoutParams lp = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
            addView(tab, lp);
            tabViews.add(tab);
        }
    }

    private static class TabItemView extends LinearLayout {
        MyLottieAnimationView iconView;
        AppCompatTextView titleView;
        TextView badgeView;

        MyLottieAnimationView redPointView;
        private Rect touchRect = null;

        public TabItemView(@NonNull Context context) {
            super(context);
            initViews();
        }

        private void initViews() {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.main_navigation_tab, this, true);
            iconView = view.findViewById(R.id.tab_icon_lotv);
            titleView = view.findViewById(R.id.tab_tv);
            badgeView = view.findViewById(R.id.tab_notify_tv);
            redPointView = view.findViewById(R.id.tab_red_point_lottiv);
            redPointView.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    redPointView.setVisibility(INVISIBLE);
                }
            });
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The bounds are taken on the first touch and reused for later events.
            if (touchRect == null) {
                touchRect = new Rect();
                getDrawingRect(touchRect);
            }
            // Event coordinates are view-local, so they can be compared directly with the drawing
            // rect.
            boolean hitRect = touchRect.contains((int) event.getX(), (int) event.getY());

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (isClickableAt((Integer) getTag())) {
                    playPressAnimation();
                    return true;
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (!hitRect) {
                    // Dragging outside the tab rewinds the icon that the press started.
                    resetAnimation();
                    return true;
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // Only an up event inside the tab clicks. A cancel event, or an up event outside
                // the tab, goes to the superclass.
                if (hitRect && event.getAction() == MotionEvent.ACTION_UP) {
                    performClick();
                    return true;
                }
            }

            return super.onTouchEvent(event);
        }

        protected boolean isClickableAt(int tag) {
            return false;
        }

        /**
         * The press plays only frames 0 to 7 at 1.2x speed.
         */
        void playPressAnimation() {
            iconView.pauseAnimation();
            iconView.setSpeed(1.2f);
            iconView.setFrame(0);
            iconView.setMinAndMaxFrame(0, 7);
            iconView.playAnimation();
        }

        void playSelectingAnimation() {
            iconView.pauseAnimation();
            iconView.setSpeed(1.2f);
            // Continues from the current frame to 40, so a press that is partway through carries
            // on into the selection without jumping back.
            iconView.setMinAndMaxFrame(iconView.getFrame(), 40);
            iconView.playAnimation();
        }

        void resetAnimation() {
            iconView.cancelAnimation();
            iconView.setMinAndMaxFrame(0, 40);
            iconView.setProgress(0);
        }

        void setSelectedState(boolean anime) {
            if (anime) {
                playSelectingAnimation();
            } else {
                iconView.cancelAnimation();
                // Without animation the icon jumps straight to its last frame.
                iconView.setProgress(1.0f);
            }
            titleView.setTextColor(Color.parseColor("#FFFFFFFF"));
        }


        void bindTab(MainTabType tab) {
            // Each tab type gets its own Lottie asset and title. Any other type keeps the layout's
            // defaults.
            if (MainTabType.LIBRARY.equals(tab)) {
                iconView.setAnimation("maintab_library/tab_library.json");
                titleView.setText(R.string.gvessel_mainpage_navbar_paint);
            } else if (MainTabType.DAILY.equals(tab)) {
                iconView.setAnimation("maintab_daily/tab_daily.json");
                titleView.setText(R.string.gvessel_mainpage_navbar_daily);
            } else if (MainTabType.MYART.equals(tab)) {
                iconView.setAnimation("maintab_myart/tab_myart.json");
                titleView.setText(R.string.gvessel_mainpage_navbar_my_art);
            } else if (MainTabType.SETTINGS.equals(tab)) {
                iconView.setAnimation("maintab_settings/tab_settings.json");
                titleView.setText(R.string.gvessel_mainpage_navbar_settings);
            }
        }

        void setBadgeCount(int count) {
            boolean showBadge = count > 0;
            // Counts above 99 show as "99+", so 150 becomes "99+". A count of 0 or less hides the
            // badge and clears the text.
            String badge = showBadge ? (count > 99 ? "99+" : String.valueOf(count)) : "";
            badgeView.setText(badge);
            badgeView.setVisibility(showBadge ? VISIBLE : INVISIBLE);

            if (showBadge) {
                // Removing the task before posting keeps repeated calls from starting parallel
                // replay loops.
                removeCallbacks(badgeRefreshTask);
                postOnAnimation(badgeRefreshTask);
            } else {
                redPointView.setVisibility(INVISIBLE);
                redPointView.cancelAnimation();
                removeCallbacks(badgeRefreshTask);
            }
        }

        private final Runnable badgeRefreshTask = new Runnable() {
            @Override
            public void run() {
                // Returns without re-posting when it runs off the main thread, which ends the
                // loop.
                if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
                    return;
                }
                if (redPointView != null) {
                    redPointView.setVisibility(VISIBLE);
                    redPointView.playAnimation();
                }
                // The task re-posts itself, so the red point replays every 15 seconds until a zero
                // count removes it. The listener in initViews hides the red point after each play.
                postOnAnimationDelayed(this, 15 * 1000);
            }
        };

        void setUnselectedState(boolean anime) {
            if (anime) {
                resetAnimation();
            } else {
                iconView.cancelAnimation();
                iconView.setProgress(0.0f);
            }
            titleView.setTextColor(Color.parseColor("#99FFFFFF"));
        }
    }

    /**
     * Returns true only when the index differs. Even when it is unchanged, it reapplies both
     * states without animation. Example: with 0 selected, selectTab(2) sets previous to 0 and
     * animates tab 2 in and tab 0 out. Calling selectTab(2) again sets tab 2 to its last frame and
     * tab 0 to unselected again. The index must be -1 or lie within tabViews.
     */
    public boolean selectTab(int index) {
        boolean changed = false;
        if (selectedIndex != index) {
            changed = true;
            previousIndex = selectedIndex;
            selectedIndex = index;
        }

        boolean anime = changed && selectedIndex != -1;
        if (selectedIndex >= 0) {
            tabViews.get(selectedIndex).setSelectedState(anime);
        }
        // previousIndex is range-checked, so an index left over from a longer tab list is skipped.
        if (previousIndex >= 0 && previousIndex < tabViews.size()) {
            tabViews.get(previousIndex).setUnselectedState(anime);
        }
        return changed;
    }

    /**
     * Unlike selectTab, this does nothing when the index is already selected.
     */
    public void selectTabIfChanged(int index) {
        if (selectedIndex == index) {
            return;
        }
        selectTab(index);
    }

    /**
     * Updates only the first tab whose type matches. If no tab matches, nothing changes.
     */
    public void setTabBadge(MainTabType tab, int badgeCount) {
        for (int i = 0; i < tabs.size(); i++) {
            BaseMainPagerAdapter.PagerItem pi = tabs.get(i);
            if (pi.tab.equals(tab)) {
                TabItemView itemView = tabViews.get(i);
                itemView.setBadgeCount(badgeCount);
                break;
            }
        }
    }

    public void setCallback(NavigationCallback callback) {
        this.callback = callback;
    }


    public void setDataAndRefreshView(@NonNull List<BaseMainPagerAdapter.PagerItem> items) {
        buildTabs(items);
        // If the selected index was already 0 before the rebuild, this call reports no change and
        // sets tab 0 selected without animation.
        selectTab(0);
    }

    public MainNavigationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface NavigationCallback {
        void onTabSelected(MainTabType tab);

        void onTabClick(MainTabType tab);

        void onTabDoubleClick(MainTabType tab);
    }
}
