/*
 * AdmobBackendService implementation whose constructor stores the injected HTTP request interface
 * and session logger in package-private fields. It declares no other members.
 */
package net.renroria.mobile.android.admob;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;
import net.renroria.mobile.android.net.HttpRequestInterface;

public class AdmobBackendServiceImpl implements AdmobBackendService {
  HttpRequestInterface httpRequestInterface;
  SessionLogger sessionLogger;

	public AdmobBackendServiceImpl(SessionLogger sessionLogger, Logger logger, HttpRequestInterface httpRequestInterface) {
		this.httpRequestInterface = httpRequestInterface;
		this.sessionLogger = sessionLogger;
	}
}
