/*
 * Gives call sites one entry point to Glide that hands back the project's PaintRequestManager
 * instead of the stock request manager, for activities, views, fragments or a context.
 */
package art.color.planet.paint.app;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

public final class ImageLoader {

    /**
     * Returns the Glide singleton itself, not a request manager; with2 is the Context overload
     * that yields a PaintRequestManager.
     */
    @NonNull
    public static Glide with(@NonNull Context context) {
        return Glide.get(context);
    }

    @NonNull
    public static PaintRequestManager with(@NonNull Activity activity) {
        // Each such cast succeeds only if Glide's configuration builds PaintRequestManager
        // instances; otherwise it throws ClassCastException.
        return (PaintRequestManager) Glide.with(activity);
    }

    @NonNull
    public static PaintRequestManager with2(@NonNull Context context) {
        return (PaintRequestManager) Glide.with(context);
    }

    @NonNull
    public static PaintRequestManager with(@NonNull View view) {
        return (PaintRequestManager) Glide.with(view);
    }

    @NonNull
    public static PaintRequestManager with(@NonNull Fragment fragment) {
        return (PaintRequestManager) Glide.with(fragment);
    }

    @NonNull
    public static PaintRequestManager with(@NonNull FragmentActivity activity) {
        return (PaintRequestManager) Glide.with(activity);
    }

}
