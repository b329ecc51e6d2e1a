/*
 * View helpers: finding the Activity behind a Context and its content view, and locating views in
 * window or screen coordinates for hit tests.
 */
package art.color.planet.paint.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.RectF;
import android.view.View;

public class ViewUtils {

    public static View getContentView(Context context) {
        Activity activity = findActivity(context);
        if (activity == null) return null;
        return activity.findViewById(android.R.id.content);
    }

    /**
     * Unwraps ContextWrapper layers recursively until it reaches an Activity. A context that is
     * neither, such as the application context, gives null.
     */
    public static Activity findActivity(Context context) {
        if (context == null) return null;
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            ContextWrapper wrapper = (ContextWrapper) context;
            return findActivity(wrapper.getBaseContext());
        }

        return null;
    }

    public static int[] getLocationInWindow(View view) {
        int[] loc = new int[2];
        view.getLocationInWindow(loc);
        return loc;
    }

    /**
     * Compares raw screen coordinates, such as a MotionEvent's raw x and y, against the view's
     * on-screen bounds. The right and bottom edges are excluded, and a zero-size view never
     * contains a point.
     */
    public static boolean isPointInView(View view, float rawX, float rawY) {
        if (view == null) return false;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];

        RectF area = new RectF(x, y, x + view.getWidth(), y + view.getHeight());
        return area.contains(rawX, rawY);
    }

}
