/*
 * Gives five NewspaperFilter.FilterMode values the numbers 1 to 5, indexed by ordinal; the array
 * is as long as the list of modes.
 */
package app.catalog;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

public final class FilterSwitchMap {
    /**
     * Built during class initialization from the current ordinals; any mode not set below keeps
     * the int default 0.
     */
    public static final int[] $SwitchMap$com$evsanor$pressreader$android$core$catalog$NewspaperFilter$Mode = new int[NewspaperFilter.FilterMode.values().length];

    static {
        $SwitchMap$com$evsanor$pressreader$android$core$catalog$NewspaperFilter$Mode[NewspaperFilter.FilterMode.Favorites.ordinal()] = 1;
        $SwitchMap$com$evsanor$pressreader$android$core$catalog$NewspaperFilter$Mode[NewspaperFilter.FilterMode.Free.ordinal()] = 2;
        $SwitchMap$com$evsanor$pressreader$android$core$catalog$NewspaperFilter$Mode[NewspaperFilter.FilterMode.Recently.ordinal()] = 3;
        $SwitchMap$com$evsanor$pressreader$android$core$catalog$NewspaperFilter$Mode[NewspaperFilter.FilterMode.Featured.ordinal()] = 4;
        $SwitchMap$com$evsanor$pressreader$android$core$catalog$NewspaperFilter$Mode[NewspaperFilter.FilterMode.FeaturedByHotSpot.ordinal()] = 5;
    }
}
