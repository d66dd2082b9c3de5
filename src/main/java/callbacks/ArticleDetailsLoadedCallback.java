package callbacks;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import app.article.Article;
import io.reactivex.functions.Consumer;

/**
 * The article's details arrived: loading ends; with invalidateArticle the article is bound again
 * from them (same account, language, image and mode), else only the buttons are refreshed.
 */
public class ArticleDetailsLoadedCallback implements Consumer<Article> {
    public final ArticleDetailsView view;
    public final boolean invalidateArticle;

    public ArticleDetailsLoadedCallback(ArticleDetailsView view, boolean invalidateArticle) {
        this.view = view;
        this.invalidateArticle = invalidateArticle;
    }

    @Override
    public void accept(Article details) {
        view.loading = false;
        if (invalidateArticle) {
            view.bindArticle(details, view.service, view.currentLanguage, view.currentImage, view.mode, view.translationInfo);
        }
        view.updateButtons();
    }
}
