package app.defaults;

import app.issue2.BaseNavigator;

/**
 * Posted on the event bus once a radio navigator has been set up, so the player screen can
 * switch to it.
 */
public final class ContentLoaded {
    public final BaseNavigator navigator;

    public ContentLoaded(BaseNavigator navigator) {
        this.navigator = navigator;
    }
}
