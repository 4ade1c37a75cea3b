/*
 * Builds a "session" count event whose taxonomy holds the event name as kingdom and the game code
 * as phylum; one constructor passes no count to CountEvent and the other passes the given one.
 */
package net.renroria.mobile.android.ztrack.event;

import net.renroria.mobile.android.ztrack.event.model.Taxonomy;

public class SessionCounterEvent extends CountEvent {
    public SessionCounterEvent(String eventName, String gameCode, String clientPlatform) {
        super("session", createTaxonomy(eventName, gameCode), clientPlatform);
    }

    public SessionCounterEvent(String eventName, String gameCode, String clientPlatform, int count) {
        super("session", createTaxonomy(eventName, gameCode), clientPlatform, count);
    }

    private static Taxonomy createTaxonomy(String eventName, String gameCode) {
        Taxonomy taxonomy = new Taxonomy();
        taxonomy.kingdom(eventName);
        taxonomy.phylum(gameCode);
        return taxonomy;
    }
}
