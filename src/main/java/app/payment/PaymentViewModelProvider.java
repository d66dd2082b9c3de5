/*
 * Holds eight dependency providers and resolves them only when a view model is asked for. The
 * static create factory and the constructor take the same eight providers in the same order, and
 * get() passes them on in that order as well. Nothing is cached here, so each get() call resolves
 * every provider again.
 */
package app.payment;

import android.content.Context;

import javax.inject.Provider;

import app.account2.IssueRepository;
import app.account2.ProfileRepository;
import app.account2.SubscriptionRepository;
import app.api.TrialEligibilityRepository;
import app.settings2.AppConfig;
import inapp.ReplicaProvider;
import purchase.PurchaseManager;

/**
 * Provider of the payment dialog's view model in the view-model graph (app.di2.AppComponent): each
 * get() builds a new PaymentViewModel from the graph's current bindings.
 */
public final class PaymentViewModelProvider implements Provider<PaymentViewModel> {
    public final Provider<Context> context;
    public final Provider<IssueRepository> issueRepository;
    public final Provider<SubscriptionRepository> subscriptionRepository;
    public final Provider<ProfileRepository> profileRepository;
    /**
     * Holds a PurchaseManager provider despite the field's name; get() passes it as
     * PaymentViewModel's fifth argument.
     */
    public final Provider<PurchaseManager> billingService;
    public final Provider<TrialEligibilityRepository> trialEligibilityRepository;
    public final Provider<AppConfig> appConfig;
    public final Provider<ReplicaProvider> inAppDataSource;

    /**
     * Only stores the providers and calls none of them, so building this provider builds no
     * repository, billing manager or config.
     */
    public PaymentViewModelProvider(Provider<Context> context, Provider<IssueRepository> issueRepository,
            Provider<SubscriptionRepository> subscriptionRepository, Provider<ProfileRepository> profileRepository,
            Provider<PurchaseManager> billingService, Provider<TrialEligibilityRepository> trialEligibilityRepository,
            Provider<AppConfig> appConfig, Provider<ReplicaProvider> inAppDataSource) {
        this.context = context;
        this.issueRepository = issueRepository;
        this.subscriptionRepository = subscriptionRepository;
        this.profileRepository = profileRepository;
        this.billingService = billingService;
        this.trialEligibilityRepository = trialEligibilityRepository;
        this.appConfig = appConfig;
        this.inAppDataSource = inAppDataSource;
    }

    /**
     * Does exactly what the constructor does. Generated graph code can call it with the same
     * positional order: context first, the ReplicaProvider provider last.
     */
    public static PaymentViewModelProvider create(Provider<Context> context, Provider<IssueRepository> issueRepository,
            Provider<SubscriptionRepository> subscriptionRepository, Provider<ProfileRepository> profileRepository,
            Provider<PurchaseManager> billingService, Provider<TrialEligibilityRepository> trialEligibilityRepository,
            Provider<AppConfig> appConfig, Provider<ReplicaProvider> inAppDataSource) {
        return new PaymentViewModelProvider(context, issueRepository, subscriptionRepository, profileRepository,
                billingService, trialEligibilityRepository, appConfig, inAppDataSource);
    }

    @Override
    public PaymentViewModel get() {
        // Arguments are positional and several share the same shape. Reordering the fields or the
        // PaymentViewModel constructor without changing this call would hand the wrong
        // dependencies over.
        return new PaymentViewModel(context.get(), issueRepository.get(), subscriptionRepository.get(),
                profileRepository.get(), billingService.get(), trialEligibilityRepository.get(), appConfig.get(),
                inAppDataSource.get());
    }
}
