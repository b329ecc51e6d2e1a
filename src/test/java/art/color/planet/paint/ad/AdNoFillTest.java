package art.color.planet.paint.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import art.color.planet.paint.testing.Captures;
import art.color.planet.paint.testing.TestConfig;
import art.color.planet.paint.ui.activity.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

import stubs.server.ContentServer;

/**
 * The paint screen's interstitial and rewarded-ad calls, with the ad stand-in that never fills: the
 * requests go out, end in no-fill (a unit configured to retry asks again), nothing shows, and the
 * screen's own no-ad path runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestConfig.App.class)
public class AdNoFillTest {
    private static ContentServer server;
    private static List<String> log;

    @BeforeClass
    public static void startServer() throws IOException {
        server = TestConfig.startServer(AdsTestConfig::entries);
        log = Captures.log();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void interstitialAndRewardedRequestsEndInNoFillAndTheScreenGoesOn() {
        Robolectric.buildActivity(MainActivity.class).setup();
        idle(Duration.ZERO);

        // Entering the paint screen: should-display, then the preload it polls on; both units ask.
        AdsLogEventHelper.logAdShouldDisplay(AdsLogEventHelper.AdPlacement.INTERSTITIAL, AdsLogEventHelper.AdPosition.INTERSTITIAL_BEGIN);
        log.clear();
        assertTrue(InterstitialAdsManager.getInstance().preload("enter paint"));
        assertEquals(1, count("start request inter-high"));
        assertEquals(1, count("start request inter-low"));
        // Both end in no-fill; only the unit configured to retry asks again (after 2^n s, n being its
        // no-fills since the start: the first preload and the session start's come before).
        idle(Duration.ofSeconds(9));
        assertTrue(count("start request inter-high") >= 2);
        assertEquals(1, count("start request inter-low"));

        // Completing: nothing to show, so the screen goes straight on (showJumpActivityInterstitial).
        boolean[] next = {false};
        boolean shown = InterstitialAdsManager.getInstance().showAdWithCallback(AdsLogEventHelper.AdPosition.INTERSTITIAL_COMPLETE, null);
        if (!shown) {
            next[0] = true;
        }
        assertTrue(next[0]);

        // Special hint: no ready ad, so the screen preloads with its callback and waits for it.
        int[] failures = {0};
        RewardedAdManager.RewardedLoadCallback callback = new RewardedAdManager.RewardedLoadCallback() {
            @Override
            public void onLoadFailed() {
                failures[0]++;
            }

            @Override
            public void onRewardedVideoLoadSuccess() {
                throw new AssertionError("the stand-in never fills");
            }
        };
        assertFalse(RewardedAdManager.hasReadyAd());
        assertTrue(RewardedAdManager.preload("specialHint", callback));
        idle(Duration.ZERO);
        assertEquals(1, failures[0]);
        assertFalse(RewardedAdManager.showAd(null));
        RewardedAdManager.removeLoadCallback(callback);
    }

    private static int count(String prefix) {
        int n = 0;
        for (String line : log) {
            if (line.startsWith(prefix)) {
                n++;
            }
        }
        return n;
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
