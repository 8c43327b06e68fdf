/*
 * Drives Api.getMessage against a local MockWebServer: one JSON reply is queued, the call runs
 * synchronously with execute, and the recorded request is checked for its method, its path, its
 * form encoding and its field order, which is mobile_number, sponsor_id, then name. The server is
 * shut down in finally, even when an assertion fails.
 */
package com.p2p.money.Retrofit;

import com.p2p.money.models.Message;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ApiTest {

    @Test
    public void getMessagePostsTheCountFormAndReadsAMessage() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody("{\"message\":\"counted\"}"));
        server.start();
        try {
            // With the server root as base URL, the request line shows the interface's path
            // unchanged.
            Api api = new Retrofit.Builder().baseUrl(server.url("/"))
                    .addConverterFactory(GsonConverterFactory.create()).build().create(Api.class);
            Response<Message> response = api.getMessage("9876543210", "9123456780", "Asha").execute();
            assertTrue(response.body() instanceof Message);

            // takeRequest blocks until the server has recorded the request.
            RecordedRequest request = server.takeRequest();
            assertEquals("POST /count_system HTTP/1.1", request.getRequestLine());
            assertTrue(request.getHeader("Content-Type").startsWith("application/x-www-form-urlencoded"));
            assertEquals("mobile_number=9876543210&sponsor_id=9123456780&name=Asha", request.getBody().readUtf8());
        } finally {
            server.shutdown();
        }
    }
}
