/*
 * Serves the article tools block's callbacks by forwarding them to a shared
 * ArticleDetailsPresenter and to the ArticleDetailsView that the presenter hands out on demand.
 * The view comes from articleDetailsView.invoke(), which can yield null, so each method that
 * touches it checks first and either does nothing or falls back to a default. All reads happen at
 * call time, so the view's current article, mode and language are the ones used.
 */
package app.articledetails;

import android.content.Context;
import android.view.View;

import search.SearchRequest;
import app.article.Article;
import app.article.Issue;
import menu.ArticleMenuDialog;
import app.translation.Translator;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock;
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView;
import kotlin.jvm.internal.Intrinsics;
import opinion.Opinion;

import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;

public final class ArticleDetailsActions implements ArticleToolsBlock.Callback {
    /**
     * Presenter that supplies the data provider, the current article and the on-demand details
     * view; it is fixed for the life of this object.
     */
    public final ArticleDetailsPresenter state;

    public ArticleDetailsActions(ArticleDetailsPresenter presenter) {
        this.state = presenter;
    }

    @Override
    public Object getArticleSource() {
        // Prefers the presenter's dataProvider; the current article becomes the source only when
        // that is null.
        ArticleDetailsPresenter presenter = this.state;
        Object obj = presenter.dataProvider;
        return obj == null ? presenter.getCurrentArticle() : obj;
    }

    @Override
    public void onOpinionClick(Opinion opinion) {
        Objects.requireNonNull(this.state);
    }

    @Override
    public void onSelectionCleared(SearchRequest message) {
    }

    @Override
    public void showArticle(Article article) {
        this.state.onArticleLiked(article);
    }

    @Override
    public void refreshArticle(String articleError, int flags) {
        // Rebinds the view with the article, service, language, image, mode and translation info
        // it already holds, so neither argument changes what is shown; with no view nothing
        // happens.
        ArticleDetailsView articleDetailsView = this.state.articleDetailsView.invoke();
        if (articleDetailsView != null) {
            articleDetailsView.bindArticle(articleDetailsView.article, articleDetailsView.service, articleDetailsView.currentLanguage, articleDetailsView.currentImage, articleDetailsView.mode, articleDetailsView.translationInfo);
        }
    }

    @Override
    public void showTranslationDialog(Article article, View view) {
        ArticleMenuDialog translationDialog;
        ArticleDetailsPresenter presenter = this.state;
        ArticleDetailsView articleDetailsView = presenter.articleDetailsView.invoke();
        // The dialog opens only when a view exists and the article has a language; otherwise the
        // call does nothing.
        if (articleDetailsView != null && article != null) {
            String str2 = article.language;
            if (str2 != null) {
                Context context = articleDetailsView.getContext();
                LibraryItem libraryItem = null;
                // With no translation active, or a translation into the article's own language,
                // the dialog gets no language option; otherwise it gets one pointing back to the
                // original language.
                if (articleDetailsView.getTranslatedLanguageIso() == null || Intrinsics.areEqual(articleDetailsView.getTranslatedLanguageIso(), str2)) {
                    translationDialog = new ArticleMenuDialog(context, null);
                } else {
                    // The label is the language's display name in the default locale, then the
                    // show_original text in parentheses. For "fr" on an English device that gives
                    // "French (" + that text + ")". The option carries the article's ISO code and
                    // an empty array.
                    String displayName = new Locale(str2).getDisplayName();
                    String string = context.getString(R.string.show_original);
                    String format = String.format(" (%s)", Arrays.copyOf(new Object[]{string}, 1));
                    Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
                    String o = displayName + format;
                    String[] strArr = new String[0];
                    Translator.Language option2 = new Translator.Language(str2, o, strArr);
                    translationDialog = new ArticleMenuDialog(context, option2);
                }
                translationDialog.article = article;
                translationDialog.mode = articleDetailsView.getMode();
                Issue issue = article.issue;
                // The library item comes from the article's issue when there is one; otherwise it
                // stays null.
                translationDialog.libraryItem = issue != null ? issue.getLibraryItem() : libraryItem;
                // The dialog's listener is an ArticleFetchCallback bound to the presenter and this
                // article.
                translationDialog.listener = new ArticleFetchCallback(presenter, article);
                translationDialog.show();
            }
        }
    }

    @Override
    public void onSelectionAction(SearchRequest message) {
        Objects.requireNonNull(this.state);
    }

    @Override
    public void onOriginalArticle(Article originalArticle) {
    }

    @Override
    public SmartFlowView.SmartFlowMode getMode() {
        SmartFlowView.SmartFlowMode mode;
        ArticleDetailsView articleDetailsView = this.state.articleDetailsView.invoke();
        // Falls back to SmartFlowMode.None when the view is absent or reports no mode, so callers
        // never receive null.
        return (articleDetailsView == null || (mode = articleDetailsView.getMode()) == null) ? SmartFlowView.SmartFlowMode.None : mode;
    }
}
