package art.color.planet.paint.iap;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * Covers the screen while a purchase is verified (layout_iap_loading); hidden until shown.
 */
public class IAPLoadingView extends FrameLayout {

    public IAPLoadingView(Context context) {
        super(context);
    }

    public IAPLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void showLoadingView() {
        setVisibility(VISIBLE);
    }

    public void hideLoadingView() {
        setVisibility(GONE);
    }
}
