/*
 * Adapts the navigator contract to a single standalone article. The constructor wraps the article
 * with the current config's base URL and at once pushes a placeholder onto issueEvents, so that
 * stream holds a value from the start. reloadArticle is the only method that publishes a page,
 * which also starts its thumbnail load in BaseNavigator. Every move, section query and progress
 * save does nothing, and both indices stay at zero.
 */
package app.issue2;

import app.article.Article;
import app.issue.ArticleInfo;
import app.issue.IssueSection;
import app.di.AppComponent2;
import smartflow.SmartFlowConfig;
import app.defaults.CurrentStep;
import app.defaults.PageInfo;

import java.util.List;
import java.util.Locale;

public final class ArticleNavigator extends BaseNavigator {
    public final ArticleInfo article;

    public ArticleNavigator(Article article2) {
        // BehaviorSubject.getValue returns null while the config subject is still empty, so the
        // ArticleInfo then gets a null base URL instead of the constructor failing.
        io.reactivex.subjects.BehaviorSubject<SmartFlowConfig> instance = SmartFlowConfig.getInstance();
        SmartFlowConfig smartFlowConfig = instance.getValue();
        this.article = new ArticleInfo(smartFlowConfig != null ? smartFlowConfig.radioBaseUrl : null, article2);
        ((io.reactivex.subjects.BehaviorSubject) this.issueEvents).onNext(new NoOpListener());
    }

    @Override // app.issue2.BaseNavigator
    public String getLanguage() {
        String str;
        Article article2 = this.article.article;
        // Takes the article's subtitle field as the language when both it and the article are
        // non-null, and otherwise falls back to "en".
        if (!(article2 == null || (str = article2.subtitle) == null)) {
            return str;
        }
        return Locale.ENGLISH.getLanguage();
    }

    @Override // app.issue2.BaseNavigator
    public int getArticleIndex() {
        return 0;
    }

    @Override // app.issue2.BaseNavigator
    public int getSectionIndex() {
        return 0;
    }

    @Override // app.issue2.BaseNavigator
    public List<ArticleInfo> getArticles(int i) {
        return null;
    }

    @Override // app.issue2.BaseNavigator
    public List<IssueSection> getSections() {
        return null;
    }

    @Override // app.issue2.BaseNavigator
    public void nextArticleOrEnd() {
    }

    @Override // app.issue2.BaseNavigator
    public void nextArticle() {
    }

    @Override // app.issue2.BaseNavigator
    public void previousArticle() {
    }

    @Override // app.issue2.BaseNavigator
    public void nextSection() {
    }

    @Override // app.issue2.BaseNavigator
    public void previousSection() {
    }

    @Override // app.issue2.BaseNavigator
    public boolean isSmartFlowEnabled() {
        // Depends only on the user's local TTS setting; unlike IssuePresenter, no library item is
        // needed.
        return AppComponent2.getInstance().getUserSettings().isUseLocalTts();
    }

    @Override // app.issue2.BaseNavigator
    public void openSection(int i) {
    }

    @Override // app.issue2.BaseNavigator
    public void reloadArticle() {
        publishEvent(new PageInfo(this.article, CurrentStep.INSTANCE));
    }

    @Override // app.issue2.BaseNavigator
    public void saveProgress() {
    }
}
