/*
 * Holds the C2D_MESSAGE permission name as a compile-time string constant.
 */
package net.renroria.Brilaro;

public final class Manifest  {
	public static final class permission {
		public static final java.lang.String C2D_MESSAGE = "net.renroria.Brilaro.permission.C2D_MESSAGE";
	}
}
