package com.calvara.app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calvara.app.context.BaseApplication;
import com.calvara.app.util.AppEnvironment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;

import stubs.server.ContentServer;

/**
 * The launch history an older version (code 40, three launches) left behind makes the next launch
 * an upgrade.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = UpgradeStartTest.TestApp.class)
public class UpgradeStartTest {
    private static ContentServer server;

    public static class TestApp extends AppContext {
        @Override
        protected void attachBaseContext(Context base) {
            super.attachBaseContext(base);
            ConfigCache.write(new File(getFilesDir(), "ConfigCache.xml"), server.getBaseUrl(), "cache");
        }

        @Override
        protected boolean isEnabled() {
            return false;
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
    public void launchAfterAnOlderVersionIsAnUpgrade() {
        TestApp app = (TestApp) RuntimeEnvironment.getApplication();
        assertFalse(AppEnvironment.isUpgrade());
        String older = "{\"launchId\":3,\"appVersionCode\":40,\"appVersion\":\"2.0\",\"osVersion\":\"9\"}";
        app.getSharedPreferences(BaseApplication.getProcessName() + "_launch_info", Context.MODE_PRIVATE).edit()
                .putString("gv.app.application.first_launch_info", older)
                .putString("gv.app.application.last_launch_info", older)
                .commit();

        app.loadLaunchInfo();

        assertEquals(40, AppContext.getLastLaunchInfo().getAppVersionCode());
        assertEquals(4, AppContext.getCurrentLaunchInfo().getLaunchId());
        assertTrue(AppEnvironment.isUpgrade());
        assertFalse(AppEnvironment.isFirstRun());
    }
}
