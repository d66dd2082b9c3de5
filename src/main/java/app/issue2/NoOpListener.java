/*
 * Empty PlaybackInfo that ArticleNavigator emits as its placeholder issue event.
 */
package app.issue2;

import app.issue.PlaybackInfo;

public final class NoOpListener implements PlaybackInfo {
    public NoOpListener() {
    }
}
