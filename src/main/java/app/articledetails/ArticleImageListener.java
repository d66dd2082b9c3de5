/*
 * Receives image-open requests and passes them to one ArticleDetailsView; showImage is the only
 * method defined here.
 */
package app.articledetails;

import android.graphics.drawable.ColorDrawable;

import app.article.Article2;
import app.service.AuthPresenter;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.simple.ArticleImages;
import com.evsanor.pressreader.android.view.ArticleText;

public final class ArticleImageListener implements ArticleImages.Listener, ArticleText.Listener, AuthPresenter.Listener {
    public final ArticleDetailsView articleView;

    public ArticleImageListener(ArticleDetailsView articleView, int pageStartedLoadingAttempts3) {
        this.articleView = articleView;
    }

    @Override
    public void showImage(Article2 t) {
        ArticleDetailsView articleView = this.articleView;
        ColorDrawable colorDrawable = ArticleDetailsView.BACKGROUND_DRAWABLE;
        // Opens the view's image gallery for the given item.
        articleView.showImageGallery(t);
    }
}
