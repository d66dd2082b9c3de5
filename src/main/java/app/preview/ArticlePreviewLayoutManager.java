package app.preview;

import android.content.Context;
import android.util.DisplayMetrics;

import app.article.Article;
import app.article.Article2;

/**
 * Sizes of the article previews of a feed: the space the cards are laid out in (width and height
 * in pixels; 0 means the screen's), and the cover picked for a card.
 */
public class ArticlePreviewLayoutManager {
    public final Context context;
    public int width;
    public int height;
    /** The width a preview picture is rendered at, in pixels: the layout width. */
    public int previewWidth;

    public ArticlePreviewLayoutManager(Context context, int width, int height) {
        this.context = context;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        this.width = width > 0 ? width : metrics.widthPixels;
        this.height = height > 0 ? height : metrics.heightPixels;
        this.previewWidth = this.width;
    }

    /** The space the previews are laid out in changed (the flow was resized, e.g. on rotation). */
    public void onResize(Context context, int width, int height) {
        if (width > 0 && height > 0) {
            this.width = width;
            this.height = height;
            this.previewWidth = width;
        }
    }

    /** The cover of a card: the article's widest usable image, or null when it has none. */
    public Article2 buildCoverImage(Article article) {
        return article.findLargestImage();
    }

    /** The picture a thumbnail of the article shows: the same as buildCoverImage(article). */
    public Article2 getArticle(Article article) {
        return buildCoverImage(article);
    }
}
