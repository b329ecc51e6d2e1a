package art.color.planet.paint.app;

import timber.log.Timber;
import art.color.planet.paint.ad.InterstitialAdsManager;
import art.color.planet.paint.ad.RewardedAdManager;
import art.color.planet.paint.core.AnalyticsTracker;
import art.color.planet.paint.core.AppPreferences;
import art.color.planet.paint.iap.IapManager;
import art.color.planet.paint.shortcut.ShortcutManager;

import com.calvara.app.base.session.PaintingSessionTracker;
import com.calvara.app.billing.BillingHelper;
import com.calvara.app.billing.PurchaseEntity;

/**
 * Reacts to the whole app moving between foreground and background, as reported by the session
 * tracker.
 */
class SessionListener implements PaintingSessionTracker.Callback {
    final OilApplication application;

    SessionListener(OilApplication application) {
        this.application = application;
    }

    @Override
    public void onForeground(int activityCount) {
        Timber.i("move to foreground");

        AnalyticsTracker.onSessionStart();
        // Every return to the foreground preloads both ad types with placement "session start".
        RewardedAdManager.preload("session start");
        InterstitialAdsManager.getInstance().preload("session start");
        AppPreferences.sync();
        ShortcutManager.update(application);

        // Premium state is refreshed only when a purchase record exists; without one, the current
        // state is left as it is.
        PurchaseEntity premium = BillingHelper.getPurchase("paint.by.number.premium.onetime799");
        if (premium != null) {
            IapManager.updatePremium(premium.getState());
        }
    }

    @Override
    public void onBackground(int activityCount) {
        Timber.i("move to background");
        // Preferences are synced on both transitions.
        AppPreferences.sync();
        AppInitializer.get(application).clearMemory();
    }
}
