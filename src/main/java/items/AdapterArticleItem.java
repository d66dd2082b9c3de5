package items;

import app.feed.items.ArticleItem;

/**
 * The row of a single article card (its item is the card's ArticleItem).
 */
public class AdapterArticleItem extends AdapterItem {

    public AdapterArticleItem(ArticleItem article) {
        super(article);
    }
}
