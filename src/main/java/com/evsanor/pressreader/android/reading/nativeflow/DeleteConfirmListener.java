package com.evsanor.pressreader.android.reading.nativeflow;

import android.content.DialogInterface;

import app.article.Article;

/**
 * "Yes" of the delete-post confirmation: the popup's listener deletes the post (as the menu's
 * remove action does).
 */
public class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final ArticleActionsPopup popup;
    public final Article post;

    public DeleteConfirmListener(ArticleActionsPopup popup, Article post) {
        this.popup = popup;
        this.post = post;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (popup.listener != null) {
            popup.listener.removeArticle(post);
        }
    }
}
