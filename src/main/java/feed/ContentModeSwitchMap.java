/*
 * Table from HomeLayoutMode ordinal to a switch case number: PUBLICATIONS_AND_RSS gives 1,
 * RSS_ONLY gives 2, and every other mode stays 0.
 */
package feed;

import app.settings2.AppConfig;

public final class ContentModeSwitchMap {
    public static final int[] $SwitchMap$settings$FeedSettings$ContentMode = new int[AppConfig.HomeLayoutMode.values().length];

    static {
        $SwitchMap$settings$FeedSettings$ContentMode[AppConfig.HomeLayoutMode.PUBLICATIONS_AND_RSS.ordinal()] = 1;
        $SwitchMap$settings$FeedSettings$ContentMode[AppConfig.HomeLayoutMode.RSS_ONLY.ordinal()] = 2;
    }
}
