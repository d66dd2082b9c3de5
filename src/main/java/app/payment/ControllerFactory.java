/*
 * A provider that builds a PaymentViewModel from eight injected providers. The constructor and the
 * static create only store the providers, and nothing is resolved until get. Each get call asks
 * every provider for a value and returns a new view model, so no instance is cached here. The view
 * model takes its arguments by position, so go by each field's declared type rather than its name
 * when changing the order.
 */
package app.payment;

import android.content.Context;

import app.account2.IssueRepository;
import app.account2.ProfileRepository;
import app.account2.SubscriptionRepository;
import app.api.TrialEligibilityRepository;
import inapp.ReplicaProvider;
import javax.inject.Provider;
import purchase.PurchaseManager;
import app.settings2.AppConfig;

public final class ControllerFactory implements Provider {
    /**
     * Supplies the Context, which is the view model's first argument.
     */
    final Provider<Context> contextProvider;

    /**
     * Holds the IssueRepository provider, whose value is the second argument.
     */
    final Provider<IssueRepository> userSubscriptionProvider;

    /**
     * Holds the SubscriptionRepository provider, whose value is the third argument.
     */
    final Provider<SubscriptionRepository> subscriptionPlanProvider;

    /**
     * Holds the ProfileRepository provider, whose value is the fourth argument.
     */
    final Provider<ProfileRepository> premiumInfoProvider;

    /**
     * Holds the PurchaseManager provider, whose value is the fifth argument.
     */
    final Provider<PurchaseManager> iapProvider;

    /**
     * Holds the TrialEligibilityRepository provider, whose value is the sixth argument.
     */
    final Provider<TrialEligibilityRepository> serviceProvider;

    /**
     * Holds the AppConfig provider, whose value is the seventh argument.
     */
    final Provider<AppConfig> billingProvider;

    /**
     * Holds the ReplicaProvider provider, whose value is the eighth and last argument.
     */
    final Provider<ReplicaProvider> settingsProvider;

    public ControllerFactory(Provider<Context> contextProvider,
                             Provider<IssueRepository> userSubscriptionProvider,
                             Provider<SubscriptionRepository> subscriptionPlanProvider,
                             Provider<ProfileRepository> premiumInfoProvider,
                             Provider<PurchaseManager> iapProvider,
                             Provider<TrialEligibilityRepository> serviceProvider,
                             Provider<AppConfig> billingProvider,
                             Provider<ReplicaProvider> settingsProvider) {

        this.contextProvider = contextProvider;
        this.userSubscriptionProvider = userSubscriptionProvider;
        this.subscriptionPlanProvider = subscriptionPlanProvider;
        this.premiumInfoProvider = premiumInfoProvider;
        this.iapProvider = iapProvider;
        this.serviceProvider = serviceProvider;
        this.billingProvider = billingProvider;
        this.settingsProvider = settingsProvider;
    }

    /**
     * A static factory that does the same as the constructor, with the arguments in the same
     * order.
     */
    public static ControllerFactory create(Provider<Context> contextProvider,
                                           Provider<IssueRepository> userSubscriptionProvider,
                                           Provider<SubscriptionRepository> subscriptionPlanProvider,
                                           Provider<ProfileRepository> premiumInfoProvider,
                                           Provider<PurchaseManager> iapProvider,
                                           Provider<TrialEligibilityRepository> serviceProvider,
                                           Provider<AppConfig> billingProvider,
                                           Provider<ReplicaProvider> settingsProvider) {
        return new ControllerFactory(contextProvider, userSubscriptionProvider,
                subscriptionPlanProvider, premiumInfoProvider,
                iapProvider,
                serviceProvider,
                billingProvider,
                settingsProvider);
    }

    /**
     * Resolves all eight providers in argument order on every call.
     */
    public final Object get() {
        return new PaymentViewModel(contextProvider.get(),
                userSubscriptionProvider.get(),
                subscriptionPlanProvider.get(),
                premiumInfoProvider.get(),
                iapProvider.get(), serviceProvider.get(),
                billingProvider.get(), settingsProvider.get());
    }
}
