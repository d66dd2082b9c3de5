/*
 * Singleton one-argument Kotlin function that casts a value to ArticleItem and returns its article
 * field, so it has to run after a filter that drops every other type.
 */
package app.publications.ui;

import app.feed.items.ArticleItem;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class ArticleItemSelector extends Lambda implements Function1 {
    public static final ArticleItemSelector INSTANCE = new ArticleItemSelector();

    @Override
    public Object invoke(Object value) {
        ArticleItem item = (ArticleItem) value;
        return item.article;
    }

    public ArticleItemSelector() {
        super(1);
    }
}
