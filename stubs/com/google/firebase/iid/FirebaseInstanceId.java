// Stand-in for Firebase Instance ID: a push token made once per process (no Firebase project, no server).
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String token = "fid-" + UUID.randomUUID();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * Never null here; Firebase Instance ID gives null until a token has been made.
     */
    public String getToken() {
        return token;
    }
}
