/*
 * Stand-in for Play Games' Player (com.google.android.gms:play-services-games).
 */
package com.google.android.gms.games;

/**
 * Play Games declares Player as an interface.
 */
public class Player {

    private final String playerId;
    private final String displayName;

    Player(String playerId, String displayName) {
        this.playerId = playerId;
        this.displayName = displayName;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getDisplayName() {
        return displayName;
    }
}
