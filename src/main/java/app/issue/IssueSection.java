package app.issue;

import java.util.ArrayList;
import java.util.List;

/**
 * Container for articles from a section.
 *
 * @see ArticleInfo
 */
public final class IssueSection {
    public final String name;

    public final List<ArticleInfo> articles = new ArrayList();

    public IssueSection(String name, List<ArticleInfo> articles) {
        this.name = name;
        // Copies the elements, so later changes to the caller's list leave this section unchanged.
        this.articles.addAll(articles);
    }
}
