// Stand-in for a Firebase Authentication user signed in by phone number (no server).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseUser {
    private final String phoneNumber;
    private final String token = "token-" + UUID.randomUUID();

    FirebaseUser(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Ignores forceRefresh and always gives the same token, unlike Firebase, which can fetch a
     * fresh one.
     */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        return Tasks.forResult(new GetTokenResult(token));
    }
}
