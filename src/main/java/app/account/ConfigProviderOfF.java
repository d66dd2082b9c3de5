/*
 * Injection provider that returns a new ConfigF on each get call; InstanceHolder keeps one shared
 * instance of this provider.
 */
package app.account;

public final class ConfigProviderOfF implements javax.inject.Provider {
    @Override
    public Object get() {
        return new ConfigF();
    }

    public static final class InstanceHolder {
        public static final app.account.ConfigProviderOfF instance = new app.account.ConfigProviderOfF();
    }
}
