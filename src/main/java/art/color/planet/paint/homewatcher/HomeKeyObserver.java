package art.color.planet.paint.homewatcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

/**
 * 监听 home 键点击事件的回调。
 * <p>
 * <pre>
 *          使用示例：
 *          <code>{@code
 *
 *          HomeKeyObserver homeKeyObserver = new HomeKeyObserver(new HomeKeyObserver.OnClickedListenerAdapter() {
 *
 *                  {@literal @}Override
 *                  public void onHomeKeyClicked() {
 *
 *                  }
 *
 *                  {@literal @}Override
 *                  public void onRecentAppsKeyClicked() {
 *
 *                  }
 *              });
 *
 *          homeKeyObserver.registerReceiver(this);
 *
 *             }</code>
 * </pre>
 */
public class HomeKeyObserver {

    private OnClickedListener onClickedListener;

    private boolean registered;

    /**
     * Reacts only to ACTION_CLOSE_SYSTEM_DIALOGS, and only when its "reason" extra is "homekey" or
     * "recentapps". Any other reason, or a missing one, is ignored.
     */
    private BroadcastReceiver homeKeyObserverReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if (TextUtils.equals("homekey", reason)) {
                    // The listener may be null because the constructor accepts whatever it is
                    // given, so it is checked before every callback.
                    if (onClickedListener != null) {
                        onClickedListener.onHomeKeyClicked();
                    }
                } else if (TextUtils.equals("recentapps", reason)) {
                    if (onClickedListener != null) {
                        onClickedListener.onRecentAppsKeyClicked();
                    }
                }
            }
        }
    };

    /**
     * Pass an OnClickedListenerAdapter subclass to override just one of the two callbacks.
     */
    public HomeKeyObserver(OnClickedListener l) {
        onClickedListener = l;
    }

    /**
     * Nothing reaches the listener until this is called. Pair it with unregisterReceiver on the
     * same context.
     */
    public void registerReceiver(Context context) {
        context.registerReceiver(homeKeyObserverReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        registered = true;
    }

    public void unregisterReceiver(Context context) {
        // The registered flag is cleared after a successful unregister, so later calls
        // return here and are no-ops.
        if (!registered) {
            return;
        }

        // Unregistering a receiver that was never registered throws, and that exception is
        // swallowed. The flag then stays set, so a later call can try again.
        try {
            context.unregisterReceiver(homeKeyObserverReceiver);
            registered = false;
        } catch (Exception e) {
        }
    }

    public interface OnClickedListener {

        void onHomeKeyClicked();

        void onRecentAppsKeyClicked();
    }

    /**
     * Both callbacks do nothing, so subclasses override only the events they care about.
     */
    public static class OnClickedListenerAdapter implements OnClickedListener {

        @Override
        public void onHomeKeyClicked() {

        }

        @Override
        public void onRecentAppsKeyClicked() {

        }
    }
}
