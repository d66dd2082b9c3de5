/*
 * Callback that receives an Article so it can be inspected or changed in place. ArticleTextFilter
 * is the implementation registered on feeds here.
 */
package feed;

import app.article.Article;

public interface ArticleProcessor {
    void process(Article article);
}
