package art.color.planet.paint.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import static art.color.planet.paint.testing.TestConfig.editorsChoice;
import static art.color.planet.paint.testing.TestConfig.refreshFrom;
import static art.color.planet.paint.testing.TestConfig.servers;
import static art.color.planet.paint.testing.Waits.await;
import static art.color.planet.paint.testing.Waits.awaitValue;
import static art.color.planet.paint.testing.Waits.idle;
import static art.color.planet.paint.testing.Waits.off;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.db.AppDatabase;
import art.color.planet.paint.db.entity.PaintDataEntity;
import art.color.planet.paint.gdpr.GDPRFragmentDialog;
import art.color.planet.paint.testing.TestConfig;
import art.color.planet.paint.ui.adapter.PaintCategoryListAdapter;
import art.color.planet.paint.ui.adapter.PaintItem;
import art.color.planet.paint.ui.adapter.viewholder.LibraryPaintItemViewHolder;
import art.color.planet.paint.ui.daily.DailyTabTest;
import art.color.planet.paint.ui.view.SplashView;
import art.color.planet.paint.ui.view.refreshrecyclerview.RefreshHeaderView;
import art.color.planet.paint.ui.view.refreshrecyclerview.RefreshRecyclerView;

import com.calvara.app.privacy.consent.ConsentRegionChecker;
import com.google.android.material.tabs.TabLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import stubs.server.ContentServer;

/**
 * The start, consent, tabs and Library from the launcher on a first run in a consent region: the consent dialog's two
 * buttons, the Library filled from the server replacement, the tabs, a picture opened from For You
 * and from a channel page, and a long-press favourite.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestConfig.App.class, qualifiers = "de-rDE")
public class MainScreenTest {
    private static ContentServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = TestConfig.startServer(MainScreenTest::config);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void consentLibraryTabsPicturesAndFavourite() throws Exception {
        // Disagree stores "declined" and ends the app.
        MainActivity first = launch();
        GDPRFragmentDialog dialog = awaitValue(() -> consentDialog(first));
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new ExitTrap());
        try {
            dialog.getDialog().findViewById(R.id.gdpr_negative_btn).performClick();
            fail("Disagree did not end the app");
        } catch (ExitTrap.Exit expected) {
            assertEquals(0, expected.status);
        } finally {
            System.setSecurityManager(before);
        }
        assertEquals(2, ConsentRegionChecker.getConsentState());
        assertTrue(first.isFinishing());

        // The next start asks again, once the configured splash time (4000 ms) has passed, though
        // its 2000 ms video ends sooner. Its links open the web page each names ("partners",
        // "Privacy Policy.", "Terms of Use"); Agree stores "accepted" and opens the tabs.
        long started = SystemClock.uptimeMillis();
        MainActivity main = launch();
        GDPRFragmentDialog again = awaitValue(() -> consentDialog(main));
        assertTrue(SystemClock.uptimeMillis() - started >= 4000);
        TextView content = again.getDialog().findViewById(R.id.gdpr_content_txv);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        Arrays.sort(links, Comparator.comparingInt(text::getSpanStart));
        int[] webTypes = {3, 1, 2};
        for (int i = 0; i < links.length; i++) {
            links[i].onClick(content);
            Intent web = shadowOf(main).getNextStartedActivity();
            assertEquals(OilWebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(webTypes[i], web.getIntExtra("web_type", 0));
        }
        assertEquals(3, links.length);
        again.getDialog().findViewById(R.id.gdpr_positive_btn).performClick();
        assertEquals(1, ConsentRegionChecker.getConsentState());
        awaitValue(() -> splash(main) == null ? main : null);

        // Library: For You and the server's four channels, For You filled.
        TabLayout channels = main.findViewById(R.id.tl_category);
        awaitValue(() -> channels.getTabCount() == 5 ? channels : null);
        ViewPager channelPager = main.findViewById(R.id.paintchannel_viewpager);
        // For You's editor's choice is the server's list (p005, p003), not the bundled one (p001, p003).
        await(() -> pictureIds(findList(channelPager, 0), "editor_choice").equals(Arrays.asList("p005", "p003")));
        LibraryPaintItemViewHolder forYouItem = awaitValue(() -> firstPicture(channelPager));

        // Tabs: Daily, then back to Library.
        ViewGroup tabs = main.findViewById(R.id.navigation_view);
        ViewPager pager = main.findViewById(R.id.view_pager);
        tabs.getChildAt(1).performClick();
        idle(100);
        assertEquals(1, pager.getCurrentItem());
        tabs.getChildAt(0).performClick();
        idle(100);
        assertEquals(0, pager.getCurrentItem());

        // A picture from For You opens the paint screen after the thumbnail's flight.
        assertOpensPaint(main, forYouItem);

        // A channel page: a picture opens; a long press and the star add it to the favourites.
        // (At once: Robolectric draws no frames, so a smooth scroll would not move the pages.)
        channelPager.setCurrentItem(1, false);
        idle(100);
        LibraryPaintItemViewHolder channelItem = awaitValue(() -> firstPicture(channelPager));
        assertOpensPaint(main, channelItem);
        channelItem.itemView.performLongClick();
        idle(600);
        channelItem.itemView.findViewById(R.id.oper_favorite_v).performClick();
        String id = String.valueOf(channelItem.getPaintRoundCornersImgv().getTag());
        AppDatabase db = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
        awaitValue(() -> {
            PaintDataEntity row = off(() -> db.paintDataDao().getItemWithAllFields(id));
            return row != null && row.getFavoriteTime() > 0 ? row : null;
        });

        // With both pages loaded, a pull on the unchanged channel keeps its pictures; once the
        // server's list has changed (its data version moved on), a pull shows the new first page.
        RefreshRecyclerView channelList = (RefreshRecyclerView) findList(channelPager, 1);
        List<String> shown = Arrays.asList("p001", "p002", "p006", "p004");
        channelList.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        await(() -> pictureIds(channelList, null).equals(shown));
        DailyTabTest.pull(channelList);
        assertTrue(refreshing(channelList));
        await(() -> !refreshing(channelList));
        assertEquals(shown, pictureIds(channelList, null));
        // With the server gone a pull keeps the pictures under a request-failed row; back on the
        // same port, a pull on the unchanged channel drops the row.
        int port = server.getPort();
        server.stop();
        DailyTabTest.pull(channelList);
        await(() -> requestFailedRow(channelList));
        assertEquals(shown, pictureIds(channelList, null));
        server = ContentServer.start(port);
        DailyTabTest.pull(channelList);
        await(() -> !requestFailedRow(channelList) && !refreshing(channelList));
        assertEquals(shown, pictureIds(channelList, null));
        server.setChannelItems("animals", "p007", "p005", "p002", "p006");
        idle(2000);
        DailyTabTest.pull(channelList);
        await(() -> pictureIds(channelList, null).equals(Arrays.asList("p007", "p005", "p002")));
    }

    private static boolean requestFailedRow(RecyclerView list) {
        PaintCategoryListAdapter adapter = (PaintCategoryListAdapter) list.getAdapter();
        return adapter.getItemByPosition(0).getType() == PaintCategoryListAdapter.ItemType.TYPE_REQUEST_FAIL;
    }

    private static boolean refreshing(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof RefreshHeaderView) {
                return ((RefreshHeaderView) list.getChildAt(i)).isRefreshing();
            }
        }
        return false;
    }

    private static void assertOpensPaint(MainActivity main, LibraryPaintItemViewHolder holder) throws Exception {
        String id = String.valueOf(holder.getPaintRoundCornersImgv().getTag());
        idle(500);
        // ClickThrottle drops a tap within 400 ms of wall-clock time after the previous one.
        Thread.sleep(450);
        holder.itemView.performClick();
        Intent started = awaitValue(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(PaintActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(id, ((PaintItem) started.getSerializableExtra("data_item")).getItemId());
    }

    /** Starts the app's launcher activity as the system would, with the splash video playable. */
    public static MainActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        Uri video = Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.zq_splash_mt);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, video), new ShadowMediaPlayer.MediaInfo(2000, 0));
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    static SplashView splash(MainActivity activity) {
        ViewGroup root = activity.findViewById(R.id.root_view);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof SplashView) {
                return (SplashView) root.getChildAt(i);
            }
        }
        return null;
    }

    private static GDPRFragmentDialog consentDialog(MainActivity activity) {
        DialogFragment f = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(GDPRFragmentDialog.class.getSimpleName());
        return f != null && f.getDialog() != null && f.getDialog().isShowing() ? (GDPRFragmentDialog) f : null;
    }

    /** The first Library card on the channel pager's current page, once its list is filled. */
    static LibraryPaintItemViewHolder firstPicture(ViewPager channelPager) {
        RecyclerView list = findList(channelPager, channelPager.getCurrentItem());
        if (list == null) {
            return null;
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (holder instanceof LibraryPaintItemViewHolder) {
                return (LibraryPaintItemViewHolder) holder;
            }
        }
        return null;
    }

    /** The ids of the pictures a list shows from this source (null: all). */
    private static List<String> pictureIds(RecyclerView list, String source) {
        List<String> ids = new ArrayList<>();
        PaintCategoryListAdapter adapter = list == null ? null : (PaintCategoryListAdapter) list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            Object data = adapter.getItemByPosition(i).getData();
            if (data instanceof PaintItem && (source == null || source.equals(((PaintItem) data).getSource()))) {
                ids.add(((PaintItem) data).getItemId());
            }
        }
        return ids;
    }

    private static RecyclerView findList(ViewPager pager, int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            ViewPager.LayoutParams lp = (ViewPager.LayoutParams) child.getLayoutParams();
            if (!lp.isDecor && child.getLeft() - pager.getScrollX() == 0) {
                return child.findViewById(R.id.rl_content);
            }
        }
        return null;
    }

    /** The config the remote-config server would deliver: its servers, config address and editor's choice. */
    static String config(String url) {
        return servers(url) + refreshFrom(url) + editorsChoice(url);
    }

    /** Turns the app's System.exit into an exception the test can see. */
    private static final class ExitTrap extends SecurityManager {
        static final class Exit extends SecurityException {
            final int status;

            Exit(int status) {
                this.status = status;
            }
        }

        @Override
        public void checkExit(int status) {
            throw new Exit(status);
        }

        @Override
        public void checkPermission(Permission perm) {
        }
    }
}
