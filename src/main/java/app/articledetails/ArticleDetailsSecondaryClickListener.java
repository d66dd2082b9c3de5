/*
 * Handles taps on an article item inside the details view, keeping the item it was built for.
 * Action 0 opens the link of an image article; every other action opens the image gallery for the
 * item.
 */
package app.articledetails;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import app.article.Article2;
import app.article.ImageArticle;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import java.util.Objects;

public final class ArticleDetailsSecondaryClickListener implements View.OnClickListener {
    public final int action;
    public final ArticleDetailsView view;
    public final Article2 item;

    public ArticleDetailsSecondaryClickListener(ArticleDetailsView articleDetailsView, Article2 article,
                                         int action) {
        this.action = action;
        this.view = articleDetailsView;
        this.item = article;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                ColorDrawable drawable = ArticleDetailsView.BACKGROUND_DRAWABLE;
                Objects.requireNonNull(this.view);
                // The item is cast to ImageArticle, so action 0 must only be paired with image
                // articles; any other Article2 makes the cast throw.
                this.view.openLink(((ImageArticle) this.item).imageInfo);
                return;
            }
            // Also reached for any action code other than 0, with the item passed on without a
            // cast.
            default: {
                ColorDrawable drawable = ArticleDetailsView.BACKGROUND_DRAWABLE;
                this.view.showImageGallery(this.item);
            }
        }
    }
}
