/*
 * Turns AppBarLayout offset callbacks into three coarse states, EXPANDED at offset 0, COLLAPSED
 * once the offset reaches the total scroll range, and IDLE in between. onScrollOffset runs for
 * every new offset, while onStateChanged runs only when the category changes; subclasses override
 * these two empty hooks.
 */
package art.color.planet.paint.ui.view.refreshrecyclerview;

import com.google.android.material.appbar.AppBarLayout;

public class AppBarStateListener implements AppBarLayout.OnOffsetChangedListener {

    public enum AppBarState {
        EXPANDED, COLLAPSED, IDLE
    }

    /**
     * Static, so every listener instance and any other class reading it share one value, which is
     * updated after each offset change.
     */
    public static AppBarState currentState = AppBarState.IDLE;
    /**
     * Integer.MAX_VALUE is a sentinel no real offset matches, so the first callback is never
     * skipped as a duplicate.
     */
    private int currentOffset = Integer.MAX_VALUE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // Repeated callbacks with the same offset fire neither hook.
        if (currentOffset == offset) return;
        currentOffset = offset;

        onScrollOffset(appBarLayout, offset);

        if (offset == 0) {
            if (currentState != AppBarState.EXPANDED) {
                onStateChanged(appBarLayout, AppBarState.EXPANDED);
            }
            currentState = AppBarState.EXPANDED;
        } else if (Math.abs(offset) >= appBarLayout.getTotalScrollRange()) {
            if (currentState != AppBarState.COLLAPSED) {
                onStateChanged(appBarLayout, AppBarState.COLLAPSED);
            }
            currentState = AppBarState.COLLAPSED;
        } else {
            if (currentState != AppBarState.IDLE) {
                onStateChanged(appBarLayout, AppBarState.IDLE);
            }
            currentState = AppBarState.IDLE;
        }
    }

    public void onStateChanged(AppBarLayout appBarLayout, AppBarState state) {
    }

    public void onScrollOffset(AppBarLayout appBarLayout, int offset) {

    }
}
