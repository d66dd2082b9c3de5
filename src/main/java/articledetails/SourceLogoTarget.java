package articledetails;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

/**
 * The publication's logo loaded for the article's source line: it is drawn below the line in
 * place of the source's name, as the downloaded logo file is.
 */
public class SourceLogoTarget extends CustomTarget<Bitmap> {
    public final ArticleDetailsView view;

    public SourceLogoTarget(ArticleDetailsView view) {
        this.view = view;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        view.sourceTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                new BitmapDrawable(view.toolbarArticleTitle.getResources(), resource));
        view.sourceTitleView.setText(null);
        ArticleDetailsView.applySourceTitleMargin(view, 0);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        // The logo is taken down with the load (the view is being reused or released).
        view.sourceTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, placeholder);
    }
}
