package com.calvara.app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import art.color.planet.paint.app.OilApplication;

import com.calvara.app.config.GVConfig;
import com.calvara.app.config.RemoteConfig;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import stubs.server.ContentServer;

/**
 * The app's Application starts on a config cache made for the test, then refreshes it from
 * the config server of the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConfigStartTest.TestApp.class)
public class ConfigStartTest {
    private static ContentServer server;
    private static File serverConfig;
    private static String markerAtStart;
    private static String segmentAtStart;

    /** The app's Application, with the config cache of an earlier run on disk. */
    public static class TestApp extends OilApplication {
        @Override
        protected void attachBaseContext(Context base) {
            super.attachBaseContext(base);
            ConfigCache.write(new File(getFilesDir(), "ConfigCache.xml"), server.getBaseUrl(), "cache");
        }

        @Override
        public void onCreate() {
            super.onCreate();
            markerAtStart = GVConfig.optString("", "YingYong", "Marker");
            segmentAtStart = RemoteConfig.getDefaultUser();
        }
    }

    @BeforeClass
    public static void startServer() throws IOException {
        server = ContentServer.start(0);
        serverConfig = File.createTempFile("config", ".xml");
        ConfigCache.write(serverConfig, server.getBaseUrl(), "server");
        server.setConfigFile(serverConfig);
        // Waits until the server answers: a request made in the first moments after its start
        // can go unanswered.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + "config/").openConnection();
        connection.getResponseCode();
        connection.disconnect();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        serverConfig.delete();
    }

    @Test
    public void readsTheConfigCacheThenTheConfigServersVersion() throws Exception {
        assertEquals("cache", markerAtStart);
        // The user's HuaFen range (tokens are 0..999) lays its values over ShuJu.
        assertEquals("Segment-cache", segmentAtStart);
        assertEquals(server.getBaseUrl(), RemoteConfig.getString("", "YiBanDomain"));
        assertEquals(7, RemoteConfig.getInt(0, "YingYong", "Count"));
        assertTrue(GVConfig.optBoolean(false, "YingYong", "On"));

        // The refresh that the start began downloads the server's config and merges it in.
        long deadline = System.currentTimeMillis() + 60000;
        while (!"server".equals(RemoteConfig.getString("", "YingYong", "Marker"))
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("server", GVConfig.optString("", "YingYong", "Marker"));
        assertEquals("Segment-server", GVConfig.getUserSegment());
    }
}
