// Stand-in for Twitter Kit (com.twitter.sdk.android:tweet-ui): the author of a tweet.
package com.twitter.sdk.android.core.models;

public class User {
    public final long id;
    public final String name;
    public final String screenName;

    public User(long id, String name, String screenName) {
        this.id = id;
        this.name = name;
        this.screenName = screenName;
    }
}
