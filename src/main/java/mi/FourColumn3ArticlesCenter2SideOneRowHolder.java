/*
 * Passes the inflated item view straight to ArticleGroupViewHolder; the subclass is final and
 * declares nothing else.
 */
package mi;

import android.view.View;

import app.preview.ArticleGroupViewHolder;

/** Composite block of the article_composite_4column_3articles_center_2_side_one_row layout. */
public final class FourColumn3ArticlesCenter2SideOneRowHolder extends ArticleGroupViewHolder {
    public FourColumn3ArticlesCenter2SideOneRowHolder(View itemView) {
        super(itemView);
    }
}
