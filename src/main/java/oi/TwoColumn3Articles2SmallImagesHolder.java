/*
 * Passes the inflated item view straight to ArticleGroupViewHolder; the subclass is final and
 * declares nothing else.
 */
package oi;

import android.view.View;

import app.preview.ArticleGroupViewHolder;

/** Composite block of the article_composite_2column_3articles_2small_images layout. */
public final class TwoColumn3Articles2SmallImagesHolder extends ArticleGroupViewHolder {
    public TwoColumn3Articles2SmallImagesHolder(View itemView) {
        super(itemView);
    }
}
