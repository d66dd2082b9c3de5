/*
 * Injection provider that returns a new ValueSequence on each get call; InstanceHolder keeps one
 * shared instance of this provider.
 */
package app.account;

public final class ConfigProviderOfH implements javax.inject.Provider {
    @Override
    public Object get() {
        return new ValueSequence();
    }

    public static final class InstanceHolder {
        public static final app.account.ConfigProviderOfH instance = new app.account.ConfigProviderOfH();
    }
}
