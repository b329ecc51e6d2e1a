package art.color.planet.paint.ui.activity;

import static org.junit.Assert.assertTrue;

import static art.color.planet.paint.testing.Captures.screenshot;
import static art.color.planet.paint.testing.Waits.awaitValue;
import static art.color.planet.paint.testing.Waits.idle;

import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import art.color.planet.paint.by.number.game.puzzle.free.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import stubs.server.ContentServer;

/**
 * The start command (README): starts the server replacement on the port the bundled config names
 * (8080), then the app under Robolectric as a fresh install (no config cache written), launches
 * MainActivity as the system would, lets the splash and the consent check run, and saves a
 * screenshot of the first screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private static ContentServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ContentServer.start(8080);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        MainActivity main = MainScreenTest.launch();
        awaitValue(() -> MainScreenTest.splash(main) == null ? main : null);
        ViewPager channels = main.findViewById(R.id.paintchannel_viewpager);
        awaitValue(() -> MainScreenTest.firstPicture(channels));
        idle(2000);

        // Robolectric runs view animations without drawing frames, so the faded-out splash is still
        // a disappearing child of the root, which the next frame would drop.
        ((ViewGroup) main.findViewById(R.id.root_view)).clearDisappearingChildren();
        File file = new File("target/screenshots/first-screen.png").getAbsoluteFile();
        file.getParentFile().mkdirs();
        screenshot(main, file);
        System.out.println("First screen: " + file);
        assertTrue(file.length() > 0);
    }
}
