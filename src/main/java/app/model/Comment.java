package app.model;

import com.google.gson.JsonObject;

import json.JsonUtils;

/**
 * A comment (post) on an article, as the article JSON carries it under "Comment.Posts":
 * Id, ArticleId, ParentId, Subject, Text, OpinionId, Date and the Author's profile.
 */
public class Comment {
    public final String id;
    public final String articleId;
    public final String parentId;
    public final String subject;
    public final String text;
    public final String opinionId;
    public final String date;
    public final String authorProfileId;
    public final String authorName;
    public final String authorNickname;

    public Comment(JsonObject json) {
        id = JsonUtils.getString(json, "Id");
        articleId = JsonUtils.getString(json, "ArticleId");
        parentId = JsonUtils.getString(json, "ParentId");
        subject = JsonUtils.getString(json, "Subject");
        text = JsonUtils.getString(json, "Text");
        opinionId = JsonUtils.getString(json, "OpinionId");
        date = JsonUtils.getString(json, "Date");
        authorProfileId = JsonUtils.getString(json, "Author.ProfileId");
        authorName = JsonUtils.getString(json, "Author.ProfileName");
        authorNickname = JsonUtils.getString(json, "Author.Nickname");
    }
}
