package app.article3;

import android.view.View;

/**
 * Article card of the article_homefeed_invert layout; binds like every ArticleCardViewHolder.
 */
public class HomefeedInvertViewHolder extends ArticleCardViewHolder {
    public HomefeedInvertViewHolder(View itemView) {
        super(itemView);
    }
}
