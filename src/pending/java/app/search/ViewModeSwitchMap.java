package app.search;

import app.issues.IssuesQuery;

/**
 * Ordinal-to-case tables for two enums, so switches over them survive reordering of constants.
 */
public final class ViewModeSwitchMap {
    public static final int[] $SwitchMap$app$search$PublicationDetailsViewModel$RelatedIssueType = new int[PublicationDetailsViewModel.RelatedIssueType.values().length];
    public static final int[] $SwitchMap$app$issues$IssuesQuery$SortOrder;

    static {
        $SwitchMap$app$search$PublicationDetailsViewModel$RelatedIssueType[PublicationDetailsViewModel.RelatedIssueType.SUPPLEMENTS.ordinal()] = 1;
        $SwitchMap$app$search$PublicationDetailsViewModel$RelatedIssueType[PublicationDetailsViewModel.RelatedIssueType.REGIONAL_EDITIONS.ordinal()] = 2;
        // Allocated here rather than at declaration, but still before any entry is set. Unlisted
        // constants keep 0.
        $SwitchMap$app$issues$IssuesQuery$SortOrder = new int[IssuesQuery.SortOrder.values().length];
        $SwitchMap$app$issues$IssuesQuery$SortOrder[IssuesQuery.SortOrder.Default.ordinal()] = 1;
        $SwitchMap$app$issues$IssuesQuery$SortOrder[IssuesQuery.SortOrder.Date.ordinal()] = 2;
    }
}
