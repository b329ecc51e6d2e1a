package com.calvara.app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import art.color.planet.paint.app.OilApplication;
import art.color.planet.paint.db.AppDatabase;
import art.color.planet.paint.db.entity.ChannelDataEntity;
import art.color.planet.paint.db.entity.PaintDataEntity2;
import art.color.planet.paint.utils.VersionUpdater;

import com.calvara.app.context.BaseApplication;
import com.calvara.app.locale.Prefs;
import com.calvara.app.util.AppEnvironment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import stubs.server.ContentServer;

/**
 * The launch history an older version (code 40, three launches) left behind makes the next launch
 * an upgrade, and VersionUpdater migrates that version's prefs and the library rows of a retired
 * channel. (An upgrade start drops the config cache and falls back on the app's bundled config,
 * which is not shipped here, so the test starts the app normally and then loads the older history.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = UpgradeStartTest.App.class)
public class UpgradeStartTest {
    private static final String RETIRED_CHANNEL = "paint_channel_wXS3qW05RA";
    private static ContentServer server;

    public static class App extends OilApplication {
        @Override
        protected void attachBaseContext(Context base) {
            super.attachBaseContext(base);
            ConfigCache.write(new File(getFilesDir(), "ConfigCache.xml"), server.getBaseUrl(), "cache");
        }
    }

    @BeforeClass
    public static void startServer() throws IOException {
        server = ContentServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void launchAfterAnOlderVersionIsAnUpgradeThatMigratesItsData() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        assertFalse(AppEnvironment.isUpgrade());
        Prefs.getDefault().putInt("channel_version_code", 12);
        Prefs.getDefault().putLong("paint_head_version_code", 5);
        AppDatabase database = AppDatabase.getInstance(app);
        OilApplication.getExecutors().getDiskIO().execute(() -> {
            for (String channel : new String[] {RETIRED_CHANNEL, "paint_channel_kept"}) {
                ChannelDataEntity channelRow = new ChannelDataEntity();
                channelRow.setChannelId(channel);
                database.channelDataDao().insertChannels(channelRow);
                PaintDataEntity2 paintRow = new PaintDataEntity2();
                paintRow.setItemId("item1");
                paintRow.setChannelId(channel);
                database.paintListDataDao().insertAll(paintRow);
            }
        });
        String older = "{\"launchId\":3,\"appVersionCode\":40,\"appVersion\":\"2.0\",\"osVersion\":\"9\"}";
        app.getSharedPreferences(BaseApplication.getProcessName() + "_launch_info", Context.MODE_PRIVATE).edit()
                .putString("gv.app.application.first_launch_info", older)
                .putString("gv.app.application.last_launch_info", older)
                .commit();

        app.loadLaunchInfo();
        VersionUpdater.checkVersionUpgrade();

        assertEquals(40, AppContext.getLastLaunchInfo().getAppVersionCode());
        assertEquals(4, AppContext.getCurrentLaunchInfo().getLaunchId());
        assertTrue(AppEnvironment.isUpgrade());
        assertFalse(AppEnvironment.isFirstRun());
        assertFalse(Prefs.getDefault().contains("channel_version_code"));
        assertFalse(Prefs.getDefault().contains("paint_head_version_code"));
        // The disk thread runs one task at a time, so this reads after the migration's delete.
        FutureTask<List<String>> rowsLeft = new FutureTask<>(() -> Arrays.asList(
                database.channelDataDao().getAllChannels().get(0).getChannelId(),
                String.valueOf(database.channelDataDao().getAllChannels().size()),
                String.valueOf(database.paintListDataDao().getByChannelId(RETIRED_CHANNEL).size()),
                String.valueOf(database.paintListDataDao().getByChannelId("paint_channel_kept").size())));
        OilApplication.getExecutors().getDiskIO().execute(rowsLeft);
        assertEquals(Arrays.asList("paint_channel_kept", "1", "0", "1"), rowsLeft.get(60, TimeUnit.SECONDS));
    }
}
