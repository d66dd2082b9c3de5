/*
 * Holds lookup tables, indexed by enum ordinal, that turn enum constants into small case numbers.
 */
package app.hub;

import app.feed.items.TypedItem;

public final class ViewModeSwitchMaps {
    public static final int[] $SwitchMap$settings$Settings$PositionMode = new int[app.settings2.AppConfig.HomeToolbarType.values().length];
    public static final int[] $SwitchMap$app$feed$items$SourceItem$SourceType;

    static {
        // Sticky maps to 1 and Fixed to 2; any other HomeToolbarType ordinal stays 0.
        $SwitchMap$settings$Settings$PositionMode[app.settings2.AppConfig.HomeToolbarType.Sticky.ordinal()] = 1;
        $SwitchMap$settings$Settings$PositionMode[app.settings2.AppConfig.HomeToolbarType.Fixed.ordinal()] = 2;
        $SwitchMap$app$feed$items$SourceItem$SourceType = new int[TypedItem.FeedSectionType.values().length];
        // In the table indexed by FeedSectionType ordinals, NEWSPAPER maps to 1 and RSS to 2;
        // other constants stay 0.
        $SwitchMap$app$feed$items$SourceItem$SourceType[TypedItem.FeedSectionType.NEWSPAPER.ordinal()] = 1;
        $SwitchMap$app$feed$items$SourceItem$SourceType[TypedItem.FeedSectionType.RSS.ordinal()] = 2;
    }
}
