/*
 * Drives the Daily tab against the test content server through one long scenario. The
 * editor's-choice preload runs first, then a Host activity adds DailyFragment, and the test reads
 * the tab's state straight from its PaintCategoryListAdapter through the titles, ids and item
 * helpers. The scenario moves the server's day forward before a pull so the refresh has a new day
 * to show, scrolls to the end to load older days, and taps pictures. A new picture's tap is seen
 * on MainViewModel's paint live data. A finished picture's tap is seen as a started
 * OilPreviewActivity intent. The steps share one server, one database and one adapter, so their
 * order matters.
 */
package art.color.planet.paint.ui.daily;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import static art.color.planet.paint.testing.Captures.screenshot;
import static art.color.planet.paint.testing.TestConfig.editorsChoice;
import static art.color.planet.paint.testing.TestConfig.servers;
import static art.color.planet.paint.testing.Waits.await;
import static art.color.planet.paint.testing.Waits.idle;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.config.EditorChoiceLoader;
import art.color.planet.paint.db.AppDatabase;
import art.color.planet.paint.db.entity.PaintDataEntity;
import art.color.planet.paint.testing.TestConfig;
import art.color.planet.paint.ui.activity.OilPreviewActivity;
import art.color.planet.paint.ui.activity.PaintItemTransition;
import art.color.planet.paint.ui.adapter.PaintCategoryListAdapter;
import art.color.planet.paint.ui.adapter.PaintItem;
import art.color.planet.paint.ui.view.refreshrecyclerview.RefreshRecyclerView;
import art.color.planet.paint.ui.viewmodel.BaseViewModel;
import art.color.planet.paint.ui.viewmodel.MainViewModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import stubs.server.ContentServer;

/**
 * The Daily tab on the server replacement's days, refresh, older days, and taps. A plain
 * activity hosts the tab as MainActivity's pager does; a new
 * picture's tap goes to MainViewModel's paint opener (MainActivity starts PaintActivity from it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestConfig.App.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DailyTabTest {
    /**
     * Fixed day the server treats as today, so the day titles the test expects stay the same on
     * every run; the pull step moves it one day on.
     */
    private static final LocalDate TODAY = LocalDate.of(2026, 3, 10);
    /**
     * Started once for the class in startServer and stopped in stopServer, so the single test sees
     * one server state throughout.
     */
    private static ContentServer server;

    /** Holds the Daily tab the way MainActivity's pager does. */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            root.setId(View.generateViewId());
            setContentView(root);
            // commitNow attaches the fragment synchronously, so its views exist as soon as
            // buildActivity(...).setup() returns and findViewById in the test finds them.
            getSupportFragmentManager().beginTransaction().add(root.getId(), new DailyFragment()).commitNow();
        }
    }

    @BeforeClass
    public static void startServer() throws IOException {
        // The server's content is composed from the servers and editor's-choice pieces, each built
        // for the server's own URL.
        server = TestConfig.startServer(url -> servers(url) + editorsChoice(url));
        server.setToday(TODAY);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void daysRefreshOlderDaysAndTaps() throws Exception {
        // Sets up the process lifecycle provider as the system would, before any activity is
        // built.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // The first run's splash preloads the server's editor's choice.
        AtomicBoolean preloaded = new AtomicBoolean();
        // The callback only flips the flag, and the await below polls it, so the tab is built only
        // after the preload has finished.
        new EditorChoiceLoader().load(8000, () -> preloaded.set(true));
        await(preloaded::get);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // Gets the MainViewModel scoped to the host activity, built with the app's factory.
        MainViewModel main = new ViewModelProvider(host, new BaseViewModel.Factory(host.getApplication()))
                .get(MainViewModel.class);
        // The editor's-choice card shows the first picture of the server's list, not of the bundled one.
        await(() -> main.getCurrentEditorChoiceLiveData().getValue() != null);
        assertEquals("p005", main.getCurrentEditorChoiceLiveData().getValue().getItem().getItemId());
        RefreshRecyclerView list = host.findViewById(R.id.daily_recycler);
        // The cast holds only while the Daily list's adapter is a PaintCategoryListAdapter; the
        // helpers below read rows through it.
        PaintCategoryListAdapter adapter = (PaintCategoryListAdapter) list.getAdapter();

        // The first page: the server's two newest days.
        await(() -> titles(adapter).equals(Arrays.asList("Today", "Yesterday")));
        // Today's new pictures come first in a random turn.
        List<String> ids = ids(adapter);
        // Picture rows only, with title rows skipped by ids(), so index 2 is the first picture
        // after today's two new ones.
        assertEquals("p005", ids.get(2));
        // Compared as sets because the two new pictures may come in either order.
        assertEquals(new HashSet<>(Arrays.asList("p003", "p006")), new HashSet<>(ids.subList(0, 2)));
        screenshot(host, new File("target/daily-tab.png"));

        // A pull on the list brings the server's next day.
        server.setToday(TODAY.plusDays(1));
        // The pull must come after setToday, or the refresh would get the same two days again.
        pull(list);
        await(() -> titles(adapter).equals(Arrays.asList("Today", "Yesterday", "03-09")));

        // Reaching the end loads the days before the oldest one shown.
        list.scrollToPosition(list.getAdapter().getItemCount());
        idle();
        // Calling the listener directly sends the idle state a real scroll would end with, which
        // starts the check for more days.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // Five titles in this order, the older days added after the three already shown.
        await(() -> titles(adapter).equals(Arrays.asList("Today", "Yesterday", "03-09", "03-08", "03-06")));

        // A new picture goes to the paint screen.
        List<PaintItemTransition> opened = new ArrayList<>();
        // observeForever needs no lifecycle owner; null values are skipped so only real open
        // requests are recorded.
        main.getPaintItemMutableLiveData().observeForever(t -> {
            if (t != null) {
                opened.add(t);
            }
        });
        tap(list, adapter, "p005");
        await(() -> !opened.isEmpty());
        assertEquals("p005", opened.get(0).getPaintWorkItem().getItemId());
        assertEquals("daily", opened.get(0).getSource());

        // A finished picture opens the preview.
        PaintDataEntity finished = new PaintDataEntity();
        finished.setItemId("p003");
        finished.setFinished(true);
        // The insert runs on another thread, and get() blocks until it has ended and rethrows any
        // failure.
        Executors.newSingleThreadExecutor().submit(
                () -> AppDatabase.getInstance(host).paintDataDao().insertAll(finished)).get();
        // Waits until the adapter's copy of the picture shows the finished row before tapping it.
        await(() -> item(adapter, "p003").isFinished());
        tap(list, adapter, "p003");
        // Robolectric records started activities instead of launching them; this takes the next
        // recorded intent.
        Intent preview = shadowOf(host).getNextStartedActivity();
        assertEquals(OilPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview receives the picture under "data_item" and the tab's name under "source".
        assertEquals("p003", ((PaintItem) preview.getSerializableExtra("data_item")).getItemId());
        assertEquals("daily", preview.getStringExtra("source"));
    }

    /**
     * Collects the text of the title rows in list order.
     */
    private static List<String> titles(PaintCategoryListAdapter adapter) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            PaintCategoryListAdapter.ListItem row = adapter.getItemByPosition(i);
            if (row.getType() == PaintCategoryListAdapter.ItemType.TYPE_TITLE) {
                titles.add((String) row.getData());
            }
        }
        return titles;
    }

    /**
     * Collects picture ids in list order, skipping title rows.
     */
    private static List<String> ids(PaintCategoryListAdapter adapter) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            PaintCategoryListAdapter.ListItem row = adapter.getItemByPosition(i);
            if (row.getType() == PaintCategoryListAdapter.ItemType.TYPE_PAINT) {
                ids.add(((PaintItem) row.getData()).getItemId());
            }
        }
        return ids;
    }

    private static PaintItem item(PaintCategoryListAdapter adapter, String id) {
        // Uses the adapter's own position, without the header offset that tap adds.
        return (PaintItem) adapter.getItemByPosition(adapter.getPositionByItemId(id)).getData();
    }

    /** Taps the row of a picture (the list puts its refresh header at position 0). */
    private static void tap(RefreshRecyclerView list, PaintCategoryListAdapter adapter, String id)
            throws InterruptedException {
        // Taps closer than 400 ms apart count once (ClickThrottle).
        Thread.sleep(400);
        // Sleeping moves the real clock and idle moves the looper clock, so the gap has passed on
        // either clock the throttle reads.
        idle(400);
        // The refresh header at position 0 shifts each adapter row down by one; for example,
        // adapter position 2 is list position 3.
        int position = adapter.getPositionByItemId(id) + 1;
        list.scrollToPosition(position);
        idle();
        // The scroll and idle above lay the row out; without them findViewHolderForAdapterPosition
        // could return null.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** A finger drags the list down from its top and lets go. */
    public static void pull(RefreshRecyclerView list) {
        // Every event shares one down time and event time.
        long now = SystemClock.uptimeMillis();
        // The press starts 10 px from the top of the list.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Moves down in 50 px steps from y 60 to y 960 (19 moves), far enough to pull the header
        // out.
        for (int y = 60; y <= 1000; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        // Lifting at y 1000 ends the drag, which releases the pull.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 1000, 0));
    }
}
