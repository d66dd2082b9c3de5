package com.evsanor.pressreader.android.reading.nativeflow.comments;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import app.article.Article;
import opinion.Opinion;

/**
 * The comments thread shown in a popup or stacked in the flow: the thread of
 * {@link BaseCommentsThreadView} whose events go to a {@link CommentsListener}.
 */
public class CommentsThreadView extends BaseCommentsThreadView {

    /** What the thread reports to the screen showing it; each event is ignored unless handled. */
    public interface CommentsListener {
        /** The thread is to be closed. */
        default void dismiss() {
        }

        /** An article named in the thread was picked. */
        default void onArticleClicked(Article article) {
        }

        /** A link in a comment was picked. */
        default void onLinkClicked(String url) {
        }

        /** The opinion of a comment was picked. */
        default void onOpinionClicked(Opinion opinion) {
        }

        /** Writing a comment needs a signed-in account. */
        default void onLoginRequired() {
        }

        /** The user asked to send feedback about the comments. */
        default void onFeedbackRequested() {
        }

        /** The user's own comment (its opinion) is to be edited. */
        default void onCommentEdited(Opinion comment) {
        }

        /** A comment's article was liked. */
        default void onCommentLiked(Article article) {
        }

        /** A comment was written: its text. */
        default void onCommentSubmitted(String comment) {
        }
    }

    /** The listener form the article screens implement (the same events). */
    public interface Callback extends CommentsListener {
    }

    public CommentsThreadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The popup's page, in its theme's background colour, which the comments' texts read on.
        TypedValue background = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
        setBackgroundColor(background.data);
    }
}
