/*
 * Signs a player in to Google Play Games and reports the player id through a callback. initialize
 * must run first: it stores the activity and builds a sign-in client with the default games
 * options. login stores a single pending callback and launches the sign-in screen. The host
 * activity must forward its onActivityResult here. On the sign-in request code, this class
 * extracts the account, attaches the popup view and asks the players client for the current
 * player, whose id goes to onSuccess. activeCallback is the shared state: only one login may be
 * pending, and it is cleared after every reported success or error.
 */
package net.renroria.mobile.android.gpgs.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import net.renroria.mobile.android.log.Logger;

public class GpgsLogin implements GpgsLoginInterface {
    /**
     * Request code that tells this sign-in result apart from other activity results.
     */
    private static final int RC_SIGN_IN = 9001;

    private Activity activity;
    private GoogleSignInClient googleSignInClient;
    private View viewForGamePopups;
    private Logger logger;
    /**
     * Non-null only while a login is pending.
     */
    private LoginCallback activeCallback;


    public void initialize(Activity activity, View viewForGamePopups, Logger logger) {
        this.activity = activity;
        this.viewForGamePopups = viewForGamePopups;
        this.logger = logger;
        googleSignInClient = GoogleSignIn.getClient(activity,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                        .build());
    }

    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        logger.d("onActivityResult requestCode: " + requestCode);
        logger.d("onActivityResult responseCode: " + responseCode);
        if (requestCode == RC_SIGN_IN) {
            try {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);
                // getResult rethrows a sign-in failure as ApiException, which is handled below.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                setViewForGamePopups(account);
                onConnected(account);
            } catch (ApiException e) {
                String error = e.getMessage();
                if (error == null || error.isEmpty()) {
                    // Ensures the reported message is never empty.
                    error = "Unexpected error!";
                }
                logger.e("Login failure : " + error, e);
                LoginCallback callback = activeCallback;
                // With no pending login, the failure is only logged.
                if(callback == null){
                    return;
                }
                // The message and status code are joined by a dash; for example, "Timeout" with
                // status 15 is reported as "Timeout-15".
                callback.onError(LoginCallback.ErrorType.SignInFailed, error + "-" + e.getStatusCode());
                activeCallback = null;
            }
        }
    }

    private void setViewForGamePopups(GoogleSignInAccount googleSignInAccount) {
        if (viewForGamePopups != null) {
            // Only done when initialize was given a popup view.
            Games.getGamesClient(activity, googleSignInAccount).setViewForPopups(viewForGamePopups);
        }
    }

    private void onConnected(GoogleSignInAccount account) {
        // With no pending login, the player is not fetched at all.
        if(activeCallback == null){
            return;
        }
        logger.d("onConnected(): connected to Google APIs");
        logger.d("account.id : " + account.getId());
        logger.d("account.displayName : " + account.getDisplayName());
        PlayersClient playersClient = Games.getPlayersClient(activity, account);
        playersClient.getCurrentPlayer().addOnCompleteListener(new OnCompleteListener<Player>() {
            @Override
            public void onComplete(Task<Player> task) {
                // Checked again when the asynchronous result arrives, and the result is dropped if
                // no login is pending by then.
                if(activeCallback == null){
                    return;
                }
                if (task.isSuccessful()) {
                    Player player = task.getResult();
                    logger.d("Google PlayerId : " + player.getPlayerId());
                    logger.d("Google DisplayName : " + player.getDisplayName());
                    activeCallback.onSuccess(player.getPlayerId());
                } else {
                    activeCallback.onError(LoginCallback.ErrorType.SignInFailed, "Player data couldn't be retrieved");
                }
                // Cleared after either outcome so the next login call is accepted.
                activeCallback = null;
            }
        });
    }

    @Override
    public void login(LoginCallback callback) {
        logger.d("login");
        // A second login while one is pending gets an immediate error, and the pending login is
        // left untouched.
        if(activeCallback != null){
            callback.onError(LoginCallback.ErrorType.Other, "There is an active login request.");
            return;
        }
        activeCallback = callback;
        // The sign-in screen is launched through runOnUiThread, so the launch happens on the UI
        // thread whichever thread calls login.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Intent intent = googleSignInClient.getSignInIntent();
                // The result returns through the activity's onActivityResult with RC_SIGN_IN and
                // must be forwarded to this class.
                activity.startActivityForResult(intent,RC_SIGN_IN);
            };
        });
    }
}
