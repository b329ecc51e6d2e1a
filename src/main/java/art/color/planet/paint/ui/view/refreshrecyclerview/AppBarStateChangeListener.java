/*
 * Turns AppBarLayout offset callbacks into three coarse states (expanded, collapsed and in
 * between) and lets subclasses override two empty hooks. Each new offset goes first to
 * onOffsetRealChanged. onStateChanged fires only when the state differs from mCurrentState, which
 * is static and so shared by every instance.
 */
package art.color.planet.paint.ui.view.refreshrecyclerview;

import com.google.android.material.appbar.AppBarLayout;

public class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public static enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * Starts at Integer.MAX_VALUE so that the first real callback never matches and is always
     * processed.
     */
    private int offset = Integer.MAX_VALUE;

    public static State mCurrentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        if (offset == i) {
            return;
        }
        offset = i;
        onOffsetRealChanged(appBarLayout,offset);
        if (i == 0) {
            if (mCurrentState != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            mCurrentState = State.EXPANDED;
        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
            if (mCurrentState != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            mCurrentState = State.COLLAPSED;
        } else {
            if (mCurrentState != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE);
            }
            mCurrentState = State.IDLE;
        }
    }

    public void onStateChanged(AppBarLayout appBarLayout, State state) {

    }

    public void onOffsetRealChanged(AppBarLayout appBarLayout, int offset) {

    }
}
