package app.article3;

import android.view.View;

/**
 * Article card that keeps its description and divider beside a cover and uses the plain font
 * (see ArticleCardViewHolder.hidesDescription, hidesDivider, usesCustomFont).
 */
public class SimpleArticleCardViewHolder extends ArticleCardViewHolder {
    public SimpleArticleCardViewHolder(View itemView) {
        super(itemView);
    }
}
