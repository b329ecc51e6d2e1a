/*
 * Opens the feedback screen the way the app does and checks what reaches the server's feedback
 * path. FeedbackHelper is called from a plain AppCompatActivity, and the intent it starts is
 * captured and used to build two GVFeedbackActivity instances. The one with whitespace-only text
 * must keep its send view disabled. The one with real text must finish and produce exactly one
 * post carrying the trimmed text, the muid, the package name and the opening position.
 */
package art.color.planet.paint.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import art.color.planet.paint.testing.TestConfig;

import com.calvara.app.R;
import com.calvara.app.gvtools.feedback.GVFeedbackActivity;
import com.calvara.app.locale.DeviceInfo;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import stubs.server.ContentServer;

/** The feedback screen as the app opens it: typed text reaches the server, an empty text does not. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestConfig.BaseApp.class)
public class FeedbackTest {
    private static ContentServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = TestConfig.startServer(TestConfig::commonServer);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void typedTextIsSentAndAnEmptyTextIsNot() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FeedbackHelper.showFeedbackActivity(host, "setting");
        // Robolectric records the started activity instead of launching it, so the intent is read
        // back here and replayed below.
        Intent intent = shadowOf(host).getNextStartedActivity();

        GVFeedbackActivity empty = Robolectric.buildActivity(GVFeedbackActivity.class, intent).setup().get();
        View emptySend = empty.findViewById(R.id.c);
        ((EditText) empty.findViewById(R.id.b)).setText("   ");
        assertFalse(emptySend.isEnabled());
        // performClick reaches a click listener even on a disabled view; that nothing was sent
        // from here is shown by the single post counted at the end.
        emptySend.performClick();

        GVFeedbackActivity typed = Robolectric.buildActivity(GVFeedbackActivity.class, intent).setup().get();
        View send = typed.findViewById(R.id.c);
        ((EditText) typed.findViewById(R.id.b)).setText("  The palette hides the last colour. ");
        assertTrue(send.isEnabled());
        send.performClick();
        assertTrue(typed.isFinishing());

        List<ContentServer.Post> posts = server.getPosts(ContentServer.FEEDBACK);
        // The post arrives asynchronously, so this polls every 20 ms for up to 60 s and idles the
        // main looper each time.
        long deadline = System.currentTimeMillis() + 60000;
        while (posts.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            posts = server.getPosts(ContentServer.FEEDBACK);
        }
        assertEquals(1, posts.size());
        Map<String, String> fields = posts.get(0).fields;
        // The surrounding spaces are gone, so the text is trimmed before sending.
        assertEquals("The palette hides the last colour.", fields.get("content"));
        assertEquals(DeviceInfo.getMuid(), fields.get("muid"));
        assertEquals("art.color.planet.paint.by.number.game.puzzle.free", fields.get("bundle_id"));
        assertEquals("setting", new JSONObject(fields.get("custom_field")).getString("position"));
    }
}
