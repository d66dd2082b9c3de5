// Stand-in for Twitter Kit (com.twitter.sdk.android:tweet-ui): a tweet with its text and author.
package com.twitter.sdk.android.core.models;

public class Tweet {
    public final long id;
    public final String text;
    public final User user;

    public Tweet(long id, String text, User user) {
        this.id = id;
        this.text = text;
        this.user = user;
    }
}
