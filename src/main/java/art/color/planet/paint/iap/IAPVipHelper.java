/*
 * Manages the one-time premium (VIP) purchase: starting or resuming a purchase, verifying it
 * through GVBilling, and storing the VIP flag in preferences. The buy path, the startup query path
 * and forced verification all end in onVerifySucceed, which turns a purchase state into
 * changeToVip or changeToNonVip. The flag is stored as A_LUCKY_NUMBER times a fixed multiplier,
 * with A_LUCKY_NUMBER derived from the device id. Each state change sends ACTION_BECOME_VIP and
 * calls AdsManager.checkEnable.
 */
package art.color.planet.paint.iap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.ad.AdsManager;
import art.color.planet.paint.config.FileUtils;
import art.color.planet.paint.utils.ToastUtils;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.calvara.app.analytics.AnalyticsTracker;
import com.calvara.app.locale.Prefs;
import com.calvara.app.locale.DeviceInfo;
import com.calvara.app.billing.GVBilling;
import com.calvara.app.billing.OnAcknowledgeFinishListener;
import com.calvara.app.billing.OnBillingFinishListener;
import com.calvara.app.billing.OnConsumeFinishListener;
import com.calvara.app.billing.Products;
import com.calvara.app.billing.PurchaseEntity;
import com.calvara.app.core.AppContext;
import com.calvara.app.poseidon.PoseidonHelper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class IAPVipHelper {

    /**
     * Preference key for the encoded VIP value; setVipUser writes 0 for non-VIP.
     */
    private static final String B_LUCKY_NUMBER = "b_lucky_number";
    /**
     * Preference flag that limits the revenue report in logVerifySuccess to one per stored
     * preferences.
     */
    private static final String DID_VERIFY_SUCCESS = "did_verify_success";

    /**
     * Computed once at class load; isVipUser and setVipUser both multiply it by the same constant,
     * so they must stay in step.
     */
    private static final long A_LUCKY_NUMBER = getALuckyNumber();

    /**
     * Sent on both transitions, to VIP and back to non-VIP, so receivers should re-read isVipUser.
     */
    public static final String ACTION_BECOME_VIP = "become_vip";

    // [page (paint list page)]
    public static final String BUY_VIP_POSITION_PAGE = "page";
    // [topcard]
    public static final String BUY_VIP_POSITION_TOPCARD = "topcard";
    // [settingbanner]
    public static final String BUY_VIP_POSITION_SETTINGBANNER = "settingbanner";
    // painting option card
    public static final String BUY_VIP_POSITION_PAINTING_OPTION_CARD = "paintingoption_card";
    // unlock card
    public static final String BUY_VIP_POSITION_UNLOCKCARD = "unlock_card";

    public static final String BUY_VIP_POSITION = "buy_vip_position";
    public static final String ACTION_BUY_VIP = "buy_vip";

    /**
     * Only logs the click and broadcasts ACTION_BUY_VIP locally with the position; the purchase
     * itself is started by whatever handles that broadcast.
     */
    public static void showVipPurchaseView(Context context, final String position) {
        AnalyticsTracker.logFlurryEventPairs("premium_click", "position", position);

        final Intent intent = new Intent(ACTION_BUY_VIP);
        intent.putExtra(BUY_VIP_POSITION, position);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public interface UIListener {
        void showLoading();

        void hideLoading();
    }

    public static String getPrice() {
        return GVBilling.getINAPPPrice(IAPBillingConfig.ONETIME_799);
    }

    /**
     * A null loading view turns both UI callbacks into no-ops.
     */
    public static void buyVIP(Activity activity, String position, IAPLoadingView loadingView) {
        buyVIP(activity, position, new UIListener() {
            @Override
            public void showLoading() {
                if (loadingView != null) {
                    loadingView.showLoadingView();
                }
            }

            @Override
            public void hideLoading() {
                if (loadingView != null) {
                    loadingView.hideLoadingView();
                }
            }
        });
    }

    /**
     * Uses any cached entity for the product: a valid entity with products is applied directly, an
     * entity with a raw Purchase is re-verified under a loading indicator, and anything else
     * launches the billing flow.
     */
    public static void buyVIP(final Activity activity, final String position, final UIListener uiListener) {
        final PurchaseEntity purchaseEntity = GVBilling.queryPurchaseEntity(IAPBillingConfig.ONETIME_799);
        if (purchaseEntity != null) {
            // Already verified: the state is applied with no loading UI and no revenue report.
            if (purchaseEntity.isValid() && purchaseEntity.getProducts() != null) {
                onVerifySucceed(purchaseEntity);
                return;
            }

            // A purchase exists but lacks verified products, so it is verified rather than bought
            // a second time.
            final Purchase purchase = purchaseEntity.getPurchase();
            if (purchase != null) {
                if (uiListener != null) {
                    uiListener.showLoading();
                }
                GVBilling.verifyPurchase(purchase, new OnBillingFinishListener() {
                    @Override
                    public void onPurchaseSucceed() {
                    }

                    @Override
                    public void onPurchaseFailed(@Nullable BillingResult billingResult) {

                    }

                    @Override
                    public void onVerifySucceed(PurchaseEntity purchaseEntity) {
                        IAPVipHelper.onVerifySucceed(purchaseEntity);
                        logVerifySuccess(position);
                        if (uiListener != null) {
                            uiListener.hideLoading();
                        }
                    }

                    @Override
                    public void onVerifyFailed(int resultCode) {
                        ToastUtils.showText(activity.getString(R.string.gvessel_toast_purchase_failed));
                        logVerifyFailed(resultCode);
                        if (uiListener != null) {
                            uiListener.hideLoading();
                        }
                    }
                });
                return;
            }
        }
        // Loading is shown only once the purchase step succeeds and is hidden when verification
        // ends either way.
        GVBilling.launchBillingFlow(activity, IAPBillingConfig.ONETIME_799, new OnBillingFinishListener() {
            @Override
            public void onPurchaseSucceed() {
                // The purchase_success tracking event is skipped for purchases started from the
                // paint list page position.
                if (!BUY_VIP_POSITION_PAGE.equals(position)) {
                    AnalyticsTracker.trackKochavaEvent("purchase_success");
                }
                if (uiListener != null) {
                    uiListener.showLoading();
                }
            }

            @Override
            public void onPurchaseFailed(@Nullable BillingResult billingResult) {
                ToastUtils.showText(activity.getString(R.string.gvessel_toast_purchase_failed));
            }

            @Override
            public void onVerifySucceed(PurchaseEntity purchaseEntity) {
                logVerifySuccess(position);
                IAPVipHelper.onVerifySucceed(purchaseEntity);
                if (uiListener != null) {
                    uiListener.hideLoading();
                }
            }

            @Override
            public void onVerifyFailed(int resultCode) {
                ToastUtils.showText(activity.getString(R.string.gvessel_toast_purchase_failed));
                logVerifyFailed(resultCode);
                if (uiListener != null) {
                    uiListener.hideLoading();
                }
            }
        });
    }

    public static void onVipPurchaseEnterShow(String position) {
        AnalyticsTracker.logFlurryEventPairs("premium_impression", "position", position);
    }

    /**
     * A missing key reads as 0, the same value setVipUser writes for non-VIP.
     */
    public static boolean isVipUser() {
        return (A_LUCKY_NUMBER * 666369989L) == Prefs.getDefault().getLong(B_LUCKY_NUMBER, 0);
    }

    /**
     * No UI here; only resultCode 1 revokes VIP, other failure codes leave the current state
     * unchanged.
     */
    public static void forcVerifyPurchase(Purchase purchase) {
        if (purchase == null) {
            return;
        }
        GVBilling.verifyPurchase(purchase, true, new OnBillingFinishListener() {

            @Override
            public void onPurchaseSucceed() {
            }

            @Override
            public void onPurchaseFailed(@Nullable BillingResult billingResult) {

            }

            @Override
            public void onVerifySucceed(PurchaseEntity purchaseEntity) {
                IAPVipHelper.onVerifySucceed(purchaseEntity);
                // No buy position is known on this path, so revenue is reported under "unknown".
                logVerifySuccess("unknown");
            }

            @Override
            public void onVerifyFailed(int resultCode) {
                if (resultCode == 1) {
                    changeToNonVip();
                }
                logVerifyFailed(resultCode);
            }
        });
    }

    /**
     * A null products returns with no change. State 0 grants VIP and may acknowledge, 2 grants VIP
     * without acknowledging, 1 revokes VIP and consumes the purchase, and any other value does
     * nothing.
     */
    private static void onVerifySucceed(final PurchaseEntity purchaseEntity) {
        final Products products = purchaseEntity.getProducts();
        if (products == null) {
            return;
        }
        // purchase state as reported by server verification
        switch (products.purchaseState) {
            case 0:
                changeToVip();
                // Acknowledges only when both the client entity and the server state show it
                // unacknowledged, so an acknowledgementState of 1 skips the call.
                if (!purchaseEntity.isAcknowledged() && products.acknowledgementState != 1) {
                    GVBilling.acknowledgePurchase(purchaseEntity.getPurchase(), new OnAcknowledgeFinishListener() {
                        @Override
                        public void onFinish(boolean isSuccess, BillingResult billingResult) {
                            if (!isSuccess) {
                                FirebaseCrashlytics.getInstance().recordException(new Throwable(billingResult.getResponseCode() + " : " + billingResult.getDebugMessage()));
                            }
                        }
                    });
                }
                break;
            case 2:
                changeToVip();
                break;
            case 1:
                // canceled
                changeToNonVip();
                AnalyticsTracker.logFlurryEventPairs("premium_result", "result", "cancel");
                // Consuming clears the canceled purchase; if that fails, the cached entity is
                // deleted instead so it is not applied again.
                GVBilling.consumeAsync(purchaseEntity.getPurchase(), new OnConsumeFinishListener() {
                    @Override
                    public void onFinish(boolean isSuccess, BillingResult billingResult) {
                        if (!isSuccess) {
                            GVBilling.deletePurchaseEntity(purchaseEntity);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Returns early when already VIP, so the event, refresh and broadcast run only on an actual
     * transition.
     */
    private static void changeToVip() {
        if (isVipUser()) {
            return;
        }
        setVipUser(true);
        AnalyticsTracker.logFlurryEventPairs("premium_result", "result", "verify_success");
        PoseidonHelper.getInstance().updateAppleState();
        AdsManager.checkEnable();
        LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(new Intent(ACTION_BECOME_VIP));
    }

    /**
     * Reverse of changeToVip with no analytics event; it sends the same ACTION_BECOME_VIP
     * broadcast.
     */
    private static void changeToNonVip() {
        if (!isVipUser()) {
            return;
        }

        setVipUser(false);
        PoseidonHelper.getInstance().updateAppleState();
        AdsManager.checkEnable();
        LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(new Intent(ACTION_BECOME_VIP));
    }

    /**
     * Multiplies the positive UTF-8 bytes of the device id in order, skipping zero or negative
     * ones, until the product exceeds 666666. Bytes 97, 98, 99 give 97, then 9506, then 941094,
     * which ends the loop.
     */
    private static long getALuckyNumber() {
        final byte[] bytes = DeviceInfo.getMuid().getBytes(StandardCharsets.UTF_8);
        long luckyNumber = 1;
        int index = 0;
        while (luckyNumber <= 666666L) {
            if (bytes[index] > 0) {
                luckyNumber *= (long) bytes[index];
            }
            index++;
        }
        return luckyNumber;
    }

    /**
     * isVipUser checks against this same product, so the multiplier must match in both places.
     */
    private static void setVipUser(boolean isVip) {
        Prefs.getDefault().putLong(B_LUCKY_NUMBER, isVip ? (A_LUCKY_NUMBER * 666369989L) : 0L);
    }

    /**
     * The flag is set before reporting, so any later success from any path returns early.
     */
    private static void logVerifySuccess(String position) {
        if (Prefs.getDefault().getBoolean(DID_VERIFY_SUCCESS, false)) {
            return;
        }

        Prefs.getDefault().putBoolean(DID_VERIFY_SUCCESS, true);
        float price = GVBilling.getPriceNumber(IAPBillingConfig.ONETIME_799);
        // A price of 0 from GVBilling falls back to ONETIME_799_PRICE (7.99); the currency still
        // comes from GVBilling.
        FileUtils.reportRevenue(position, IAPBillingConfig.ONETIME_799, price == 0 ? IAPBillingConfig.ONETIME_799_PRICE : price, GVBilling.getPriceCurrency(IAPBillingConfig.ONETIME_799));
        AnalyticsTracker.logFlurryEvent("premium_success_confirm");
    }

    /**
     * Code 1 is logged as a verification rejection, 0 as a network error, and any other code as
     * else_error.
     */
    private static void logVerifyFailed(int resultCode) {
        if (resultCode == 1) {
            AnalyticsTracker.logFlurryEvent("premium_success_error");
            AnalyticsTracker.logFlurryEventPairs("premium_result", "result", "verify_fail");
        } else if (resultCode == 0) {
            AnalyticsTracker.logFlurryEventPairs("premium_result", "result", "network_error");
        } else {
            AnalyticsTracker.logFlurryEventPairs("premium_result", "result", "else_error ");
        }
    }

    /**
     * No entity or no raw Purchase revokes VIP. An unverified entity is force-verified. A cached
     * state of 1, or 0 with acknowledgementState 1, is applied locally; anything else is verified
     * again.
     */
    public static void verifyPurchase(Map<String, PurchaseEntity> purchaseEntityMap) {
        final PurchaseEntity purchaseEntity = purchaseEntityMap.get(IAPBillingConfig.ONETIME_799);
        if (purchaseEntity != null) {
            final Purchase purchase = purchaseEntity.getPurchase();
            if (purchase != null) {
                if (!purchaseEntity.isValid() || purchaseEntity.getProducts() == null) {
                    forcVerifyPurchase(purchase);
                    return;
                }

                final Products products = purchaseEntity.getProducts();
                if (products.purchaseState == 1) {
                    onVerifySucceed(purchaseEntity);
                    return;
                }
                if (products.purchaseState == 0 && products.acknowledgementState == 1) {
                    onVerifySucceed(purchaseEntity);
                    return;
                }
                forcVerifyPurchase(purchase);
            } else {
                changeToNonVip();
            }
        } else {
            changeToNonVip();
        }
    }

}
