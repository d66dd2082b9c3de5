package app.preview;

import android.view.View;

/** Composite block of the article_composite_3column_3articles_no_image layout. */
public final class ThreeColumn3ArticlesNoImageBHolder extends ArticleGroupViewHolder {
    public ThreeColumn3ArticlesNoImageBHolder(View itemView) {
        super(itemView);
    }
}
