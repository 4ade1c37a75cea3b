package net.renroria.mobile.android.util.country;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestInterface;

/**
 * A {@code Binder<AndroidCountryManager>} implementation which looks for a
 * construct on the {@code AndroidCountryManager}.
 * <p/>
 * Our job is to make sure that the {@code AndroidCountryManager} has a
 * fully prepared constructor for {@code Dagger} to use later when
 * {@code Provider<AndroidCountryManager>} is used.
 */
public final class AndroidCountryManager$$InjectAdapter extends Binding<AndroidCountryManager> implements Provider<AndroidCountryManager> {

    private Binding<Logger> log;
    private Binding<PreferencesInterface> preferences;
    private Binding<HttpRequestInterface> httpInterface;

    /**
     * Creates a {@code Binding<AndroidCountryManager>} to an @Inject
     * annotated constructs.
     */
    public AndroidCountryManager$$InjectAdapter() {
        // Not a singleton, so every get() builds a new AndroidCountryManager; the second key is
        // the members-injection key.
        super("net.renroria.mobile.android.util.country.AndroidCountryManager",
            "members/net.renroria.mobile.android.util.country.AndroidCountryManager",
            false /* singleton */, AndroidCountryManager.class);
    }

    /**
     * Links {@code Binding}s required to create an
     * {@code Binding<AndroidCountryManager>}. These are our
     * {@code @Inject} annotated constructor fields
     * or method parameters.
     *
     * {@inheritDoc}
     */
    @Override public void attach (Linker linker) {
        // attach() must run before get(), because get() reads these bindings and they stay null
        // until then.
        log = (Binding<Logger>) linker.requestBinding(
                "net.renroria.mobile.android.log.Logger", AndroidCountryManager.class,
                AndroidCountryManager$$InjectAdapter.class.getClassLoader());

        preferences = (Binding<PreferencesInterface>) linker.requestBinding(
                "net.renroria.mobile.android.common.util.PreferencesInterface", AndroidCountryManager.class,
                AndroidCountryManager$$InjectAdapter.class.getClassLoader());

        httpInterface = (Binding<HttpRequestInterface>) linker.requestBinding(
                "net.renroria.mobile.android.net.HttpRequestInterface", AndroidCountryManager.class,
                AndroidCountryManager$$InjectAdapter.class.getClassLoader());

    }

    /**
     * Add our dependencies to the set of dependencies needed to construct
     * the {@code AndroidCountryManager} instance.
     * <p/>
     * {@inheritDoc}
     */
    @Override public void getDependencies (Set<Binding<?>> dependencies, Set<Binding<?>> injectMembersDependencies) {
        // Only constructor dependencies are listed; injectMembersDependencies stays empty because
        // no fields are injected.
        dependencies.add(log);
        dependencies.add(preferences);
        dependencies.add(httpInterface);
    }

    /**
     * Returns a fully-provisioned instance of {@code AndroidCountryManager}.
     * <p/>
     * This connects the given constructor with the
     * {@code AndroidCountryManager} constructor parameters and returns
     * what we hope to be a fully-provisioned {@code AndroidCountryManager}.
     */
    @Override public AndroidCountryManager get() {
        // Arguments follow the constructor's parameter order: logger, preferences, HTTP client.
        return new AndroidCountryManager(log.get(), preferences.get(), httpInterface.get());
    }
}
