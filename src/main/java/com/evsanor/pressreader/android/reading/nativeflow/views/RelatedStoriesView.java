package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.lnc.android.R;

import java.util.List;

import app.article.Article;
import app.clicks.ViewClickListener;

/**
 * The related stories under an article: one row per related article with its title (a tap opens it) and a menu
 * button (a tap opens the article's menu). Hidden when the article has none.
 */
public class RelatedStoriesView extends LinearLayout {

    /** Told of a tap on a related article. */
    public interface Listener {
        void onArticleClick(Article article);

        void onArticleMenu(Article article, View view);
    }

    /** A tap on a row's part, with the row's article and the tapped view. */
    public interface StoryClick {
        void onStoryClick(Article article, View view);
    }

    public RelatedStoriesView(Context context) {
        this(context, null);
    }

    public RelatedStoriesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Shows the articles, each row at most maxWidth wide; no articles hide the view.
     */
    public void bind(List<Article> articles, int maxWidth, final Listener listener) {
        removeAllViews();
        if (articles == null || articles.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        StoryClick open = new StoryClick() {
            @Override
            public void onStoryClick(Article article, View view) {
                if (listener != null) {
                    listener.onArticleClick(article);
                }
            }
        };
        StoryClick menu = new StoryClick() {
            @Override
            public void onStoryClick(Article article, View view) {
                if (listener != null) {
                    listener.onArticleMenu(article, view);
                }
            }
        };
        Context context = getContext();
        for (Article article : articles) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);

            TextView title = new TextView(context);
            title.setText(article.getTitle());
            title.setMaxLines(3);
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setOnClickListener(new ViewClickListener(open, article));
            row.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

            ImageView more = new ImageView(context);
            more.setImageResource(R.drawable.ic_more);
            more.setOnClickListener(new ViewClickListener(menu, article));
            row.addView(more, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            int width = maxWidth > 0 ? maxWidth : LayoutParams.MATCH_PARENT;
            addView(row, new LayoutParams(width, LayoutParams.WRAP_CONTENT));
        }
    }
}
