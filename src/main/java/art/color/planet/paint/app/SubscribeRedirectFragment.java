/*
 * Reacts to a boolean switch from an SDK config base class by moving the app between the
 * subscription screen and the main screen. setMuted first calls the ads check. It then opens the
 * subscription activity when show is true and that screen is not already on top. When show is
 * false and the subscription screen is on top, it goes back to the main activity instead. Launch
 * failures are reported to Crashlytics rather than thrown.
 */
package art.color.planet.paint.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import art.color.planet.paint.ad.AdsManager;
import art.color.planet.paint.iap.IAPVipHelper;
import art.color.planet.paint.ui.activity.MainActivity;
import art.color.planet.paint.ui.activity.PoseidonSubscribeActivity;

import com.calvara.app.context.BaseSdkConfig;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class SubscribeRedirectFragment extends BaseSdkConfig {
    @Override
    public List<String> getTags() {
        // Returns a new empty list on each call, so no tags are reported and a caller may change
        // the result without affecting later calls.
        return new ArrayList<>();
    }

    @Override
    public void setMuted(boolean show) {
        AdsManager.checkEnable();
        // The top-activity checks stop a repeated call from relaunching a screen that is already
        // showing. For example, setMuted(true) twice opens the subscription screen only once.
        if (show) {
            if (!isSubscribeOnTop()) openSubscribe();
        } else {
            if (isSubscribeOnTop()) openMain();
        }
    }

    @Override
    public boolean isSkippable() {
        // Skippable exactly when the user has VIP status.
        return IAPVipHelper.isVipUser();
    }

    private void openSubscribe() {
        try {
            Context context = getContext();
            Intent intent = new Intent(context, PoseidonSubscribeActivity.class);
            // NEW_TASK is needed to start an activity from a non-activity context. CLEAR_TASK
            // empties the existing task, so this activity becomes its only entry and Back does not
            // return to the previous screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivityWithLog(context, intent);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void openMain() {
        try {
            Context context = getContext();
            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivityWithLog(context, intent);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private boolean isSubscribeOnTop() {
        try {
            ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
            // On API 23 and up, the first of the app's own tasks comes from getAppTasks. Older
            // versions use getRunningTasks(1) instead, which returns only the most recent task.
            if (Build.VERSION.SDK_INT >= 23) {
                List<ActivityManager.AppTask> tasks = am.getAppTasks();
                return tasks.get(0).getTaskInfo().topActivity.getClassName().equals(PoseidonSubscribeActivity.class.getName());
            } else {
                List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
                return tasks.get(0).topActivity.getClassName().equals(PoseidonSubscribeActivity.class.getName());
            }
        } catch (Exception e) {
            // Any failure, such as an empty task list or a null top activity, counts as not on
            // top. In that case setMuted(true) goes on to open the subscription screen.
            return false;
        }
    }

    // Logs the call, then starts the activity; a null intent is ignored.
    public static void startActivityWithLog(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
