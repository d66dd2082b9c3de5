/*
 * Passes the inflated item view straight to ArticleGroupViewHolder; the subclass is final and
 * declares nothing else.
 */
package mi;

import android.view.View;

import app.preview.ArticleGroupViewHolder;

/** Composite block of the article_composite_4column_4articles_2images layout. */
public final class FourColumn4Articles2ImagesHolder extends ArticleGroupViewHolder {
    public FourColumn4Articles2ImagesHolder(View itemView) {
        super(itemView);
    }
}
