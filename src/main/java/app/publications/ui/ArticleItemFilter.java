package app.publications.ui;

import app.feed.items.ArticleItem;

import functions.BitmapCallback;

import lambdas.LambdaBase;

/**
 * Stateless predicate, true only for ArticleItem values, shared through INSTANCE.
 */
public final class ArticleItemFilter extends LambdaBase implements BitmapCallback {
    public static final ArticleItemFilter INSTANCE = new ArticleItemFilter();

    @Override
    public Object invoke(Object value) {
        return value instanceof ArticleItem;
    }

    public ArticleItemFilter() {
        super(1);
    }
}
