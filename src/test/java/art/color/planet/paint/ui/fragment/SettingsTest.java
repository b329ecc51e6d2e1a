/*
 * Runs the Settings tab through its rows in one test, with SettingFragment added to a plain
 * AppCompatActivity. Before the tab starts, the test writes a finished picture's data file, an
 * in-progress one and an image cache file, and inserts matching rows, so the cache size and the
 * clear have known inputs. Rows that start screens are checked through the intents Robolectric
 * records; next() takes the latest one. The web and options screens are then built from those
 * intents to check their own behaviour. Settings changed here are read back through the same
 * utility classes that store them.
 */
package art.color.planet.paint.ui.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static art.color.planet.paint.testing.Captures.screenshot;
import static art.color.planet.paint.testing.Waits.await;
import static art.color.planet.paint.testing.Waits.idle;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.config.PaintFileUtils;
import art.color.planet.paint.db.AppDatabase;
import art.color.planet.paint.db.entity.PaintDataEntity;
import art.color.planet.paint.paint.svg.SvgPaintUtils;
import art.color.planet.paint.testing.TestConfig;
import art.color.planet.paint.ui.activity.OilWebActivity;
import art.color.planet.paint.ui.activity.OptionsActivity;
import art.color.planet.paint.ui.dialog.ClearMemoryDialog;
import art.color.planet.paint.utils.AppUtils;
import art.color.planet.paint.utils.AutoColorUtils;
import art.color.planet.paint.utils.PaintBackgroundUtils;
import art.color.planet.paint.utils.VibrateUtils;

import com.calvara.app.gvtools.feedback.GVFeedbackActivity;
import com.calvara.app.locale.DeviceInfo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.concurrent.Executors;

import stubs.server.ContentServer;

/**
 * The Settings tab from the app's start, hosted in a plain activity instead of MainActivity, its
 * host: its rows, the options screen and the privacy page. One test: the app keeps
 * process-wide state and starts once per process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestConfig.App.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
    /**
     * Started once for the class and stopped in stopServer.
     */
    private static ContentServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        // Serves only the servers piece of the content.
        server = TestConfig.startServer(TestConfig::servers);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void settingsTabAndOptions() throws Exception {
        // A finished picture (its folder counts as cache) and one in progress (kept).
        write(PaintFileUtils.getData1File("done"), 2_400_000);
        write(PaintFileUtils.getData1File("started"), 1_500_000);
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image_cache/x");
        write(cached, 1000);
        // The rows tell the clear which folders belong to finished pictures; without them it could
        // not tell done from started.
        insertPicture("done", true, 40);
        insertPicture("started", false, 3);

        // The system starts the manifest's providers (the process lifecycle billing watches).
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // The controller is kept so the test can pause and resume the host while the cache is
        // being cleared.
        ActivityController<AppCompatActivity> hostController = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity host = hostController.get();
        SettingFragment fragment = new SettingFragment();
        // commitNow adds the fragment to the activity's content view synchronously, so requireView
        // works on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.requireView();
        TextView cacheSize = root.findViewById(R.id.clear_cache_text);
        // Waits until the size text shows 2MB and is visible.
        await(() -> "2MB".contentEquals(cacheSize.getText()) && cacheSize.getVisibility() == View.VISIBLE);
        // The premium card shows the billing stand-in's price.
        await(() -> root.findViewById(R.id.setting_premiumcard_layout).getVisibility() == View.VISIBLE);
        // Only checks that some price text was filled in.
        assertFalse(((TextView) root.findViewById(R.id.setting_premium_price_txv)).getText().toString().isEmpty());
        screenshot(host, new File("target/settings-tab.png"));

        boolean showColored = AppUtils.isShowColoredEnabled();
        root.findViewById(R.id.show_colored_layout).performClick();
        // A click flips the stored setting.
        assertEquals(!showColored, AppUtils.isShowColoredEnabled());

        root.findViewById(R.id.clear_cache_layout).performClick();
        ViewGroup content = host.findViewById(android.R.id.content);
        // The dialog is a view added on top of the content, so it is the content view's last
        // child.
        ClearMemoryDialog dialog = (ClearMemoryDialog) content.getChildAt(content.getChildCount() - 1);
        dialog.findViewById(R.id.clear_action).performClick();
        // Leaving and coming back while the cache is cleared: the clear still ends, with its toast.
        hostController.pause().resume();
        await(() -> "Cache cleared".equals(ShadowToast.getTextOfLatestToast()));
        // After the clear, the size reads 0MB, and only the finished picture's file and the cache
        // file are gone.
        assertEquals("0MB", cacheSize.getText().toString());
        assertFalse(PaintFileUtils.getData1File("done").exists());
        assertTrue(PaintFileUtils.getData1File("started").exists());
        assertFalse(cached.exists());

        root.findViewById(R.id.feedback_layout).performClick();
        // The feedback row starts GVFeedbackActivity.
        assertEquals(GVFeedbackActivity.class.getName(), next(host).getComponent().getClassName());

        root.findViewById(R.id.contact_us_layout).performClick();
        // The contact row starts a SENDTO mail intent to one support address, and its text carries
        // the device id from DeviceInfo.
        Intent mail = next(host);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertArrayEquals(new String[]{"support@studio.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(DeviceInfo.getMuid()));

        root.findViewById(R.id.privacy_policy_layout).performClick();
        // Builds the web screen from the intent the row started, since Robolectric only records
        // it.
        OilWebActivity web = Robolectric.buildActivity(OilWebActivity.class, next(host)).setup().get();
        // The WebView is the first child of the web container.
        WebView webView = (WebView) ((ViewGroup) web.findViewById(R.id.web_container)).getChildAt(0);
        // The page loads the privacy URL and its title reads Privacy Policy.
        assertEquals("https://studio.example/privacy_v2/Color_Planet.android", shadowOf(webView).getLastLoadedUrl());
        assertEquals("Privacy Policy", ((TextView) web.findViewById(R.id.title)).getText().toString());
        // A failed sub-resource, such as a missing favicon, leaves the page open.
        WebResourceRequest favicon = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> method.getName().equals("isForMainFrame") ? false : null);
        shadowOf(webView).getWebViewClient().onReceivedError(webView, favicon, null);
        assertFalse(web.isFinishing());
        // A load error closes the page with a toast.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, null, null);
        assertTrue(web.isFinishing());
        assertEquals("The page could not be loaded. Please try again later.", ShadowToast.getTextOfLatestToast());

        // The options screen changes what the paint screen reads.
        root.findViewById(R.id.options_layout).performClick();
        // Built from the intent the options row started.
        OptionsActivity options = Robolectric.buildActivity(OptionsActivity.class, next(host)).setup().get();

        boolean vibrate = VibrateUtils.isVibratorEnabled();
        options.findViewById(R.id.vibrator_layout).performClick();
        assertEquals(!vibrate, VibrateUtils.isVibratorEnabled());

        boolean autoColor = AutoColorUtils.isAutoColorEnabled();
        options.findViewById(R.id.auto_change_color_layout).performClick();
        assertEquals(!autoColor, AutoColorUtils.isAutoColorEnabled());

        // Keeps the current shader so the test can check that a background change replaces it.
        Object shader = SvgPaintUtils.PATTERN_SHADER;
        // The background's code is also the id of its option view.
        int code = PaintBackgroundUtils.Background.PinkHeart.getCode();
        options.findViewById(code).performClick();
        assertEquals(PaintBackgroundUtils.Background.PinkHeart, PaintBackgroundUtils.getBackground());
        // Choosing a background stores it and swaps the shader object the paint screen draws with.
        assertNotSame(shader, SvgPaintUtils.PATTERN_SHADER);

        // Holding the version row for 9 s turns test mode on.
        View version = root.findViewById(R.id.version_layout);
        // Events use time 0; idle(9000) moves the looper clock 9 s between press and release.
        version.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        idle(9000);
        version.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(AppUtils.isTestMode());
    }

    private static Intent next(AppCompatActivity host) {
        // Takes the next activity start Robolectric recorded for the host.
        return shadowOf(host).getNextStartedActivity();
    }

    private static void insertPicture(String id, boolean finished, int finishPath) throws Exception {
        // A bare row with only the id set; the finished flag and painted path count are set below.
        PaintDataEntity entity = new PaintDataEntity(id, "", "", 0, "", false, null);
        entity.setFinished(finished);
        entity.setFinishPath(finishPath);
        AppDatabase db = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
        // The insert runs on another thread, and get() blocks until it has ended.
        Executors.newSingleThreadExecutor().submit(() -> db.paintDataDao().insertAll(entity)).get();
    }

    /**
     * Creates the missing parent folders, then writes size zero bytes so the file has exactly that
     * length.
     */
    private static void write(File file, int size) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
    }
}
