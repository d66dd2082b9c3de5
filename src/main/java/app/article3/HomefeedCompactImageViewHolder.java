package app.article3;

import android.view.View;

/**
 * Article card of the article_homefeed_compact_image layout; binds like every ArticleCardViewHolder.
 */
public class HomefeedCompactImageViewHolder extends ArticleCardViewHolder {
    public HomefeedCompactImageViewHolder(View itemView) {
        super(itemView);
    }
}
