/*
 * Stand-in for Play Games' GamesClient (com.google.android.gms:play-services-games).
 */
package com.google.android.gms.games;

import android.view.View;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GamesClient {

    GamesClient() {
    }

    /**
     * Does nothing here; the SDK shows its popups over the given view.
     */
    public Task<Void> setViewForPopups(View view) {
        return Tasks.forResult(null);
    }
}
