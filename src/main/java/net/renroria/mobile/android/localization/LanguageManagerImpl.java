/*
 * Keeps the localization manager and preferences store passed to the constructor, plus a list of
 * supported language strings that starts empty.
 */
package net.renroria.mobile.android.localization;

import java.util.ArrayList;
import java.util.List;

import net.renroria.mobile.android.common.util.PreferencesInterface;

public class LanguageManagerImpl {

    private PreferencesInterface preferences;
    private LocalizationManager localizationManager;
    /**
     * Final, so the list is only filled in place.
     */
    private final List<String> supportedLanguages = new ArrayList<String>();

    public LanguageManagerImpl(LocalizationManager localizationManager, PreferencesInterface preferences) {
        this.localizationManager = localizationManager;
        this.preferences = preferences;
    }
}
