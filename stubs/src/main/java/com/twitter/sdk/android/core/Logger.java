// Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core): the kit's log.
package com.twitter.sdk.android.core;

public interface Logger {
    /** True when messages of this android.util.Log level are written for the tag. */
    boolean isLoggable(String tag, int level);
}
