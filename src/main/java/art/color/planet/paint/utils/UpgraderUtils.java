/*
 * On launch, upgrade compares the previous launch's version code with the current one. When the
 * code has risen, onUpgrade runs one-off steps gated by the old version. It always resets the
 * paint head list query data and removes a stored key when the upgrade crosses 41. When the old
 * version is below 46, it deletes one channel's rows from two tables.
 */
package art.color.planet.paint.utils;

import art.color.planet.paint.app.OilApplication;
import art.color.planet.paint.db.AppDatabase;
import art.color.planet.paint.helper.PaintHeadListQueryHelper;

import com.calvara.app.locale.Prefs;
import com.calvara.app.core.AppContext;
import com.calvara.app.context.LaunchInfo;

import timber.log.Timber;

/**
 * 升级工具类
 */

public class UpgraderUtils {

    private static final String TAG = "UpgraderUtils";

    private static void onUpgrade(int oldVersion, int newVersion) {
        if (oldVersion >= newVersion) {
            return;
        }

        // Runs on every version increase, before any gated step.
        PaintHeadListQueryHelper.resetPaintHeadListQueryData();

        if (oldVersion < 41 && newVersion >= 41) {
            String VERSION_CHANNEL_KEY = "channel_version_code";
            Prefs.getDefault().remove(VERSION_CHANNEL_KEY);
        }


        if (oldVersion < 46) {
            // The deletes run on the disk IO executor, so upgrade returns before they finish.
            OilApplication.getExecutors().getDiskIO().execute(new Runnable() {
                @Override
                public void run() {

                    AppDatabase db = ((OilApplication) AppContext.getContext()).getRepository().getDatabase();
                    //删除该渠道的旧数据
                    db.channelDataDao().deleteByChannelId("paint_channel_wXS3qW05RA");
                    db.paintListDataDao().deleteByChannelId("paint_channel_wXS3qW05RA");
                }
            });
        }
    }

    public static void upgrade() {
        LaunchInfo lastInfo = AppContext.getLastLaunchInfo();
        // With no previous launch info the old version counts as 1, so steps gated on an older
        // version, such as below 46, run.
        int lastVersionCode = lastInfo == null ? 1 : lastInfo.getAppVersionCode();
        LaunchInfo info = AppContext.getCurrentLaunchInfo();
        int newVersionCode = info.getAppVersionCode();
        Timber.tag(TAG).i("Old version: " + lastVersionCode + ", new version: " + newVersionCode);
        if (lastVersionCode < newVersionCode) {
            onUpgrade(lastVersionCode, newVersionCode);
        }
    }
}
