/*
 * Adds no state or logic: the constructor only forwards the given item view to
 * ArticleGroupViewHolder's constructor.
 */
package oi;

import android.view.View;

import app.preview.ArticleGroupViewHolder;

/** Composite block of the article_composite_2column_3articles_no_image layout. */
public final class TwoColumn3ArticlesNoImageHolder extends ArticleGroupViewHolder {
    public TwoColumn3ArticlesNoImageHolder(View itemView) {
        super(itemView);
    }
}
