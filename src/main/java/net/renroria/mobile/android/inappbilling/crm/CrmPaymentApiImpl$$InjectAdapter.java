/*
 * Dagger binding that constructs CrmPaymentApiImpl. attach looks up the Logger and
 * HttpRequestInterface bindings, getDependencies lists both for graph validation, and get creates
 * a new instance from one value of each. attach has to run before get, or the binding fields are
 * still null when get reads them.
 */
package net.renroria.mobile.android.inappbilling.crm;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestInterface;

/**
 * A binding representing a {@code CrmPaymentApiImpl}.
 * Nobody should be referencing this type directly.
 */
public final class CrmPaymentApiImpl$$InjectAdapter extends Binding<CrmPaymentApiImpl> implements Provider<CrmPaymentApiImpl> {

    private Binding<Logger> logger;
    private Binding<HttpRequestInterface> httpInterface;

    public CrmPaymentApiImpl$$InjectAdapter() {
        // false marks this binding as unscoped, so each get call returns a new instance.
        super("net.renroria.mobile.android.inappbilling.crm.CrmPaymentApiImpl", "members/net.renroria.mobile.android.inappbilling.crm" +
                ".CrmPaymentApiImpl", false, CrmPaymentApiImpl.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", CrmPaymentApiImpl.class,
                CrmPaymentApiImpl$$InjectAdapter.class.getClassLoader());
        httpInterface = (Binding<HttpRequestInterface>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestInterface",
                CrmPaymentApiImpl.class, CrmPaymentApiImpl$$InjectAdapter.class.getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
        get.add(logger);
        get.add(httpInterface);
    }

    @Override
    public CrmPaymentApiImpl get() {
        // The arguments follow the constructor's order, logger first and then the HTTP interface.
        return new CrmPaymentApiImpl(logger.get(), httpInterface.get());
    }
}
