/*
 * Groups article items under a section index, which also serves as the view type. The title and
 * the id both come from the first article, so an empty list makes CollectionsKt.first throw.
 */
package app.feed.items;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class ArticleGroupItem implements FeedItem {
    public final List<ArticleItem> articles;
    public final int sectionIndex;

    public ArticleGroupItem(int sectionIndex, List<ArticleItem> articles) {
        this.sectionIndex = sectionIndex;
        this.articles = articles;
    }

    @Override
    public int getViewType() {
        return sectionIndex;
    }

    @Override
    public String getTitle() {
        String str = CollectionsKt.first(articles).title;
        // Throws when the first article's title field is null.
        Intrinsics.checkNotNull(str);
        return str;
    }

    @Override
    public long getItemId() {
        return CollectionsKt.first(articles).article.getTitle().hashCode();
    }
}
