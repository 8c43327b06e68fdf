// Stand-in for FirebaseUI Auth: builds the sign-in Intent; no sign-in screen exists behind it (tests answer the result).
package com.firebase.ui.auth;

import android.content.Intent;

import java.util.List;

public class AuthUI {
    private static final AuthUI INSTANCE = new AuthUI();

    private AuthUI() {
    }

    public static AuthUI getInstance() {
        return INSTANCE;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public static class IdpConfig {
        private IdpConfig() {
        }

        public static class PhoneBuilder {
            public IdpConfig build() {
                return new IdpConfig();
            }
        }
    }

    public class SignInIntentBuilder {
        private SignInIntentBuilder() {
        }

        /**
         * Ignores the providers, as the other setters ignore their values; in FirebaseUI they are
         * carried in the built Intent.
         */
        public SignInIntentBuilder setAvailableProviders(List<AuthUI.IdpConfig> providers) {
            return this;
        }

        public SignInIntentBuilder setIsSmartLockEnabled(boolean enabled) {
            return this;
        }

        public SignInIntentBuilder setLogo(int logo) {
            return this;
        }

        public SignInIntentBuilder setTheme(int theme) {
            return this;
        }

        public Intent build() {
            return new Intent("com.firebase.ui.auth.ACTION_SIGN_IN");
        }
    }
}
