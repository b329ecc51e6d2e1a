/*
 * Click listener base that forwards to onSingleClick only when its RateLimiter's shouldProceed
 * returns true, dropping all other clicks. The int constructor passes ms to the limiter.
 */
package art.color.planet.paint.ui.view;

import android.view.View;

import art.color.planet.paint.utils.RateLimiter;

public abstract class ThrottledClickListener implements View.OnClickListener {

    private RateLimiter clickGuard;

    public ThrottledClickListener() {
        clickGuard = new RateLimiter();
    }

    public ThrottledClickListener(int ms) {
        clickGuard = new RateLimiter(ms);
    }

    abstract protected void onSingleClick(View v);

    @Override
    public void onClick(View v) {
        if (!clickGuard.shouldProceed()) {
            return;
        }
        onSingleClick(v);
    }
}
