package feed;

import settings.FeedSettings;

public final class ContentModeSwitchMap {
    /**
     * Indexed by ContentMode ordinal. Any mode other than the two set below keeps 0.
     */
    public static final int[] $SwitchMap$settings$FeedSettings$ContentMode = new int[FeedSettings.ContentMode.values().length];

    static {
        $SwitchMap$settings$FeedSettings$ContentMode[FeedSettings.ContentMode.PUBLICATIONS_AND_RSS.ordinal()] = 1;
        $SwitchMap$settings$FeedSettings$ContentMode[FeedSettings.ContentMode.RSS_ONLY.ordinal()] = 2;
    }
}
