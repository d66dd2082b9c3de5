package app.hub;

import app.feed.items.SourceItem;

/**
 * Lookup tables from enum ordinal to a fixed case number. Keys are ordinals, so reordering enum
 * constants stays safe.
 */
public final class ViewModeSwitchMaps {
    /**
     * Sized by values().length so every ordinal is a valid index. Constants not listed keep 0.
     */
    public static final int[] $SwitchMap$settings$Settings$PositionMode = new int[settings.Settings.PositionMode.values().length];
    public static final int[] $SwitchMap$app$feed$items$SourceItem$SourceType;

    static {
        $SwitchMap$settings$Settings$PositionMode[settings.Settings.PositionMode.Sticky.ordinal()] = 1;
        $SwitchMap$settings$Settings$PositionMode[settings.Settings.PositionMode.Fixed.ordinal()] = 2;
        $SwitchMap$app$feed$items$SourceItem$SourceType = new int[SourceItem.SourceType.values().length];
        $SwitchMap$app$feed$items$SourceItem$SourceType[SourceItem.SourceType.NEWSPAPER.ordinal()] = 1;
        $SwitchMap$app$feed$items$SourceItem$SourceType[SourceItem.SourceType.RSS.ordinal()] = 2;
    }
}
