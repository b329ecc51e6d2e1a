/*
 * WebView that, on API 21 and 22 only, is built on a context made from a fresh default
 * Configuration instead of the caller's. It always renders through a software layer, and both
 * constructors route through the three-argument one.
 */
package art.color.planet.paint.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

public class CompatWebView extends WebView {

    public CompatWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompatWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(createCompatContext(context), attrs, defStyleAttr);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    // On API 21-22 the WebView gets a context built from an empty configuration
    private static Context createCompatContext(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            context = context.createConfigurationContext(new Configuration());
        }
        return context;
    }

}
