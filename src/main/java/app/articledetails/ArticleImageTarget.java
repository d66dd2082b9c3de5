/*
 * Glide target that replaces the source title's text with a loaded bitmap, drawn below where the
 * text was.
 */
package app.articledetails;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public class ArticleImageTarget extends com.bumptech.glide.request.target.SimpleTarget {
    public final ArticleDetailsView view;

    public ArticleImageTarget(ArticleDetailsView articleView) {
        this.view = articleView;
    }

    @Override
    public void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition transition) {
        Bitmap bitmap = (Bitmap) resource;
        // The bitmap is wrapped using the toolbar title's Resources, so it scales for the screen
        // density, and is set as the bottom drawable.
        view.sourceTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, new BitmapDrawable(view.toolbarArticleTitle.getResources(), bitmap));
        view.sourceTitleView.setText(null);
        // Resets the source title margin to 0 once the text is gone.
        ArticleDetailsView.applySourceTitleMargin(view, 0);
    }
}
