/*
 * Immutable pairing of a name with a FollowStats value; neither field is null-checked.
 */
package app.events;

import app.profile.FollowStats;

public class NamedValue {

    public final String name;
    public final FollowStats target;

    public NamedValue(String name, FollowStats target) {
        this.name = name;
        this.target = target;
    }
}
