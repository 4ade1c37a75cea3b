/*
 * Declares the singleton providers for the networking layer: a socket-based NetworkInterface, an
 * HttpRequestInterface built from logging, helper and executor dependencies, and a factory that
 * turns a request plus a status code into an HttpResponse.
 */
package net.renroria.mobile.android.net;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import net.renroria.mobile.android.common.util.TaskExecutorInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;
import net.renroria.mobile.android.net.protocol.HttpRequest;
import net.renroria.mobile.android.net.protocol.HttpResponse;
import net.renroria.mobile.android.net.protocol.MessageFactoryInterface;

/**
 * complete = false lets this module depend on Logger, SessionLogger, HttpRequestHelper and
 * TaskExecutorInterface without providing them; another module in the same graph must.
 */
@Module(library = true, complete = false, injects = Messenger.class)
public class NetModule {

    @Provides
    @Singleton
    NetworkInterface provideNetworkInterface(Logger logger) {
        // Callers receive a SocketImpl behind the interface; NettySocketImpl and NetworkStub are
        // not bound here.
        return new SocketImpl(logger);
    }

    @Provides @Singleton HttpRequestInterface provideHttpRequestInterface(SessionLogger sessionLogger,
                                                               Logger log,
                                                               HttpRequestHelper httpRequestHelper,
                                                               TaskExecutorInterface taskExecutor) {
        return new HttpRequestImpl(sessionLogger, log, httpRequestHelper, taskExecutor);
    }

    @Provides @Singleton MessageFactoryInterface provideMessageFactory() {
        return new MessageFactoryInterface<HttpRequest, HttpResponse>() {
            @Override
            public HttpResponse createHttpResponse(HttpRequest request, int code, String message) {
                // The response gets the received status. It takes its request code, response
                // handler and payload from the request.
                HttpResponse httpResponse = new HttpResponse() {};
                httpResponse.setStatusCode(code);
                // A null request throws NullPointerException here, after the status code has
                // already been set on a response that is never returned.
                httpResponse.setRequestCode(request.getRequestCode());
                httpResponse.setResponseHandler(request.getResponseHandler());
                httpResponse.setPayload(request.getPayload());
                return httpResponse;
            }
        };
    }

}
