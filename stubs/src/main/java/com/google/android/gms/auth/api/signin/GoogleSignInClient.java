// Plain stand-in for the Google Sign-In service.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").putExtra("webClientId", options.idTokenClientId);
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        // The returned task is always already complete here; the real silentSignIn may finish
        // later.
        GoogleSignInAccount account = GoogleSignIn.signedInAccount;
        // Status 4: sign-in required.
        return account != null ? Tasks.forResult(account) : Tasks.forException(new ApiException(new Status(4)));
    }

    public Task<Void> signOut() {
        GoogleSignIn.signedInAccount = null;
        return Tasks.forResult(null);
    }
}
