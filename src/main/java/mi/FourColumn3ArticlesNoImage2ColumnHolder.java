/*
 * Adds no state or logic: the constructor only forwards the given item view to
 * ArticleGroupViewHolder's constructor.
 */
package mi;

import android.view.View;

import app.preview.ArticleGroupViewHolder;

/** Composite block of the article_composite_4column_3articles_no_image_2_column layout. */
public final class FourColumn3ArticlesNoImage2ColumnHolder extends ArticleGroupViewHolder {
    public FourColumn3ArticlesNoImage2ColumnHolder(View itemView) {
        super(itemView);
    }
}
