/*
 * Checks My Art's three lists and its favourites card, with MyArtFragment hosted in a plain
 * activity. The test saves two pictures through the app repository, each with a thumbnail file,
 * and adds a third through MainViewModel.favoritePaint. It then reads MyArtViewModel's All, In
 * progress and Finished live data and selects each tab until that page's list shows the expected
 * count. The ids helper sorts and de-duplicates, so list order does not matter. shownCount and
 * findPage reach a page's RecyclerView through the child fragment whose argument names that page's
 * filter. Last, a click on the favourites card must start MyFavoritesActivity for a result.
 */
package art.color.planet.paint.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static art.color.planet.paint.testing.Captures.screenshot;
import static art.color.planet.paint.testing.TestConfig.refreshFrom;
import static art.color.planet.paint.testing.TestConfig.servers;
import static art.color.planet.paint.testing.Waits.awaitTicking;
import static art.color.planet.paint.testing.Waits.idleRealTime;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import art.color.planet.paint.app.OilApplication;
import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.config.PaintFileUtils;
import art.color.planet.paint.db.entity.PaintDataEntity;
import art.color.planet.paint.remote.model.EditorArtwork;
import art.color.planet.paint.testing.TestConfig;
import art.color.planet.paint.ui.activity.MyFavoritesActivity;
import art.color.planet.paint.ui.adapter.PaintCategoryListAdapter;
import art.color.planet.paint.ui.adapter.PaintItem;
import art.color.planet.paint.ui.viewmodel.BaseViewModel;
import art.color.planet.paint.ui.viewmodel.MainViewModel;
import art.color.planet.paint.ui.viewmodel.MyArtViewModel;

import com.google.android.material.tabs.TabLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import stubs.server.ContentServer;

/**
 * My Art's All / In progress / Finished lists for pictures of the run (one started, one
 * finished, one long-pressed into the favourites), and its favourites card opening the favourites
 * screen. MainActivity hosts My Art in its pager; here a plain activity hosts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestConfig.App.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyArtTest {
    /**
     * One server for the class, also used by artwork() to build picture URLs.
     */
    private static ContentServer server;

    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            root.setId(View.generateViewId());
            setContentView(root);
            // commitNow attaches My Art synchronously, so its tabs and pager exist once setup()
            // returns.
            getSupportFragmentManager().beginTransaction().add(root.getId(), new MyArtFragment()).commitNow();
        }
    }

    @BeforeClass
    public static void startServer() throws IOException {
        // The server's content is composed from the servers and refresh pieces, each built for the
        // server's URL.
        server = TestConfig.startServer(url -> servers(url) + refreshFrom(url));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void theListsShowThePicturesOfTheRunAndTheCardOpensTheFavorites() throws IOException {
        // Sets up the process lifecycle provider as the system would, before the host starts.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        Application app = RuntimeEnvironment.getApplication();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // Gets the MainViewModel scoped to the host activity, built with the app's factory.
        MainViewModel main = new ViewModelProvider(host, new BaseViewModel.Factory(app)).get(MainViewModel.class);

        // A picture left half painted, a finished one (as the paint screen saves them), and one
        // long-pressed into the favourites.
        save(entity("p001", 12, false), Color.rgb(120, 170, 230));
        // 20 of 20 paths painted and marked finished, against p001's 12 of 20 unfinished.
        save(entity("p002", 20, true), Color.rgb(240, 150, 90));
        // favoritePaint must return true here; p005 gets no saved painting row.
        assertTrue(main.favoritePaint(new PaintItem(artwork(server, "p005"))));

        // Gets the activity-scoped MyArtViewModel with the default factory.
        MyArtViewModel myArt = new ViewModelProvider(host).get(MyArtViewModel.class);
        // awaitTicking waits until the All list holds three distinct ids.
        awaitTicking(() -> ids(myArt.getRefreshLiveDataALL().getValue()).size() == 3);
        assertEquals(Arrays.asList("p001", "p002", "p005"), ids(myArt.getRefreshLiveDataALL().getValue()));
        // Only the unfinished p001 is in progress; the favourite p005, with no painting row,
        // appears only under All.
        assertEquals(Arrays.asList("p001"), ids(myArt.getRefreshLiveDataINPROGRESS().getValue()));
        assertEquals(Arrays.asList("p002"), ids(myArt.getRefreshLiveDataFINISHED().getValue()));

        // Each tab's page lists them.
        TabLayout tabs = host.findViewById(R.id.tabs);
        ViewPager pager = host.findViewById(R.id.viewpager);
        String[] names = {"all", "in-progress", "finished"};
        // Parallel to the tab order: tab 0 All with 3 rows, tab 1 In progress with 1, tab 2
        // Finished with 1.
        int[] counts = {3, 1, 1};
        for (int i = 0; i < 3; i++) {
            tabs.getTabAt(i).select();
            // An effectively final copy of i for the lambda below.
            int page = i;
            // shownCount returns -1 until the page and its adapter exist, so the wait also covers
            // the page being created.
            awaitTicking(() -> shownCount(pager, page) == counts[page]);
            idleRealTime(1500); // thumbnails load
            screenshot(host, new File("target/myart-" + names[i] + ".png"));
        }

        // The favourites card opens the favourites screen for a result.
        host.findViewById(R.id.my_favorites_layout).performClick();
        // Robolectric records a start for a result instead of launching it.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(MyFavoritesActivity.class.getName(), started.intent.getComponent().getClassName());
        // The mask keeps the low 16 bits, where a fragment's own request code ends up when the
        // activity packs it with the fragment's index.
        assertEquals(104, started.requestCode & 0xffff);
    }

    /** A picture as the server lists it. */
    public static EditorArtwork artwork(ContentServer server, String id) {
        // Server paths built from the id: the picture zip under pictures/ and its PNG thumbnail
        // under thumbs/.
        EditorArtwork artwork = new EditorArtwork();
        artwork.itemId = id;
        artwork.url = server.getBaseUrl() + "pictures/" + id + ".zip";
        artwork.thumbUrl = server.getBaseUrl() + "thumbs/" + id + ".png";
        artwork.imageType = "NORMAL";
        return artwork;
    }

    /**
     * Builds the row through PaintItem.toEntity and sets progress out of 20 paths, with the update
     * time set to now.
     */
    private static PaintDataEntity entity(String id, int painted, boolean finished) {
        PaintDataEntity entity = new PaintItem(artwork(server, id)).toEntity();
        entity.setTotalPath(20);
        entity.setFinishPath(painted);
        entity.setFinished(finished);
        entity.setUpdateTime(System.currentTimeMillis());
        return entity;
    }

    /** The row and the thumbnail file the paint screen leaves behind. */
    private static void save(PaintDataEntity entity, int colour) throws IOException {
        ((OilApplication) RuntimeEnvironment.getApplication()).getAppRepository().insertOrReplace(entity);
        // A 200x200 bitmap in one colour, written as a JPEG at quality 90 to the thumbnail path
        // for the id, so the list has an image to load.
        Bitmap thumbnail = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        thumbnail.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(PaintFileUtils.getThumbnailFile(entity.getItemId()))) {
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /**
     * A null list gives an empty result; the TreeSet sorts and removes duplicates, so the order of
     * the live data does not matter.
     */
    private static List<String> ids(List<PaintCategoryListAdapter.ListItem> items) {
        TreeSet<String> ids = new TreeSet<>();
        if (items != null) {
            for (PaintCategoryListAdapter.ListItem item : items) {
                ids.add(((PaintItem) item.getData()).getItemId());
            }
        }
        return Arrays.asList(ids.toArray(new String[0]));
    }

    private static int shownCount(ViewPager pager, int page) {
        // With no child yet, the pager has laid out no page, and -1 tells the wait to go on.
        View pageView = pager.getChildAt(0) == null ? null : findPage(pager, page);
        if (pageView == null) {
            return -1;
        }
        RecyclerView list = pageView.findViewById(R.id.rl_content);
        // -1 also while the list has no adapter.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static View findPage(ViewPager pager, int page) {
        // Assumes My Art is the host's first fragment and the pager's context is the host
        // activity.
        MyArtFragment myArt = (MyArtFragment) ((AppCompatActivity) pager.getContext()).getSupportFragmentManager().getFragments().get(0);
        for (androidx.fragment.app.Fragment fragment : myArt.getChildFragmentManager().getFragments()) {
            // The page index picks the ProgressFilter constant with that ordinal, and the child
            // fragment whose argument holds its name is that page.
            if (MyArtViewModel.ProgressFilter.values()[page].name().equals(fragment.getArguments().getString(MyArtListFragment.BUNDLEKEY_MYARTID))) {
                return fragment.getView();
            }
        }
        return null;
    }
}
