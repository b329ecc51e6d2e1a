package com.android.billingclient.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.calvara.app.billing.GVBilling;
import com.calvara.app.billing.GVBillingConfig;
import com.calvara.app.billing.OnBillingFinishListener;
import com.calvara.app.billing.OnQueryPurchaseFinishListener;
import com.calvara.app.billing.PurchaseEntity;
import com.calvara.app.locale.Prefs;
import com.calvara.app.network2.HttpManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.server.ContentServer;

/**
 * The billing chain the app starts (GVBilling.init with the in-app listener) against the billing
 * stand-in and the server replacement's receipt check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // OilApplication cannot start on this branch yet
public class PremiumPurchaseTest {
    private static final String SKU = "paint.by.number.premium.onetime799";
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
    public void unpaidFlowAndTestMadePurchasePassOnlyAValidReceiptCheck() {
        // The system starts the app's manifest providers before it runs; Robolectric does not.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        Application app = RuntimeEnvironment.getApplication();
        Prefs.init(app);
        HttpManager.getInstance().init(app, "", "");
        List<Map<String, PurchaseEntity>> inApp = new ArrayList<>();
        GVBilling.init(app, new Config799(), server.getBaseUrl(), inApp::add, null);

        // Start-time sync: connected, the price is known, no purchase is found.
        await(() -> !inApp.isEmpty() && !GVBilling.getINAPPPrice(SKU).isEmpty());
        assertEquals("$7.99", GVBilling.getINAPPPrice(SKU));
        assertTrue(inApp.get(0).isEmpty());

        // The stand-in ends the purchase flow unpaid.
        Result flow = new Result();
        GVBilling.launchBillingFlow(Robolectric.buildActivity(Activity.class).setup().get(), SKU, flow);
        await(() -> flow.failed != null);
        assertEquals(BillingClient.BillingResponseCode.USER_CANCELED, flow.failed.getResponseCode());
        assertNull(GVBilling.queryPurchaseEntity(SKU));

        // A purchase made by test code alone: the receipt check refuses it and the cache drops it.
        BillingClient.addPurchase(SKU);
        GVBilling.queryINAPPPurchase();
        await(() -> inApp.get(inApp.size() - 1).containsKey(SKU) && GVBilling.queryPurchaseEntity(SKU) != null);
        PurchaseEntity stored = inApp.get(inApp.size() - 1).get(SKU);
        assertTrue(!stored.isValid());
        Result refused = verify(stored);
        assertEquals(Integer.valueOf(OnBillingFinishListener.VERIFICATION_ERROR), refused.verifyFailed);
        await(() -> GVBilling.queryPurchaseEntity(SKU) == null);

        // The same purchase once the server answers valid: verified, kept valid in the cache.
        server.setReceiptsValid(true);
        Result verified = verify(stored);
        assertEquals(0, verified.verified.getProducts().purchaseState);
        assertTrue(GVBilling.queryPurchaseEntity(SKU).isValid());
        assertEquals(2, server.getPosts(ContentServer.RECEIPT_VERIFY).size());
    }

    private static Result verify(PurchaseEntity entity) {
        Result result = new Result();
        GVBilling.verifyPurchase(entity.getPurchase(), true, result);
        await(() -> result.verified != null || result.verifyFailed != null);
        return result;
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

    private static class Config799 extends GVBillingConfig {
        @NonNull
        @Override
        public List<String> getConsumableSkuList() {
            return Collections.emptyList();
        }

        @NonNull
        @Override
        public List<String> getNonConsumableSkuList() {
            return Collections.singletonList(SKU);
        }

        @NonNull
        @Override
        public List<String> getSUBSSkuList() {
            return Collections.emptyList();
        }
    }

    private static class Result implements OnBillingFinishListener {
        BillingResult failed;
        Integer verifyFailed;
        PurchaseEntity verified;

        @Override
        public void onPurchaseFailed(BillingResult billingResult) {
            failed = billingResult;
        }

        @Override
        public void onPurchaseSucceed() {
        }

        @Override
        public void onVerifyFailed(int errorReason) {
            verifyFailed = errorReason;
        }

        @Override
        public void onVerifySucceed(PurchaseEntity purchase) {
            verified = purchase;
        }
    }
}
