/*
 * Wraps the block's inflated view in a final ArticleGroupViewHolder subtype that adds no fields or
 * behaviour.
 */
package mi;

import android.view.View;

import app.preview.ArticleGroupViewHolder;

/** Composite block of the article_composite_4column_4articles_4images layout. */
public final class FourColumn4Articles4ImagesHolder extends ArticleGroupViewHolder {
    public FourColumn4Articles4ImagesHolder(View itemView) {
        super(itemView);
    }
}
