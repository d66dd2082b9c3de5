package app.comments;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.view.AvatarView;

import app.content.Attachment;
import app.profile.AuthorInfo;

/**
 * Views of article comments.
 */
public final class CommentsAdapter {

    private CommentsAdapter() {
    }

    /**
     * One comment shown as a preview (layout article_comments_comment_preview): the author's
     * avatar and name and the comment text in {@link #container}, above the "write a comment" row.
     */
    public static class CommentPreviewHolder extends RecyclerView.ViewHolder {
        /** Lines of comment text a preview shows before it is cut with an ellipsis. */
        private static final int PREVIEW_LINES = 3;

        public final View container;
        public final AvatarView avatar;
        public final TextView author;
        public final TextView text;

        public CommentPreviewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.comment_container);
            avatar = itemView.findViewById(R.id.comment_avatar);
            author = itemView.findViewById(R.id.comment_author);
            text = itemView.findViewById(R.id.comment_text);
        }

        /**
         * Shows the comment at position; a null comment hides the comment box. A preview keeps the
         * text to a few lines, otherwise the whole text shows.
         */
        public void bind(int position, Attachment comment, boolean preview) {
            if (comment == null) {
                container.setVisibility(View.GONE);
                return;
            }
            container.setVisibility(View.VISIBLE);
            AuthorInfo profile = comment.profile;
            String name = profile == null ? null
                    : TextUtils.isEmpty(profile.profileName) ? profile.nickname : profile.profileName;
            author.setText(name);
            avatar.setNames(profile == null ? null : profile.profileName, profile == null ? null : profile.nickname);
            text.setText(comment.name);
            if (preview) {
                text.setMaxLines(PREVIEW_LINES);
                text.setEllipsize(TextUtils.TruncateAt.END);
            } else {
                text.setMaxLines(Integer.MAX_VALUE);
                text.setEllipsize(null);
            }
        }
    }
}
