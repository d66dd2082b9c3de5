package oi;

import android.view.View;

import app.preview.ArticleGroupViewHolder;

/** Composite block of the article_composite_2column_3articles layout. */
public final class TwoColumn3ArticlesHolder extends ArticleGroupViewHolder {
    public TwoColumn3ArticlesHolder(View itemView) {
        super(itemView);
    }
}
