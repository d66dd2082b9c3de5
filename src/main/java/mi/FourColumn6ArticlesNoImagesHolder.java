/*
 * Passes the inflated item view straight to ArticleGroupViewHolder; the subclass is final and
 * declares nothing else.
 */
package mi;

import android.view.View;

import app.preview.ArticleGroupViewHolder;

/** Composite block of the article_composite_4column_6articles_no_images layout. */
public final class FourColumn6ArticlesNoImagesHolder extends ArticleGroupViewHolder {
    public FourColumn6ArticlesNoImagesHolder(View itemView) {
        super(itemView);
    }
}
