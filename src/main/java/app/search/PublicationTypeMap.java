/*
 * Lookup table that turns a publication Type into a small case number for switch statements over
 * Type.
 */
package app.search;

import com.evsanor.pressreader.android.publications.model.Type;

public final class PublicationTypeMap {
    /**
     * Indexed by Type ordinal and sized to the number of Type constants. Every entry starts at 0,
     * and that value stays for any constant not listed below.
     */
    public static final int[] $SwitchMap$com$evsanor$pressreader$android$publications$model$Type = new int[Type.values().length];

    static {
        // The fourteen listed constants get 1 to 14 in this order, so All maps to 1 and Books to
        // 14. Because the index is each constant's current ordinal, the case numbers stay attached
        // to the right constants even if Type's declaration order changes.
        $SwitchMap$com$evsanor$pressreader$android$publications$model$Type[Type.All.ordinal()] = 1;
        $SwitchMap$com$evsanor$pressreader$android$publications$model$Type[Type.Recommended.ordinal()] = 2;
        $SwitchMap$com$evsanor$pressreader$android$publications$model$Type[Type.HotSpot.ordinal()] = 3;
        $SwitchMap$com$evsanor$pressreader$android$publications$model$Type[Type.CommonFilterButtons.ordinal()] = 4;
        $SwitchMap$com$evsanor$pressreader$android$publications$model$Type[Type.Categories.ordinal()] = 5;
        $SwitchMap$com$evsanor$pressreader$android$publications$model$Type[Type.CategoryButtons.ordinal()] = 6;
        $SwitchMap$com$evsanor$pressreader$android$publications$model$Type[Type.MyPublications.ordinal()] = 7;
        $SwitchMap$com$evsanor$pressreader$android$publications$model$Type[Type.MyDownloaded.ordinal()] = 8;
        $SwitchMap$com$evsanor$pressreader$android$publications$model$Type[Type.LinkedServices.ordinal()] = 9;
        $SwitchMap$com$evsanor$pressreader$android$publications$model$Type[Type.TopMagazines.ordinal()] = 10;
        $SwitchMap$com$evsanor$pressreader$android$publications$model$Type[Type.TopNewspapers.ordinal()] = 11;
        $SwitchMap$com$evsanor$pressreader$android$publications$model$Type[Type.RecentlyRead.ordinal()] = 12;
        $SwitchMap$com$evsanor$pressreader$android$publications$model$Type[Type.LatestIssues.ordinal()] = 13;
        $SwitchMap$com$evsanor$pressreader$android$publications$model$Type[Type.Books.ordinal()] = 14;
    }
}
