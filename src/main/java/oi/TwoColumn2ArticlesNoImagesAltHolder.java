/*
 * Adds no state or logic: the constructor only forwards the given item view to
 * ArticleGroupViewHolder's constructor.
 */
package oi;

import android.view.View;

import app.preview.ArticleGroupViewHolder;

/** Composite block of the article_composite_2column_2articles_no_images layout. */
public final class TwoColumn2ArticlesNoImagesAltHolder extends ArticleGroupViewHolder {
    public TwoColumn2ArticlesNoImagesAltHolder(View itemView) {
        super(itemView);
    }
}
