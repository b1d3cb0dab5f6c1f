/*
 * Wraps the Google Sign-In client so the web layer can obtain ID tokens. init must run first: it
 * builds options requesting an ID token for the given web client ID plus email, and stores the
 * client that signIn, silentSignIn and signOut all use. signIn launches the interactive flow,
 * whose outcome arrives in signInResult; silentSignIn and signOut settle their calls from task
 * completion listeners. Failures go through reject, which turns an ApiException into its numeric
 * status code.
 */
package com.altetix.android.mentor;

import android.content.Intent;
import android.util.Log;

import androidx.activity.result.ActivityResult;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.ActivityCallback;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

@CapacitorPlugin(name = "GoogleSignIn")
public class GoogleSignInPlugin extends Plugin {

    private static String logName = "com.altetix.android.mentor.GoogleSignInPlugin";

    /**
     * Null until init has run.
     */
    private GoogleSignInClient client;

    @PluginMethod
    public void init(PluginCall call) {
        Log.d(logName, "init called");

        String webClientId = call.getString("webClientId");

        // requestIdToken makes signed-in accounts carry an ID token for this web client ID, which
        // is the only value the success responses return.
        var gso = new GoogleSignInOptions.Builder(
                      GoogleSignInOptions.DEFAULT_SIGN_IN
        )
                      .requestIdToken(webClientId)
                      .requestEmail()
                      .build();

        client = GoogleSignIn.getClient(getContext(), gso);

        call.resolve();
    }

    @PluginMethod
    public void signIn(PluginCall call) {
        Log.d(logName, "signIn called");
        Intent signInIntent = client.getSignInIntent();
        // The name must match the @ActivityCallback method below; Capacitor keeps the call and
        // passes it to signInResult when the activity returns.
        startActivityForResult(call, signInIntent, "signInResult");
    }

    @PluginMethod
    public void silentSignIn(PluginCall call) {
        Log.d(logName, "silentSignIn called");
        Task<GoogleSignInAccount> task = client.silentSignIn();

        // The listener fires once the task finishes, whether it succeeded or failed.
        task.addOnCompleteListener((result) -> {
            if (!result.isSuccessful()) {
                reject(call, result.getException());
                return;
            }

            JSObject response = new JSObject();
            response.put("idToken", result.getResult().getIdToken());

            call.resolve(response);
        });
    }

    @PluginMethod
    public void signOut(PluginCall call) {
        Log.d(logName, "signOut called");
        var task = client.signOut();

        task.addOnCompleteListener((result) -> {
            if (!result.isSuccessful()) {
                reject(call, result.getException());
            }
            else {
                call.resolve();
            }
        });
    }

    @ActivityCallback
    private void signInResult(PluginCall call, ActivityResult result) {
        Log.d(logName, "signInResult called");
        // With no call to settle, the activity result is dropped.
        if (call == null) {
            return;
        }

        // The task built from an activity result is already complete, so its success can be
        // checked directly without a listener.
        var task = GoogleSignIn.getSignedInAccountFromIntent(result.getData());

        if (!task.isSuccessful()) {
            reject(call, task.getException());
        }
        else {
            JSObject response = new JSObject();
            response.put("idToken", task.getResult().getIdToken());

            call.resolve(response);
        }
    }

    /**
     * For an ApiException the message is the fixed text "ApiException" and the code is the status
     * as a string, so status 10 gives code "10"; any other exception rejects with its message and
     * no code.
     */
    private void reject(PluginCall call, Exception exception) {
        if (exception instanceof ApiException) {
            call.reject("ApiException", String.valueOf(((ApiException)exception).getStatusCode()));
        }
        else {
            call.reject(exception.getMessage());
        }
    }
}
