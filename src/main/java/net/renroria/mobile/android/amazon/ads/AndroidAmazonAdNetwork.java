/*
 * Stores the injected ApplicationBuildInterface in a private field. Its constructor takes a Logger
 * first and the build interface second, the order its adapter passes them.
 */
package net.renroria.mobile.android.amazon.ads;

import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.log.Logger;

public class AndroidAmazonAdNetwork {
	private ApplicationBuildInterface buildInterface;

	public AndroidAmazonAdNetwork(Logger logger, ApplicationBuildInterface buildInterface) {
		this.buildInterface = buildInterface;
	}
}
