package bk;

import java.util.ArrayList;
import java.util.List;

import app.profile.UserProfile;

/**
 * The users of a social user list (followers, follows, likers) read so far, and how many the
 * server counts in all. Pages are appended to users.
 */
public class UserListResult {
    public int total;
    public final List<UserProfile> users = new ArrayList<>();
}
