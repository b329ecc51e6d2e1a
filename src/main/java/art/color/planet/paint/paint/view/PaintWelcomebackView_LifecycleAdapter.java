/*
 * Routes lifecycle events from a LifecycleOwner to PaintWelcomebackView: ON_RESUME goes to
 * onResume and ON_PAUSE to onPause, with the owner passed through. Other events are ignored.
 */
package art.color.planet.paint.paint.view;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class PaintWelcomebackView_LifecycleAdapter implements GeneratedAdapter {

    final PaintWelcomebackView mReceiver;

    PaintWelcomebackView_LifecycleAdapter(PaintWelcomebackView receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        final boolean hasLogger = logger != null;
        // The receiver has no ON_ANY handler, so the onAny pass has nothing to call.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            // When a logger is supplied, the method runs only if the logger approves the call.
            // Without a logger it always runs.
            if (!hasLogger || logger.approveCall("onResume", 2)) {
                mReceiver.onResume(owner);
            }
            return;
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("onPause", 2)) {
                mReceiver.onPause(owner);
            }
            return;
        }
    }
}
