/*
 * Builds a "language" event in one of two forms chosen by the static factories: the game locale,
 * which may be flagged as changed, and the OS locale, which is not. The private constructor stores
 * the form name as taxonomy kingdom, and toJson adds language and isChanged.
 */
package net.renroria.mobile.android.ztrack.event;

import net.renroria.mobile.android.ztrack.event.model.Taxonomy;

import org.json.JSONObject;

public class LanguageEvent extends BaseEvent {

    private String language;                    // language
    private boolean changed;                    // isChanged

    private LanguageEvent(String locale) {
        zTrackEvent = "language";
        Taxonomy taxonomy = new Taxonomy();
        taxonomy.kingdom(locale);
        this.taxonomy = taxonomy;
    }

    public static LanguageEvent gameLocale(String language, boolean isChanged) {
        LanguageEvent event = new LanguageEvent("game_locale");
        event.language = language;
        event.changed = isChanged;

        return event;
    }

    public static LanguageEvent deviceLocale(String language) {
        LanguageEvent event = new LanguageEvent("os_locale");
        event.language = language;
        // The device locale is reported as unchanged in every case.
        event.changed = false;

        return event;
    }

    @Override
    public JSONObject toJson() throws Exception {
        JSONObject json = super.toJson();

        json.put("language", language);
        json.put("isChanged", changed);
        return json;
    }
}
