package app.catalog;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

/**
 * Maps each NewspaperFilter.Mode ordinal to a fixed case number from 1 to 5, so switches on the
 * mode do not depend on enum order. Modes that are not listed map to 0.
 */
public final class FilterSwitchMap {
    public static final int[] $SwitchMap$com$evsanor$pressreader$android$core$catalog$NewspaperFilter$Mode = new int[NewspaperFilter.Mode.values().length];

    static {
        $SwitchMap$com$evsanor$pressreader$android$core$catalog$NewspaperFilter$Mode[NewspaperFilter.Mode.Favorites.ordinal()] = 1;
        $SwitchMap$com$evsanor$pressreader$android$core$catalog$NewspaperFilter$Mode[NewspaperFilter.Mode.Free.ordinal()] = 2;
        $SwitchMap$com$evsanor$pressreader$android$core$catalog$NewspaperFilter$Mode[NewspaperFilter.Mode.Recently.ordinal()] = 3;
        $SwitchMap$com$evsanor$pressreader$android$core$catalog$NewspaperFilter$Mode[NewspaperFilter.Mode.Featured.ordinal()] = 4;
        $SwitchMap$com$evsanor$pressreader$android$core$catalog$NewspaperFilter$Mode[NewspaperFilter.Mode.FeaturedByHotSpot.ordinal()] = 5;
    }
}
