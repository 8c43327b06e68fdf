// Stand-in for the FirebaseUI Auth sign-in response: the signed-in user is read from the FirebaseAuth stand-in.
package com.firebase.ui.auth;

import android.content.Intent;

public class IdpResponse {

    private IdpResponse() {
    }

    /**
     * Any non-null Intent gives a response, where FirebaseUI returns null when the Intent holds no
     * sign-in response.
     */
    public static IdpResponse fromResultIntent(Intent data) {
        return data == null ? null : new IdpResponse();
    }
}
