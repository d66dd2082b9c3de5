/*
 * Turns taps in the article details screen into calls on an ArticleDetailsView, with one listener
 * class serving several buttons. The int code given at construction picks what each onClick does:
 * close the host, restore the original article, sign in, translate, show the translation
 * disclaimer, save, share, or, for any other code, the paywall. The view is read at click time, so
 * its translation flags, listener and article are taken as they stand at the moment of the tap.
 */
package app.articledetails;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public final class ArticleDetailsClickListener implements View.OnClickListener {

    public final int action;
    public final ArticleDetailsView view;

    /**
     * The action is stored as given; codes outside 0–6 are not rejected here and reach the paywall
     * branch in onClick.
     */
    public ArticleDetailsClickListener(ArticleDetailsView articleDetailsView, int action) {

        this.action = action;
        switch (action) {
            default:
                this.view = articleDetailsView;
                break;
        }
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                ColorDrawable drawable = ArticleDetailsView.BACKGROUND_DRAWABLE;
                this.view.onHostClosed();
                break;
            }
            case 1: {
                ColorDrawable drawable = ArticleDetailsView.BACKGROUND_DRAWABLE;
                this.view.restoreOriginalArticle();
                break;
            }
            case 2:
                ArticleDetailsView.launchSignIn(this.view, v);
                break;
            case 3: {
                ColorDrawable drawable = ArticleDetailsView.BACKGROUND_DRAWABLE;
                // && binds tighter than ||, so translate runs when translation is both enabled and
                // possible, or whenever the article is already translated; for example enabled
                // false, canTranslate false and translated true still calls translate.
                if (this.view.isTranslationEnabled() && this.view.canTranslate() || this.view.isTranslated()) {
                    this.view.translate();
                }
                break;
            }
            case 4: {
                ColorDrawable drawable = ArticleDetailsView.BACKGROUND_DRAWABLE;
                // The alert uses the view's own context and a null title, so only the disclaimer
                // text from resources is shown.
                this.view.getUserNotification()
                        .createAlert(this.view.getContext(), null,
                                this.view.getContext().getString(R.string.translation_disclaimer))
                        .show();
                break;
            }
            case 5:
                this.view.listener.onArticleSaved(this.view.article);
                break;
            case 6:
                this.view.listener.onArticleShared(this.view.article);
                break;
            // Every code not matched above, such as 7 or -1, lands here.
            default:
                ArticleDetailsView.onPaywallClick(this.view, v);
                break;
        }
    }
}
