/*
 * Keeps the injected session logger and AdmobBackendService in private fields. Its constructor
 * also takes a Logger and a TimerManager, which matches the four bindings its adapter supplies.
 */
package net.renroria.mobile.android.admob;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;
import net.renroria.mobile.android.util.timer.TimerManager;

public class AdmobManagerAndroid {
  private SessionLogger sessionLogger;
  private AdmobBackendService admobBackendService;

	public AdmobManagerAndroid(SessionLogger sessionLogger, Logger logger, AdmobBackendService admobBackendService, TimerManager timerManager) {
		this.sessionLogger = sessionLogger;
		this.admobBackendService = admobBackendService;
	}
}
