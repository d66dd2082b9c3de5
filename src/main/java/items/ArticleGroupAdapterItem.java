package items;

import app.feed.items.ArticleGroupItem;

/**
 * The row of a group of article cards that a feed layout rule put together (feedlayout.TaskQueue).
 */
public class ArticleGroupAdapterItem extends AdapterItem {

    public ArticleGroupAdapterItem(ArticleGroupItem group) {
        super(group);
    }
}
