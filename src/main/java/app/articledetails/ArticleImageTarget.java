package app.articledetails;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

/**
 * Shows a loaded bitmap as the source title, in place of its text.
 */
public class ArticleImageTarget extends c4.i_2 {
    public final ArticleDetailsView view;

    public ArticleImageTarget(ArticleDetailsView articleView) {
        this.view = articleView;
    }

    @Override
    public void g(Object resource, d4.d_2 transition) {
        Bitmap bitmap = (Bitmap) resource;
        // The bitmap goes in the bottom drawable slot and uses the toolbar title's resources.
        view.sourceTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, new BitmapDrawable(view.toolbarArticleTitle.getResources(), bitmap));
        view.sourceTitleView.setText(null);
        // The text is cleared and the margin set to 0, so only the image is left.
        ArticleDetailsView.applySourceTitleMargin(view, 0);
    }
}
