/*
 * Checks the Library's data path end to end, against a server started once for the class with a
 * config made of three TestConfig fragments. The channel view model publishes its channel list
 * through LiveData after its saved version reaches 2. The page view model then loads the "scenery"
 * channel's pages into the app's Room database. Both models come from one factory bound to the
 * Robolectric application, and the test ends by reading the database back to check that it matches
 * what the callbacks delivered.
 */
package art.color.planet.paint.ui.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static art.color.planet.paint.testing.TestConfig.editorsChoice;
import static art.color.planet.paint.testing.TestConfig.refreshFrom;
import static art.color.planet.paint.testing.TestConfig.servers;
import static art.color.planet.paint.testing.Waits.await;
import static art.color.planet.paint.testing.Waits.off;

import android.app.Application;

import art.color.planet.paint.db.AppDatabase;
import art.color.planet.paint.db.entity.ChannelDataEntity;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.ContentServer;

/**
 * The Library's data: the channel list and a channel's pages through the view models against the
 * server replacement, into the app's Room database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestConfig.App.class)
public class LibraryDataTest {
    /**
     * Shared by every test in the class: it is started before the first one and stopped after the
     * last.
     */
    private static ContentServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        // The lambda joins three TestConfig fragments, each built for the given url, into the
        // config text that the server hands out.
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
        // Keeps every list the LiveData emits; observeForever needs no lifecycle owner, so
        // emissions arrive without an activity.
        channelModel.getChannelDataListLiveData().observeForever(published::add);
        channelModel.onResume();
        // Blocks until the stored channel version code is 2, the value also expected on the stored
        // scenery row at the end.
        await(() -> Prefs.getDefault().getLong(PaintChannelViewModel.PREF_CHANNEL_VERSION_CODE, 0) == 2);
        channelModel.onPause();
        await(() -> !published.isEmpty());
        // Only the latest emission is checked, so the order is that of the list after the version
        // reached 2.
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
        // Index 2 is "scenery", by the order asserted above; selecting it answers once with an
        // empty list before any page is fetched.
        pageModel.setChannelDataEntity(channels.get(2), callback);
        await(() -> results.size() == 1);
        assertTrue(results.get(0).isEmpty());
        pageModel.queryNewList(callback);
        await(() -> results.size() == 2);
        // The older-page query follows the newer one, and its result holds both pages: 3 + 3 = 6
        // items. Since 6 < 7, hasNextPage is true.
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
        // The stored rows for "scenery" must carry the same item ids, in the same order, as the
        // six items shown.
        for (PaintDataEntity2 row : off(() -> db.paintListDataDao().getByChannelId("scenery"))) {
            stored.add(row.getItemId());
        }
        assertEquals(shown, stored);
        ChannelDataEntity scenery = off(() -> db.channelDataDao().getAllChannels()).get(2);
        // The cursor is 6, the count of items fetched so far, and the data version 2 matches the
        // stored channel version.
        assertEquals(6, scenery.getCursor());
        assertEquals(2, scenery.getDataVersionCode());
    }
}
