package app.content;

import com.google.gson.JsonObject;

import java.io.Serializable;

import app.profile.AuthorInfo;
import json.JsonUtils;
import opinion.Opinion;

/**
 * A comment posted on an article (a "Posts" entry, or an article's FeaturedComment): its text, its
 * author's profile and the opinion it was posted under.
 */
public class Attachment implements Serializable {
    public String id;
    public String issueId;
    /** The server id that a reply to this comment names as its parent (null while the comment is not sent). */
    public String parentCommentId;
    /** The offline action id of a comment that is not sent yet (0 once it has a server id). */
    public long offlineParentCommentId;
    /** The comment text. */
    public String name;
    /** Posting time, epoch milliseconds (0 when unknown). */
    public long createdAt;
    public AuthorInfo profile;
    public Opinion opinion;

    public Attachment(JsonObject obj) {
        JsonObject object = obj.deepCopy();
        JsonUtils.normalize(object);
        id = JsonUtils.getString(object, "id");
        issueId = JsonUtils.getString(object, "issueid");
        parentCommentId = id;
        name = JsonUtils.getString(object, "text");
        String date = JsonUtils.getString(object, "date");
        createdAt = parseDate(date);
        JsonObject author = JsonUtils.getObject(object, "author");
        if (author != null) {
            profile = new AuthorInfo(author);
        }
        JsonObject opinionJson = JsonUtils.getObject(object, "opinion");
        if (opinionJson != null) {
            opinion = new Opinion(opinionJson);
        }
    }

    /** An ISO date-time (with or without offset; without one it is UTC) in epoch ms, 0 when absent or unreadable. */
    private static long parseDate(String date) {
        if (date == null) {
            return 0L;
        }
        try {
            return java.time.OffsetDateTime.parse(date).toInstant().toEpochMilli();
        } catch (java.time.format.DateTimeParseException e) {
            try {
                return java.time.LocalDateTime.parse(date).toInstant(java.time.ZoneOffset.UTC).toEpochMilli();
            } catch (java.time.format.DateTimeParseException e2) {
                return 0L;
            }
        }
    }
}
