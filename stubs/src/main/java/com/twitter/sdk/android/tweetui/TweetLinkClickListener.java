// Stand-in for Twitter Kit (com.twitter.sdk.android:tweet-ui): told about a link tapped in a tweet view instead of the view opening it.
package com.twitter.sdk.android.tweetui;

import com.twitter.sdk.android.core.models.Tweet;

public interface TweetLinkClickListener {
    void onLinkClick(Tweet tweet, String url);
}
