/*
 * Part of the game-server stand-in (see GameServer): the store's item list, campaigns, purchase verification and payment checks.
 */
package server;

final class BillingEndpoints {

    private BillingEndpoints() {
    }

    static void register() {
    }
}
