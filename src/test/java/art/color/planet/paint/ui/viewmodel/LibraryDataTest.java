package art.color.planet.paint.ui.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static art.color.planet.paint.testing.TestConfig.editorsChoice;
import static art.color.planet.paint.testing.TestConfig.refreshFrom;
import static art.color.planet.paint.testing.TestConfig.servers;
import static art.color.planet.paint.testing.Waits.await;
import static art.color.planet.paint.testing.Waits.off;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import art.color.planet.paint.db.AppDatabase;
import art.color.planet.paint.db.entity.ChannelDataEntity;
import art.color.planet.paint.db.entity.PaintDataEntity;
import art.color.planet.paint.db.entity.PaintDataEntity2;
import art.color.planet.paint.remote.model.EditorArtwork;
import art.color.planet.paint.testing.TestConfig;

import com.calvara.app.locale.Prefs;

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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.ContentServer;

/**
 * The Library's data: the channel list and a channel's pages through the view models against the
 * server replacement, into the app's Room database; and a version-1 database that the app
 * migrates to version 8 when it opens it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibraryDataTest.TestApp.class)
public class LibraryDataTest {
    private static ContentServer server;

    /** The app with its config cache (pointing at the server) and a version-1 database on disk. */
    public static class TestApp extends TestConfig.App {
        @Override
        protected void attachBaseContext(Context base) {
            super.attachBaseContext(base);
            writeVersion1Database(getDatabasePath("paint"), new File(getFilesDir(), "paint/svg_list_data"));
        }
    }

    @BeforeClass
    public static void startServer() throws IOException {
        server = TestConfig.startServer(url -> servers(url) + refreshFrom(url) + editorsChoice(url));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void channelsAndTwoPagesOfAChannelAreLoadedIntoTheDatabase() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseViewModel.Factory factory = new BaseViewModel.Factory(app);
        AppDatabase db = AppDatabase.getInstance(app);

        PaintChannelViewModel channelModel = factory.create(PaintChannelViewModel.class);
        List<List<ChannelDataEntity>> published = new ArrayList<>();
        channelModel.getChannelDataListLiveData().observeForever(published::add);
        channelModel.onResume();
        await(() -> Prefs.getDefault().getLong(PaintChannelViewModel.PREF_CHANNEL_VERSION_CODE, 0) == 2);
        channelModel.onPause();
        await(() -> !published.isEmpty());
        List<ChannelDataEntity> channels = published.get(published.size() - 1);
        List<String> channelIds = new ArrayList<>();
        for (ChannelDataEntity channel : channels) {
            channelIds.add(channel.getChannelId());
        }
        assertEquals(Arrays.asList("animals", "flowers", "scenery", "mandala"), channelIds);

        // "scenery" holds 7 pictures, served 3 a page.
        PaintChannelListViewModel pageModel = factory.create(PaintChannelListViewModel.class);
        List<List<EditorArtwork>> results = new ArrayList<>();
        List<Boolean> hasNext = new ArrayList<>();
        PaintChannelListViewModel.ListResultCallback callback = (success, newTotal, items, hasNextPage) -> {
            assertTrue(success);
            results.add(items);
            hasNext.add(hasNextPage);
        };
        pageModel.setChannelDataEntity(channels.get(2), callback);
        await(() -> results.size() == 1);
        assertTrue(results.get(0).isEmpty());
        pageModel.queryNewList(callback);
        await(() -> results.size() == 2);
        pageModel.queryOldList(callback);
        await(() -> results.size() == 3);
        assertEquals(3, results.get(1).size());
        assertEquals(6, results.get(2).size());
        assertTrue(hasNext.get(2));

        List<String> shown = new ArrayList<>();
        for (EditorArtwork item : results.get(2)) {
            shown.add(item.itemId);
        }
        List<String> stored = new ArrayList<>();
        for (PaintDataEntity2 row : off(() -> db.paintListDataDao().getByChannelId("scenery"))) {
            stored.add(row.getItemId());
        }
        assertEquals(shown, stored);
        ChannelDataEntity scenery = off(() -> db.channelDataDao().getAllChannels()).get(2);
        assertEquals(6, scenery.getCursor());
        assertEquals(2, scenery.getDataVersionCode());
    }

    @Test
    public void aVersion1DatabaseIsMigratedWhenTheAppOpensIt() throws Exception {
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
    }

    /** A database as the first version of the app left it, and that version's cached list file. */
    static void writeVersion1Database(File file, File listFile) {
        if (file.exists()) {
            return;
        }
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
        write(listFile, ("{\"items\":[{\"category_name\":\"All\",\"data\":[{\"item_id\":\"p002\","
                + "\"url\":\"https://cdn.test/p002.zip\",\"thumb_url\":\"https://cdn.test/p002.png\"}]}]}")
                .getBytes(StandardCharsets.UTF_8));
    }

    private static void write(File file, byte[] bytes) {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
