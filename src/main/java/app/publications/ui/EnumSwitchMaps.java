/*
 * Lookup tables that turn enum ordinals into small case numbers for switch statements over
 * PublicationPagerAdapter.PublicationPage and CatalogItem.Type. The static initializer fills every
 * table once, when the class loads. A constant that is not listed keeps the default 0, which
 * matches no case label, so a switch on such a constant takes its default branch.
 */
package app.publications.ui;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.publications.adapter.PublicationPagerAdapter;

public final class EnumSwitchMaps {
    /**
     * Indexed by PublicationPage ordinal despite its name, and sized to the number of
     * PublicationPage constants.
     */
    public static final int[] $SwitchMap$com$evsanor$pressreader$android$publications$adapter$PublicationDetailsAdapter$ItemType = new int[PublicationPagerAdapter.PublicationPage.values().length];
    public static final int[] $SwitchMap$com$evsanor$pressreader$android$core$catalog$CatalogItem$Type;
    public static final int[] $SwitchMap$com$evsanor$pressreader$android$publications$adapter$PublicationDetailsAdapter$ItemType$;

    static {
        PublicationPagerAdapter.PublicationPage issueDate = PublicationPagerAdapter.PublicationPage.IssueDate;
        $SwitchMap$com$evsanor$pressreader$android$publications$adapter$PublicationDetailsAdapter$ItemType[issueDate.ordinal()] = 1;
        PublicationPagerAdapter.PublicationPage supplementsView = PublicationPagerAdapter.PublicationPage.SupplementsView;
        $SwitchMap$com$evsanor$pressreader$android$publications$adapter$PublicationDetailsAdapter$ItemType[supplementsView.ordinal()] = 2;
        PublicationPagerAdapter.PublicationPage onlineStories = PublicationPagerAdapter.PublicationPage.OnlineStories;
        $SwitchMap$com$evsanor$pressreader$android$publications$adapter$PublicationDetailsAdapter$ItemType[onlineStories.ordinal()] = 3;
        PublicationPagerAdapter.PublicationPage editionsView = PublicationPagerAdapter.PublicationPage.EditionsView;
        $SwitchMap$com$evsanor$pressreader$android$publications$adapter$PublicationDetailsAdapter$ItemType[editionsView.ordinal()] = 4;
        // Only Magazine (1) and Book (2) get case numbers; every other CatalogItem.Type ordinal
        // maps to 0.
        $SwitchMap$com$evsanor$pressreader$android$core$catalog$CatalogItem$Type = new int[CatalogItem.Type.values().length];
        $SwitchMap$com$evsanor$pressreader$android$core$catalog$CatalogItem$Type[CatalogItem.Type.Magazine.ordinal()] = 1;
        $SwitchMap$com$evsanor$pressreader$android$core$catalog$CatalogItem$Type[CatalogItem.Type.Book.ordinal()] = 2;
        // A second table over the same PublicationPage constants with a different numbering,
        // reusing the locals fetched above: OnlineStories yields 3 in the first table but 1 here,
        // and IssueDate yields 1 there but 3 here. Each table must stay matched to the switch that
        // reads it.
        $SwitchMap$com$evsanor$pressreader$android$publications$adapter$PublicationDetailsAdapter$ItemType$ = new int[PublicationPagerAdapter.PublicationPage.values().length];
        $SwitchMap$com$evsanor$pressreader$android$publications$adapter$PublicationDetailsAdapter$ItemType$[onlineStories.ordinal()] = 1;
        $SwitchMap$com$evsanor$pressreader$android$publications$adapter$PublicationDetailsAdapter$ItemType$[supplementsView.ordinal()] = 2;
        $SwitchMap$com$evsanor$pressreader$android$publications$adapter$PublicationDetailsAdapter$ItemType$[issueDate.ordinal()] = 3;
        $SwitchMap$com$evsanor$pressreader$android$publications$adapter$PublicationDetailsAdapter$ItemType$[editionsView.ordinal()] = 4;
    }
}
