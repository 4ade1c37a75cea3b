/*
 * Keeps the HTTP request and preferences collaborators for login work. The logger passed to the
 * constructor is accepted but not kept in a field.
 */
package net.renroria.mobile.android.phplogin;

import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestInterface;

public class LoginServiceHelper {
    private HttpRequestInterface httpInterface;
    private PreferencesInterface preferences;

    public LoginServiceHelper(Logger logger, HttpRequestInterface httpInterface, PreferencesInterface preferences) {
        this.httpInterface = httpInterface;
        this.preferences = preferences;
    }
}
