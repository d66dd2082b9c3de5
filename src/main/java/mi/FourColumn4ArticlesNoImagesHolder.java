/*
 * Adds no state or logic: the constructor only forwards the given item view to
 * ArticleGroupViewHolder's constructor.
 */
package mi;

import android.view.View;

import app.preview.ArticleGroupViewHolder;

/** Composite block of the article_composite_4column_4articles_noimages layout. */
public final class FourColumn4ArticlesNoImagesHolder extends ArticleGroupViewHolder {
    public FourColumn4ArticlesNoImagesHolder(View itemView) {
        super(itemView);
    }
}
