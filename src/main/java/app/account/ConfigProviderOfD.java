/*
 * Injection provider that returns a new HomefeedAnchorViewHolder on each get call; InstanceHolder
 * keeps one shared instance of this provider.
 */
package app.account;

public final class ConfigProviderOfD implements javax.inject.Provider {
    @Override
    public Object get() {
        return new HomefeedAnchorViewHolder();
    }

    public static final class InstanceHolder {
        public static final app.account.ConfigProviderOfD instance = new app.account.ConfigProviderOfD();
    }
}
