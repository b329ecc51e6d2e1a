/*
 * Reacts to the painting session tracker's foreground and background transitions for the
 * application it is given. Session start records analytics, preloads rewarded and interstitial
 * ads, flushes FileUtils, updates shortcuts and re-verifies the one-time premium purchase. Session
 * end flushes again and clears image memory.
 */
package art.color.planet.paint.app;

import timber.log.Timber;
import art.color.planet.paint.ad.InterstitialAdsManager;
import art.color.planet.paint.ad.RewardedAdManager;
import art.color.planet.paint.core.AnalyticsTracker;
import art.color.planet.paint.config.FileUtils;
import art.color.planet.paint.iap.IAPVipHelper;
import art.color.planet.paint.shortcut.ShortcutManager;

import com.calvara.app.base.session.PaintingSessionTracker;
import com.calvara.app.billing.GVBilling;
import com.calvara.app.billing.PurchaseEntity;

import java.util.Collections;

class SessionListener implements PaintingSessionTracker.SessionListener {
    final OilApplication application;

    SessionListener(OilApplication application) {
        this.application = application;
    }

    @Override
    public void onSessionStart(int sessionId) {
        Timber.i("move to foreground");

        AnalyticsTracker.onSessionStart();
        // Both ad preloads are tagged "session start"; for rewarded ads this also becomes the
        // current placement.
        RewardedAdManager.preload("session start");
        InterstitialAdsManager.getInstance().preload("session start");
        FileUtils.flush();
        ShortcutManager.update(application);

        // Only a purchase already known to GVBilling for this SKU is verified, passed as a
        // one-entry map from SKU to purchase.
        PurchaseEntity premium = GVBilling.queryPurchaseEntity("paint.by.number.premium.onetime799");
        if (premium != null) {
            IAPVipHelper.verifyPurchase(Collections.singletonMap(premium.getSku(), premium));
        }
    }

    @Override
    public void onSessionEnd(int sessionId) {
        Timber.i("move to background");
        // The behaviour log is flushed on both transitions.
        FileUtils.flush();
        // Clearing image memory on the move to the background releases cached images while the app
        // is not visible.
        ImageLoader.with(application).clearMemory();
    }
}
