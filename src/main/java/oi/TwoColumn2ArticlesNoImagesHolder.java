/*
 * Wraps the block's inflated view in a final ArticleGroupViewHolder subtype that adds no fields or
 * behaviour.
 */
package oi;

import android.view.View;

import app.preview.ArticleGroupViewHolder;

/** Composite block of the article_composite_2column_2articles_no_images layout. */
public final class TwoColumn2ArticlesNoImagesHolder extends ArticleGroupViewHolder {
    public TwoColumn2ArticlesNoImagesHolder(View itemView) {
        super(itemView);
    }
}
