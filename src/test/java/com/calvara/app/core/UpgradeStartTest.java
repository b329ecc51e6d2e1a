package com.calvara.app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static art.color.planet.paint.testing.Waits.off;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import art.color.planet.paint.app.OilApplication;
import art.color.planet.paint.db.AppDatabase;
import art.color.planet.paint.db.entity.ChannelDataEntity;
import art.color.planet.paint.db.entity.PaintDataEntity;
import art.color.planet.paint.db.entity.PaintDataEntity2;
import art.color.planet.paint.ui.activity.MainActivity;
import art.color.planet.paint.ui.activity.MainScreenTest;
import art.color.planet.paint.utils.VersionUpdater;

import com.calvara.app.config.GVConfig;
import com.calvara.app.config.RemoteConfig;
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import stubs.server.ContentServer;

/**
 * The first start after an upgrade: an older version (code 40, three launches) left its launch
 * history, prefs, config cache and a version-1 database. The start drops the config cache for the
 * bundled config, VersionUpdater migrates that version's prefs, the database opens at version 8
 * with the old rows, and MainActivity opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = UpgradeStartTest.App.class)
public class UpgradeStartTest {
    private static final String RETIRED_CHANNEL = "paint_channel_wXS3qW05RA";
    private static ContentServer server;

    /** The app, started on what the older version left on disk. */
    public static class App extends OilApplication {
        @Override
        protected void attachBaseContext(Context base) {
            String older = "{\"launchId\":3,\"appVersionCode\":40,\"appVersion\":\"2.0\",\"osVersion\":\"9\"}";
            // The launch history where the older version kept it, with its prefs.
            base.getSharedPreferences(base.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                    .putString("gv.app.application.first_launch_info", older)
                    .putString("gv.app.application.last_launch_info", older)
                    .putInt("channel_version_code", 12)
                    .putLong("paint_head_version_code", 5)
                    .commit();
            super.attachBaseContext(base);
            ConfigCache.write(new File(getFilesDir(), "ConfigCache.xml"), server.getBaseUrl(), "cache");
            writeVersion1Database(getDatabasePath("paint"), new File(getFilesDir(), "paint/svg_list_data"));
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
    public void theFirstStartAfterAnOlderVersionMigratesItsData() throws Exception {
        assertEquals(40, AppContext.getLastLaunchInfo().getAppVersionCode());
        assertEquals(4, AppContext.getCurrentLaunchInfo().getLaunchId());
        assertTrue(AppEnvironment.isUpgrade());
        assertFalse(AppEnvironment.isFirstRun());
        // The older config cache is dropped; the bundled config (assets/local-r.xml) is read.
        assertEquals("", GVConfig.optString("", "YingYong", "Marker"));
        assertEquals("http://127.0.0.1:8080/", RemoteConfig.getString("", "YiBanDomain"));
        assertFalse(Prefs.getDefault().contains("channel_version_code"));
        assertFalse(Prefs.getDefault().contains("paint_head_version_code"));

        AppDatabase db = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
        PaintDataEntity row = off(() -> db.paintDataDao().getItemWithAllFields("p002"));
        assertEquals(8, (int) off(() -> db.getOpenHelper().getReadableDatabase().getVersion()));
        assertEquals(1234L, row.getUpdateTime());
        assertEquals(5, row.getHintTimes());
        assertEquals(2, row.getPaintFinishTimes());
        assertEquals(Arrays.asList("3", "7"), row.getPaintData());
        assertTrue(row.isFinished());
        // The url comes from the cached list file; rows that were there are unlocked.
        assertEquals("https://cdn.test/p002.zip", row.getUrl());
        assertTrue(row.isUnlocked());

        MainActivity main = MainScreenTest.launch();
        assertFalse(main.isFinishing());

        // Library rows of the channel retired in version 46 go; another channel's stay.
        off(() -> {
            for (String channel : new String[] {RETIRED_CHANNEL, "paint_channel_kept"}) {
                ChannelDataEntity channelRow = new ChannelDataEntity();
                channelRow.setChannelId(channel);
                db.channelDataDao().insertChannels(channelRow);
                PaintDataEntity2 paintRow = new PaintDataEntity2();
                paintRow.setItemId("item1");
                paintRow.setChannelId(channel);
                db.paintListDataDao().insertAll(paintRow);
            }
            return null;
        });
        VersionUpdater.checkVersionUpgrade();
        // The disk thread runs one task at a time, so this reads after the migration's delete.
        FutureTask<List<String>> rowsLeft = new FutureTask<>(() -> Arrays.asList(
                db.channelDataDao().getAllChannels().get(0).getChannelId(),
                String.valueOf(db.channelDataDao().getAllChannels().size()),
                String.valueOf(db.paintListDataDao().getByChannelId(RETIRED_CHANNEL).size()),
                String.valueOf(db.paintListDataDao().getByChannelId("paint_channel_kept").size())));
        OilApplication.getExecutors().getDiskIO().execute(rowsLeft);
        assertEquals(Arrays.asList("paint_channel_kept", "1", "0", "1"), rowsLeft.get(60, TimeUnit.SECONDS));
    }

    /** A database as the first version of the app left it, and that version's cached list file. */
    private static void writeVersion1Database(File file, File listFile) {
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE paint_data (item_id TEXT NOT NULL, last_update_time INTEGER NOT NULL,"
                + " total_path INTEGER NOT NULL, finish_path INTEGER NOT NULL, paint_data TEXT,"
                + " paint_count INTEGER NOT NULL, duration INTEGER NOT NULL, finished INTEGER NOT NULL,"
                + " use_tip_times INTEGER NOT NULL, PRIMARY KEY(item_id))");
        db.execSQL("INSERT INTO paint_data VALUES ('p002', 1234, 40, 2, '3,7', 2, 60000, 1, 5)");
        db.execSQL("INSERT INTO paint_data VALUES ('p001', 99, 30, 0, '', 0, 0, 0, 0)");
        db.setVersion(1);
        db.close();
        listFile.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(listFile)) {
            out.write(("{\"items\":[{\"category_name\":\"All\",\"data\":[{\"item_id\":\"p002\","
                    + "\"url\":\"https://cdn.test/p002.zip\",\"thumb_url\":\"https://cdn.test/p002.png\"}]}]}")
                    .getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
