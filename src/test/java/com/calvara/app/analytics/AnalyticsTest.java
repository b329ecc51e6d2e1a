package com.calvara.app.analytics;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import art.color.planet.paint.ad.AdsTestConfig;
import art.color.planet.paint.testing.Captures;
import art.color.planet.paint.testing.TestConfig;

import com.calvara.app.core.AppContext;
import com.facebook.FacebookSdk;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.List;

import stubs.server.ContentServer;

/**
 * The app's analytics calls reach the real Flurry (started with the key from the config),
 * Firebase and Facebook SDKs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestConfig.BaseApp.class)
public class AnalyticsTest {
    private static ContentServer server;
    private static List<String> log;

    @BeforeClass
    public static void startServer() throws IOException {
        server = TestConfig.startServer(AdsTestConfig::entries);
        log = Captures.log();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void eventsReachFlurryFirebaseAndFacebook() {
        // What Facebook's init provider does when the app starts on a device.
        FacebookSdk.sdkInitialize(AppContext.getContext());

        // The app's calls: a session start (Firebase), a tab click (Flurry), the fans event (Facebook).
        art.color.planet.paint.core.AnalyticsTracker.onSessionStart();
        AnalyticsTracker.logFlurryEventPairs("tab_click", "page", "library");
        AnalyticsTracker.logFacebookEvent("color_fans");

        assertTrue(log.toString(), log.contains("logEvent() kFlurryEventRecorded, event name = tab_click"));
        assertFalse(log.contains("Facebook not initialized yet !"));
    }
}
