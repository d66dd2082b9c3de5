package oi;

import android.view.View;

import app.preview.ArticleGroupViewHolder;

/** Composite block of the article_composite_2column_4articles layout. */
public final class TwoColumn4ArticlesHolder extends ArticleGroupViewHolder {
    public TwoColumn4ArticlesHolder(View itemView) {
        super(itemView);
    }
}
