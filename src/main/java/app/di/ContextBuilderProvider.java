/*
 * Supplies a BillingClient.Builder for the injected Context rather than a built client. Each get
 * asks contextProvider for a Context, null-checks it and the module, and turns on pending
 * purchases before returning the builder.
 */
package app.di;

import android.content.Context;

import java.util.Objects;

import com.android.billingclient.api.BillingClient;
import kotlin.jvm.internal.Intrinsics;

public final class ContextBuilderProvider implements javax.inject.Provider {
    public final links.LinksModule billingModule;

    public final javax.inject.Provider<Context> contextProvider;

    public ContextBuilderProvider(links.LinksModule billingModule, javax.inject.Provider<Context> contextProvider) {
        this.billingModule = billingModule;
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        links.LinksModule module = billingModule;
        Context context = contextProvider.get();
        Objects.requireNonNull(module);
        Intrinsics.checkNotNullParameter(context, "context");
        BillingClient.Builder builder = BillingClient.newBuilder(context);
        builder.enablePendingPurchases();
        return builder;
    }
}
