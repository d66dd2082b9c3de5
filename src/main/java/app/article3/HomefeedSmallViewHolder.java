package app.article3;

import android.view.View;

/**
 * Article card of the article_homefeed_small layout; binds like every ArticleCardViewHolder.
 */
public class HomefeedSmallViewHolder extends ArticleCardViewHolder {
    public HomefeedSmallViewHolder(View itemView) {
        super(itemView);
    }
}
