/*
 * Static facade over the GVBillingManager singleton: each method forwards to it, and the price
 * helpers read its SkuDetails and fall back to "" or 0 when a SKU has no details. Callers start
 * with init, which registers the purchases-loaded listener and then initialises the manager with
 * the SKU provider and base URL.
 */
package com.calvara.app.billing;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.Map;

public final class BillingPriceUtil {

    public static void acknowledgePurchase(Purchase purchase, PurchaseCallback callback) {
        GVBillingManager.getInstance().acknowledgePurchase(purchase, callback);
    }

    public static void consumePurchase(Purchase purchase, ResultListener listener) {
        GVBillingManager.getInstance().consumePurchase(purchase, listener);
    }

    public static void saveEntitlement(PurchaseEntity purchaseEntity) {
        GVBillingManager.getInstance().saveEntitlement(purchaseEntity);
    }

    public static String getPrice(String sku) {
        return GVBillingManager.getInstance().getPrice(sku);
    }

    public static String getCurrencyCode(String sku) {
        SkuDetails details = GVBillingManager.getInstance().getSkuDetails(sku);
        // Returns an empty string rather than null when the SKU has no loaded details.
        return details != null ? details.getPriceCurrencyCode() : "";
    }

    public static float getPriceAmount(String sku) {
        SkuDetails details = GVBillingManager.getInstance().getSkuDetails(sku);
        // Micros are integer-divided by 1000 first, then divided by 1000 as a float. For example,
        // 1990000 micros gives 1990 and then 1.99f. Any remainder under 1000 micros is dropped, so
        // 1234567 gives 1.234f.
        return details != null ? details.getPriceAmountMicros() / 1000L * 1.f / 1000.f : 0;
    }

    public static LiveData<Map<String, SkuDetails>> getSkuDetailsLiveData() {
        return GVBillingManager.getInstance().getSkuDetailsLiveData();
    }

    public static void init(Application app, SkuProvider skuConfig, PurchasesLoadedListener query, String baseUrl) {
        // The listener is registered before init is called.
        GVBillingManager.getInstance().setQueryListener(query);
        GVBillingManager.getInstance().init(app, skuConfig, baseUrl);
    }

    public static void launchBillingFlow(Activity activity, String skuDetailsId,
            PurchaseUpdateListener listener) {
        GVBillingManager.getInstance().launchBillingFlow(activity, skuDetailsId, listener);
    }

    @Nullable
    public static PurchaseEntity getEntitlement(String sku) {
        return GVBillingManager.getInstance().getEntitlement(sku);
    }

    public static void handlePurchase(Purchase purchase, PurchaseUpdateListener listener) {
        // Shortcut for handlePurchaseResult with update set to false.
        handlePurchaseResult(purchase, false, listener);
    }

    public static void handlePurchaseResult(Purchase purchase, boolean update,
            PurchaseUpdateListener callback) {
        GVBillingManager.getInstance().handlePurchase(purchase, update, callback);
    }
}
