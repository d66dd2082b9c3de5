/*
 * Wraps the block's inflated view in a final ArticleGroupViewHolder subtype that adds no fields or
 * behaviour.
 */
package mi;

import android.view.View;

import app.preview.ArticleGroupViewHolder;

/** Composite block of the article_composite_4column_5articles_3images layout. */
public final class FourColumn5Articles3ImagesHolder extends ArticleGroupViewHolder {
    public FourColumn5Articles3ImagesHolder(View itemView) {
        super(itemView);
    }
}
