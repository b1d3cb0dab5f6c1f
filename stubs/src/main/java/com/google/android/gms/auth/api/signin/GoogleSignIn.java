// Plain stand-in for the Google Sign-In service.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignIn {

    /** The account signed in last, until signOut. */
    static GoogleSignInAccount signedInAccount;

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    /** The sign-in screen answers with the account's "idToken" extra. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String idToken = data == null ? null : data.getStringExtra("idToken");
        // With no token the screen was left: status 12501, sign-in cancelled.
        if (idToken == null) {
            return Tasks.forException(new ApiException(new Status(12501)));
        }
        // Kept in a static field for the process, not stored on the device as the real service
        // does.
        signedInAccount = new GoogleSignInAccount(idToken);
        return Tasks.forResult(signedInAccount);
    }
}
