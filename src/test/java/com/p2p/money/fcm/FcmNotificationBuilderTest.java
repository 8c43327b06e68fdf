package com.p2p.money.fcm;

import com.p2p.money.AppTestBase;

import org.json.JSONObject;
import org.junit.Test;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.*;

public class FcmNotificationBuilderTest extends AppTestBase {

    public static MockWebServer startFcm() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        System.setProperty("fcm.url", server.url("/fcm/send").toString());
        System.setProperty("fcm.server_key", "server-key");
        return server;
    }

    public static void stopFcm(MockWebServer server) throws Exception {
        System.clearProperty("fcm.url");
        System.clearProperty("fcm.server_key");
        server.shutdown();
    }

    @Test
    public void sendPostsNotificationJsonWithServerKey() throws Exception {
        MockWebServer server = startFcm();
        try {
            FcmNotificationBuilder.initialize().title("Title").message("Sent").username("9876543210")
                    .uid("Asha").firebaseToken("sender-token").receiverFirebaseToken("receiver-token").send();
            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            assertEquals("POST", request.getMethod());
            assertEquals("/fcm/send", request.getPath());
            assertEquals("key=server-key", request.getHeader("Authorization"));
            assertTrue(request.getHeader("Content-Type").startsWith("application/json"));
            JSONObject body = new JSONObject(request.getBody().readUtf8());
            assertEquals("receiver-token", body.getString("to"));
            JSONObject data = body.getJSONObject("data");
            assertEquals("Title", data.getString("title"));
            assertEquals("Sent", data.getString("message"));
            assertEquals("9876543210", data.getString("username"));
            assertEquals("Asha", data.getString("uid"));
            assertEquals("sender-token", data.getString("fcm_token"));
        } finally {
            stopFcm(server);
        }
    }
}
