/*
 * Singleton one-argument Kotlin function that answers whether a value is an ArticleItem, serving
 * as the sequence filter in the article search feed.
 */
package app.publications.ui;

import app.feed.items.ArticleItem;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class ArticleItemFilter extends Lambda implements Function1 {
    public static final ArticleItemFilter INSTANCE = new ArticleItemFilter();

    @Override
    public Object invoke(Object value) {
        return value instanceof ArticleItem;
    }

    public ArticleItemFilter() {
        super(1);
    }
}
