/*
 * Stand-in for Google sign-in's GoogleSignInClient (com.google.android.gms:play-services-auth).
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {

    GoogleSignInClient() {
    }

    /** The intent of the sign-in screen; see GoogleSignIn for its answer. */
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }
}
