/*
 * Stand-in for the Facebook SDK's LoginManager (com.facebook:facebook-login). A login starts the
 * sign-in screen for a result (request code LOGIN_REQUEST_CODE, the asked permissions in the
 * extra "permissions"); its answer comes back through the CallbackManager: RESULT_OK signs in the
 * one local user (GraphRequest.LOCAL_USER_ID) with the permissions asked, unless the answer
 * carries an "error" extra, which is reported as an error; RESULT_CANCELED is a cancel.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class LoginManager {

    public static final int LOGIN_REQUEST_CODE = 0xface;

    private static final LoginManager INSTANCE = new LoginManager();

    private Set<String> askedPermissions = Collections.emptySet();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(LOGIN_REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                finishLogin(resultCode, data, callback);
                return true;
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        startLogin(activity, permissions);
    }

    /** Asks again for the permissions of the current token. */
    public void reauthorizeDataAccess(Activity activity) {
        AccessToken current = AccessToken.getCurrentAccessToken();
        startLogin(activity, current == null ? Collections.<String>emptySet() : current.getPermissions());
    }

    public void logOut() {
        // Only the token is cleared here; the real logOut also clears the current Profile.
        AccessToken.setCurrentAccessToken(null);
    }

    private synchronized void startLogin(Activity activity, Collection<String> permissions) {
        askedPermissions = new HashSet<>(permissions);
        Intent intent = new Intent("com.facebook.LOGIN").putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    private synchronized void finishLogin(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else if (data != null && data.hasExtra("error")) {
            callback.onError(new FacebookException(data.getStringExtra("error")));
        } else {
            Set<String> permissions = new HashSet<>(askedPermissions);
            AccessToken previous = AccessToken.getCurrentAccessToken();
            if (previous != null) {
                permissions.addAll(previous.getPermissions());
            }
            long now = System.currentTimeMillis();
            AccessToken.setCurrentAccessToken(new AccessToken(UUID.randomUUID().toString(), GraphRequest.LOCAL_USER_ID,
                    permissions, new Date(now + TimeUnit.DAYS.toMillis(60)), new Date(now + TimeUnit.DAYS.toMillis(90))));
            callback.onSuccess(new LoginResult(askedPermissions));
        }
    }
}
