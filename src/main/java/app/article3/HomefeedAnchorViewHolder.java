package app.article3;

import android.view.View;

/**
 * Article card of the article_homefeed_anchor layout; binds like every ArticleCardViewHolder.
 */
public class HomefeedAnchorViewHolder extends ArticleCardViewHolder {
    public HomefeedAnchorViewHolder(View itemView) {
        super(itemView);
    }
}
