package app.di;

import android.content.Context;

import java.util.Objects;

import app.api.ParameterChecks;

public final class ContextBuilderProvider implements javax.inject.Provider {
    public final billing.BillingModule billingModule;

    public final javax.inject.Provider<Context> contextProvider;

    public ContextBuilderProvider(billing.BillingModule billingModule, javax.inject.Provider<Context> contextProvider) {
        this.billingModule = billingModule;
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        billing.BillingModule module = billingModule;
        Context context = contextProvider.get();
        Objects.requireNonNull(module);
        ParameterChecks.checkNotNull(context, "context");
        client.Client.Builder builder = new client.Client.Builder(context);
        builder.enabled = true;
        return builder;
    }
}
