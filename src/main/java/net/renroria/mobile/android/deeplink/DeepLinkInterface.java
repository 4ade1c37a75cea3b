/*
 * Describes a deep link as an action plus a string parameter map, readable whole or by key, with a
 * consume operation.
 */
package net.renroria.mobile.android.deeplink;

import java.util.Map;

public interface DeepLinkInterface {

    Map<String, String> getParamaterMap();

    String getAction();

    boolean hasAction();

    void consume();

    String getParameterValue(String key);

}
