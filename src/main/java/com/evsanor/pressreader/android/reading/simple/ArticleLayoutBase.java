package com.evsanor.pressreader.android.reading.simple;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import app.article.Article;
import app.article.Article2;
import app.odyssey.Odyssey;

/**
 * Base of the views that show one article: holds the bound article, the image shown as its
 * cover, the language of its text and the PDF controller of its issue, and tells the subclass
 * when the article becomes the visible one in a pager and when it stops being it.
 */
public abstract class ArticleLayoutBase extends FrameLayout {
    public Article article;
    public Article2 currentImage;
    public String currentLanguage;
    public Odyssey odyssey;
    public final VisibilityTracker visibilityTracker = new VisibilityTracker();

    public ArticleLayoutBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Article getArticle() {
        return article;
    }

    public void setPdfController(Odyssey controller) {
        odyssey = controller;
    }

    public abstract int getLayoutId();

    public abstract void setupCoordinator(Toolbar toolbar);

    public abstract void onArticleShown();

    public abstract void onArticleHidden();

    /** Reports each change between shown and hidden once; repeated calls in the same state are ignored. */
    public final class VisibilityTracker {
        public boolean shown;

        public void onShown() {
            if (!shown) {
                shown = true;
                onArticleShown();
            }
        }

        public void onHidden() {
            if (shown) {
                shown = false;
                onArticleHidden();
            }
        }
    }
}
