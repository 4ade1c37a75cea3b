/*
 * Part of the game-server stand-in (see GameServer): the GDPR PIN, the EOS assignments and the privacy portal.
 */
package server;

final class PrivacyEndpoints {

    private PrivacyEndpoints() {
    }

    static void register() {
    }
}
