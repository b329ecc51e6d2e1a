package com.calvara.app.subscription;

import com.calvara.app.ads.AdSettings;

/**
 * Decides when the app offers the subscription (premium) page in place of a rewarded video.
 */
public class SubscriptionManager {

    private static final SubscriptionManager INSTANCE = new SubscriptionManager();

    private SubscriptionManager() {
    }

    public static SubscriptionManager getInstance() {
        return INSTANCE;
    }

    /**
     * True while the ad-click cap keeps ads off (the "apple" state the hint button also shows): no
     * rewarded video can be watched then, so a user out of hints is sent to the subscription page.
     */
    public boolean shouldShowSubscribe() {
        return AdSettings.getInstance().isAppleActive();
    }
}
