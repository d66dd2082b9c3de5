/*
 * Holds the reader screen's state: the current ArticleValidator, a repository taken from the app
 * component, and the view that ActionConsumer updates. setContent creates the session and its
 * content lazily, so it can run before any article has loaded.
 */
package app.reader;

import app.base.BasePresenter;
import app.data.ArticleRepository;
import app.di.AppComponent;
import app.di.AppComponent2;

import article.model.Article;
import article.model.ArticleValidator;

import java.util.List;

public class ReaderPresenter extends BasePresenter implements BlurBackgroundTask {

    public ArticleValidator session;
    public ArticleRepository repository;
    public ReaderView view;

    public ReaderPresenter(final ReaderView view) {
        super(19, null);
        this.repository = ((AppComponent) AppComponent2.getInstance().appComponent).preferencesProvider.get();
        this.view = view;
    }

    /**
     * Replaces the text run and block list on the session's content, creating the session and
     * content first when missing; earlier values are overwritten.
     */
    public final void setContent(Article.ArticleTextRun articleTextRun, List<Article.ArticleBlock> content) {
        if (session == null) {
            session = new ArticleValidator();
        }
        if (session.getContent() == null) {
            session.setContent(new Article.ArticleContent());
        }
        session.getContent().setTextRun(articleTextRun);
        session.getContent().setBlocks(content);
    }
}
