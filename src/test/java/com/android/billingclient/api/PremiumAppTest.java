package com.android.billingclient.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static art.color.planet.paint.testing.Waits.await;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import art.color.planet.paint.ad.AdsManager;
import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.iap.IAPVipHelper;
import art.color.planet.paint.testing.TestConfig;
import art.color.planet.paint.ui.activity.PoseidonSubscribeActivity;
import art.color.planet.paint.ui.activity.SubscribeActivity;

import com.calvara.app.billing.GVBilling;
import com.calvara.app.locale.Prefs;
import com.calvara.app.poseidon.PoseidonHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


import stubs.server.ContentServer;

/**
 * Premium, the purchase check and the ad-click cap from the app's own start (OilApplication on a config that points YiBanDomain at the
 * server replacement): premium screen and its unpaid flow, the purchase check, the click cap.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestConfig.App.class)
public class PremiumAppTest {
    private static final String SKU = "paint.by.number.premium.onetime799";
    private static ContentServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestConfig.startServer(TestConfig::commonServer);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private Application start() {
        // The system starts the app's manifest providers; Robolectric does not.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void premiumScreenPurchaseCheckAndClickCap() {
        Application app = start();
        await(() -> !GVBilling.getINAPPPrice(SKU).isEmpty());
        assertFalse(IAPVipHelper.isVipUser());

        // The premium screen shows the stand-in's price; its unpaid flow leaves the app non-premium.
        ActivityController<SubscribeActivity> screen = Robolectric.buildActivity(SubscribeActivity.class).setup();
        TextView buy = screen.get().findViewById(R.id.subscribe_premium_btn);
        assertEquals("$7.99", buy.getText().toString());
        buy.performClick();
        await(() -> "Purchase failed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(IAPVipHelper.isVipUser());

        // Ad clicks past the server's limit open the forced premium screen.
        await(() -> Prefs.getDefault().getInt("ad_click_ab_count_limit", 0) == 12);
        for (int i = 0; i < 12; i++) {
            PoseidonHelper.getInstance().onAdClick("reward", "vendor", PoseidonHelper.AdFormat.RewardedVideo, "ad",
                    PoseidonHelper.MediationType_MAX, "hint", "", "", "", "", "", "", "", "USD", 0, 0f, "", "", "", "");
        }
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(PoseidonSubscribeActivity.class.getName(), started[0].getComponent().getClassName());
        assertFalse(AdsManager.isEnable());

        // A purchase made by test code alone is refused by the receipt check.
        BillingClient.addPurchase(SKU);
        GVBilling.queryINAPPPurchase();
        await(() -> server.getPosts(ContentServer.RECEIPT_VERIFY).size() == 1);
        idle(300);
        assertFalse(IAPVipHelper.isVipUser());
        assertNull(GVBilling.queryPurchaseEntity(SKU));

        // Once the check answers valid the app turns premium and the premium screen closes.
        server.setReceiptsValid(true);
        GVBilling.queryINAPPPurchase();
        await(IAPVipHelper::isVipUser);
        assertFalse(AdsManager.isEnable());
        assertTrue(screen.get().isFinishing());
    }

    private static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        await(() -> System.currentTimeMillis() >= end);
    }
}
