/*
 * Injection provider that creates a new RegistrationConfigParser on each get call; InstanceHolder
 * holds a single shared provider instance.
 */
package app.account;

public final class RegistrationConfigProvider implements javax.inject.Provider {
    @Override
    public Object get() {
        return new app.account.RegistrationConfigParser();
    }

    public static final class InstanceHolder {
        public static final app.account.RegistrationConfigProvider instance = new app.account.RegistrationConfigProvider();
    }
}
