/*
 * Shows toasts through one static currentToast, so each new message cancels the one still on
 * screen. Every show path ends in showMessage, which cancels, builds a centred 14 dp toast,
 * applies an optional gravity and shows it. The resource variants first resolve the string with
 * the application context.
 */
package art.color.planet.paint.utils;

import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.calvara.app.core.AppContext;

/**
 * 简易式的Toast
 */
public class ToastUtils {

    /**
     * Holds the last toast created, so cancelToast can dismiss it. It is replaced rather than
     * cleared after cancelling.
     */
    private static Toast currentToast;

    public static void cancelToast() {
        if (currentToast != null) {
            currentToast.cancel();
        }
    }

    private static void createToast(String message, int duration) {
        currentToast = Toast.makeText(AppContext.getContext(), message, duration);
        if (currentToast.getView() == null) {
            return;// 某些时候存在curToast.Show，curToast的view却为null的情况
        }
        // Only the standard message TextView is restyled. A layout without it is left as is.
        TextView tv = (TextView) currentToast.getView().findViewById(android.R.id.message);
        if (tv != null) {
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }
    }

    /**
     * Gravity constant and x/y offsets, passed unchanged to Toast.setGravity.
     */
    public static class ToastGravity {

        public ToastGravity(int gravity, int xOffset, int yOffset) {
            this.gravity = gravity;
            this.xOffset = xOffset;
            this.yOffset = yOffset;
        }

        int gravity;
        int xOffset;
        int yOffset;
    }


    private static void applyGravity(ToastGravity toastGravity) {
        if (toastGravity != null && currentToast != null) {
            currentToast.setGravity(toastGravity.gravity, toastGravity.xOffset, toastGravity.yOffset);
        }
    }

    public static void showResource(@StringRes int resId) {
        // A duration of 0 is the value of Toast.LENGTH_SHORT.
        showResourceWithDuration(resId, 0);
    }

    public static void showResourceWithDuration(@StringRes int resId, int duration) {
        String msg = AppContext.getContext().getString(resId);
        showTextWithDuration(msg, duration);
    }


    public static void showResourceWithGravity(@StringRes int resId, ToastGravity toastGravity) {
        String msg = AppContext.getContext().getString(resId);
        showTextWithGravity(msg, toastGravity);
    }

    public static void showText(String message) {
        showTextWithDuration(message, 0);
    }

    public static void showTextWithDuration(String message, int duration) {
        showMessage(message, duration, null);
    }

    public static void showMessage(String message, int duration, @Nullable ToastGravity toastGravity) {
        cancelToast();
        createToast(message, duration);
        applyGravity(toastGravity);
        // createToast has just assigned currentToast, so it is non-null here.
        currentToast.show();
    }


    /**
     * 显示Toast并指定gravity
     */
    public static void showTextWithGravity(String message, @Nullable ToastGravity toastGravity) {
        showMessage(message, 0, toastGravity);
    }
}
