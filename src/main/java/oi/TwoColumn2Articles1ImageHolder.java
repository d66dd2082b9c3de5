package oi;

import android.view.View;

import app.preview.ArticleGroupViewHolder;

/** Composite block of the article_composite_2column_2articles layout. */
public final class TwoColumn2Articles1ImageHolder extends ArticleGroupViewHolder {
    public TwoColumn2Articles1ImageHolder(View itemView) {
        super(itemView);
    }
}
