package app.publications;

import com.evsanor.pressreader.android.publications.adapter.SearchPagerAdapter;

/**
 * The case numbers SearchController's switches use for the search result types (tab selected,
 * "see all" clicked): Publications 1, Articles 2, Interests 3; All has none (0).
 */
final class WhenMappings {
    static final int[] $SwitchMap$com$evsanor$pressreader$android$publications$adapter$SearchPagerAdapter$SearchResultType =
            new int[SearchPagerAdapter.SearchResultType.values().length];
    static final int[] $SwitchMap$com$evsanor$pressreader$android$publications$adapter$SearchPagerAdapter$SearchResultType$;

    static {
        int[] map = $SwitchMap$com$evsanor$pressreader$android$publications$adapter$SearchPagerAdapter$SearchResultType;
        map[SearchPagerAdapter.SearchResultType.Publications.ordinal()] = 1;
        map[SearchPagerAdapter.SearchResultType.Articles.ordinal()] = 2;
        map[SearchPagerAdapter.SearchResultType.Interests.ordinal()] = 3;
        $SwitchMap$com$evsanor$pressreader$android$publications$adapter$SearchPagerAdapter$SearchResultType$ = map.clone();
    }

    private WhenMappings() {
    }
}
