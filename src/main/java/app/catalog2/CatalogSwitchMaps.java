/*
 * Holds int arrays indexed by enum ordinal that turn an enum constant into a case number for
 * switch statements. Any slot not set in the static block stays 0, which matches no case.
 */
package app.catalog2;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.Type;

// Ordinal lookup tables for switches over catalog enums
public final class CatalogSwitchMaps {
    /**
     * Maps All, Categories, TopMagazines and TopNewspapers to cases 1 to 4; sizing the array by
     * values().length keeps every ordinal in range.
     */
    public static final int[] $SwitchMap$com$evsanor$pressreader$android$publications$model$Type = new int[Type.values().length];
    public static final int[] $SwitchMap$app$catalog2$CatalogItem$ItemType;
    public static final int[] $SwitchMap$com$evsanor$pressreader$android$core$catalog$NewspaperFilter$Mode;

    static {
        $SwitchMap$com$evsanor$pressreader$android$publications$model$Type[Type.All.ordinal()] = 1;
        $SwitchMap$com$evsanor$pressreader$android$publications$model$Type[Type.Categories.ordinal()] = 2;
        $SwitchMap$com$evsanor$pressreader$android$publications$model$Type[Type.TopMagazines.ordinal()] = 3;
        $SwitchMap$com$evsanor$pressreader$android$publications$model$Type[Type.TopNewspapers.ordinal()] = 4;
        // This table is sized and indexed by LibraryViewModel.TabType ordinals, and only
        // Publications gets a case, numbered 1.
        $SwitchMap$app$catalog2$CatalogItem$ItemType = new int[LibraryViewModel.TabType.values().length];
        $SwitchMap$app$catalog2$CatalogItem$ItemType[LibraryViewModel.TabType.Publications.ordinal()] = 1;
        // Only the Featured filter mode gets a case; every other mode reads 0.
        $SwitchMap$com$evsanor$pressreader$android$core$catalog$NewspaperFilter$Mode = new int[NewspaperFilter.FilterMode.values().length];
        $SwitchMap$com$evsanor$pressreader$android$core$catalog$NewspaperFilter$Mode[NewspaperFilter.FilterMode.Featured.ordinal()] = 1;
    }
}
