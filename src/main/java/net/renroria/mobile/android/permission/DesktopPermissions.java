/*
 * Stands in for permissions outside Android: getPermission returns null for every key and the
 * other methods do nothing, so a listener passed to requestPermission is not called.
 */
package net.renroria.mobile.android.permission;

public class DesktopPermissions implements PermissionsInterface {

	@Override
	public String getPermission(String permissionName) { return null; }

	@Override
	public void requestPermission(String permission, PermissionsListener listener) {}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}

	@Override
	public void openAppSettingsScreen() {}
}
