/*
 * Dagger binding that builds CampaignStatusService by constructor injection. attach must run
 * before get, because it resolves the Logger and HttpRequestInterface bindings that get later
 * reads. getDependencies reports both bindings so the linker can validate the graph.
 */
package net.renroria.mobile.android.inappbilling.campaignstatus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestInterface;

/**
 * A binding representing a {@code CampaignStatusService}.
 * Nobody should be referencing this type directly.
 */
public final class CampaignStatusService$$InjectAdapter extends Binding<CampaignStatusService> implements Provider<CampaignStatusService> {

    private Binding<Logger> logger;
    private Binding<HttpRequestInterface> httpRequestInterface;

    public CampaignStatusService$$InjectAdapter() {
        // The first key is the provider key and the second the members-injection key. false marks
        // the binding as unscoped, so each get call below builds a new service with its own empty
        // status cache.
        super("net.renroria.mobile.android.inappbilling.campaignstatus.CampaignStatusService", "members/net.renroria.mobile.android.inappbilling.campaignstatus" +
                ".CampaignStatusService", false, CampaignStatusService.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        // Keys are fully qualified type names, and CampaignStatusService is passed as the class
        // that requires them when the linker reports a missing binding.
        logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", CampaignStatusService.class,
                CampaignStatusService$$InjectAdapter.class.getClassLoader());
        httpRequestInterface = (Binding<HttpRequestInterface>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestInterface",
                CampaignStatusService.class, CampaignStatusService$$InjectAdapter.class.getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
        // Only the get set is filled, because both dependencies go through the constructor and no
        // fields are injected.
        get.add(logger);
        get.add(httpRequestInterface);
    }

    @Override
    public CampaignStatusService get() {
        return new CampaignStatusService(logger.get(), httpRequestInterface.get());
    }
}
