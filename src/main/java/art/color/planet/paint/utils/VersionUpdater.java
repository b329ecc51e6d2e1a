/*
 * Runs one-time data migrations when the app's version code is higher than on the previous launch.
 * checkVersionUpgrade compares the last and current launch codes and calls migrate. migrate
 * applies each step whose version threshold was crossed.
 */
package art.color.planet.paint.utils;

import art.color.planet.paint.app.OilApplication;
import art.color.planet.paint.db.AppDatabase;
import art.color.planet.paint.helper.PaintHeadListQueryHelper;

import com.calvara.app.core.AppContext;
import com.calvara.app.context.LaunchInfo;
import com.calvara.app.locale.Prefs;

import util.logging.Logger2;

public class VersionUpdater {
    private static final String TAG = "q";

    /**
     * 版本升级时的数据迁移
     */
    private static void migrate(int oldVersion, int newVersion) {
        if (oldVersion >= newVersion) {
            return;
        }
        // Runs on every upgrade, before the version-specific steps.
        PaintHeadListQueryHelper.resetPaintHeadListQueryData();

        if (oldVersion < 41 && newVersion >= 41) {
            Prefs.getDefault().remove("channel_version_code");
        }

        // Unlike the step above, this step checks only the old version. The database deletions run
        // later on the disk executor, so they can finish after checkVersionUpgrade returns. An
        // upgrade from 40 to 50 runs both steps.
        if (oldVersion < 46) {
            //删除本地残存的通道数据
            OilApplication.getExecutors().getDiskIO().execute(new Runnable() {
                @Override
                public void run() {
                    OilApplication application = (OilApplication) AppContext.getContext();
                    AppDatabase d = application.getAppRepository().getDatabase();
                    d.channelDataDao().deleteByChannelId("paint_channel_wXS3qW05RA");
                    d.paintListDataDao().deleteByChannelId("paint_channel_wXS3qW05RA");
                }
            });
        }
    }

    /**
     * 检查版本升级
     */
    public static void checkVersionUpgrade() {
        LaunchInfo oldVersion = AppContext.getLastLaunchInfo();
        int fromVersion;
        if (oldVersion == null) {
            // With no record, a first launch migrates as an upgrade from version 1.
            fromVersion = 1;//无旧版本记录时视为1
        } else {
            fromVersion = oldVersion.getAppVersionCode();
        }
        LaunchInfo newVersion = AppContext.getCurrentLaunchInfo();
        int toVersion = newVersion.getAppVersionCode();

        Logger2.d(TAG, "Old version: " + fromVersion + ", new version: " + toVersion);

        if (fromVersion < toVersion) {
            migrate(fromVersion, toVersion);
        }
    }
}
