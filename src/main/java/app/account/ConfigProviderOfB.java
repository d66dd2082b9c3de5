/*
 * Injection provider that returns a new ConfigProvider on each get call; InstanceHolder keeps one
 * shared instance of this provider.
 */
package app.account;

public final class ConfigProviderOfB implements javax.inject.Provider {
    @Override
    public Object get() {
        return new app.account.ConfigProvider();
    }

    public static final class InstanceHolder {
        public static final app.account.ConfigProviderOfB instance = new app.account.ConfigProviderOfB();
    }
}
