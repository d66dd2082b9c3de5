/*
 * Lookup tables indexed by a SearchResultType constant's ordinal. They give Publications 1,
 * Articles 2 and Interests 3. Every other constant, All included, keeps the array's default of 0.
 * The two arrays are built the same way and hold the same values.
 */
package app.publications;

import com.evsanor.pressreader.android.publications.adapter.SearchPagerAdapter;

public final class PublicationTabSwitchMap {
  /**
   * The array length equals the number of enum constants, so any constant's ordinal is a valid
   * index.
   */
  public static final int[] $SwitchMap$com$evsanor$pressreader$android$publications$adapter$SearchPagerAdapter$SearchResultType = new int[SearchPagerAdapter.SearchResultType.values().length];
  public static final int[] $SwitchMap$com$evsanor$pressreader$android$publications$adapter$SearchPagerAdapter$SearchResultType$;

  static {
    SearchPagerAdapter.SearchResultType publications = SearchPagerAdapter.SearchResultType.Publications;
    $SwitchMap$com$evsanor$pressreader$android$publications$adapter$SearchPagerAdapter$SearchResultType[publications.ordinal()] = 1;
    SearchPagerAdapter.SearchResultType articles = SearchPagerAdapter.SearchResultType.Articles;
    $SwitchMap$com$evsanor$pressreader$android$publications$adapter$SearchPagerAdapter$SearchResultType[articles.ordinal()] = 2;
    SearchPagerAdapter.SearchResultType interests = SearchPagerAdapter.SearchResultType.Interests;
    $SwitchMap$com$evsanor$pressreader$android$publications$adapter$SearchPagerAdapter$SearchResultType[interests.ordinal()] = 3;
    // The second table is filled only after the first, inside the same static initializer, so both
    // are complete once the class is loaded.
    $SwitchMap$com$evsanor$pressreader$android$publications$adapter$SearchPagerAdapter$SearchResultType$ = new int[SearchPagerAdapter.SearchResultType.values().length];
    $SwitchMap$com$evsanor$pressreader$android$publications$adapter$SearchPagerAdapter$SearchResultType$[publications.ordinal()] = 1;
    $SwitchMap$com$evsanor$pressreader$android$publications$adapter$SearchPagerAdapter$SearchResultType$[articles.ordinal()] = 2;
    $SwitchMap$com$evsanor$pressreader$android$publications$adapter$SearchPagerAdapter$SearchResultType$[interests.ordinal()] = 3;
  }
}
