package oi;

import android.view.View;

import app.preview.ArticleGroupViewHolder;

/** Composite block of the article_composite_2column_1article layout. */
public final class TwoColumn1ArticleHolder extends ArticleGroupViewHolder {
    public TwoColumn1ArticleHolder(View itemView) {
        super(itemView);
    }
}
