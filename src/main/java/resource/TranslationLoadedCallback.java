package resource;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import app.article.Article;
import app.translation.Translator;
import io.reactivex.functions.Consumer;

/**
 * The article arrived translated: it is shown in place of the original (kept in pendingArticle for
 * going back), with the translation notice, its images picked again.
 */
public class TranslationLoadedCallback implements Consumer<Object> {
    public final ArticleDetailsView view;
    public final Translator.Language translation;

    public TranslationLoadedCallback(ArticleDetailsView view, Translator.Language translation) {
        this.view = view;
        this.translation = translation;
    }

    @Override
    public void accept(Object result) {
        Article translated = (Article) result;
        view.listener.onLoadingChanged(false);
        view.translationInfo = translation;
        view.article = translated;
        view.galleryImages = translated.collectImages();
        view.inlineImages = null;
        view.translationDisclaimer.setVisibility(View.VISIBLE);
        view.updateCoverImage(view.getImageMaxWidth());
        view.populateHeader();
        view.populateContent();
        view.onArticleShown();
    }
}
