package app.images;

import opinion.Opinion;

/**
 * What the article actions popup reports to the screen that opened it (set through
 * ArticleActions.showPreview): the popup closed, an article, link or opinion picked in its
 * comments thread, or the reading settings asked for. Every event defaults to ignoring it;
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
}
