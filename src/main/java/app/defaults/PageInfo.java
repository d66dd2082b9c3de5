package app.defaults;

import app.issue.ArticleInfo;

/**
 * One navigation event of a radio navigator: the article now current and the step that led to
 * it (CurrentStep, NextStep, EndStep, ...).
 */
public final class PageInfo {
    public final ArticleInfo article;
    public final DefaultsBase defaults;

    public PageInfo(ArticleInfo article, DefaultsBase defaults) {
        this.article = article;
        this.defaults = defaults;
    }
}
