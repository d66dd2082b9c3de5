/*
 * Glide target that puts a loaded drawable at the start of the article view's toolbar title, in
 * place of its text.
 */
package app.articledetails;

import android.graphics.drawable.Drawable;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public class ArticleDrawableTarget extends com.bumptech.glide.request.target.CustomTarget {
    public final ArticleDetailsView view;

    public ArticleDrawableTarget(ArticleDetailsView articleView) {
        // Integer.MIN_VALUE on both sides is Glide's SIZE_ORIGINAL, so the image loads at its own
        // size rather than being fitted to a view.
        super(Integer.MIN_VALUE, Integer.MIN_VALUE);
        this.view = articleView;
    }

    @Override
    public void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition transition) {
        Drawable drawable = (Drawable) resource;
        // Intrinsic bounds keep the drawable's natural size; clearing the text afterwards leaves
        // the image as the title's only content.
        view.toolbarArticleTitle.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        view.toolbarArticleTitle.setText(null);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
