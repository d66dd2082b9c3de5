/*
 * Wraps the block's inflated view in a final ArticleGroupViewHolder subtype that adds no fields or
 * behaviour.
 */
package oi;

import android.view.View;

import app.preview.ArticleGroupViewHolder;

/** Composite block of the article_composite_2column_1article_right_image layout. */
public final class TwoColumn1ArticleRightImageHolder extends ArticleGroupViewHolder {
    public TwoColumn1ArticleRightImageHolder(View itemView) {
        super(itemView);
    }
}
