/*
 * Pairs a fixed slot index with a rectangle that stays null until set.
 */
package app.article;

public class ArticleSlot {
    public final int index;
    public RectParser rect;

    public ArticleSlot(Article issue, int index) {
        this.index = index;
    }
}
