/*
 * Handles taps in two menus, picking the action by kind. Kinds 0 to 3 come from the NewspaperView
 * reading-options popup. Each closes that popup, flips one boolean setting and writes it to
 * mainPrefs with apply(). Then it either recreates the activity (kinds 0 and 2) or redraws the
 * reading view (kinds 1 and 3). Kind 4 comes from the ArticleActionsPopup. It either asks for
 * access or fires the protected action.
 */
package app.newspaper;

import android.view.View;

import app.article.Article;
import app.article.ReaderPage;
import app.menu.MenuItem2;
import app.di.AppComponent2;
import app.settings2.AppConfig;
import app.settings2.AppSettings;
import app.list.ThemedListPopupWindow;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleActionsPopup;

import java.util.List;

public final class ActionMenuListener implements MenuItem2.MenuItemClickListener {
    /**
     * Holds a ThemedListPopupWindow for kinds 0 to 3, and an Article, possibly null, for kind 4.
     */
    public final Object extra;
    public final int kind;
    public final Object target;

    @Override // ak.PopupMenuItem.MenuItemClickListener
    public final void onItemClick(View view, MenuItem2 menuItem, int i) {
        int i2 = this.kind;
        boolean z = false;
        switch (i2) {
            case 0:
                NewspaperView newspaperView = (NewspaperView) this.target;
                ThemedListPopupWindow themedListPopupWindow = (ThemedListPopupWindow) this.extra;
                String str = NewspaperView.savedArticleTitle;
                newspaperView.dismissPopup(themedListPopupWindow);
                AppSettings appSettings = newspaperView.appSettings;
                // The new value is the opposite of the current one.
                boolean newArticleView = !appSettings.isNewArticleView();
                appSettings.mainPrefs.edit().putBoolean("new_article_view", newArticleView).apply();
                Article article = newspaperView.articleView.getArticle();
                ReaderPage readerPage;
                // keep the current article only if it belongs to the page being shown
                if (article == null || (readerPage = article.preview) == null || readerPage.pageIndex != newspaperView.libraryItem.currentPage) {
                    article = null;
                }
                // The fallback is the first entry of the current page's sections. If that list is
                // null or empty, article stays null and no title is saved.
                if (article == null) {
                    LibraryItem libraryItem = newspaperView.libraryItem;
                    List<Article> articles = libraryItem.articleIssue.getPage(libraryItem.currentPage).sections;
                    if (articles != null && !articles.isEmpty()) {
                        article = articles.get(0);
                    }
                }
                if (article != null) {
                    // The title goes into a static field, which outlives the instance that
                    // recreate() replaces.
                    NewspaperView.savedArticleTitle = article.getTitle();
                }
                // Runs only after the flag and title are stored.
                newspaperView.recreate();
                return;
            case 1:
                NewspaperView newspaperView2 = (NewspaperView) this.target;
                ThemedListPopupWindow themedListPopupWindow2 = (ThemedListPopupWindow) this.extra;
                String str2 = NewspaperView.savedArticleTitle;
                newspaperView2.dismissPopup(themedListPopupWindow2);
                AppSettings appSettings2 = newspaperView2.appSettings;
                boolean smartZoom = !appSettings2.isSmartZoom();
                appSettings2.mainPrefs.edit().putBoolean("smart_zoom", smartZoom).apply();
                View readingView = newspaperView2.getReadingView();
                // With no reading view, the setting is saved but nothing is redrawn.
                if (readingView != null) {
                    readingView.invalidate();
                    return;
                }
                return;
            case 2:
                NewspaperView newspaperView3 = (NewspaperView) this.target;
                ThemedListPopupWindow themedListPopupWindow3 = (ThemedListPopupWindow) this.extra;
                String str3 = NewspaperView.savedArticleTitle;
                newspaperView3.dismissPopup(themedListPopupWindow3);
                AppSettings appSettings3 = newspaperView3.appSettings;
                // Unlike kinds 0 and 1, which read through getters, this flips the in-memory field
                // itself and then stores the same value.
                boolean singleTapZoom = appSettings3.singleTapZoom = !appSettings3.singleTapZoom;
                appSettings3.mainPrefs.edit().putBoolean("single_tap_zoom", singleTapZoom).apply();
                // Before recreating, saves the current page on the library item found by the
                // intent's "issue_id" extra.
                newspaperView3.myLibrary.getItem(newspaperView3.getIntent().getExtras().getString("issue_id")).setCurrentPage(newspaperView3.libraryItem.currentPage);
                newspaperView3.recreate();
                return;
            case 3:
                NewspaperView newspaperView4 = (NewspaperView) this.target;
                ThemedListPopupWindow themedListPopupWindow4 = (ThemedListPopupWindow) this.extra;
                String str4 = NewspaperView.savedArticleTitle;
                newspaperView4.dismissPopup(themedListPopupWindow4);
                AppSettings appSettings4 = newspaperView4.appSettings;
                // Flips the in-memory field the same way as kind 2.
                boolean highlightFullScreen = appSettings4.highlightFullScreen = !appSettings4.highlightFullScreen;
                appSettings4.mainPrefs.edit().putBoolean("show_highlight_full_screen", highlightFullScreen).apply();
                View readingView2 = newspaperView4.getReadingView();
                if (readingView2 != null) {
                    readingView2.invalidate();
                    return;
                }
                return;
            // Reached by kind 4.
            default:
                ArticleActionsPopup articleActionsPopup = (ArticleActionsPopup) this.target;
                Article article2 = (Article) this.extra;
                int i5 = ArticleActionsPopup.DEFAULT_FLAGS;
                articleActionsPopup.dismiss();
                // the article is not backed by an issue in the library
                if (article2 == null || article2.issue == null || article2.issue.getLibraryItem() == null) {
                    z = true;
                }
                AppConfig config = AppComponent2.getInstance().getConfig();
                // All three must hold for the access screen: the article is not library-backed,
                // the channel feed access mode is not Free, and the service is a device account.
                // In every other case the protected action runs.
                if (z && config.getReadingSettings().getChannelFeedArticleAccessMode() != AppConfig.ChannelFeedArticleAccessMode.Free && articleActionsPopup.service.isDeviceAccount()) {
                    AppComponent2.getInstance().getViewNavigator().showAccessRequired(articleActionsPopup.themedContext);
                    return;
                } else {
                    articleActionsPopup.listener.onProtectedActionClick();
                    return;
                }
        }
    }

    /**
     * Sets kind 4.
     */
    public ActionMenuListener(ArticleActionsPopup articleActionsPopup, Article article) {
        this.kind = 4;
        this.target = articleActionsPopup;
        this.extra = article;
    }

    /**
     * i becomes the kind and must be 0 to 3: 0 flips new article view, 1 smart zoom, 2 single tap
     * zoom, 3 highlight full screen. Any other value reaches the default branch, which casts
     * target to ArticleActionsPopup.
     */
    public ActionMenuListener(NewspaperView newspaperView, ThemedListPopupWindow themedListPopupWindow, int i) {
        this.kind = i;
        this.target = newspaperView;
        this.extra = themedListPopupWindow;
    }
}
