package app.articledetails;

import android.graphics.drawable.Drawable;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

/**
 * Puts a loaded drawable at the start of the toolbar title.
 */
public class ArticleDrawableTarget extends c4.d_2 {
    public final ArticleDetailsView view;

    public ArticleDrawableTarget(ArticleDetailsView articleView) {
        super(Integer.MIN_VALUE, Integer.MIN_VALUE);
        this.view = articleView;
    }

    @Override
    public void g(Object resource, d4.d_2 transition) {
        Drawable drawable = (Drawable) resource;
        view.toolbarArticleTitle.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        // The text is cleared, so the drawable alone stands for the title.
        view.toolbarArticleTitle.setText(null);
    }

    @Override
    public void l(Drawable placeholder) {
    }
}
