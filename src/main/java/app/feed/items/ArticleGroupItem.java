package app.feed.items;

import java.util.List;

import app.api.o1_2;
import util.ListUtils;

public final class ArticleGroupItem implements FeedItem {
    public final List<ArticleItem> articles;
    public final int sectionIndex;

    public ArticleGroupItem(int sectionIndex, List<ArticleItem> articles) {
        this.sectionIndex = sectionIndex;
        this.articles = articles;
    }

    @Override
    public int getViewType() {
        // The section index doubles as the view type, so it shares one number space with the fixed
        // view types of the other items.
        return sectionIndex;
    }

    @Override
    public String getTitle() {
        String str = ListUtils.first(articles).title;
        o1_2.c(str);
        return str;
    }

    @Override
    public long getItemId() {
        return ListUtils.first(articles).article.getTitle().hashCode();
    }
}
