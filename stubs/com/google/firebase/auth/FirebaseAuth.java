// Stand-in for Firebase Authentication: keeps the signed-in phone user of this process in memory (no server).
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    /**
     * Lives only in memory; Firebase Authentication keeps the user signed in across app restarts.
     */
    private volatile FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    // Test hook: stands in for the user completing the phone sign-in UI, e.g. "+919876543210".
    public void signInWithPhoneNumber(String phoneNumber) {
        currentUser = new FirebaseUser(phoneNumber);
    }

    // Test hook: forgets the signed-in user, so that each test starts signed out.
    public void signOut() {
        currentUser = null;
    }
}
