/*
 * Passes the inflated item view straight to ArticleGroupViewHolder; the subclass is final and
 * declares nothing else.
 */
package mi;

import android.view.View;

import app.preview.ArticleGroupViewHolder;

/** Composite block of the article_composite_4column_3articles_no_image layout. */
public final class FourColumn3ArticlesNoImageHolder extends ArticleGroupViewHolder {
    public FourColumn3ArticlesNoImageHolder(View itemView) {
        super(itemView);
    }
}
