package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The body of an article in the details view: a vertical column of text blocks, inline images and
 * embeds added by the details view. Text in it (and in the title, subtitle, byline and copyright views
 * handed over with setArticleViews) is selectable; a tap outside or a closed dialog clears the selection.
 */
public class ArticleText extends LinearLayout {

    /** Text style of a body block when the reader has not picked another one. */
    public static final int DEFAULT_STYLE = 0;

    /** Receives the events of the article body (the details view's image listener). */
    public interface Listener {
    }

    private Listener listener;
    private final List<TextView> articleViews = new ArrayList<>();

    public ArticleText(Context context) {
        this(context, null);
    }

    public ArticleText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** The header views outside this column whose selection is cleared together with the body's. */
    public void setArticleViews(TextView... views) {
        articleViews.clear();
        for (TextView view : views) {
            if (view != null) {
                articleViews.add(view);
            }
        }
    }

    /** Removes any text selection in the body and the header views. */
    public void clearSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            clearSelection(getChildAt(i));
        }
        for (TextView view : articleViews) {
            clearSelection(view);
        }
    }

    private static void clearSelection(View view) {
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text instanceof Spannable) {
                Selection.removeSelection((Spannable) text);
            }
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                clearSelection(group.getChildAt(i));
            }
        }
    }

    /** A dialog opened over the text (e.g. from a selection) closed: the selection ends with it. */
    public void onDialogDismissed() {
        clearSelection();
    }
}
