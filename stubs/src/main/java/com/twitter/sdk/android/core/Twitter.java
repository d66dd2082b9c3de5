// Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core): the kit's entry point (its log; warnings and errors by default).
package com.twitter.sdk.android.core;

import android.util.Log;

public class Twitter {
    private static final Logger DEFAULT_LOGGER = new DefaultLogger(Log.WARN);

    public static Logger getLogger() {
        return DEFAULT_LOGGER;
    }
}
