/*
 * Part of the game-server stand-in (see GameServer): the analytics tracking host.
 */
package server;

final class TrackingEndpoints {

    private TrackingEndpoints() {
    }

    static void register() {
    }
}
