/*
 * Publication record built either from values or from a JSON content-info object, and exposed
 * through IssueInfo. The JSON constructor reads each field through helpers that accept a
 * capitalised or a lower-case key. A missing id becomes null, and a missing or unparsable date
 * becomes null. Equality and hashing use cid only.
 */
package app.model;


import app.service.IssueInfo;


import java.util.Date;

public final class Publication implements IssueInfo {
    public final String cid;
    public final Date issueDate;
    public final boolean isFree;
    public final Integer id;
    public final String slug;
    public final String title;

    public Publication(Integer id, String title, String cid, String slug, Date issueDate, boolean isFree) {
        this.id = id;
        this.title = title;
        this.cid = cid;
        this.slug = slug;
        this.issueDate = issueDate;
        this.isFree = isFree;
    }

    /**
     * From a content-info reply: Id, Title, Cid, Slug, IssueDate (yyyy-MM-dd, null when absent or
     * unreadable) and IsFree, each under its capitalised or lower-case key.
     */
    public Publication(com.google.gson.JsonObject root) {
        // The lower-case IsFree key is read only when the capitalised one gives false, so either
        // key holding true makes the publication free.
        this(readId(root), json.JsonUtils.getFromKeys(root, null, "Title", "title"),
                json.JsonUtils.getFromKeys(root, null, "Cid", "cid"), json.JsonUtils.getFromKeys(root, null, "Slug", "slug"),
                readDate(json.JsonUtils.getFromKeys(root, null, "IssueDate", "issueDate")),
                json.JsonUtils.getBoolean(root, "IsFree") || json.JsonUtils.getBoolean(root, "isFree"));
    }

    private static Integer readId(com.google.gson.JsonObject root) {
        // Integer.MIN_VALUE marks an absent id, so a stored id equal to MIN_VALUE is also read as
        // null.
        int id = json.JsonUtils.getIntFromKeys(root, Integer.MIN_VALUE, Integer.MIN_VALUE, "Id", "id");
        return id == Integer.MIN_VALUE ? null : id;
    }

    private static Date readDate(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            // Only the first ten characters are parsed, so a date-time string keeps just its
            // yyyy-MM-dd part.
            return util.DateFormats.parseDate(text.length() > 10 ? text.substring(0, 10) : text);
        } catch (java.text.ParseException e) {
            return null;
        }
    }

    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof Publication)) {
            return false;
        }
        // Publications with the same cid are equal whatever their other fields; a null cid makes
        // this and hashCode throw.
        return this.cid.equals(((Publication) obj).cid);
    }

    @Override
    public String getCid() {
        return this.cid;
    }

    @Override
    public Date getIssueDate() {
        return this.issueDate;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    public int hashCode() {
        return this.cid.hashCode();
    }

    @Override
    public boolean isFree() {
        return this.isFree;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("Publication(id=");
        sb.append(this.id);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", cid=");
        sb.append(this.cid);
        sb.append(", slug=");
        sb.append(this.slug);
        sb.append(", issueDate=");
        sb.append(this.issueDate);
        sb.append(", isFree=");
        return sb.append(this.isFree).append(")").toString();
    }
}
