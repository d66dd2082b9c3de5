/*
 * Finds an article in its issue's meta article map, keyed by the region GUID as a string. It
 * returns null when either the issue or the GUID is null.
 */
package app.article;

import java.util.UUID;

public class ArticleLocator {
    public final Article issue;
    public final UUID regionGuid;
    public RectParser rect;

    public ArticleLocator(Article article, UUID regionGuid) {
        this.issue = article;
        this.regionGuid = regionGuid;
    }

    public Article findArticle() {
        if (issue == null)
            return null;

        return regionGuid != null ? issue.meta.articleMap.get(String.valueOf(regionGuid)) : null;
    }
}
