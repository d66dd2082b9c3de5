// Stand-in for Twitter Kit (com.twitter.sdk.android:tweet-ui): takes over the opening of a link in a tweet view.
package com.twitter.sdk.android.tweetui;

import com.twitter.sdk.android.core.models.Tweet;

public interface TweetLinkClickListener {
    void onLinkClick(Tweet tweet, String url);
}
