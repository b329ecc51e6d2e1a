/*
 * Drives the favourites activity under Robolectric against a local content server that is started
 * once for the class. The single test builds its state in order: it grants premium through a
 * reflective purchase, favourites four pictures through MainViewModel, then opens the activity and
 * walks through the guide, a removal, offline downloads, a failed download with its retry, and a
 * tap that launches the paint screen. The helpers find views and list rows by picture id rather
 * than by a fixed position, because the removal shifts positions. The static server field is
 * shared state and is replaced when the server restarts mid-test, so stopServer stops the running
 * instance.
 */
package art.color.planet.paint.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static art.color.planet.paint.testing.Captures.screenshot;
import static art.color.planet.paint.testing.TestConfig.refreshFrom;
import static art.color.planet.paint.testing.TestConfig.servers;
import static art.color.planet.paint.testing.Waits.awaitTicking;
import static art.color.planet.paint.testing.Waits.idleRealTime;
import static art.color.planet.paint.testing.Waits.off;
import static art.color.planet.paint.ui.fragment.MyArtTest.artwork;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.config.PaintFileUtils;
import art.color.planet.paint.db.AppDatabase;
import art.color.planet.paint.iap.IAPVipHelper;
import art.color.planet.paint.testing.TestConfig;
import art.color.planet.paint.ui.adapter.FavoriteListItem;
import art.color.planet.paint.ui.adapter.MyFavoritesListAdapter;
import art.color.planet.paint.ui.adapter.PaintItem;
import art.color.planet.paint.ui.viewmodel.BaseViewModel;
import art.color.planet.paint.ui.viewmodel.MainViewModel;
import art.color.planet.paint.ui.viewmodel.MyFavoritesViewModel;

import com.android.billingclient.api.BillingClient;
import com.calvara.app.billing.GVBilling;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;

import stubs.server.ContentServer;

/**
 * The favourites screen of a premium user with four pictures long-pressed into the
 * favourites: the four-step guide, selecting and removing one, downloading the others for
 * offline painting from the server (over mobile data after the no-Wi-Fi question), a download that
 * fails while the server is down and its retry, and opening a picture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestConfig.App.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyFavoritesTest {
    /**
     * The product id registered as bought before the billing query runs.
     */
    private static final String SKU = "paint.by.number.premium.onetime799";
    private static ContentServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        // The server's content is built from its own url, by joining what servers(url) and
        // refreshFrom(url) return.
        server = TestConfig.startServer(url -> servers(url) + refreshFrom(url));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void guideRemoveOfflineDownloadRetryAndOpen() throws Exception {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        Application app = RuntimeEnvironment.getApplication();
        // Offline download is for premium users: a purchase test code makes, checked by the server.
        Method addPurchase = BillingClient.class.getDeclaredMethod("addPurchase", String.class);
        // getDeclaredMethod together with setAccessible lets the call go through whatever the
        // method's access level is.
        addPurchase.setAccessible(true);
        // The null receiver works only because addPurchase is invoked as a static method.
        addPurchase.invoke(null, SKU);
        // Set before the purchase query so that the server check it leads to sees valid receipts.
        server.setReceiptsValid(true);
        GVBilling.queryINAPPPurchase();
        // Waits for the VIP flag before anything that depends on premium runs.
        awaitTicking(IAPVipHelper::isVipUser);
        // On mobile data, as the no-Wi-Fi question needs.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
                        0, true, NetworkInfo.State.CONNECTED));

        MainViewModel main = new BaseViewModel.Factory(app).create(MainViewModel.class);
        for (String id : new String[]{"p001", "p002", "p003", "p004"}) {
            // Each id must be newly favourited; these four give the four rows awaited below.
            assertTrue(main.favoritePaint(new PaintItem(artwork(server, id))));
        }

        // setup() takes the activity through create, start and resume, so its views exist.
        MyFavoritesActivity screen = Robolectric.buildActivity(MyFavoritesActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.favorites_recycler);
        MyFavoritesListAdapter adapter = (MyFavoritesListAdapter) list.getAdapter();
        // The rows load asynchronously; a count of 4 shows that every favourite arrived.
        awaitTicking(() -> adapter.getItemCount() == 4);

        // The guide: the premium dialog, the mask over Select, the finger on a picture, the Offline
        // button.
        MutableLiveData<Integer> step = new ViewModelProvider(screen, new BaseViewModel.Factory(app))
                .get(MyFavoritesViewModel.class).getGuideStepLiveData();
        // Both conditions are checked because the step value and the dialog's button can appear at
        // different times.
        awaitTicking(() -> step.getValue() == 1 && screen.findViewById(R.id.btn_go_guide) != null);
        click(screen, R.id.btn_go_guide);
        assertEquals(2, (int) step.getValue());
        click(screen, R.id.select_layout);
        assertEquals(3, (int) step.getValue());
        // The pick is made by id, so it does not depend on the list's order.
        clickItem(list, adapter, "p004");
        assertEquals(4, (int) step.getValue());

        // Remove the selected picture from the favourites.
        click(screen, R.id.ll_delete);
        // Deleting ends the guide, which resets the step to 0.
        assertEquals(0, (int) step.getValue());
        // The dialog button that leads to the removal checked next.
        click(screen, R.id.left_btn);
        awaitTicking(() -> adapter.getItemCount() == 3);
        // A favourite time of 0 in the stored row marks p004 as no longer favourited; off() runs
        // the Room query away from the main thread.
        assertEquals(0, off(() -> AppDatabase.getInstance(app).paintDataDao().getItemWithAllFields("p004")).getFavoriteTime());

        // Offline: two pictures over mobile data, after the question.
        click(screen, R.id.select_layout);
        clickItem(list, adapter, "p001");
        clickItem(list, adapter, "p002");
        click(screen, R.id.ll_offline);
        // Answers the no-Wi-Fi question so the downloads go ahead over mobile data.
        click(screen, R.id.right_btn);
        awaitTicking(() -> complete(adapter, "p001") && complete(adapter, "p002"));
        // One data file is checked for each of the two pictures.
        assertTrue(PaintFileUtils.getData1File("p001").exists() && PaintFileUtils.getData2File("p002").exists());
        screenshot(screen, new File("target/myart-favorites.png"));

        // The server is down: the download fails and the snackbar offers a retry, which works once
        // the server is back.
        int port = server.getPort();
        // The port is saved first so the restart can reuse the address the artwork urls point at.
        server.stop();
        click(screen, R.id.select_layout);
        clickItem(list, adapter, "p003");
        click(screen, R.id.ll_offline);
        click(screen, R.id.right_btn);
        awaitTicking(() -> screen.findViewById(R.id.tv_try_again) != null);
        // Exactly one failure is counted, for p003.
        assertEquals("1 picture failed to download", ((TextView) screen.findViewById(R.id.tv_failed_count)).getText().toString());
        assertFalse(PaintFileUtils.getData1File("p003").exists());
        // A fresh server on the same port; the retry depends on it.
        server = ContentServer.start(port);
        click(screen, R.id.tv_try_again);
        awaitTicking(() -> complete(adapter, "p003"));
        assertTrue(PaintFileUtils.getData1File("p003").exists());

        // A tap opens the picture in the paint screen.
        clickItem(list, adapter, "p001");
        // The Intent that the tap on p001 started.
        Intent paint = shadowOf(screen).getNextStartedActivity();
        assertEquals(PaintActivity.class.getName(), paint.getComponent().getClassName());
        assertEquals("p001", ((PaintItem) paint.getSerializableExtra("data_item")).getItemId());
        assertEquals("library", paint.getStringExtra("source"));
        // The default is true, so a false result shows the extra was set to false.
        assertFalse(paint.getBooleanExtra("just_unlock", true));
    }


    /**
     * Waits for the view, because dialogs and guide views appear after earlier clicks, then idles
     * 100 ms of real time so the work posted by the click can run.
     */
    private static void click(MyFavoritesActivity screen, int id) {
        awaitTicking(() -> screen.findViewById(id) != null);
        screen.findViewById(id).performClick();
        idleRealTime(100);
    }

    private static void clickItem(RecyclerView list, MyFavoritesListAdapter adapter, String id) {
        int position = position(adapter, id);
        // Scrolls first, since findViewHolderForAdapterPosition returns null for rows that are not
        // bound.
        list.scrollToPosition(position);
        awaitTicking(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idleRealTime(100);
    }

    /**
     * A linear search by picture id; an unlisted id fails the test instead of clicking the wrong
     * row.
     */
    private static int position(MyFavoritesListAdapter adapter, String id) {
        List<FavoriteListItem> items = adapter.getPaintWorkItemList();
        for (int i = 0; i < items.size(); i++) {
            if (id.equals(items.get(i).getItem().getItemId())) {
                return i;
            }
        }
        throw new AssertionError(id + " not listed");
    }

    /**
     * The position is looked up again on each call, so it stays correct as rows are removed or
     * reordered while polling.
     */
    private static boolean complete(MyFavoritesListAdapter adapter, String id) {
        return adapter.getPaintWorkItemList().get(position(adapter, id)).isComplete();
    }
}
