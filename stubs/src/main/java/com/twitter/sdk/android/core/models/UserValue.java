// Stand-in for Twitter Kit (com.twitter.sdk.android:tweet-ui): a user bound to a card (e.g. its "site").
package com.twitter.sdk.android.core.models;

public class UserValue {
    public final String idStr;

    public UserValue(String idStr) {
        this.idStr = idStr;
    }
}
