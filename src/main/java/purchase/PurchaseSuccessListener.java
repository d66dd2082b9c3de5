package purchase;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import app.service.AuthPresenter;

/**
 * The purchase started from an article's paywall ended: after a success the article's details are
 * loaded again (the bought issue now opens the full text).
 */
public class PurchaseSuccessListener implements AuthPresenter.LoadCallback {
    public final ArticleDetailsView view;

    public PurchaseSuccessListener(ArticleDetailsView view) {
        this.view = view;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            view.loadArticleDetails(true);
        }
    }
}
