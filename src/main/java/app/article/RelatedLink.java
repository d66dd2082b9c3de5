/*
 * Stores a related link as href, text, relation, type and title. equals, hashCode and toString all
 * go through these five fields in that order.
 */
package app.article;

import kotlin.jvm.internal.Intrinsics;

public final class RelatedLink {
    /**
     * Every field except rel may be null, and equals treats two nulls as equal.
     */
    public final String href;
    public final LinkRelation rel;
    public final String text;
    public final String title;
    public final String type;

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof RelatedLink) {
                RelatedLink relatedLink = (RelatedLink) obj;
                if (!Intrinsics.areEqual(this.href, relatedLink.href) || !Intrinsics.areEqual(this.text, relatedLink.text) || !Intrinsics.areEqual(this.rel, relatedLink.rel) || !Intrinsics.areEqual(this.type, relatedLink.type) || !Intrinsics.areEqual(this.title, relatedLink.title)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.href;
        int i = 0;
        // Accumulates hash * 31 + field over href, text, rel, type and title, with null fields
        // adding 0. rel hashes by enum identity, so the result can change between process runs and
        // should not be stored.
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.text;
        int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
        LinkRelation linkRelation = this.rel;
        int hashCode3 = (hashCode2 + (linkRelation != null ? linkRelation.hashCode() : 0)) * 31;
        String str3 = this.type;
        int hashCode4 = (hashCode3 + (str3 != null ? str3.hashCode() : 0)) * 31;
        String str4 = this.title;
        if (str4 != null) {
            i = str4.hashCode();
        }
        return hashCode4 + i;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("RelatedLink(href=");
        sb.append(this.href);
        sb.append(", text=");
        sb.append(this.text);
        sb.append(", rel=");
        sb.append(this.rel);
        sb.append(", type=");
        sb.append(this.type);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(")");
        return sb.toString();
    }

    public RelatedLink(String str, String str2, LinkRelation linkRelation, String str3, String str4) {
        // Only rel is checked, so a null relation throws here while null strings are accepted;
        // pass Unknown when the relation is not known.
        Intrinsics.checkNotNullParameter(linkRelation, "rel");
        this.href = str;
        this.text = str2;
        this.rel = linkRelation;
        this.type = str3;
        this.title = str4;
    }
}
