// Stand-in for Twitter Kit (com.twitter.sdk.android:tweet-ui): shows a tweet's author and text; a click on it opens the author's profile.
package com.twitter.sdk.android.tweetui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.twitter.sdk.android.core.models.Tweet;

public abstract class BaseTweetView extends LinearLayout {
    private final TextView userView;
    private final TextView textView;
    private Tweet tweet;
    /** Told about taps on the tweet's links instead of the view opening them; null opens them. */
    @Nullable
    public TweetLinkClickListener tweetLinkClickListener;

    public BaseTweetView(Context context) {
        this(context, null);
    }

    public BaseTweetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        userView = new TextView(context);
        textView = new TextView(context);
        addView(userView);
        addView(textView);
        userView.setOnClickListener(view -> openProfile());
    }

    /** Opens the author's profile with ACTION_VIEW. */
    private void openProfile() {
        if (tweet == null || tweet.user == null) {
            return;
        }
        String url = "https://twitter.com/" + tweet.user.screenName;
        try {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Log.e("TweetUi", "Activity cannot be found to open URL", e);
        }
    }
}
