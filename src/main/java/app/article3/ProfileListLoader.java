package app.article3;

import bk.UserListResult;

/**
 * Loads a list of social profiles whose replies give the whole "Total" (app.newspaper.DispatchFunction
 * kind 13 reads the pages).
 */
public final class ProfileListLoader {

    /** The list being filled by the pages of one load. */
    public static final class Result extends UserListResult {
    }
}
