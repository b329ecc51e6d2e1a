/*
 * Installs a CrashExcpHandler as the process-wide default uncaught-exception handler, chained to
 * whatever default handler was set before. Logs are named crash_<timestamp>.log, and no extra app
 * info is added to them.
 */
package art.color.planet.paint.utils.crash;

import android.content.Context;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class CrashHelper {

    private Thread.UncaughtExceptionHandler deftCrashHandler;
    private CrashExcpHandler crashExcpHandler;

    public void init(@NonNull Context context, @NonNull String crashLogSaveDir) {
        deftCrashHandler = Thread.getDefaultUncaughtExceptionHandler();

        crashExcpHandler = new CrashExcpHandler(context, crashLogSaveDir) {

            @Override
            protected String createLogFileName() {
                // With one-second resolution, two crashes in the same second share a name, and the
                // later one overwrites the earlier.
                String curTime = new SimpleDateFormat("yyyy.MM.dd_HH_mm_ss", Locale.getDefault()).format(new Date());
                return "crash_" + curTime + ".log";
            }

            @Override
            protected void goOnUncaughtException(Thread t, Throwable e) {
                // Without a previous handler, nothing further happens after the log is written.
                if (deftCrashHandler != null)
                    deftCrashHandler.uncaughtException(t, e);
            }

            @Override
            protected void collectAppInfo(Map<String, String> infos) {
            }

        };

        Thread.setDefaultUncaughtExceptionHandler(crashExcpHandler);
    }
}
