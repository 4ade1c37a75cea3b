/*
 * Writes every message to standard output; the variants that take a throwable then print its stack
 * trace to standard error.
 */
package net.renroria.mobile.android.log;

public class DesktopLogger extends Logger {

	@Override
	void debug(String msg) {
		System.out.println(msg);
	}

	@Override
	void info(String msg) {
		System.out.println(msg);
	}

	@Override
	void warn(String msg) {
		System.out.println(msg);
	}

	@Override
	void warn(String msg, Throwable t) {
		System.out.println(msg);
		// The message and the trace go to different streams, so they can appear out of order.
		t.printStackTrace();
	}

	@Override
	void error(String msg) {
		System.out.println(msg);
	}
	@Override
	void error(String msg, Throwable t) {
	    System.out.println(msg);
	    t.printStackTrace();
  }
}
