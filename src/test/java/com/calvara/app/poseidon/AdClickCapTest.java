package com.calvara.app.poseidon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.calvara.app.ads.ConfigObserver;
import com.calvara.app.locale.Prefs;
import com.calvara.app.network2.HttpManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubs.server.ContentServer;

/**
 * The Poseidon click cap as the app starts it (PoseidonHelper.init, then a session start): the
 * limits come from the server, and clicks past them start the session that mutes the config.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // OilApplication cannot start on this branch yet
public class AdClickCapTest {
    private static ContentServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ContentServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void clicksPastTheServersLimitStartTheSession() {
        Application app = RuntimeEnvironment.getApplication();
        Prefs.init(app);
        HttpManager.getInstance().init(app, "", "");
        Observer observer = new Observer(app);
        PoseidonHelper.getInstance().init(observer);

        PoseidonHelper.getInstance().onSessionStart();
        await(() -> Prefs.getDefault().getInt("ad_click_ab_count_limit", 0) == 12);
        assertTrue(server.getPosts(ContentServer.POSEIDON_APPLE).get(0).text().contains("\"muid\""));

        for (int i = 0; i < 11; i++) {
            click();
        }
        await(() -> Prefs.getDefault().getInt("ad_click_count_limit", 0) == 15);
        idleFor(300);
        assertFalse(PoseidonHelper.getInstance().isApple());
        assertTrue(observer.muted.isEmpty());

        click();
        await(() -> !observer.muted.isEmpty());
        assertTrue(PoseidonHelper.getInstance().isApple());
        assertEquals(Collections.singletonList(true), observer.muted);
    }

    private static void click() {
        PoseidonHelper.getInstance().onAdClick("reward", "vendor", PoseidonHelper.AdFormat.RewardedVideo, "ad",
                PoseidonHelper.MediationType_MAX, "hint", "", "", "", "", "", "", "", "USD", 0, 0f, "", "", "", "");
    }

    private static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        await(() -> System.currentTimeMillis() >= end);
    }

    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The app's adapter settings at their config defaults (YingYong/Poseidon unset). */
    private static class Observer implements ConfigObserver {
        final List<Boolean> muted = new CopyOnWriteArrayList<>();
        private final Context context;

        Observer(Context context) {
            this.context = context;
        }

        @Override public boolean isVisible() { return true; }
        @Override public String getUrl() { return server.getBaseUrl(); }
        @Override public String getId() { return "US"; }
        @Override public boolean isSkippable() { return false; }
        @Override public List<String> getTags() { return new ArrayList<>(); }
        @Override public Context getContext() { return context; }
        @Override public long getTimestamp() { return System.currentTimeMillis(); }
        @Override public void setMuted(boolean muted) { this.muted.add(muted); }
        @Override public int getWidth() { return 0; }
        @Override public int getHeight() { return 1800; }
        @Override public int getCount() { return 0; }
        @Override public int getDuration() { return 86400; }
    }
}
