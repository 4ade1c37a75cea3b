/*
 * Builds a typed response from its request, the HTTP status code and the body text.
 */
package net.renroria.mobile.android.net.protocol;

public interface MessageFactoryInterface<Q extends HttpRequest, R extends HttpResponse> {

    R createHttpResponse(Q request, int statusCode, String body);
}
