package app.article3;

import android.view.View;
import android.widget.TextView;

import app.article.Article;

/**
 * Title and preview text of a card that ArticleViewHelper binds share maxLines lines (one fewer when
 * the status row takes one, multiple): once the title is laid out, the preview gets the lines the
 * title leaves, and is hidden when none are left.
 */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final TextView title;
    public final boolean multiple;
    public final TextView description;
    public final View view;
    public final View statusLayout;
    public final View contextMenu;
    public final Article article;
    public final int maxLines;

    public LayoutChangeListener(TextView title, boolean multiple, TextView description, View view, View statusLayout,
                                View contextMenu, Article article, int maxLines) {
        this.title = title;
        this.multiple = multiple;
        this.description = description;
        this.view = view;
        this.statusLayout = statusLayout;
        this.contextMenu = contextMenu;
        this.article = article;
        this.maxLines = maxLines;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (description == null) {
            return;
        }
        int left2 = maxLines - (multiple ? 1 : 0) - title.getLineCount();
        String text = article.description();
        if (left2 > 0 && text != null && !text.isEmpty()) {
            if (description.getMaxLines() != left2) {
                description.setMaxLines(left2);
            }
            if (!text.contentEquals(description.getText())) {
                description.setText(text);
            }
            description.setVisibility(View.VISIBLE);
        } else {
            description.setVisibility(View.GONE);
        }
    }
}
