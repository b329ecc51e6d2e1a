package art.color.planet.paint.testing;

import android.content.Context;

import art.color.planet.paint.app.OilApplication;

import com.calvara.app.core.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.function.Function;

import stubs.server.ContentServer;
import stubs.server.PictureFiles;

/**
 * The config cache a test's app starts on, as the remote-config server delivers it (the app's
 * encrypted plist), written into the app's files before it starts and pointing it at the server
 * replacement. A test class starts the server with its config's ShuJu entries
 * ({@link #startServer}) and runs {@link App} (or {@link BaseApp}), which writes them.
 */
public final class TestConfig {
    private static ContentServer server;
    private static Function<String, String> entries;

    private TestConfig() {
    }

    /** Starts the server replacement; the app's config holds these entries, made for its base URL. */
    public static ContentServer startServer(Function<String, String> entries) throws IOException {
        TestConfig.entries = entries;
        server = ContentServer.start(0);
        return server;
    }

    /** YingYongDomain and YiBanDomain: the app's servers. */
    public static String servers(String url) {
        return "<key>YingYongDomain</key><string>" + url + "</string>" + commonServer(url);
    }

    /** YiBanDomain alone. */
    public static String commonServer(String url) {
        return "<key>YiBanDomain</key><string>" + url + "</string>";
    }

    /** YuanDuan@SZ: the address the app refreshes its config from. */
    public static String refreshFrom(String url) {
        return "<key>YuanDuan@SZ</key><dict><key>YuanDuan@Address</key><string>" + url
                + "config/ConfigCache.xml</string></dict>";
    }

    /** YingYong with the editor's-choice host (the base URL without its trailing /) and default list. */
    public static String editorsChoice(String url) {
        return "<key>YingYong</key><dict><key>EditorsChoiceDomain</key><string>" + host(url) + "</string>"
                + "<key>EditorsChoice</key><dict><key>default</key><string>ec_default</string></dict></dict>";
    }

    /** A host as the app's settings name one: the base URL without its trailing /. */
    public static String host(String url) {
        return url.replaceAll("/$", "");
    }

    /** Writes a config with these ShuJu entries where the app reads its config cache. */
    public static void write(Context app, String shuJu) {
        write(new File(app.getFilesDir(), "ConfigCache.xml"), shuJu, "");
    }

    /** Writes a config: these entries in ShuJu, and those beside ShuJu. */
    public static void write(File file, String shuJu, String beside) {
        String plist = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><plist version=\"1.0\"><dict>"
                + "<key>ShuJu</key><dict>" + shuJu + "</dict>" + beside + "</dict></plist>";
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(PictureFiles.encrypt(plist.getBytes(StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app (OilApplication) on the config its test class started the server with. */
    public static class App extends OilApplication {
        @Override
        protected void attachBaseContext(Context base) {
            super.attachBaseContext(base);
            write(this, entries.apply(server.getBaseUrl()));
        }
    }

    /** The app's Application base alone (AppContext, not a debug build) on that config. */
    public static class BaseApp extends AppContext {
        @Override
        protected void attachBaseContext(Context base) {
            super.attachBaseContext(base);
            write(this, entries.apply(server.getBaseUrl()));
        }

        @Override
        protected boolean isEnabled() {
            return false;
        }
    }
}
