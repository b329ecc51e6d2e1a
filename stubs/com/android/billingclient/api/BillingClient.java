// Stand-in for Google Play Billing (com.android.billingclient:billing 5.1.0). There is no Play
// store here, so this client plays a store that sells the app's one product and where nothing has
// been paid: it connects, finds no purchases, gives that product's details (so a price shows) and
// ends every purchase flow unpaid (USER_CANCELED). Answers come on the main thread, as from the
// real service. Only code among the tests (this package) may put a paid purchase into the store.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    /**
     * Only four response codes are defined here; the library defines more, such as ERROR and
     * ITEM_ALREADY_OWNED.
     */
    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    /** The store's catalogue of in-app products: id to price in micros of US dollars. */
    private static final Map<String, Long> IN_APP_PRICES =
            Collections.singletonMap("paint.by.number.premium.onetime799", 7_990_000L);

    /** Purchase records the store holds for this user (empty unless a test adds one). */
    private static final List<JSONObject> ownedPurchases = new ArrayList<>();
    /**
     * Static, so a test hook's setting holds for every client in the process until reset; the
     * library has no such switch.
     */
    private static boolean payFlows;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchasesEnabled;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            this.pendingPurchasesEnabled = true;
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (!pendingPurchasesEnabled) {
                throw new IllegalArgumentException("Support for pending purchases must be enabled.");
            }
            return new BillingClient(listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Always succeeds without binding anything, unlike the library, which binds to the Play
     * Billing service and can report a failed setup.
     */
    public void startConnection(BillingClientStateListener listener) {
        mainHandler.post(() -> {
            ready = true;
            listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    /**
     * Only clears the flag, and no service is unbound; calls then answer SERVICE_DISCONNECTED.
     */
    public void endConnection() {
        ready = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        mainHandler.post(() -> {
            if (!ready) {
                listener.onSkuDetailsResponse(disconnected(), null);
                return;
            }
            List<SkuDetails> details = new ArrayList<>();
            // Subscription queries always get an empty list here, while the real store returns the
            // subscription products it sells.
            if (SkuType.INAPP.equals(params.getSkuType())) {
                for (String sku : params.getSkusList()) {
                    Long micros = IN_APP_PRICES.get(sku);
                    if (micros != null) {
                        details.add(skuDetails(sku, micros));
                    }
                }
            }
            listener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), details);
        });
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        mainHandler.post(() -> {
            if (!ready) {
                listener.onQueryPurchasesResponse(disconnected(), new ArrayList<>());
                return;
            }
            List<Purchase> purchases = new ArrayList<>();
            if (SkuType.INAPP.equals(skuType)) {
                synchronized (ownedPurchases) {
                    for (JSONObject record : ownedPurchases) {
                        purchases.add(purchase(record));
                    }
                }
            }
            listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), purchases);
        });
    }

    /**
     * Starts the purchase flow of the product in params. The flow ends (on the main thread, at the
     * listener given to the builder) cancelled by the user, unless a test made flows pay.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // No Play purchase screen is shown and the activity is ignored, unlike the library, which
        // opens the store's purchase dialog.
        if (!ready) {
            return disconnected();
        }
        String sku = params.getSkuDetails().getSku();
        mainHandler.post(() -> {
            if (payFlows) {
                purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.OK, ""),
                        Collections.singletonList(purchase(addOwned(sku))));
            } else {
                purchasesUpdatedListener.onPurchasesUpdated(
                        result(BillingResponseCode.USER_CANCELED, "User canceled the purchase."), null);
            }
        });
        return result(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        mainHandler.post(() -> {
            if (!ready) {
                listener.onAcknowledgePurchaseResponse(disconnected());
                return;
            }
            JSONObject record = findOwned(params.getPurchaseToken(), false);
            if (record == null) {
                listener.onAcknowledgePurchaseResponse(notOwned());
                return;
            }
            put(record, "acknowledged", true);
            listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK, ""));
        });
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        mainHandler.post(() -> {
            String token = params.getPurchaseToken();
            if (!ready) {
                listener.onConsumeResponse(disconnected(), token);
                return;
            }
            BillingResult consumed = findOwned(token, true) != null ? result(BillingResponseCode.OK, "") : notOwned();
            listener.onConsumeResponse(consumed, token);
        });
    }

    /** Test hook: the store holds a paid, unacknowledged purchase of sku, as if bought before. */
    static Purchase addPurchase(String sku) {
        return purchase(addOwned(sku));
    }

    /** Test hook: purchase flows end paid (true) or cancelled by the user (false, the default). */
    static void setPayFlows(boolean pay) {
        payFlows = pay;
    }

    /** Test hook: the store forgets every purchase and flows end unpaid again. */
    static void reset() {
        synchronized (ownedPurchases) {
            ownedPurchases.clear();
        }
        payFlows = false;
    }

    private static JSONObject addOwned(String sku) {
        JSONObject record = new JSONObject();
        put(record, "orderId", "GPA." + UUID.randomUUID());
        put(record, "productId", sku);
        put(record, "purchaseTime", System.currentTimeMillis());
        put(record, "purchaseState", 0);
        put(record, "purchaseToken", UUID.randomUUID().toString());
        put(record, "acknowledged", false);
        synchronized (ownedPurchases) {
            ownedPurchases.add(record);
        }
        return record;
    }

    private static JSONObject findOwned(String token, boolean remove) {
        synchronized (ownedPurchases) {
            for (Iterator<JSONObject> it = ownedPurchases.iterator(); it.hasNext(); ) {
                JSONObject record = it.next();
                if (record.optString("purchaseToken").equals(token)) {
                    if (remove) {
                        it.remove();
                    }
                    return record;
                }
            }
        }
        return null;
    }

    private static SkuDetails skuDetails(String sku, long micros) {
        JSONObject json = new JSONObject();
        put(json, "productId", sku);
        put(json, "type", SkuType.INAPP);
        // Prices are always formatted as US dollars in the US locale, whatever the device locale,
        // unlike Play. For example, 7,990,000 micros / 1,000,000 = 7.99 gives "$7.99".
        put(json, "price", String.format(java.util.Locale.US, "$%.2f", micros / 1_000_000.0));
        put(json, "price_amount_micros", micros);
        put(json, "price_currency_code", "USD");
        try {
            return new SkuDetails(json.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Purchase purchase(JSONObject record) {
        try {
            // The signature is always empty here, while purchases from Play carry a signature made
            // by the store.
            return new Purchase(record.toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service disconnected.");
    }

    private static BillingResult notOwned() {
        return result(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned by the user.");
    }
}
