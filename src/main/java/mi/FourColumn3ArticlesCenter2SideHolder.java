/*
 * Wraps the block's inflated view in a final ArticleGroupViewHolder subtype that adds no fields or
 * behaviour.
 */
package mi;

import android.view.View;

import app.preview.ArticleGroupViewHolder;

/** Composite block of the article_composite_4column_3articles_center_2_side layout. */
public final class FourColumn3ArticlesCenter2SideHolder extends ArticleGroupViewHolder {
    public FourColumn3ArticlesCenter2SideHolder(View itemView) {
        super(itemView);
    }
}
