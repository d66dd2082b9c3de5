package app.issue;

/**
 * Indicates the type of article source.
 */
public enum ArticleSourceType {
    /**
     * Articles come from a full issue, the home feed, or one article.
     */
    ISSUE,
    HOME_FEED,
    SINGLE_ARTICLE;
}
