/*
 * Builds one plain text from an article's headline, subheadline and body blocks, and shows it in a
 * scrollable, selectable view inside an alert dialog. The Copy button puts that whole text on the
 * clipboard. The text is built once in the constructor, and the same string serves both the view
 * and the copy, so what is copied matches what is shown.
 */
package com.evsanor.pressreader.android.reading.nativeflow.dialog;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evsanor.lnc.android.R;

import app.analytics.DimensionUtils;
import app.article.Article;
import app.article.TextBlock;

/**
 * The "Copy" action of the article menu: the article's text (headline, subheadline, then its
 * blocks) shown selectable, so a part can be copied, and a Copy button that puts all of it on the
 * clipboard.
 */
public class ArticleDialog extends AlertDialog {
    public final Article article;

    public ArticleDialog(Context context, Article article) {
        super(context);
        this.article = article;
        // The Copy listener captures this same immutable string rather than reading the article
        // again.
        final String text = textOf(article);
        TextView textView = new TextView(context);
        int padding = DimensionUtils.dpToPx(16);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextIsSelectable(true);
        textView.setText(text);
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(textView);
        setView(scrollView);
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.menu_copy), (dialog, which) -> {
            // If the clipboard service comes back null, the click copies nothing.
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
            }
        });
        // With a null listener, the Cancel button only dismisses the dialog.
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel),
                (DialogInterface.OnClickListener) null);
    }

    /**
     * Example: headline "A", null subheadline, and blocks "B" and "" give "A\n\nB"; the empty
     * block is skipped.
     */
    static String textOf(Article article) {
        StringBuilder sb = new StringBuilder();
        append(sb, article.headline);
        append(sb, article.subheadline);
        if (article.blocks != null) {
            for (TextBlock block : article.blocks) {
                append(sb, block);
            }
        }
        return sb.toString();
    }

    private static void append(StringBuilder sb, TextBlock block) {
        if (block == null || TextUtils.isEmpty(block.text)) {
            return;
        }
        // The separator goes only between non-empty parts, so the text never starts with blank
        // lines; an article with no text gives "".
        if (sb.length() > 0) {
            sb.append("\n\n");
        }
        sb.append(block.text);
    }
}
