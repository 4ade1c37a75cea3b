/*
 * Signs a player in to Play Games and reports either the player id or an error type with a
 * message.
 */
package net.renroria.mobile.android.gpgs.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import net.renroria.mobile.android.log.Logger;

/**
 * Play Games sign-in. The activity that holds it calls initialize first and forwards its
 * onActivityResult.
 */
public interface GpgsLoginInterface {

    void initialize(Activity activity, View viewForGamePopups, Logger logger);

    void onActivityResult(int requestCode, int responseCode, Intent intent);

    void login(LoginCallback callback);

    interface LoginCallback {
        void onSuccess(String playerId);

        void onError(ErrorType errorType, String message);

        /**
         * Lets the caller tell a failed sign-in apart from any other error without parsing the
         * message.
         */
        enum ErrorType {
            SignInFailed, Other
        }
    }
}
