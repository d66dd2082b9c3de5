/*
 * Supplies a PurchaseManager for the billing graph. Each get pulls a builder from builderProvider,
 * checks it and the module for null, and wraps the builder in a new PurchaseManager.
 */
package app.di;

import java.util.Objects;

import com.android.billingclient.api.BillingClient;
import kotlin.jvm.internal.Intrinsics;
import purchase.PurchaseManager;

public final class ClientProvider implements javax.inject.Provider {
    public final links.LinksModule billingModule;

    public final javax.inject.Provider<BillingClient.Builder> builderProvider;

    public ClientProvider(links.LinksModule billingModule, javax.inject.Provider<BillingClient.Builder> builderProvider) {
        this.billingModule = billingModule;
        this.builderProvider = builderProvider;
    }

    @Override
    public Object get() {
        links.LinksModule module = billingModule;
        BillingClient.Builder builder = builderProvider.get();
        // The module is only null-checked; nothing from it reaches the returned object.
        Objects.requireNonNull(module);
        Intrinsics.checkNotNullParameter(builder, "builder");
        return new PurchaseManager(builder);
    }
}
