/*
 * Callback contract for search-screen analytics events: result clicks for articles, publications
 * and interests, their see-all and tab clicks, history-term clicks, result loading and result
 * display.
 */
package app.analytics2;

public interface ViewStateListener {

    void trackSearchArticleClick(boolean viaEnter);

    void trackSearchArticleLoaded(int elapsedMs, boolean wifi);

    void trackSearchArticleSeeAllClick();

    void trackSearchArticleTabClick();

    void trackSearchPublicationClick(boolean viaEnter);

    void trackSearchPublicationSeeAllClick();

    void trackSearchPublicationTabClick();

    void trackSearchInterestClick(boolean viaEnter);

    void trackSearchInterestSeeAllClick();

    void trackSearchInterestTabClick();

    void trackSearchHistoryTermClick();

    void trackSearchResults();
}
