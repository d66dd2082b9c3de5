package mi;

import android.view.View;

import app.preview.ArticleGroupViewHolder;

/** Composite block of the article_composite_4column_3articles layout. */
public final class FourColumn3ArticlesHolder extends ArticleGroupViewHolder {
    public FourColumn3ArticlesHolder(View itemView) {
        super(itemView);
    }
}
