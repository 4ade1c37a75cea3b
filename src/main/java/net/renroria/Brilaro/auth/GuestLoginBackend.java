/*
 * Two asynchronous server calls, which GuestLoginBackendImpl answers through exactly one of
 * onSuccess or onError.
 */
package net.renroria.Brilaro.auth;

import java.util.List;

/**
 * The game server's record of which guest accounts belong to a Google Play games player.
 */
public interface GuestLoginBackend {

    void fetchUsers(String googlePlayerId, FetchUserCallback callback);

    void saveGooglePlayerId(String deviceId, String googlePlayerId, SaveCallback callback);

    interface FetchUserCallback {

        /**
         * An empty list is a success: the player has no guest accounts.
         */
        void onSuccess(List<GuestUser> guestUsers);

        void onError(String message);
    }

    interface SaveCallback {

        void onSuccess();

        void onError(String message);
    }

    interface GuestUser {

        /**
         * The uid the server returned; parsing fails rather than giving a GuestUser without one.
         */
        String getUid();

        /** The user as the server gave it, for the account selection popup. */
        String toJsonString();
    }
}
