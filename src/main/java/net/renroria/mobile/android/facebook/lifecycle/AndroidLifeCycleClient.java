/*
 * Wraps the Facebook SDK login flow for one Android activity. initialize stores the activity and,
 * once the SDK is ready, creates a CallbackManager and registers the given login callback with the
 * shared LoginManager. Activity results must then be forwarded through onActivityResult so the
 * callback manager can deliver login outcomes to that callback. Login, reauthorization and logout
 * go through the LoginManager singleton using the stored activity, while the token and permission
 * queries read the SDK's current access token. initialize must run before the other calls, because
 * until then the activity and callback manager are null.
 */
package net.renroria.mobile.android.facebook.lifecycle;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import net.renroria.mobile.android.log.Logger;

public class AndroidLifeCycleClient implements LifeCycleClientInterface {
    /**
     * Null until bindCallbacks runs; that may happen after initialize returns, so onActivityResult
     * called earlier throws NullPointerException.
     */
    private CallbackManager callbackManager;
    /**
     * Set by initialize and used as the host for the login and reauthorize flows.
     */
    private Activity activity;
    private Logger log;

    public AndroidLifeCycleClient(Logger logger) {
        this.log = logger;
    }

    @Override
    public void initialize(final Activity currentActivity, final FacebookCallback<LoginResult> loginResultFacebookCallback) {
        this.activity = currentActivity;

        // When the SDK is already set up, binding happens at once; otherwise it waits for the
        // SDK's initialization callback.
        if (FacebookSdk.isInitialized()) {
            log.d("Facebook SDK already initialized, bind lifecycle callbacks!");

            bindCallbacks(loginResultFacebookCallback);
        } else {

            log.d("Facebook SDK needs to be initialized!");

            FacebookSdk.sdkInitialize(currentActivity, new FacebookSdk.InitializeCallback() {
                @Override
                public void onInitialized() {
                    log.d("Facebook SDK initialized, time to bind callbacks!");
                    bindCallbacks(loginResultFacebookCallback);
                }
            });
        }
    }

    private void bindCallbacks(final FacebookCallback<LoginResult> loginResultFacebookCallback) {
        // Each call makes a new manager that replaces any earlier one, and only this newest
        // instance receives forwarded results.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, loginResultFacebookCallback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public AccessToken getAccessToken() {
        return AccessToken.getCurrentAccessToken();
    }

    @Override
    public void authenticateReadPermissions(List<String> permissions) {

        // The outcome arrives later through onActivityResult and the callback registered in
        // bindCallbacks.
        LoginManager.getInstance().logInWithReadPermissions(activity, permissions);
    }

    @Override
    public void reauthorize() {
        LoginManager.getInstance().reauthorizeDataAccess(activity);
    }

    @Override
    public void logOut() {
        LoginManager.getInstance().logOut();
    }

    @Override
    public Set<String> getActiveSessionPermissions() {
        // With no logged-in user there is no current token, so an immutable empty set is returned
        // instead of null.
        if (AccessToken.getCurrentAccessToken() != null) {
            return AccessToken.getCurrentAccessToken().getPermissions();
        }
        else {
            return Collections.EMPTY_SET;
        }
    }

}
