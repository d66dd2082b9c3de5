/*
 * Wraps the block's inflated view in a final ArticleGroupViewHolder subtype that adds no fields or
 * behaviour.
 */
package mi;

import android.view.View;

import app.preview.ArticleGroupViewHolder;

/** Composite block of the article_composite_4column_3articles_one_image_2_side layout. */
public final class FourColumn3ArticlesOneImage2SideHolder extends ArticleGroupViewHolder {
    public FourColumn3ArticlesOneImage2SideHolder(View itemView) {
        super(itemView);
    }
}
