/*
 * Adds no state or logic: the constructor only forwards the given item view to
 * ArticleGroupViewHolder's constructor.
 */
package mi;

import android.view.View;

import app.preview.ArticleGroupViewHolder;

/** Composite block of the article_composite_4column_8articles_8images layout. */
public final class FourColumn8Articles8ImagesHolder extends ArticleGroupViewHolder {
    public FourColumn8Articles8ImagesHolder(View itemView) {
        super(itemView);
    }
}
