/*
 * Stand-in for Play Games' PlayersClient (com.google.android.gms:play-services-games): the player
 * of the signed-in account, whose player id is "g" followed by the account id.
 */
package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PlayersClient {

    private final GoogleSignInAccount account;

    PlayersClient(GoogleSignInAccount account) {
        this.account = account;
    }

    public Task<Player> getCurrentPlayer() {
        return Tasks.forResult(new Player("g" + account.getId(), account.getDisplayName()));
    }
}
