/*
 * Passes the inflated item view straight to ArticleGroupViewHolder; the subclass is final and
 * declares nothing else.
 */
package oi;

import android.view.View;

import app.preview.ArticleGroupViewHolder;

/** Composite block of the article_composite_2column_2articles_1image layout. */
public final class TwoColumn2Articles1ImageRightColumnHolder extends ArticleGroupViewHolder {
    public TwoColumn2Articles1ImageRightColumnHolder(View itemView) {
        super(itemView);
    }
}
