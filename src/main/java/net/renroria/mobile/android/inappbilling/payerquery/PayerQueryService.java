package net.renroria.mobile.android.inappbilling.payerquery;

/**
 * The service that knows whether users have paid; the graph binds it to PayerQueryServiceImpl.
 */
public interface PayerQueryService {
}
