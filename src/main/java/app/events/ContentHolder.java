/*
 * Mutable holder passing one Article through a public, reassignable field.
 */
package app.events;

import app.article.Article;

public class ContentHolder {
    public Article item;

    public ContentHolder(Article item) {
        this.item = item;
    }
}
