/*
 * Adds nothing of its own: the constructor only hands the row view to ArticleGroupViewHolder.
 */
package oi;

import android.view.View;

import app.preview.ArticleGroupViewHolder;

/** Composite block of the article_composite_2column_4articles_1large_2small_images layout. */
public final class TwoColumn4Articles1Large2SmallHolder extends ArticleGroupViewHolder {
    public TwoColumn4Articles1Large2SmallHolder(View itemView) {
        super(itemView);
    }
}
