/*
 * Stand-in for Google sign-in's GoogleSignIn (com.google.android.gms:play-services-auth). The
 * sign-in screen signs in one local account: its answer is an Intent (the account signed in),
 * an Intent with an int extra "error" (sign-in failed with that status code), or none (cancelled,
 * status 12501).
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    private GoogleSignIn() {
    }

    /**
     * The activity and options are ignored here; the SDK builds the client from the options it is
     * given.
     */
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return Tasks.forException(new ApiException(12501, "Sign in cancelled"));
        }
        if (data.hasExtra("error")) {
            return Tasks.forException(new ApiException(data.getIntExtra("error", 8), "Sign in failed"));
        }
        return Tasks.forResult(new GoogleSignInAccount("110000000000000000001", "Local Player"));
    }
}
