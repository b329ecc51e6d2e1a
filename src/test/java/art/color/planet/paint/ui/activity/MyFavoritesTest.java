package art.color.planet.paint.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.RecyclerView;

import art.color.planet.paint.app.OilApplication;
import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.config.PaintFileUtils;
import art.color.planet.paint.db.AppDatabase;
import art.color.planet.paint.iap.IAPVipHelper;
import art.color.planet.paint.remote.model.EditorArtwork;
import art.color.planet.paint.ui.adapter.FavoriteListItem;
import art.color.planet.paint.ui.adapter.MyFavoritesListAdapter;
import art.color.planet.paint.ui.adapter.PaintItem;
import art.color.planet.paint.ui.viewmodel.BaseViewModel;
import art.color.planet.paint.ui.viewmodel.MainViewModel;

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
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import stubs.server.ContentServer;
import stubs.server.PictureFiles;

/**
 * Job 20: the favourites screen of a premium user with four pictures long-pressed into the
 * favourites: the four-step guide, selecting and removing one, downloading the others for
 * offline painting from the server (over mobile data after the no-Wi-Fi question), a download that
 * fails while the server is down and its retry, and opening a picture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyFavoritesTest.App.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyFavoritesTest {
    private static final String SKU = "paint.by.number.premium.onetime799";
    private static ContentServer server;

    public static class App extends OilApplication {
        @Override
        protected void attachBaseContext(Context base) {
            super.attachBaseContext(base);
            String base1 = server.getBaseUrl();
            String plist = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><plist version=\"1.0\"><dict><key>ShuJu</key><dict>"
                    + "<key>YingYongDomain</key><string>" + base1 + "</string>"
                    + "<key>YiBanDomain</key><string>" + base1 + "</string></dict></dict></plist>";
            try (FileOutputStream out = new FileOutputStream(new File(getFilesDir(), "ConfigCache.xml"))) {
                out.write(PictureFiles.encrypt(plist.getBytes(StandardCharsets.UTF_8)));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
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
    public void guideRemoveOfflineDownloadRetryAndOpen() throws Exception {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        Application app = RuntimeEnvironment.getApplication();
        // Offline download is for premium users: a purchase test code makes, checked by the server.
        Method addPurchase = BillingClient.class.getDeclaredMethod("addPurchase", String.class);
        addPurchase.setAccessible(true);
        addPurchase.invoke(null, SKU);
        server.setReceiptsValid(true);
        GVBilling.queryINAPPPurchase();
        await(IAPVipHelper::isVipUser);
        // On mobile data, as the no-Wi-Fi question needs.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
                        0, true, NetworkInfo.State.CONNECTED));

        MainViewModel main = new BaseViewModel.Factory(app).create(MainViewModel.class);
        for (String id : new String[]{"p001", "p002", "p003", "p004"}) {
            assertTrue(main.favoritePaint(new PaintItem(artwork(id))));
        }

        MyFavoritesActivity screen = Robolectric.buildActivity(MyFavoritesActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.favorites_recycler);
        MyFavoritesListAdapter adapter = (MyFavoritesListAdapter) list.getAdapter();
        await(() -> adapter.getItemCount() == 4);

        // The guide: the premium dialog, the mask over Select, the finger on a picture, the Offline
        // button.
        View guide = screen.findViewById(R.id.guideView);
        click(screen, R.id.btn_go_guide);
        click(screen, R.id.select_layout);
        clickItem(list, adapter, "p004");
        assertEquals(View.VISIBLE, guide.getVisibility());

        // Remove the selected picture from the favourites.
        click(screen, R.id.ll_delete);
        click(screen, R.id.left_btn);
        await(() -> adapter.getItemCount() == 3);
        assertEquals(View.GONE, guide.getVisibility());
        assertEquals(0, off(() -> AppDatabase.getInstance(app).paintDataDao().getItemWithAllFields("p004")).getFavoriteTime());

        // Offline: two pictures over mobile data, after the question.
        click(screen, R.id.select_layout);
        clickItem(list, adapter, "p001");
        clickItem(list, adapter, "p002");
        click(screen, R.id.ll_offline);
        click(screen, R.id.right_btn);
        await(() -> complete(adapter, "p001") && complete(adapter, "p002"));
        assertTrue(PaintFileUtils.getData1File("p001").exists() && PaintFileUtils.getData2File("p002").exists());
        screenshot(screen, "target/myart-favorites.png");

        // The server is down: the download fails and the snackbar offers a retry, which works once
        // the server is back.
        int port = server.getPort();
        server.stop();
        click(screen, R.id.select_layout);
        clickItem(list, adapter, "p003");
        click(screen, R.id.ll_offline);
        click(screen, R.id.right_btn);
        await(() -> screen.findViewById(R.id.tv_try_again) != null);
        assertEquals("1 picture failed to download", ((TextView) screen.findViewById(R.id.tv_failed_count)).getText().toString());
        assertFalse(PaintFileUtils.getData1File("p003").exists());
        server = ContentServer.start(port);
        click(screen, R.id.tv_try_again);
        await(() -> complete(adapter, "p003"));
        assertTrue(PaintFileUtils.getData1File("p003").exists());

        // A tap opens the picture in the paint screen.
        clickItem(list, adapter, "p001");
        Intent paint = shadowOf(screen).getNextStartedActivity();
        assertEquals(PaintActivity.class.getName(), paint.getComponent().getClassName());
        assertEquals("p001", ((PaintItem) paint.getSerializableExtra("data_item")).getItemId());
        assertEquals("library", paint.getStringExtra("source"));
        assertFalse(paint.getBooleanExtra("just_unlock", true));
    }

    private static EditorArtwork artwork(String id) {
        EditorArtwork artwork = new EditorArtwork();
        artwork.itemId = id;
        artwork.url = server.getBaseUrl() + "pictures/" + id + ".zip";
        artwork.thumbUrl = server.getBaseUrl() + "thumbs/" + id + ".png";
        artwork.imageType = "NORMAL";
        return artwork;
    }

    private static void click(MyFavoritesActivity screen, int id) {
        await(() -> screen.findViewById(id) != null);
        screen.findViewById(id).performClick();
        idle(100);
    }

    private static void clickItem(RecyclerView list, MyFavoritesListAdapter adapter, String id) {
        int position = position(adapter, id);
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(100);
    }

    private static int position(MyFavoritesListAdapter adapter, String id) {
        List<FavoriteListItem> items = adapter.getPaintWorkItemList();
        for (int i = 0; i < items.size(); i++) {
            if (id.equals(items.get(i).getItem().getItemId())) {
                return i;
            }
        }
        throw new AssertionError(id + " not listed");
    }

    private static boolean complete(MyFavoritesListAdapter adapter, String id) {
        return adapter.getPaintWorkItemList().get(position(adapter, id)).isComplete();
    }

    private static <T> T off(java.util.concurrent.Callable<T> call) throws Exception {
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    private static void screenshot(MyFavoritesActivity activity, String path) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        await(() -> System.currentTimeMillis() >= end);
    }

    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
