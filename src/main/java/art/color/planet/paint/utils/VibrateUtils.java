/*
 * Vibrates the device for a given number of milliseconds, gated by a switch stored in Prefs under
 * "vibrator_switch" that defaults to on. vibrateIfEnabled checks that switch, then uses a one-shot
 * VibrationEffect at default amplitude on API 26 and above and the duration-only call below that.
 * vibrate2 skips the switch and always uses the duration-only call.
 */
package art.color.planet.paint.utils;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.calvara.app.locale.Prefs;
import com.calvara.app.context.BaseApplication;

public class VibrateUtils {

    public static void vibrate2(long duration) {
        Vibrator v = (Vibrator) BaseApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(duration);
    }

    public static boolean isVibratorEnabled() {
        return Prefs.getDefault().getBoolean("vibrator_switch", true);
    }

    public static void setVibratorEnabled(boolean enable) {
        Prefs.getDefault().putBoolean("vibrator_switch", enable);
    }

    public static void vibrateIfEnabled(long duration) {
        if (!isVibratorEnabled()) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            VibrationEffect vibe = VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE);
            Vibrator v = (Vibrator) BaseApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(vibe);
        } else {
            Vibrator v = (Vibrator) BaseApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(duration);
        }
    }

}
