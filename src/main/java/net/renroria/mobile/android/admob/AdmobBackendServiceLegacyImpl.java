/*
 * AdmobBackendService implementation that keeps an injected PreferencesInterface as well as the
 * session logger and HTTP request interface. Its constructor stores all three in package-private
 * fields, and the class declares nothing else.
 */
package net.renroria.mobile.android.admob;

import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;
import net.renroria.mobile.android.net.HttpRequestInterface;

public class AdmobBackendServiceLegacyImpl implements AdmobBackendService {
  SessionLogger sessionLogger;
  HttpRequestInterface httpRequest;
  PreferencesInterface preferences;

	public AdmobBackendServiceLegacyImpl(SessionLogger sessionLogger, Logger logger,
      HttpRequestInterface httpRequest, PreferencesInterface preferences) {
		this.httpRequest = httpRequest;
		this.sessionLogger = sessionLogger;
		this.preferences = preferences;
	}
}
