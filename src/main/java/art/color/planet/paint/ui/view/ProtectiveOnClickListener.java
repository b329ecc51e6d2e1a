/*
 * Click listener that forwards to onProtectClick only while its ClickProtectHelper reports
 * isClickEnable(). Each listener instance owns its own helper, so the gating is per listener, and
 * the interval constructor simply passes its value to that helper.
 */
package art.color.planet.paint.ui.view;

import android.view.View;

import art.color.planet.paint.utils.ClickProtectUtils;

public abstract class ProtectiveOnClickListener implements View.OnClickListener {
    private final ClickProtectUtils.ClickProtectHelper clickProtectHelper;

    public ProtectiveOnClickListener(int interval) {
        clickProtectHelper = new ClickProtectUtils.ClickProtectHelper(interval);
    }

    public ProtectiveOnClickListener() {
        clickProtectHelper = new ClickProtectUtils.ClickProtectHelper();
    }

    protected abstract void onProtectClick(View view);

    @Override
    public void onClick(View view) {
        if (!clickProtectHelper.isClickEnable()) {
            return;
        }
        onProtectClick(view);
    }
}
