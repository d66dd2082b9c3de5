package di;

import bk.UserListResult;

/**
 * Loads a user list whose replies count users the list may not show: the total is "Total" less
 * "OtherCount" (app.newspaper.DispatchFunction kind 12 reads the pages).
 */
public final class UserListLoader {

    /** The list being filled by the pages of one load. */
    public static final class Result extends UserListResult {
    }
}
