/*
 * Builds and parses URL query strings. convertHttpParameters turns a map into "key=value" pairs
 * joined by '&', with keys and values URL-encoded as UTF-8. bindUrlWithParameters appends such a
 * string to a URL after '?' or '&'. generateParameterMapFromQuery splits a raw query back into a
 * map and does not decode it.
 */
package net.renroria.mobile.android.util.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.renroria.mobile.android.util.TextUtils;

public class HttpParametersUtils {

    public static String convertHttpParameters(Map<String, String> params) {
        Set<String> paramKeys = params.keySet();
        StringBuffer value = new StringBuffer();
        // Pairs follow the map's own iteration order, so a HashMap may produce them in any order.
        for (String key : paramKeys) {
            value.append(encode(key, "UTF-8"))
                    .append("=")
                    .append(encode(params.get(key), "UTF-8"))
                    .append("&");
        }

        // Drops the trailing '&' left by the loop: {a=1, b=2} builds "a=1&b=2&" and returns
        // "a=1&b=2". An empty map returns an empty string.
        if (value.length() > 0) {
            value.deleteCharAt(value.length() - 1);
        }

        return value.toString();
    }

    public static String bindUrlWithParameters(String url, String httpParameters) {
        if (TextUtils.isNullOrEmpty(httpParameters)) {
            return url;
        }

        if (hasParametersInURL(url)) {
            return url + "&" + httpParameters;
        } else {
            return url + "?" + httpParameters;
        }
    }

    public static String bindUrlWithParameters(String url, Map<String, String> params) {
        String httpParameters = convertHttpParameters(params);
        return bindUrlWithParameters(url, httpParameters);
    }

    private static boolean hasParametersInURL(String url) {
        return url.contains("=");
    }

    private static String encode(String value, String encoding) {
        try {
            return URLEncoder.encode(value, encoding);
        } catch (UnsupportedEncodingException e) {
            // The checked encoding exception becomes an unchecked one, so callers need no try
            // block.
            throw new IllegalArgumentException(e);
        }
    }

    public static Map<String, String> generateParameterMapFromQuery(
            String query) {
        Map<String, String> params = new HashMap<String, String>();

        String[] explodedParams = query.split("&");
        for (String explodedParam : explodedParams) {
            // The limit of -1 keeps trailing empty strings, so "k=" maps k to "". Pieces without
            // exactly one '=', such as "k" or "a=b=c", are skipped. A repeated key keeps its last
            // value.
            String[] paramsOfExplodeParam = explodedParam.split("=", -1);
            if (paramsOfExplodeParam.length == 2) {
                params.put(paramsOfExplodeParam[0], paramsOfExplodeParam[1]);
            }
        }

        return params;

    }

}
