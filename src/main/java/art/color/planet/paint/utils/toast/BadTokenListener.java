/*
 * A single-method callback that is handed a non-null Toast when a bad token is caught.
 */
package art.color.planet.paint.utils.toast;

import android.widget.Toast;

import androidx.annotation.NonNull;

public interface BadTokenListener {
    void onBadTokenCaught(@NonNull Toast toast);
}
