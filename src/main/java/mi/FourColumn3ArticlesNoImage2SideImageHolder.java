/*
 * Wraps the block's inflated view in a final ArticleGroupViewHolder subtype that adds no fields or
 * behaviour.
 */
package mi;

import android.view.View;

import app.preview.ArticleGroupViewHolder;

/** Composite block of the article_composite_4column_3articles_no_image_2_side_image layout. */
public final class FourColumn3ArticlesNoImage2SideImageHolder extends ArticleGroupViewHolder {
    public FourColumn3ArticlesNoImage2SideImageHolder(View itemView) {
        super(itemView);
    }
}
