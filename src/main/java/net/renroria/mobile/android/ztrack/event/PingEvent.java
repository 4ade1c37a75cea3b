/*
 * Builds a "ping" count event with a fixed count of 1, its taxonomy made from the app id, interval
 * and tracked event name, and passes it with the platform to the CountEvent constructor.
 */
package net.renroria.mobile.android.ztrack.event;

import net.renroria.mobile.android.ztrack.event.model.Taxonomy;

public class PingEvent extends CountEvent {
    public PingEvent(int appId, String interval, String trackEvent, String platform) {
        super("ping", createTaxonomy(appId, interval, trackEvent), platform, 1L);
    }

    private static Taxonomy createTaxonomy(int appId, String interval, String trackEvent) {
        Taxonomy taxonomy = new Taxonomy();
        taxonomy.kingdom(appId);
        taxonomy.phylum(interval);
        taxonomy.classify(trackEvent);

        return taxonomy;
    }
}
