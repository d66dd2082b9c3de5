/*
 * Adds no state or logic: the constructor only forwards the given item view to
 * ArticleGroupViewHolder's constructor.
 */
package mi;

import android.view.View;

import app.preview.ArticleGroupViewHolder;

/** Composite block of the article_composite_4column_3articles_no_image_one_side_image layout. */
public final class FourColumn3ArticlesNoImageOneSideImageHolder extends ArticleGroupViewHolder {
    public FourColumn3ArticlesNoImageOneSideImageHolder(View itemView) {
        super(itemView);
    }
}
