/*
 * initialize() starts a builder, chained setters fill in the fields, and send() packs them into
 * JSON and posts it with OkHttp. The receiver's token goes under "to" and every other field under
 * "data". A field that was never set is left out, because JSONObject.put with a null value removes
 * the key. The caller gets nothing back: success and failure only reach the log.
 */
package com.p2p.money.fcm;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Builds a push notification and posts it to FCM's HTTP send endpoint. The endpoint and the
 * server key are settings: the system properties fcm.url and fcm.server_key.
 */
public class FcmNotificationBuilder {

    private static final String TAG = "FcmNotificationBuilder";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final String DEFAULT_FCM_URL = "https://fcm.googleapis.com/fcm/send";

    private String title;
    private String message;
    private String username;
    private String uid;
    private String firebaseToken;
    private String receiverFirebaseToken;

    /**
     * Private, so instances come only from initialize().
     */
    private FcmNotificationBuilder() {
    }

    public static FcmNotificationBuilder initialize() {
        return new FcmNotificationBuilder();
    }

    public FcmNotificationBuilder title(String title) {
        this.title = title;
        return this;
    }

    public FcmNotificationBuilder message(String message) {
        this.message = message;
        return this;
    }

    public FcmNotificationBuilder username(String username) {
        this.username = username;
        return this;
    }

    public FcmNotificationBuilder uid(String uid) {
        this.uid = uid;
        return this;
    }

    public FcmNotificationBuilder firebaseToken(String firebaseToken) {
        this.firebaseToken = firebaseToken;
        return this;
    }

    public FcmNotificationBuilder receiverFirebaseToken(String receiverFirebaseToken) {
        this.receiverFirebaseToken = receiverFirebaseToken;
        return this;
    }

    /**
     * Posts off the main thread; the answer is only logged.
     */
    public void send() {
        RequestBody body;
        try {
            // If building the body fails, the error is logged and no request is made.
            body = RequestBody.create(JSON, getValidJsonBody().toString());
        } catch (JSONException e) {
            Log.e(TAG, "notification not built", e);
            return;
        }
        // The URL and the key are read from system properties on every send, so a change takes
        // effect on the next call. The key is sent as "key=" plus its value in the Authorization
        // header.
        Request request = new Request.Builder()
                .url(System.getProperty("fcm.url", DEFAULT_FCM_URL))
                .addHeader("Authorization", "key=" + System.getProperty("fcm.server_key", ""))
                .post(body)
                .build();
        // A new OkHttpClient is made for each send, and enqueue returns at once. Both callbacks
        // then run on OkHttp's threads, so they must not touch views.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "notification not sent", e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Log.i(TAG, "notification sent: " + response.code());
                // Closing the response releases the connection. The response body is never read.
                response.close();
            }
        });
    }

    /**
     * For example, with only title "Hi" and receiverFirebaseToken "T" set, this returns
     * {"to":"T","data":{"title":"Hi"}}.
     */
    private JSONObject getValidJsonBody() throws JSONException {
        JSONObject data = new JSONObject();
        data.put("title", title);
        data.put("message", message);
        data.put("username", username);
        data.put("uid", uid);
        data.put("fcm_token", firebaseToken);

        JSONObject body = new JSONObject();
        body.put("to", receiverFirebaseToken);
        body.put("data", data);
        return body;
    }
}
