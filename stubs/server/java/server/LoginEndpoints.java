/*
 * Part of the game-server stand-in (see GameServer): login, the guest back end and complaints.
 */
package server;

final class LoginEndpoints {

    private LoginEndpoints() {
    }

    static void register() {
    }
}
