package app.model;

/**
 * What the publications hub needs to know about an account: whether it grants hot spot access
 * (a hot spot's guest account, or an account whose hot spot sponsorship is active).
 */
public final class AccountInfo {
    public final boolean hotSpotAccess;

    public AccountInfo(boolean hotSpotAccess) {
        this.hotSpotAccess = hotSpotAccess;
    }

    /**
     * The account's info, kept on the service once made: hot spot access for a hot spot's guest
     * account.
     */
    public static AccountInfo of(com.evsanor.pressreader.android.core.Service service) {
        if (service.accountInfo == null) {
            service.accountInfo = new AccountInfo(service.hotSpot);
        }
        return service.accountInfo;
    }
}
