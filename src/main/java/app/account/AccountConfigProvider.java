package app.account;

/**
 * Provider of the subscriptions-reply mapper (get-subscriptions) that the view-model graph
 * (app.di2.AppComponent) hands to its SubscriptionRepository.
 */
public final class AccountConfigProvider implements javax.inject.Provider<SubscriptionMapper> {
    @Override
    public SubscriptionMapper get() {
        // Each call returns a new mapper; the graph keeps one.
        return new SubscriptionMapper();
    }

    public static final class InstanceHolder {
        public static final AccountConfigProvider instance = new AccountConfigProvider();
    }
}
