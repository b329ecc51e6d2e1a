/*
 * Runs one-time migrations when the app version code rises between launches. checkVersionUpgrade
 * compares the previous launch's version code with the current one and calls migrate only on an
 * increase. migrate clears the config cache, then applies each step whose version threshold the
 * upgrade crosses.
 */
package art.color.planet.paint.utils;

import timber.log.Timber;
import art.color.planet.paint.app.OilApplication;
import art.color.planet.paint.config.ConfigManager;
import art.color.planet.paint.db.AppDatabase;

import com.calvara.app.locale.Prefs;
import com.calvara.app.context.BaseApplication;
import com.calvara.app.context.LaunchInfo;

public class VersionUpgrader {
    private static final String TAG = "q";

    private static void migrate(int oldVersion, int newVersion) {
        if (oldVersion >= newVersion) {
            return;
        }

        ConfigManager.clearCache();

        // Applies only when the upgrade crosses 41. For example, 40 to 45 applies it, and 41 to 45
        // does not.
        if (oldVersion < 41 && newVersion >= 41) {
            Prefs.getDefault().remove("channel_version_code");
        }
        if (oldVersion < 46) {
            // The deletes run on the disk IO executor, so migrate returns before they finish.
            OilApplication.getExecutors().getDiskIO().execute(new Runnable() {
                @Override
                public void run() {
                    AppDatabase db = ((OilApplication) BaseApplication.getInstance()).getDataRepository().getDatabase();
                    db.channelDataDao().deleteByChannelId("paint_channel_wXS3qW05RA");
                    db.paintListDataDao().deleteByChannelId("paint_channel_wXS3qW05RA");
                }
            });
        }
    }

    public static void checkVersionUpgrade() {
        LaunchInfo lastLaunch = BaseApplication.getLastLaunchInfo();
        // With no record of a previous launch, the old version counts as 1, so a first launch
        // still goes through migrate.
        int oldVersion = lastLaunch == null ? 1 : lastLaunch.getAppVersionCode();
        int newVersion = BaseApplication.getCurrentLaunchInfo().getAppVersionCode();

        Timber.tag(TAG).d("Old version: " + oldVersion + ", new version: " + newVersion);

        if(oldVersion < newVersion) {
            migrate(oldVersion, newVersion);
        }
    }
}
