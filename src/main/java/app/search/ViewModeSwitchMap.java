/*
 * Two lookup tables that turn enum constants into case numbers: one is indexed by
 * PublicationDetailsViewModel.SectionType, the other by
 * AppConfig.PublicationDetailsSupplementsSort.
 */
package app.search;

import app.settings2.AppConfig;

public final class ViewModeSwitchMap {
    public static final int[] $SwitchMap$app$search$PublicationDetailsViewModel$RelatedIssueType = new int[PublicationDetailsViewModel.SectionType.values().length];
    public static final int[] $SwitchMap$app$issues$IssuesQuery$SortOrder;

    static {
        // SUPPLEMENTS maps to 1 and REGIONAL_EDITIONS to 2; any other SectionType stays 0.
        $SwitchMap$app$search$PublicationDetailsViewModel$RelatedIssueType[PublicationDetailsViewModel.SectionType.SUPPLEMENTS.ordinal()] = 1;
        $SwitchMap$app$search$PublicationDetailsViewModel$RelatedIssueType[PublicationDetailsViewModel.SectionType.REGIONAL_EDITIONS.ordinal()] = 2;
        // The second array is sized to the supplements sort enum, with Default at 1 and Date at 2.
        $SwitchMap$app$issues$IssuesQuery$SortOrder = new int[AppConfig.PublicationDetailsSupplementsSort.values().length];
        $SwitchMap$app$issues$IssuesQuery$SortOrder[AppConfig.PublicationDetailsSupplementsSort.Default.ordinal()] = 1;
        $SwitchMap$app$issues$IssuesQuery$SortOrder[AppConfig.PublicationDetailsSupplementsSort.Date.ordinal()] = 2;
    }
}
