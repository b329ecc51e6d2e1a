package art.color.planet.paint.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static art.color.planet.paint.testing.Waits.idle;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.testing.TestConfig;
import art.color.planet.paint.ui.activity.RewardAdsHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

import stubs.server.ContentServer;

/**
 * A rewarded ad asked for while nothing fills: the loading dialog counts down, turns to its failed
 * state after the 8 s timeout and offers Try again, which asks again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestConfig.App.class)
public class LoadAdDialogTest {
    private static ContentServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = TestConfig.startServer(AdsTestConfig::entries);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void countsDownThenFailsAndTriesAgain() throws InterruptedException {
        // A plain host screen, as the dialog sits over the main screen.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        LoadAdFragmentDailog dialog = (LoadAdFragmentDailog) LayoutInflater.from(activity)
                .inflate(R.layout.view_load_rewardad, content, false);
        content.addView(dialog);
        int[] retries = {0};
        dialog.setCallback(new LoadAdFragmentDailog.LoadAdListener() {
            @Override
            public void onRetry() {
                retries[0]++;
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onPremiumClick() {
            }
        });

        // As the main screen wires it: loading shows the dialog, the timeout turns it to try again.
        RewardAdsHelper helper = new RewardAdsHelper(new Handler(Looper.getMainLooper()));
        RewardAdsHelper.RewardAdListener listener = new RewardAdsHelper.RewardAdListener() {
            @Override
            public void onLoadStart() {
                dialog.startLoading();
                dialog.show();
            }

            @Override
            public void onLoadTimeout() {
                dialog.showTryAgainAnimated();
            }

            @Override
            public void onAdReady() {
            }

            @Override
            public void onAdClosed(boolean rewardResult) {
            }

            @Override
            public void onRewardEarned() {
            }
        };
        helper.loadRewardAd(AdsLogEventHelper.AdPosition.REWARD_UNLOCK, listener);
        long started = System.currentTimeMillis();
        assertTrue(dialog.isShowing());
        TextView countdown = dialog.findViewById(R.id.loadad_loading_btn);
        idle(400);
        assertEquals("Loading video… 8", countdown.getText().toString());
        idle(3000);
        assertEquals("Loading video… 5", countdown.getText().toString());

        // The helper times out on the wall clock, 8 s after its start; then the dialog fails.
        Thread.sleep(Math.max(0, started + 8000 - System.currentTimeMillis()));
        idle(500);
        assertEquals(View.GONE, dialog.findViewById(R.id.loadad_loading_layout).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.loadad_tryagain_layout).getVisibility());

        dialog.findViewById(R.id.loadad_tryagain_btn).performClick();
        assertEquals(1, retries[0]);
        helper.destroy();
    }
}
