package app.di;

import java.util.Objects;

import app.api.ParameterChecks;
import purchase.PurchaseManager;

public final class ClientProvider implements javax.inject.Provider {
    public final billing.BillingModule billingModule;

    public final javax.inject.Provider<client.Client.Builder> builderProvider;

    public ClientProvider(billing.BillingModule billingModule, javax.inject.Provider<client.Client.Builder> builderProvider) {
        this.billingModule = billingModule;
        this.builderProvider = builderProvider;
    }

    @Override
    public Object get() {
        billing.BillingModule module = billingModule;
        client.Client.Builder builder = builderProvider.get();
        Objects.requireNonNull(module);
        ParameterChecks.checkNotNull(builder, "builder");
        return new PurchaseManager(builder);
    }
}
