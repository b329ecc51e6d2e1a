/*
 * Writes a crash report to disk when an uncaught exception reaches this handler, then passes the
 * exception to a subclass hook. The report is built in two parts: stack traces from the throwable
 * and its causes, and key/value lines for app version, time, and anything the subclass adds.
 * Subclasses supply three things: the file name, the extra info, and what happens after the file
 * is written. The directory and context given to the constructor are kept for the life of the
 * handler.
 */
package art.color.planet.paint.utils.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import timber.log.Timber;

public abstract class CrashExcpHandler implements Thread.UncaughtExceptionHandler {
    private final String TAG = CrashExcpHandler.class.getSimpleName();
    private String crashLogSaveDir;
    private Context mContext;

    public CrashExcpHandler(@NonNull Context context, @NonNull String saveDir) {
        crashLogSaveDir = saveDir;
        mContext = context;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Collecting and saving run before the hook, so the log file already exists when any later
        // handler takes over.
        String crashInfo = collectCrashInfo(e);

        saveInfoToFile(crashInfo);

        // This runs even when saving failed, because saveInfoToFile catches every Exception
        // itself.
        goOnUncaughtException(t, e);
    }

    /**
     *  应用未处理的全局异常捕获后，继续执行后续处理
     */
    protected abstract void goOnUncaughtException(Thread t, Throwable e);

    /**
     *  采集App的信息并附加到Map中
     */
    protected abstract void collectAppInfo(Map<String, String> infos);

    /**
     *  创建崩溃日志文件名
     */
    protected abstract String createLogFileName();

    /**
     *  尝试获取所有Exception的Cause，并将信息保存到一个字符串中
     */
    private String collectCrashInfo(Throwable ex) {
        // A null throwable gives an empty trace section, so the file holds only the key/value
        // lines.
        if (ex == null) return "";
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = null;
        try {
            printWriter = new PrintWriter(stringWriter);
            // printStackTrace already appends the "Caused by" chain, so the loop prints each cause
            // a second time as a full trace of its own.
            ex.printStackTrace(printWriter);
            Throwable cause = ex.getCause();
            while (cause != null) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
        } catch (Exception e) {
            // If writing fails partway, whatever text was written so far is still returned below.
            e.printStackTrace();
        } finally {
            if (printWriter != null) {
                printWriter.close();
            }
        }
        return stringWriter.toString();
    }

    /**
     *  收集设备信息，然后将所有收集的信息以键值对形式放入Map内
     */
    private Map<String, String> collectDeviceInfo() {
        // A HashMap gives no fixed order, so the key lines may appear in any order in the file.
        Map<String, String> infos = new HashMap<>();
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A missing versionName is written as the literal text "null" instead of being
                // left out.
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                // The pattern gives year.month.day_hour_minute_second in the default locale, to
                // one-second resolution.
                String curTime = new SimpleDateFormat("yyyy.MM.dd_HH_mm_ss", Locale.getDefault()).format(new Date());
                infos.put("versionName", versionName);
                infos.put("versionCode", versionCode);
                infos.put("happenTime", curTime);
            }

            // The subclass runs after the built-in keys, so it can overwrite them. It is skipped
            // when getPackageInfo throws, because it sits inside the same try.
            collectAppInfo(infos);

        } catch (PackageManager.NameNotFoundException e) {
            Timber.e(e);
        }
        return infos;
    }


    /**
     * 保存错误信息到文件中
     */
    private void saveInfoToFile(String crashInfo) {
        try {
            File logDir = new File(crashLogSaveDir);
            if (!logDir.exists()) {
                // The result of mkdirs is not checked; if the directory cannot be made, creating
                // the file throws and is swallowed below.
                logDir.mkdirs();
            }

            Map<String, String> infos = collectDeviceInfo();
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : infos.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // Each entry becomes one "key=value" line, and the trace text follows all of them.
                sb.append(key + "=" + value + "\n");
            }

            sb.append(crashInfo);

            String fileName = createLogFileName();
            File file = new File(logDir, fileName);
            // If a file with that name exists, createNewFile returns false and FileWriter
            // truncates and overwrites it.
            file.createNewFile();
            // FileWriter encodes with the platform default charset.
            FileWriter writer = new FileWriter(file);
            try {
                writer.write(sb.toString());
            } finally {
                writer.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
