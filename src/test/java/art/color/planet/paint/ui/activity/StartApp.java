package art.color.planet.paint.ui.activity;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import art.color.planet.paint.app.OilApplication;
import art.color.planet.paint.by.number.game.puzzle.free.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubs.server.ContentServer;

/**
 * The start command (README): starts the app under Robolectric on the server replacement, launches
 * MainActivity as the system would, lets the splash and the consent check run, and saves a
 * screenshot of the first screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.App.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /** The app with the config cache pointing at the server replacement, written before it starts. */
    public static class App extends OilApplication {
        @Override
        protected void attachBaseContext(Context base) {
            super.attachBaseContext(base);
            MainScreenTest.writeConfig(new File(getFilesDir(), "ConfigCache.xml"));
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        MainScreenTest.server = ContentServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        MainScreenTest.server.stop();
    }

    @Test
    public void start() throws Exception {
        MainActivity main = MainScreenTest.launch();
        MainScreenTest.await(() -> MainScreenTest.splash(main) == null ? main : null);
        ViewPager channels = main.findViewById(R.id.paintchannel_viewpager);
        MainScreenTest.await(() -> MainScreenTest.firstPicture(channels));
        MainScreenTest.idle(2000);

        // Robolectric runs view animations without drawing frames, so the faded-out splash is still
        // a disappearing child of the root, which the next frame would drop.
        ((ViewGroup) main.findViewById(R.id.root_view)).clearDisappearingChildren();
        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/first-screen.png").getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("First screen: " + file);
        assertTrue(file.length() > 0);
    }
}
