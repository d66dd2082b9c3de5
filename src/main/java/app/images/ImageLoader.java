package app.images;

import android.view.View;
import app.article.Article;
import opinion.Opinion;

/**
 * What the article actions popup reports to the screen that opened it (set through
 * ArticleActions.showPreview): the popup closed, an article, link or opinion picked in its
 * comments thread, one of its article actions, or the reading settings asked for. Every event defaults to ignoring it;
 * subclasses handle the ones their screen offers. {@code kind} tells the subclasses built by
 * one merged class apart.
 */
public abstract class ImageLoader {
    public final int kind;

    public ImageLoader(int kind) {
        this.kind = kind;
    }

    /** The popup was dismissed. */
    public void onDismissed() {
    }

    /** An article of the thread was picked: its title and its column count. */
    public void showArticle(String title, int columns) {
    }

    /** A link in the thread was picked (already converted to an app URL where one applies). */
    public void openLink(String url) {
    }

    /** An opinion of the thread was picked. */
    public void showOpinion(Opinion opinion) {
    }

    /** The reading settings item of the menu was picked. */
    public void openSettings() {
    }

    /**
     * The listen item of the menu was picked and the article may be heard (it is in the library, or
     * the access mode or account allows it).
     */
    public void onProtectedActionClick() {
    }

    /** The first article action of the menu was picked. */
    public void onArticleAction(Article article) {
    }

    /** The second article action of the menu was picked, anchored to the popup's anchor view. */
    public void onArticleAnchoredAction(Article article, View anchor) {
    }

    /** The third article action of the menu was picked. */
    public void onArticleSecondaryAction(Article article) {
    }

    /** The advertisement shown in the popup was saved. */
    public void saveAdvertisement(Article advertisement) {
    }

    /** The article was removed from the list the popup was opened on. */
    public void removeArticle(Article article) {
    }

    /** An opinion of the thread is to be edited. */
    public void editComment(Opinion opinion) {
    }

    /** An article of the thread was liked: its title and its column count (as showArticle). */
    public void likeComment(String title, int columns) {
    }

    /** A comment was written in the thread: its text. */
    public void submitComment(String text) {
    }

    /** The popup's primary (settings) item was picked: the same event as openSettings. */
    public void onPrimaryActionClick() {
        openSettings();
    }
}
