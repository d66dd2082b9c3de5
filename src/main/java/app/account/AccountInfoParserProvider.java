package app.account;

/**
 * Provider of the credit-card update reply parser that the view-model graph (app.di2.AppComponent)
 * hands to its ProfileRepository.
 */
public final class AccountInfoParserProvider implements javax.inject.Provider<UpdateCcDataParser> {
    @Override
    public UpdateCcDataParser get() {
        // Each call returns a new parser; the graph keeps one.
        return new UpdateCcDataParser();
    }

    public static final class InstanceHolder {
        public static final AccountInfoParserProvider instance = new AccountInfoParserProvider();
    }
}
