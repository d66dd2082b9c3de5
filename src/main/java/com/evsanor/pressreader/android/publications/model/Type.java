package com.evsanor.pressreader.android.publications.model;

/**
 * Kind of a publications hub section. The order is the one the hub's switch tables number.
 */
public enum Type {
    All,
    Recommended,
    HotSpot,
    CommonFilterButtons,
    Categories,
    CategoryButtons,
    MyPublications,
    MyDownloaded,
    LinkedServices,
    TopMagazines,
    TopNewspapers,
    RecentlyRead,
    LatestIssues,
    Books
}
