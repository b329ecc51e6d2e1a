/*
 * A WebView that always renders through a software layer. On API 21 and 22 only, it is built on a
 * context that carries a new, empty Configuration instead of the caller's.
 */
package art.color.planet.paint.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

public class SafeWebView extends WebView {

    public SafeWebView(Context context) {
        this(context, null);
    }

    public SafeWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SafeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(createCompatContext(context), attrs, defStyleAttr);
        // disable hardware acceleration
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Returns the caller's context unchanged on every API level other than 21 and 22. It must be
     * static because it runs before the super constructor.
     */
    private static Context createCompatContext(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // on API 21-22 the WebView gets a context with a fresh configuration
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }
}
