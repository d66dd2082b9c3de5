/*
 * Declares the operations an article action menu offers: showing and hiding it, opening and
 * sharing an article, applying font, autoscroll, smart-flow and selector settings, previewing with
 * an image loader, and forwarding activity results. getConfig returns the ActionsConfig for the
 * menu.
 */
package app.article4;

import android.content.Intent;
import android.view.View;

import app.images.ImageLoader;

import app.pageset.PageSet;

import app.article.Article;

public interface ArticleActions {
    void hideMenu();

    void showMenu(View anchor);

    void openArticle(Article article, PageSet pages, int activeIssueIndex,
                     int activeArticleIndex, String title, int currentPage);

    void dismiss2();

    ActionsConfig getConfig();

    void setActions(int softwareFeatures, int featuresSupported, String fontFamilyName,
                    int fontSize, boolean isAutoscrollPlaying,
                    boolean isInSmartFlowMode, boolean isSelectorModeOn);

    void shareArticle(Article article, String searchQuery);

    void setSearchQuery(String query);

    void showPreview(ImageLoader imageLoader);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
