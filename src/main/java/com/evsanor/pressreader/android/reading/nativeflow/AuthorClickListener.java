package com.evsanor.pressreader.android.reading.nativeflow;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import app.article.Article;

/**
 * A tap on the author row of a SimpleArticleView opens the author's section (named after the
 * author), as the author row of the article details does.
 */
public final class AuthorClickListener implements View.OnClickListener {
    public final SimpleArticleView view;
    public final Article article;

    public AuthorClickListener(SimpleArticleView view, Article article) {
        this.view = view;
        this.article = article;
    }

    @Override
    public void onClick(View v) {
        if (view.listener != null && article.author != null) {
            view.listener.onSectionOpened(new HomeFeedSection(article.author.getCreatorName()));
        }
    }
}
