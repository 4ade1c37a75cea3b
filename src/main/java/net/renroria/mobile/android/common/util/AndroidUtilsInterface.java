package net.renroria.mobile.android.common.util;

/**
 * Opens the given URL in a browser; one method, no result.
 */
public interface AndroidUtilsInterface {

    void openBrowserWithUrl(String url);
}
