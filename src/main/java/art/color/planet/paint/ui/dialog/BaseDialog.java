/*
 * Dialog base whose show() does nothing once the hosting Activity is finishing or destroyed, which
 * avoids showing a window on a dead Activity. Subclasses inherit the guard automatically; a
 * subclass that overrides show() keeps it only by calling super.show().
 */
package art.color.planet.paint.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import timber.log.Timber;

public class BaseDialog extends Dialog {
    private static final String TAG = BaseDialog.class.getSimpleName();

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public BaseDialog(@NonNull Context context) {
        super(context);
    }

    protected BaseDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Returns false when there is no context, when the context is not a ContextThemeWrapper, or
     * when its base Activity is finishing or destroyed.
     */
    protected boolean canShow() {
        Context context = getContext();
        if (context == null) {
            Timber.tag(TAG).d("canShow : context == null");
            return false;
        }

        // A context that is not a ContextThemeWrapper always blocks showing, even if it is itself
        // a live Activity.
        if (!(context instanceof ContextThemeWrapper)) {
            return false;
        }

        // Only one wrapper level is unwrapped; if the base is not an Activity, both checks below
        // are skipped and the dialog may show.
        context = ((ContextThemeWrapper) context).getBaseContext();
        // check activity
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            Timber.tag(TAG).d("canShow : Activity is Finishing");
            return false;
        }

        // check activity
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            Timber.tag(TAG).d("canShow : Activity is isDestroyed");
            return false;
        }
        return true;
    }

    @Override
    public void show() {
        if (canShow()) {
            super.show();
        }
    }
}
