package net.renroria.mobile.android.appinfo;

import net.renroria.mobile.android.log.Logger;

/**
 * Provides getters for obtaining different Application Information in an Android Platform.
 */
public class AndroidAppInfo {
	
	/**
	 * Own constructor.
	 * @param log 
	 */
	public AndroidAppInfo(Logger log) {
	}
		
}
