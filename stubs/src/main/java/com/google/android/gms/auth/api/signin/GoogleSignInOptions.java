// Plain stand-in for the Google Sign-In service.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    String idTokenClientId;

    /** The stand-in's accounts hold only an ID token. */
    public static class Builder {

        private final GoogleSignInOptions options = new GoogleSignInOptions();

        /**
         * base is ignored here, whereas the real Builder starts from a copy of base's settings.
         */
        public Builder(GoogleSignInOptions base) {}

        public Builder requestIdToken(String clientId) {
            options.idTokenClientId = clientId;
            return this;
        }

        public Builder requestEmail() {
            return this;
        }

        public GoogleSignInOptions build() {
            return options;
        }
    }
}
