package app.article3;

import android.view.View;

/**
 * Article card of the article_homefeed_compact layout; binds like every ArticleCardViewHolder.
 */
public class HomefeedCompactViewHolder extends ArticleCardViewHolder {
    public HomefeedCompactViewHolder(View itemView) {
        super(itemView);
    }
}
