package app.publications.ui;

import app.feed.items.ArticleItem;

import functions.BitmapCallback;

import lambdas.LambdaBase;

public final class ArticleItemSelector extends LambdaBase implements BitmapCallback {
    public static final ArticleItemSelector INSTANCE = new ArticleItemSelector();

    @Override
    public Object invoke(Object value) {
        // Casts without checking, so apply it only to values that passed ArticleItemFilter.
        ArticleItem item = (ArticleItem) value;
        return item.article;
    }

    public ArticleItemSelector() {
        super(1);
    }
}
