// Stand-in for Twitter Kit (com.twitter.sdk.android:tweet-ui): tweet helpers (the web address of an author's profile).
package com.twitter.sdk.android.tweetui;

import android.text.TextUtils;

import java.util.Locale;

public final class TweetUtils {
    private TweetUtils() {
    }

    /** The profile page of screenName, or of the unknown-user placeholder when it is empty. */
    public static String getProfilePermalink(String screenName) {
        String name = TextUtils.isEmpty(screenName) ? "twitter_unknown" : screenName;
        return String.format(Locale.US, "https://twitter.com/%s?ref_src=twsrc%%5Etwitterkit", name);
    }
}
