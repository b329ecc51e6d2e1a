/*
 * Runs the app under Robolectric against the server replacement and checks two uploads end to end.
 * A queued channel click is flushed and awaited on the behaviour path. There the JSON descriptor's
 * record must name the file part and carry the device muid and the MD5 of the un-gzipped bytes,
 * and those bytes must decode to the muid and exactly one ActionInfo. A revenue report is then
 * awaited on the second path and checked for the Iap ids from AdsTestConfig and a PayResponse
 * holding pay info with a token. awaitPost, fields and gunzip do the polling, the protobuf field
 * splitting and the decompression.
 */
package art.color.planet.paint.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import art.color.planet.paint.ad.AdsTestConfig;
import art.color.planet.paint.event.ActionInfo;
import art.color.planet.paint.testing.TestConfig;

import com.calvara.app.locale.DeviceInfo;
import com.calvara.app.proto.PayResponse;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.WireFormat;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import stubs.server.ContentServer;

/**
 * The app's behaviour log ("saori") and payment log ("iap") reach the server replacement as the
 * app's protobuf messages, in the upload format the server keeps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehaviorLogTest.TestApp.class)
public class BehaviorLogTest {
    private static ContentServer server;

    /** The app's Application base, starting its logs as OilApplication does. */
    public static class TestApp extends TestConfig.BaseApp {
        @Override
        public void onCreate() {
            super.onCreate();
            FileUtils.init(this);
        }
    }

    @BeforeClass
    public static void startServer() throws IOException {
        server = TestConfig.startServer(AdsTestConfig::entries);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void saoriBatchAndPaymentLogReachTheServer() throws Exception {
        // A channel tap is queued; the session's end flushes the queue (SessionListener).
        FileUtils.reportChannelClick("animals");
        FileUtils.flush();
        ContentServer.Post batch = awaitPost(ContentServer.BEHAVIOR);

        // The "data" form field is JSON whose behaviors array describes the uploaded files; each
        // record's filename names the multipart file it belongs to.
        JSONObject record = new JSONObject(batch.fields.get("data")).getJSONArray("behaviors").getJSONObject(0);
        assertEquals("saori", record.getString("proto_cls"));
        assertEquals(DeviceInfo.getMuid(), record.getString("prev_hash"));
        byte[] encoded = gunzip(batch.files.get(record.getString("filename")));
        // %032x keeps leading zeros, so a digest whose first byte is 0x0a still gives 32 hex
        // digits beginning "0a"; BigInteger(1, …) reads the digest as a positive number.
        assertEquals(String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(encoded))),
                record.getString("hash"));
        Map<Integer, List<byte[]>> upload = fields(encoded);
        assertEquals(DeviceInfo.getMuid(), new String(upload.get(1).get(0), "UTF-8"));
        // Exactly one event sits in field 4, since only one click was queued before the flush.
        assertEquals(1, upload.get(4).size());
        ActionInfo event = ActionInfo.parseFrom(upload.get(4).get(0));
        assertEquals(ActionInfo.ActionInfoCase.CHANNEL_CLICK_INFO, event.getActionInfoCase());

        // A verified purchase (IAPVipHelper) is logged and sent at once, with the ids from the config.
        FileUtils.reportRevenue("settings", "paint.by.number.premium.onetime799", 7.99f, "USD");
        ContentServer.Post payment = awaitPost(ContentServer.BEHAVIOR_UNTIGHT);
        JSONObject entry = new JSONObject(payment.fields.get("data")).getJSONArray("behaviors").getJSONObject(0);
        assertEquals("iap", entry.getString("proto_cls"));
        Map<Integer, List<byte[]>> request = fields(gunzip(payment.files.get(entry.getString("filename"))));
        // Fields 5 and 7 carry the AppId and AppSecret values of the config's Iap dict; field 4
        // holds the PayResponse message bytes.
        assertEquals("iap-app", new String(request.get(5).get(0), "UTF-8"));
        assertEquals("iap-channel", new String(request.get(7).get(0), "UTF-8"));
        PayResponse pay = PayResponse.parseFrom(request.get(4).get(0));
        assertEquals(PayResponse.PayloadCase.PAY_INFO, pay.getPayloadCase());
        assertTrue(pay.getPayInfo().getToken().length() > 0);
    }

    /**
     * Polls every 50 ms for up to 60 s, idling the main looper each round so that work posted
     * there can run; the final size check also fails if a second upload reaches the same path.
     */
    private static ContentServer.Post awaitPost(String path) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 60000;
        while (server.getPosts(path).isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, server.getPosts(path).size());
        return server.getPosts(path).get(0);
    }

    /** The length-delimited fields of a message, by field number. */
    private static Map<Integer, List<byte[]>> fields(byte[] message) throws IOException {
        Map<Integer, List<byte[]>> fields = new HashMap<>();
        CodedInputStream in = CodedInputStream.newInstance(message);
        // readTag returns 0 at the end of input; fields of other wire types are skipped, and
        // repeated field numbers keep their order in the list.
        for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
            if (WireFormat.getTagWireType(tag) == WireFormat.WIRETYPE_LENGTH_DELIMITED) {
                fields.computeIfAbsent(WireFormat.getTagFieldNumber(tag), n -> new ArrayList<>()).add(in.readByteArray());
            } else {
                in.skipField(tag);
            }
        }
        return fields;
    }

    private static byte[] gunzip(byte[] data) throws IOException {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop; try-with-resources
            // closes the gzip stream.
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
