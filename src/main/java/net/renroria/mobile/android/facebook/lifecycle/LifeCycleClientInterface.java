/*
 * Wraps the Facebook login client. It is initialized with an activity and a login callback, takes
 * the activity results that login produces, and reports the current token and granted permissions.
 */
package net.renroria.mobile.android.facebook.lifecycle;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

import java.util.List;
import java.util.Set;

public interface LifeCycleClientInterface {

    void initialize(Activity currentActivity, FacebookCallback<LoginResult> loginResultFacebookCallback);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    AccessToken getAccessToken();

    void authenticateReadPermissions(List<String> permissions);

    void reauthorize();

    void logOut();

    Set<String> getActiveSessionPermissions();
}
