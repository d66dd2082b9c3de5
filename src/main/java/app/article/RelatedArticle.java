package app.article;

import com.google.gson.JsonObject;

import json.JsonUtils;

/**
 * An article listed as related to another (an entry of "Related" / "related" in the article JSON).
 */
public class RelatedArticle {
    public final String id;
    public final String title;

    public RelatedArticle(JsonObject json) {
        id = JsonUtils.getString(json, null, "ArticleId", "Id", "articleId", "id");
        title = JsonUtils.getString(json, null, "Title", "title");
    }
}
