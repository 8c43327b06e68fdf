// Stand-in for the FirebaseUI Auth sign-in response: reports the phone number signed in to the FirebaseAuth stand-in.
package com.firebase.ui.auth;

import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class IdpResponse {
    private final String phoneNumber;

    private IdpResponse(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public static IdpResponse fromResultIntent(Intent data) {
        if (data == null) {
            return null;
        }
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        return new IdpResponse(user == null ? null : user.getPhoneNumber());
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
