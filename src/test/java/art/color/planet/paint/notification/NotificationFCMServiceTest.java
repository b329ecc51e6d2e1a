/*
 * Drives the app's FCM service directly with hand-built RemoteMessages under a French locale,
 * against a server that serves only the shared server and refresh entries. The first test switches
 * the app's process importance through the shadow ActivityManager to show that a daily push is
 * posted only in the background. It then checks the notification's localized texts, its immutable
 * tap intent, the MainActivity launch that intent makes, the click log line, and that a second
 * push on the same day posts nothing. The second test hands the service a new token and polls the
 * register and update-user posts for it.
 */
package art.color.planet.paint.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static art.color.planet.paint.testing.TestConfig.refreshFrom;
import static art.color.planet.paint.testing.TestConfig.servers;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.testing.Captures;
import art.color.planet.paint.testing.TestConfig;
import art.color.planet.paint.ui.activity.MainActivity;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import stubs.server.ContentServer;

/**
 * Push messages as FCM hands them to the app's messaging service: the daily notification (type 0),
 * its tap logged by MainActivity, and a new token.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestConfig.App.class, qualifiers = "fr")
public class NotificationFCMServiceTest {
    private static ContentServer server;
    private static List<String> log;

    @BeforeClass
    public static void startServer() throws IOException {
        server = TestConfig.startServer(url -> servers(url) + refreshFrom(url));
        log = Captures.log();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void dailyPushIsPostedOnceADayInTheBackgroundAndOpensMainActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationFCMService service = Robolectric.buildService(NotificationFCMService.class).create().get();
        NotificationManager manager = app.getSystemService(NotificationManager.class);

        setImportance(app, ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        service.onMessageReceived(dailyPush());
        assertEquals(0, shadowOf(manager).size());

        setImportance(app, ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        service.onMessageReceived(dailyPush());
        assertEquals(1, shadowOf(manager).size());

        // The title in the device's language, the body in the message's default one.
        Notification notification = shadowOf(manager).getNotification(NotificationHelper.NOTIFICATION_ID_DAILY);
        // contentView is a RemoteViews; applying it into a throwaway FrameLayout inflates real
        // views whose text can be read.
        View view = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("Nouvelles images", ((TextView) view.findViewById(R.id.notification_title)).getText().toString());
        assertEquals("Come and paint", ((TextView) view.findViewById(R.id.notification_body)).getText().toString());

        // Android 12+ refuses a PendingIntent that does not state its mutability.
        assertTrue(shadowOf(notification.contentIntent).isImmutable());
        notification.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // 0 is the default passed to getIntExtra, so a missing extra fails this check.
        assertEquals(1, opened.getIntExtra(MainActivity.INTENT_KEY_START_SOURCE, 0));
        // MainActivity, started by the tap, logs the click.
        Robolectric.buildActivity(MainActivity.class, opened).create();
        // The captured log is the assertion message, so a failure prints every captured line.
        assertTrue(log.toString(), log.stream().anyMatch(line -> line.endsWith("event name = Notification_Click")));

        // Dismissed, and a second push the same day posts nothing.
        manager.cancelAll();
        service.onMessageReceived(dailyPush());
        // Without the cancelAll above, a repost under the same id would still count as one, and
        // this zero could not tell a skipped push from a replaced one.
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void aNewTokenIsUploaded() throws Exception {
        NotificationFCMService service = Robolectric.buildService(NotificationFCMService.class).create().get();
        service.onNewToken("token-1");

        long deadline = System.currentTimeMillis() + 60000;
        // The upload runs asynchronously, so this polls every 50 ms for up to 60 s and idles the
        // main looper each round.
        while (!tokenPosted("token-1") && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(tokenPosted("token-1"));
    }

    /** A data message of type 0 as FCM delivers it, with per-language title and body. */
    private static RemoteMessage dailyPush() {
        // from and google.message_id are message metadata, and the other keys are the data. The
        // title map has an fr entry, picked under the fr qualifier; the body map has only en,
        // which is reached through default.
        Bundle bundle = new Bundle();
        bundle.putString("from", "1234567890");
        bundle.putString("google.message_id", "0:1");
        bundle.putString("messagetype", "0");
        bundle.putString("default", "en");
        bundle.putString("title", "{\"en\":\"New pictures\",\"fr\":\"Nouvelles images\"}");
        bundle.putString("body", "{\"en\":\"Come and paint\"}");
        return new RemoteMessage(bundle);
    }

    private static void setImportance(Application app, int importance) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        process.importance = importance;
        // setProcesses replaces the shadow's process list with this single entry, named after the
        // package so that it stands for the app's own process.
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
    }

    private static boolean tokenPosted(String token) {
        // The token may arrive in either the register or the update-user post; the body is
        // searched for the exact JSON pair, so whitespace around the colon would not match.
        for (String path : new String[]{ContentServer.REGISTER, ContentServer.UPDATE_USER}) {
            for (ContentServer.Post post : server.getPosts(path)) {
                if (post.text().contains("\"notify_token\":\"" + token + "\"")) {
                    return true;
                }
            }
        }
        return false;
    }
}
