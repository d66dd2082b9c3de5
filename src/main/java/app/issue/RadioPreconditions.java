/*
 * Holds where radio playback should start, as an article id and a page number. Equality and
 * hashing cover both fields.
 */
package app.issue;

import kotlin.jvm.internal.Intrinsics;

public final class RadioPreconditions {
    /**
     * May be null; equals and hashCode treat null as a normal value.
     */
    public final String jumpToArticleId;

    public final int jumpToPage;

    public RadioPreconditions(String str, int i) {
        this.jumpToArticleId = str;
        this.jumpToPage = i;
    }

    /**
     * Returns true for the same instance, or for another instance with an equal article id (null
     * equals null) and the same page.
     */
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof RadioPreconditions) {
                RadioPreconditions radioPreconditions = (RadioPreconditions) obj;
                if (!Intrinsics.areEqual(this.jumpToArticleId, radioPreconditions.jumpToArticleId) || this.jumpToPage != radioPreconditions.jumpToPage) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }


    @Override
    public int hashCode() {
        // A null id adds 0, so (null, 5) hashes to 5.
        return (this.jumpToArticleId != null ? this.jumpToArticleId.hashCode() : 0) * 31 + this.jumpToPage;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("RadioPreconditions(jumpToArticle=");
        sb.append(this.jumpToArticleId);
        sb.append(", jumpToPage=");
        sb.append(this.jumpToPage);
        sb.append(")");
        return sb.toString();
    }
}
